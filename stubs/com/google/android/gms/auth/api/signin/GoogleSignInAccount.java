/*
 * Stand-in for Google Sign-In (see GoogleSignIn): the signed-in Google account. Its id token is
 * "google:<id>:<email>", which the Firebase Auth stand-in's GoogleAuthProvider reads.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id, email;

    GoogleSignInAccount(String id, String email) {
        this.id = id;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return "google:" + id + ":" + email;
    }
}
