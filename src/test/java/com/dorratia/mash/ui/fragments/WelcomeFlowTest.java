/*
 * Robolectric tests for the welcome screens: Google sign-in, phone login with a one-time code,
 * linking a number to a signed-in account, automatic verification, the terms and privacy links,
 * and failures while sending or signing in. Each test starts signed out with a reset database. The
 * helpers type into fields the way a tap would, enter a US number and tap Next, then enter the
 * code most recently issued by PhoneAuthProvider. Outcomes are read from the signed-in user,
 * stored database values, toasts and the started activities.
 */
package com.dorratia.mash.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratia.mash.StoredValues;
import com.dorratia.mash.entities.User;
import com.dorratia.mash.ui.activities.MainActivity;
import com.dorratia.mash.ui.activities.PhoneNumberAuthActivity;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthProvider;
import com.hbb20.CountryCodePicker;
import org.robolectric.shadows.ShadowToast;

import com.dorratia.mash.ui.activities.CommonActivity;
import com.dorratia.mash.ui.activities.WelcomeAccountActivity;
import com.dorratia.mash.ui.activities.WelcomeActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import play.mash.games.earnmoney.pro.R;

/** The welcome screens (J4 Google sign-in, J5 phone login, J6 linking a number, J9 the pages). */
@RunWith(RobolectricTestRunner.class)
public class WelcomeFlowTest {

