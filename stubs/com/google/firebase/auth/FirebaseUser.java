/* Stand-in for Firebase Authentication (see FirebaseAuth): a signed-in account. */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

public class FirebaseUser {
    private final String uid;
    String email, phoneNumber, googleId;

    FirebaseUser(String uid, String email, String phoneNumber) {
        this.uid = uid;
        this.email = email;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** Adds the credential's identity to this account; fails for a wrong code or an identity another account holds. */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        Exception failure = credential.check();
        FirebaseUser holder = FirebaseAuth.find(credential);
        if (failure == null && holder != null && holder != this) {
            // A plain FirebaseException here; Firebase Auth fails this case with
            // FirebaseAuthUserCollisionException.
            failure = new FirebaseException("This credential is already associated with a different user account.");
        }
        if (failure != null) {
            source.setException(failure);
        } else {
            credential.applyTo(this);
            source.setResult(new AuthResult(this));
        }
        return source.getTask();
    }
}
