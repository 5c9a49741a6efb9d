/*
 * Stand-in for Google Sign-In (play-services-auth), which no registry serves with resources Debian's
 * aapt links: a plain sign-in stand-in. The sign-in screen is not there: the app starts the
 * client's sign-in intent for a result, and a run or a test answers it with signInResult(id, email),
 * the data a sign-in screen returns for the account the user chose. A result without an account is
 * a cancelled sign-in (ApiException, status 12501).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static final String EXTRA_ID = "googleSignInAccountId", EXTRA_EMAIL = "googleSignInAccountEmail";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return Tasks.forException(new ApiException(new Status(12501)));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID), data.getStringExtra(EXTRA_EMAIL)));
    }

    /** The result data of the sign-in screen when the user picks this Google account. */
    public static Intent signInResult(String id, String email) {
        return new Intent().putExtra(EXTRA_ID, id).putExtra(EXTRA_EMAIL, email);
    }
}
