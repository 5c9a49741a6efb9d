/*
 * Shows the Google sign-in screen of the welcome flow. A button opens the Google account picker,
 * and the returned account's ID token is exchanged for a Firebase credential. On success the
 * Firebase uid is stored in UserViewModel and WelcomeAccountActivity replaces the current
 * activity. The progress animation is shown on click and hidden again when sign-in succeeds or
 * fails. A link switches to WelcomeMobileNoFragment with otpType "old", the phone-login path for
 * numbers already registered, and the footer text carries two clickable spans that open
 * CommonActivity with a type extra.
 */
package com.dorratia.mash.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.dorratia.mash.ui.activities.CommonActivity;
import com.dorratia.mash.ui.activities.WelcomeAccountActivity;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import play.mash.games.earnmoney.pro.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class WelcomeEmailFragment extends Fragment {

    private static final String TAG = "WelcomeMobileNoFragment";

    private FirebaseAuth mAuth;
    private TextView login_here;

    TextView google_connect_btn,bottomText;

    /**
     * Request code that onActivityResult matches to pick the Google sign-in result out of other
     * activity results.
     */
    private int RC_SIGN_IN=1;
    /**
     * Built in onCreateView only when the fragment is attached to an activity; signIn depends on
     * it being set.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Holds the progress view found by the last showProgressDialog call and stays null until then,
     * which hideProgressDialog checks for.
     */
    private LottieAnimationView mProgressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_welcome_email, container, false);

        google_connect_btn = view.findViewById(R.id.google_connect_btn);
        bottomText = view.findViewById(R.id.phone_bottom_text);
        google_connect_btn = view.findViewById(R.id.google_connect_btn);
        login_here = view.findViewById(R.id.login_here);

        mAuth = FirebaseAuth.getInstance();

        // The span offsets below index into this exact string, so any change to its wording must
        // move them too.
        String terms_and_condition="By signing up, you confirm that you have read and agreed to our Terms and Conditions and Privacy Policy";
        SpannableString termsText=new SpannableString(terms_and_condition);

        ClickableSpan termsSpan=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent=new Intent(getActivity(), CommonActivity.class);
                intent.putExtra("type","termsAndConditions");
                startActivity(intent);
            }
        };

        ClickableSpan privacySpan=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent=new Intent(getActivity(), CommonActivity.class);
                intent.putExtra("type","privacyPolicy");
                startActivity(intent);
            }
        };

        // Characters 64 to 83 are "Terms and Conditions" (20 chars) and 89 to 102 are "Privacy
        // Policy" (14 chars); end indexes are exclusive, and the whole string is 103 chars, so 103
        // is its end.
        termsText.setSpan(termsSpan,64,84, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setSpan(privacySpan,89,103, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        bottomText.setText(termsText);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        bottomText.setMovementMethod(LinkMovementMethod.getInstance());

        // Configure Google Sign In
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // Requesting an ID token is what lets firebaseAuthWithGoogle build a Firebase credential
        // from the account; the web client id comes from a string resource.
        gsoBuilder.requestIdToken(getString(R.string.default_web_client_id));
        gsoBuilder.requestEmail();
        GoogleSignInOptions gso = gsoBuilder.build();

        // Build a GoogleSignInClient with the options specified by gso.
        if(getActivity() != null) {
            mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
        }

        // The progress view goes up before the picker opens and stays until onActivityResult or
        // the Firebase callback hides it.
        google_connect_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog(view);
                signIn();
            }
        });

        login_here.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // otpType "old" makes WelcomeMobileNoFragment check existingNumbers and lead to
                // WelcomeOtpFragment instead of registering a new number.
                Fragment fragment=new WelcomeMobileNoFragment();
                Bundle bundle = new Bundle();
                bundle.putString("otpType", "old");
                fragment.setArguments(bundle);
                loadFragment(fragment);
            }
        });

        return view;
    }

    /**
     * Replaces whatever is in welcome_container and records the change on the back stack, so Back
     * returns here; returns false only for a null fragment.
     */
    private boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.welcome_container, fragment)
                    .addToBackStack(null)
                    .commit();
            return true;
        }
        return false;
    }

    /**
     * The picker's result comes back in onActivityResult under RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onStart() {
        super.onStart();
        FirebaseUser currentUser = mAuth.getCurrentUser();
        updateUI(currentUser);
    }

    private void updateUI(FirebaseUser currentUser) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // A cancelled or failed picker makes getResult throw ApiException, which hides the
            // progress view and leaves the user on this screen.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                Log.w("WelcomeMobileNoFragment", "Google sign in failed", e);
                hideProgressDialog();
            }
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d("WelcomeMobileNoFragment", "firebaseAuthWithGoogle:" + acct.getId());
        // Only the Google ID token is passed; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        if(getActivity() != null) {
            // Tying the listener to the activity means it is removed if the activity stops before
            // sign-in finishes.
            mAuth.signInWithCredential(credential)
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                Log.d("WelcomeMobileNoFragment", "signInWithCredential:success");
                                // The uid is kept statically in UserViewModel, where
                                // WelcomeNewOtpFragment later reads it through getUserId.
                                UserViewModel.setUserId(mAuth.getCurrentUser().getUid());
                                hideProgressDialog();

                                Intent intent = new Intent(getActivity(), WelcomeAccountActivity.class);
                                intent.putExtra("clickType", "profileClick");
                                startActivity(intent);
                                // Finishing the host activity takes the welcome screens away, so
                                // Back from WelcomeAccountActivity does not land here.
                                getActivity().finish();

                            } else {
                                Log.w("WelcomeMobileNoFragment", "signInWithCredential:failure", task.getException());
                                hideProgressDialog();
                            }
                        }
                    });
        }
    }

    /**
     * The progress view is looked up from the view passed in, so a recreated view shows its own.
     */
    public void showProgressDialog(View view) {
        mProgressDialog = view.findViewById(R.id.progressBar);
        mProgressDialog.setVisibility(View.VISIBLE);
    }

    public void hideProgressDialog() {
        // The null check covers a hide call that arrives before showProgressDialog has ever run.
        if (mProgressDialog != null && mProgressDialog.getVisibility() == View.VISIBLE) {
            mProgressDialog.setVisibility(View.GONE);
        }
    }
}
