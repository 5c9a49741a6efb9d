/* Stand-in for Firebase Authentication (see FirebaseAuth): a credential, Google or phone. */
package com.google.firebase.auth;

public abstract class AuthCredential {
    /** The failure signing in with this credential gives, or null when it is good. */
    abstract Exception check();

    abstract boolean identifies(FirebaseUser user);

    abstract void applyTo(FirebaseUser user);
}
