/*
 * Stand-in for Firebase Authentication (see FirebaseAuth): phone verification. verifyPhoneNumber
 * issues a random 6-digit code for the number (instead of an SMS it is logged, and lastIssuedCode()
 * tells it to a run or a test) and delivers onCodeSent with its verification id on the main thread.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final Map<String, String[]> issuedCodes = new HashMap<>();
    private static String lastCode;

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        final String verificationId = UUID.randomUUID().toString();
        final String code = String.format("%06d", new SecureRandom().nextInt(1000000));
        synchronized (issuedCodes) {
            issuedCodes.put(verificationId, new String[]{phoneNumber, code});
            lastCode = code;
        }
        Log.i("PhoneAuthProvider", "Verification code for " + phoneNumber + ": " + code);
        new Handler(Looper.getMainLooper()).post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        if (verificationId == null || smsCode == null || smsCode.isEmpty()) {
            throw new IllegalArgumentException("Cannot create PhoneAuthCredential without verificationId and smsCode");
        }
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The code most recently issued (the text of the SMS a real phone would get). */
    public static String lastIssuedCode() {
        synchronized (issuedCodes) {
            return lastCode;
        }
    }

    /** {phone number, code} for a verification id, or null when none was issued. */
    static String[] issued(String verificationId) {
        synchronized (issuedCodes) {
            return issuedCodes.get(verificationId);
        }
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
