/*
 * Stand-in for Firebase Authentication (see FirebaseAuth): the credential of a Google account. The
 * Google Sign-In stand-in's id token is "google:<account id>:<email>", which this credential reads.
 */
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new GoogleCredential(idToken);
    }

    private static final class GoogleCredential extends AuthCredential {
        private final String[] parts;

        GoogleCredential(String idToken) {
            parts = idToken == null ? new String[0] : idToken.split(":", 3);
        }

        @Override
        Exception check() {
            return parts.length == 3 && parts[0].equals("google") ? null
                    : new FirebaseAuthInvalidCredentialsException("The supplied auth credential is malformed.");
        }

        @Override
        boolean identifies(FirebaseUser user) {
            return parts.length == 3 && parts[1].equals(user.googleId);
        }

        @Override
        void applyTo(FirebaseUser user) {
            user.googleId = parts[1];
            if (user.email == null) user.email = parts[2];
        }
    }
}