    @Before
    public void signedOut() {
        FirebaseDatabase.reset();
        FirebaseAuth.getInstance().signOut();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        // Reads started activities from the application, so the next one is found whichever
        // activity built in the test started it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void googleSignInLeadsToAccountSetup() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        activity.findViewById(R.id.google_connect_btn).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Sign-in is started for a result; feeding back a successful result for account g-7 drives
        // the Firebase sign-in that follows.
        Intent signIn = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(signIn, Activity.RESULT_OK, GoogleSignIn.signInResult("g-7", "asha@example.com"));
        idle();

        assertEquals("asha@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        Intent setup = nextStarted();
        assertEquals(WelcomeAccountActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals("profileClick", setup.getStringExtra("clickType"));
        // The welcome screen finishes once it has moved on to account setup.
        assertTrue(activity.isFinishing());
    }

    /** Reads a database value as the screens do, once. */
    static Object read(String path) {
        return StoredValues.read(path);
    }

    /** Taps the field (it takes the focus; Robolectric's getCurrentFocus needs telling) and types. */
    private static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
    }

    /** Picks the US in the country picker, types the number on the phone screen and taps Next. */
    private static void enterNumber(Activity activity, String number) {
        ((CountryCodePicker) activity.findViewById(R.id.ccp)).setCountryForPhoneCode(1);
        type(activity, R.id.editText_carrierNumber, number);
        View next = activity.findViewById(R.id.redeem_next_btn);
        // Fails here if the Next button is not visible after the number is typed.
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        idle();
    }

    /** Types the code on the OTP screen and taps Next. */
    private static void enterCode(Activity activity, String code) {
        type(activity, R.id.otp, code);
        View next = activity.findViewById(R.id.otp_next_btn);
        // Fails here if the OTP Next button is not visible after the code is typed.
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        idle();
    }

    @Test
    public void knownNumberSignsInWithTheIssuedCodeAndWrongCodeOrUnknownNumberIsRefused() {
        // Signing in and then out leaves the auth user u5 with this phone number while no one is
        // signed in.
        FirebaseAuth.signInAs("u5", null, "+14155552671");
        FirebaseAuth.getInstance().signOut();
        // Marks the number as registered; a number without this entry is refused at 526.
        FirebaseDatabase.getInstance().getReference("existingNumbers/+14155552671").setValue(true);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        activity.findViewById(R.id.login_here).performClick();
        idle();

        // 4155552672 differs in its last digit from the registered number, so login is refused
        // with the toast.
        enterNumber(activity, "4155552672");
        assertEquals("Sorry we didn't find any record with the number provided by you ,please try login with Gmail", ShadowToast.getTextOfLatestToast());

        enterNumber(activity, "4155552671");
        // The OTP screen shows the number with the picked country code, as +1-4155552671.
        assertEquals("sent to +1-4155552671", ((TextView) activity.findViewById(R.id.otp_num_tv)).getText().toString());
        activity.findViewById(R.id.resendOtp).performClick();
        idle();
        assertEquals("Otp Sent Again", ShadowToast.getTextOfLatestToast());
        String code = PhoneAuthProvider.lastIssuedCode();
        // Builds a code that cannot match by changing the first digit: 9 wraps to 0, any other
        // digit goes up by one, so "123456" becomes "223456" and "987654" becomes "087654".
        enterCode(activity, code.charAt(0) == '9' ? "0" + code.substring(1) : (char) (code.charAt(0) + 1) + code.substring(1));
        assertEquals(activity.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // The issued code signs in u5 and sets UserViewModel's id to the same uid.
        enterCode(activity, code);
        assertEquals("u5", FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("u5", UserViewModel.getUserId());
        Intent setup = nextStarted();
        assertEquals(WelcomeAccountActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals("profileClick", setup.getStringExtra("clickType"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkingANewNumberWritesItToTheUserAndToExistingNumbers() {
        FirebaseAuth.signInAs("u6", "ravi@example.com", null);
        UserViewModel.setUserId("u6");
        // The account starts with 1500 coins, checked after linking to stay unchanged.
        new UserViewModel().setUser(new User("Ravi", 0, 1500, null, null, null, null, null, null, null, "Ab12Cd", null, null, "u6", 0), "u6");
        PhoneNumberAuthActivity activity = Robolectric.buildActivity(PhoneNumberAuthActivity.class).setup().get();
        enterNumber(activity, "2015550123");
        enterCode(activity, PhoneAuthProvider.lastIssuedCode());

        // Linking adds the number to the signed-in auth user, writes it to the user record and
        // registers it under existingNumbers.
        assertEquals("+12015550123", FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
        assertEquals("+12015550123", read("users/u6/phoneNo"));
        assertEquals(1500L, read("users/u6/totalCoins"));
        assertEquals(true, read("existingNumbers/+12015550123"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Instant verification: the SDK reads the SMS itself and hands over the credential of its code. */
    private static void autoVerify(Activity activity, PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks, String verificationId) {
        // The credential is built from the issued code and the screen's verification id, then
        // passed to the completion callback as if the code had arrived by SMS.
        String code = PhoneAuthProvider.lastIssuedCode();
        // The OTP field is marked as focused, as type does for typed input.
        shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.otp));
        callbacks.onVerificationCompleted(PhoneAuthProvider.getCredential(verificationId, code));
        idle();
        // The screen must copy the credential's code into the OTP field.
        assertEquals(code, ((TextView) activity.findViewById(R.id.otp)).getText().toString());
    }

    @Test
    public void automaticVerificationFillsThePinWithTheSmsCodeThenLinksOrSignsIn() {
        FirebaseAuth.signInAs("u8", null, null);
        UserViewModel.setUserId("u8");
        new UserViewModel().setUser(new User("Mia", 0, 1000, null, null, null, null, null, null, null, "Mm12Xy", null, null, "u8", 0), "u8");
        PhoneNumberAuthActivity link = Robolectric.buildActivity(PhoneNumberAuthActivity.class).setup().get();
        enterNumber(link, "2015550124");
        // The fragment's callbacks and codeSent id are read directly so automatic verification can
        // be driven.
        WelcomeNewOtpFragment newOtp = (WelcomeNewOtpFragment) link.getSupportFragmentManager().findFragmentById(R.id.welcome_container);
        autoVerify(link, newOtp.mCallbacks, newOtp.codeSent);
        assertEquals("+12015550124", read("users/u8/phoneNo"));

        // The number just linked is then used to log in, which must sign in the same uid u8.
        FirebaseAuth.getInstance().signOut();
        WelcomeActivity login = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        login.findViewById(R.id.login_here).performClick();
        idle();
        enterNumber(login, "2015550124");
        WelcomeOtpFragment otp = (WelcomeOtpFragment) login.getSupportFragmentManager().findFragmentById(R.id.welcome_container);
        autoVerify(login, otp.mCallbacks, otp.codeSent);
        assertEquals("u8", FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertTrue(login.isFinishing());
    }

    private static String pageTitle(Intent page) {
        // Opens CommonActivity with the given intent and returns the title it shows for it.
        CommonActivity common = Robolectric.buildActivity(CommonActivity.class, page).setup().get();
        return ((TextView) common.findViewById(R.id.common_title)).getText().toString();
    }

    @Test
    public void termsPrivacyAndAboutLinksOpenTheirPages() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView bottom = activity.findViewById(R.id.phone_bottom_text);
        Spanned text = (Spanned) bottom.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The bottom text must hold exactly two links, and each one opens a page titled with its
        // own link text.
        assertEquals(2, spans.length);
        for (ClickableSpan span : spans) {
            span.onClick(bottom);
            String linkText = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            assertEquals(linkText, pageTitle(nextStarted()));
        }
        // UserFragment opens the about page the same way.
        assertEquals("About Us", pageTitle(new Intent(activity, CommonActivity.class).putExtra("type", "aboutUs")));
    }
    @Test
    public void failedCodeSendingOrSignInIsToldAndTheScreenStays() {
        FirebaseAuth.signInAs("u9", "lea@example.com", null);
        UserViewModel.setUserId("u9");
        PhoneNumberAuthActivity link = Robolectric.buildActivity(PhoneNumberAuthActivity.class).setup().get();
        enterNumber(link, "2015550126");
        ((WelcomeNewOtpFragment) link.getSupportFragmentManager().findFragmentById(R.id.welcome_container)).mCallbacks.onVerificationFailed(new FirebaseException("Quota exceeded."));
        assertEquals("Otp could not be sent. Please try again", ShadowToast.getTextOfLatestToast());
        // Picks a code different from the issued one: 111111 if 000000 was issued, otherwise
        // 000000.
        enterCode(link, PhoneAuthProvider.lastIssuedCode().equals("000000") ? "111111" : "000000");
        assertEquals(link.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        // A failed code shows only the toast, no snackbar, and the screen stays open.
        assertNull(link.findViewById(R.id.snackbar_text));
        assertFalse(link.isFinishing());

        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().getReference("existingNumbers/+12015550126").setValue(true);
        WelcomeActivity login = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        login.findViewById(R.id.login_here).performClick();
        idle();
        enterNumber(login, "2015550126");
        // The next sign-in fails even with the right code; the progress bar must be hidden again
        // and the failure toast shown.
        FirebaseAuth.failNextSignIn(new FirebaseException("A network error has occurred."));
        enterCode(login, PhoneAuthProvider.lastIssuedCode());
        assertEquals(View.GONE, login.findViewById(R.id.progressBar).getVisibility());
        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
    }
}
