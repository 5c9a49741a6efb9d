/*
 * Verifies a new phone number by SMS code, links it to the Firebase user already signed in, then
 * opens MainActivity. onCreateView reads the number from the "number" argument and sends a code at
 * once. The Firebase callbacks either deliver a verification id for the typed code or complete
 * verification on their own. Both paths end in signInWithPhoneAuthCredential, which links the
 * credential to the current user. That method writes the number onto the stored User through
 * UserViewModel and marks it true under existingNumbers so later phone logins can find it.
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
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.chaos.view.PinView;
import com.dorratia.mash.entities.User;
import com.dorratia.mash.ui.activities.MainActivity;
import com.dorratia.mash.util.ToastUtils;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import play.mash.games.earnmoney.pro.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class WelcomeNewOtpFragment extends Fragment {

    private static final String TAG = "WelcomeOtpFragment";
    /**
     * Root of the phone-number index that WelcomeMobileNoFragment reads to accept returning users;
     * created once when the class loads.
     */
    private static final DatabaseReference EXISTING_USER_REF = FirebaseDatabase.getInstance().getReference("existingNumbers");
    TextView numberTv, resendOtp;
    /**
     * codeSent holds the verification id from onCodeSent, needed to turn the typed code into a
     * credential; phoneNo is the international number from the arguments.
     */
    String codeSent, phoneNo;
    PinView otp;
    private LottieAnimationView mProgressDialog;
    CardView nextBtn;
    FirebaseAuth auth;
    /**
     * Kept as a field so the next button can hand this same root to showProgressDialog.
     */
    View view;

    UserViewModel userViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_welcome_otp, container, false);

        auth = FirebaseAuth.getInstance();
        otp = view.findViewById(R.id.otp);
        numberTv = view.findViewById(R.id.otp_num_tv);
        nextBtn = view.findViewById(R.id.otp_next_btn);
        resendOtp = view.findViewById(R.id.resendOtp);

        // Scoped to this fragment, so the ViewModel lives as long as the fragment does.
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);

        otp.requestFocus();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            showKeyboard(activity);
        }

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

                // The button shows only at exactly six characters, the code length this screen
                // expects; five or seven hide it again.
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
                showProgressDialog(view);
                verifySignInCode();
            }
        });

        // Requires a "number" argument, which both WelcomeMobileNoFragment routes supply.
        phoneNo = getArguments().getString("number");
        // Splits off the last ten characters: "+911234567890" becomes "sent to +91-1234567890"; a
        // number shorter than ten characters makes substring throw.
        numberTv.setText("sent to " + phoneNo.substring(0, phoneNo.length() - 10) + "-" + phoneNo.substring(phoneNo.length() - 10));

        resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls verifyPhoneNumber again without a resend token, so the id from the next
                // onCodeSent replaces codeSent.
                sendVerificationCode();
                ToastUtils.showToast("Otp Sent Again");
            }
        });

        // The first code is requested as soon as the view is built, before the user taps anything.
        sendVerificationCode();

        return view;
    }


    private void sendVerificationCode() {
        Log.d(TAG, "sendVerificationCode:");
        // Waits up to 30 seconds for automatic SMS retrieval; results come back through mCallbacks
        // bound to the activity.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNo, 30, TimeUnit.SECONDS, getActivity(), mCallbacks);
    }

    private static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * onVerificationCompleted bypasses the typed-code path and signs in directly, while onCodeSent
     * only stores the id and waits for the user.
     */
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onVerificationCompleted(PhoneAuthCredential credential) {
            Log.d(TAG, "onVerificationCompleted: ");
            // Fills the pin view so the user sees the code that was used, and the next button is
            // shown to match.
            otp.setText("" + credential.getSmsCode());
            nextBtn.setVisibility(View.VISIBLE);
            signInWithPhoneAuthCredential(credential);

        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            Log.d(TAG, "onVerificationFailed: " + e);
            ToastUtils.showToast("Otp could not be sent. Please try again");
        }

        @Override
        public void onCodeSent(String codeSent, PhoneAuthProvider.ForceResendingToken token) {
            super.onCodeSent(codeSent, token);
            Log.d(TAG, "onCodeSent: " + codeSent);

            // The qualified name is needed because the parameter shadows the field.
            WelcomeNewOtpFragment.this.codeSent = codeSent;
        }
    };

    private void verifySignInCode() {
        // Any exception while building the credential is reported as a wrong code; a code that
        // simply does not match only fails later, in the link callback.
        String code = otp.getText().toString().trim();
        try {
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(codeSent, code);
            signInWithPhoneAuthCredential(credential);
        } catch (Exception e) {
            hideProgressDialog();
            ToastUtils.showToast("Verification Code is wrong. Please try again");
        }
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        final Activity activity = getActivity();
        if (activity != null) {
            hideKeyboard(activity);
            // Needs a signed-in user, such as the one WelcomeEmailFragment signs in; the phone
            // credential is linked to that account instead of starting a new sign-in.
            auth.getCurrentUser()
                    .linkWithCredential(credential)
                    .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                Log.d(TAG, "signInWithCredential:success");
                                // The id is the static one WelcomeEmailFragment stores after
                                // Google sign-in.
                                final LiveData<User> user = userViewModel.getUser(UserViewModel.getUserId());
                                user.observe(getViewLifecycleOwner(), new Observer<User>() {
                                    @Override
                                    public void onChanged(User storedUser) {
                                        // Null values, e.g. before the record has loaded, are
                                        // skipped and the observer keeps waiting.
                                        if (storedUser == null) {
                                            return;
                                        }
                                        storedUser.setPhoneNo(phoneNo);
                                        userViewModel.setUser(storedUser, UserViewModel.getUserId());
                                        HashMap<String, Object> map = new HashMap<>();
                                        // Keyed by the full number, matching the lookup
                                        // WelcomeMobileNoFragment makes with
                                        // getFullNumberWithPlus.
                                        map.put(phoneNo, true);
                                        EXISTING_USER_REF.updateChildren(map);

                                        // Removing the observer after the first non-null user
                                        // keeps later emissions, such as one caused by setUser,
                                        // from repeating the writes and the MainActivity launch.
                                        user.removeObserver(this);
                                        hideProgressDialog();

                                        Intent intent = new Intent(activity, MainActivity.class);
                                        startActivity(intent);
                                        activity.finish();
                                    }
                                });
                            } else {
                                Log.w(TAG, "signInWithCredential:failure", task.getException());
                                hideProgressDialog();
                                // A wrong code gets only the toast below, so the user can type it
                                // again.
                                if (getActivity() != null && !(task.getException() instanceof FirebaseAuthInvalidCredentialsException)) {
                                    Snackbar snackbar = Snackbar
                                            .make(getActivity().findViewById(android.R.id.content), getString(R.string.login_already_exists), Snackbar.LENGTH_INDEFINITE);

                                    snackbar.setAction("Ok", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            getActivity().finish();
                                        }
                                    });
                                    snackbar.show();
                                }

                                if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                    ToastUtils.showToast(getString(R.string.login_failed));
                                }
                            }
                        }
                    });
        }
    }

    public void showProgressDialog(View view) {
        // The view is looked up once and reused, so it stays tied to the first root passed in.
        if (mProgressDialog == null) {
            mProgressDialog = view.findViewById(R.id.progressBar);
        }
        mProgressDialog.setVisibility(View.VISIBLE);
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.getVisibility() == View.VISIBLE) {
            mProgressDialog.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the keyboard down from the window of whichever view has focus.
     */
    private static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Replaces the container without a back stack entry, so Back does not return to this screen.
     */
    private boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            if (getFragmentManager() != null) {
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.welcome_container, fragment)
                        .commit();
            }
            return true;
        }
        return false;
    }

}
