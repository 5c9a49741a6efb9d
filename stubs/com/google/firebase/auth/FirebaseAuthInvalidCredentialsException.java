/* Stand-in for Firebase Authentication (see FirebaseAuth): the failure of a wrong code or a bad credential. */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
