/*
 * Signs the user in by phone OTP using Firebase phone auth. When the view is created, it requests
 * a code for the number in the "number" argument, and mCallbacks either stores the verification id
 * in codeSent or signs in directly when the SMS is verified automatically. A six-character entry
 * shows the next button, which builds a credential from codeSent and the typed code. On success
 * the uid is stored, WelcomeAccountActivity is started and the host activity finishes.
 * mProgressDialog is shown on next and hidden when verification or sign-in fails or succeeds.
 */
package com.dorratia.mash.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.chaos.view.PinView;
import com.dorratia.mash.ui.activities.WelcomeAccountActivity;
import com.dorratia.mash.util.ToastUtils;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

import play.mash.games.earnmoney.pro.R;

public class WelcomeOtpFragment extends Fragment {
    private static final String TAG = "WelcomeOtpFragment";
    View view;
    PinView otp;
    CardView nextBtn;
    FirebaseAuth auth;
    TextView numberTv;
    String phoneNo;
    TextView resendOtp;
    String codeSent;
    private LottieAnimationView mProgressDialog;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // auth is kept in a field because the sign-in helper uses it later, after creation has
        // finished.
        view = inflater.inflate(R.layout.fragment_welcome_otp, container, false);
        auth = FirebaseAuth.getInstance();
        otp = view.findViewById(R.id.otp);
        numberTv = view.findViewById(R.id.otp_num_tv);
        nextBtn = view.findViewById(R.id.otp_next_btn);
        resendOtp = view.findViewById(R.id.resendOtp);

        // Focus is requested first because showKeyboard opens the keyboard for whatever view
        // currently has focus.
        otp.requestFocus();
        FragmentActivity activity = getActivity();
        if (activity != null)
            showKeyboard(activity);
        // The next button starts hidden and only appears once the pin holds exactly six
        // characters.
        nextBtn.setVisibility(View.GONE);
        otp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any other length, including an empty pin after clearing it, hides the button
                // again.
                if (s.toString().length() == 6) {
                    nextBtn.setVisibility(View.VISIBLE);
                } else {
                    nextBtn.setVisibility(View.GONE);
                }
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown before verifying; it is hidden again by the catch in
                // verifySignInCode or by the sign-in result.
                showProgressDialog(view);
                verifySignInCode();
            }
        });

        // The arguments must carry "number" with at least 10 characters. For example,
        // "+440000000000" is split before its last ten digits and shown as "sent to
        // +44-0000000000".
        phoneNo = getArguments().getString("number");
        numberTv.setText("sent to " + phoneNo.substring(0, phoneNo.length() - 10) + "-" + phoneNo.substring(phoneNo.length() - 10));

        resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends again without a resending token, and the toast appears at once whatever
                // the outcome of the request.
                sendVerificationCode();
                ToastUtils.showToast("Otp Sent Again");
            }
        });
        // The first code is requested each time the view is created.
        sendVerificationCode();
        return view;
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard as an implicit request rather than a forced one.
     */
    private static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //noinspection ConstantConditions
        inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * HIDE_NOT_ALWAYS hides the keyboard from the focused view's window.
     */
    private static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //noinspection ConstantConditions
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Replaces welcome_container with the given fragment. It returns true for any non-null
     * fragment, even when there is no fragment manager and nothing is replaced.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction()
                        .replace(R.id.welcome_container, fragment)
                        .commit();
            }
            return true;
        }
        return false;
    }

    /**
     * codeSent always holds the verification id from the latest onCodeSent, so a resend replaces
     * it. A failed verification is logged and told to the user; the screen stays as it is.
     */
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onVerificationFailed(FirebaseException e) {
            Log.d(TAG, "onVerificationFailed: " + e);
            ToastUtils.showToast("Otp could not be sent. Please try again");
        }

        @Override
        public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
            super.onCodeSent(verificationId, token);
            Log.d(TAG, "onCodeSent: " + verificationId);
            codeSent = verificationId;
        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            Log.d(TAG, "onVerificationCompleted: ");

            // The automatically retrieved code is put into the pin. Joining it to "" turns it into
            // text for setText.
            otp.setText("" + phoneAuthCredential.getSmsCode());

            nextBtn.setVisibility(View.VISIBLE);
            // Signs in with the ready credential at once, so this path does not need codeSent or
            // the next button.
            signInWithPhoneAuthCredential(phoneAuthCredential);
        }
    };

    private void sendVerificationCode() {
        Log.d(TAG, "sendVerificationCode:");
        // Uses a 30-second timeout with the host activity for the callbacks. Each call starts a
        // new request whose onCodeSent overwrites codeSent.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNo, 30, TimeUnit.SECONDS, getActivity(), mCallbacks);
    }

    private void verifySignInCode() {
        // Trimmed so surrounding spaces are not sent as part of the code.
        String code = otp.getText().toString().trim();
        try {
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(codeSent, code);
            // Any exception while building the credential is reported to the user as a wrong code.
            signInWithPhoneAuthCredential(credential);
        } catch (Exception e) {
            hideProgressDialog();
            ToastUtils.showToast("Verification Code is wrong. Please try again");
        }
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        final Activity activity = getActivity();
        // Without an attached activity nothing happens, and the spinner stays as it is.
        if (activity != null) {
            hideKeyboard(activity);
            auth.signInWithCredential(credential)
                    .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                Log.d(TAG, "signInWithCredential:success");
                                // The uid is stored in UserViewModel before the next screen
                                // starts.
                                UserViewModel.setUserId(task.getResult().getUser().getUid());
                                hideProgressDialog();
                                Intent intent = new Intent(activity, WelcomeAccountActivity.class);
                                intent.putExtra("clickType", "profileClick");
                                startActivity(intent);
                                // Finishing the activity keeps the back button from returning to
                                // this screen after sign-in.
                                activity.finish();
                            } else {
                                Log.w(TAG, "signInWithCredential:failure", task.getException());
                                // Any failure, a wrong code or a lost connection, hides the spinner
                                // and shows login_failed.
                                hideProgressDialog();
                                ToastUtils.showToast(getString(R.string.login_failed));
                            }
                        }
                    });
        }
    }


    /**
     * Looks up the progress view under the given root the first time and reuses it after that.
     */
    public void showProgressDialog(View root) {
        if (mProgressDialog == null) {
            mProgressDialog = root.findViewById(R.id.progressBar);
        }
        mProgressDialog.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing if the spinner was never shown or is already hidden.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.getVisibility() == View.VISIBLE) {
            mProgressDialog.setVisibility(View.GONE);
        }
    }

}
