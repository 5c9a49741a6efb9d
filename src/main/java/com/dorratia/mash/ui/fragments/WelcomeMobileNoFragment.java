/*
 * Collects a phone number with a country code picker and routes it to the matching OTP screen. The
 * next button stays hidden until the picker reports a valid number for the chosen country. When
 * the fragment was opened with otpType "old", the full number is first looked up under
 * existingNumbers in Firebase Realtime Database, and only a present entry leads on to
 * WelcomeOtpFragment. Otherwise the number goes straight to WelcomeNewOtpFragment, which sends a
 * code and links the number to the signed-in account. Both targets receive the number in
 * international form under the "number" key.
 */
package com.dorratia.mash.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.dorratia.mash.ui.activities.CommonActivity;
import com.dorratia.mash.util.ToastUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.hbb20.CountryCodePicker;

import play.mash.games.earnmoney.pro.R;

public class WelcomeMobileNoFragment  extends Fragment {

    CountryCodePicker ccp;
    EditText editTextCarrierNumber;
    CardView nextBtn;
    TextView bottomText;

    private static final String TAG = "WelcomeMobileNoFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_welcome_mobile_no,container,false);

        ccp=view.findViewById(R.id.ccp);
        editTextCarrierNumber=view.findViewById(R.id.editText_carrierNumber);
        nextBtn=view.findViewById(R.id.redeem_next_btn);
        bottomText=view.findViewById(R.id.phone_bottom_text);

        // Registering the EditText lets the picker read the typed digits and fire the validity
        // listener below as they change.
        ccp.registerCarrierNumberEditText(editTextCarrierNumber);

        nextBtn.setVisibility(View.GONE);

        // Offsets 64 to 84 and 89 to 103 mark "Terms and Conditions" and "Privacy Policy" in this
        // string, so they must follow any change to its text.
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

        termsText.setSpan(termsSpan,64,84,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setSpan(privacySpan,89,103,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        bottomText.setText(termsText);
        bottomText.setMovementMethod(LinkMovementMethod.getInstance());

        // Focus must be on the number field before showKeyboard, which opens the keyboard for
        // whichever view currently has focus.
        editTextCarrierNumber.requestFocus();

        showKeyboard(getActivity());

        ccp.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
            @Override
            public void onValidityChanged(boolean isValidNumber) {

                // A valid number reveals the next button and closes the keyboard so it does not
                // cover the button.
                if(isValidNumber){
                    nextBtn.setVisibility(View.VISIBLE);
                    hideKeyboard(getActivity());
                }else{
                    nextBtn.setVisibility(View.GONE);
                }

            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Missing arguments or any otpType other than "old" fall through to the new-number
                // path.
                if(getArguments() != null && getArguments().get("otpType") != null && getArguments().getString("otpType").equals("old")){

                    // getFullNumberWithPlus gives a key such as "+911234567890", the same form
                    // WelcomeNewOtpFragment writes under existingNumbers, so registered numbers
                    // are found here.
                    FirebaseDatabase.getInstance().getReference().child("existingNumbers").child(ccp.getFullNumberWithPlus()).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // A single read is enough; the listener is not kept after this answer.
                            if (dataSnapshot.exists()) {
                                Fragment fragment = new WelcomeOtpFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("number" ,ccp.getFullNumberWithPlus());
                                fragment.setArguments(bundle);
                                loadFragment(fragment);
                            } else {
                                // A missing entry keeps the user on this screen with only a toast.
                                ToastUtils.showToast("Sorry we didn't find any record with the number provided by you ,please try login with Gmail");
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });
                }else {
                    Fragment fragment = new WelcomeNewOtpFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("number", ccp.getFullNumberWithPlus());
                    fragment.setArguments(bundle);
                    loadFragment(fragment);
                }

            }
        });

        return view;

    }

    /**
     * Takes the keyboard down from the window of whichever view has focus; being static, it needs
     * only an activity.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Opens the keyboard for the focused view right away instead of waiting for a tap on the
     * field.
     */
    private static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Adds the change to the back stack, so Back from the OTP screen returns to number entry.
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

}
