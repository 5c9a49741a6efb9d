/* Stand-in for Firebase Authentication (see FirebaseAuth): a phone number's credential, a verification id with the code the user typed. */
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
    private final String verificationId, code;

    PhoneAuthCredential(String verificationId, String code) {
        this.verificationId = verificationId;
        this.code = code;
    }

    public String getSmsCode() {
        return code;
    }

    @Override
    Exception check() {
        // The code is checked against codes issued in this process, where Firebase Auth asks its
        // server.
        String[] issued = PhoneAuthProvider.issued(verificationId);
        return issued != null && issued[1].equals(code) ? null
                : new FirebaseAuthInvalidCredentialsException("The sms verification code used to create the phone auth credential is invalid.");
    }

    @Override
    boolean identifies(FirebaseUser user) {
        String[] issued = PhoneAuthProvider.issued(verificationId);
        return issued != null && issued[0].equals(user.phoneNumber);
    }

    @Override
    void applyTo(FirebaseUser user) {
        user.phoneNumber = PhoneAuthProvider.issued(verificationId)[0];
    }
}
