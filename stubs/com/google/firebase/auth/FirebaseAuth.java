/*
 * Stand-in for Firebase Authentication, which no registry serves: a plain sign-in stand-in. It
 * keeps its accounts in the app's process: signInWithCredential signs in the account of a Google
 * credential (see GoogleAuthProvider) or of a phone credential whose code matches the one
 * PhoneAuthProvider issued, making the account on first use; a wrong code fails with
 * FirebaseAuthInvalidCredentialsException. Tasks complete on the main thread. signInAs lets a run or
 * a test choose the signed-in user; failNextSignIn makes the next sign-in fail, as a lost connection does.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final List<FirebaseUser> accounts = new ArrayList<>();
    private static FirebaseUser currentUser;
    private static Exception nextFailure;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        Exception failure = nextFailure != null ? nextFailure : credential.check();
        nextFailure = null;
        if (failure != null) {
            source.setException(failure);
            return source.getTask();
        }
        FirebaseUser user = find(credential);
        if (user == null) {
            user = new FirebaseUser(UUID.randomUUID().toString().replace("-", "").substring(0, 28), null, null);
            credential.applyTo(user);
            synchronized (accounts) {
                accounts.add(user);
            }
        }
        currentUser = user;
        source.setResult(new AuthResult(user));
        return source.getTask();
    }

    /** Signs in an account with this uid, this email and this phone number, made anew; null signs out. */
    public static FirebaseUser signInAs(String uid, String email, String phoneNumber) {
        FirebaseUser user = null;
        synchronized (accounts) {
            accounts.removeIf(u -> u.getUid().equals(uid));
            if (uid != null) accounts.add(user = new FirebaseUser(uid, email, phoneNumber));
        }
        currentUser = user;
        return user;
    }

    /** Makes the next signInWithCredential fail with this exception. */
    public static void failNextSignIn(Exception failure) {
        nextFailure = failure;
    }

    /** The account holding the identity of a credential, if any. */
    static FirebaseUser find(AuthCredential credential) {
        synchronized (accounts) {
            for (FirebaseUser u : accounts) if (credential.identifies(u)) return u;
        }
        return null;
    }
}
