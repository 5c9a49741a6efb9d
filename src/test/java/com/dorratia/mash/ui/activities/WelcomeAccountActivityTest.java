/*
 * Robolectric tests for account setup on WelcomeAccountActivity. Done checks the name and then the
 * phone number, and writes nothing until both are valid. It then creates or updates users/<uid>,
 * gives a new user 1000 coins and a six-character referral code, and starts main. A friend's
 * referral code adds the remote-config bonus to both users, even when the screen is destroyed
 * before the friend's record arrives. Own, malformed and unknown codes are refused with toasts; an
 * unknown code still saves the profile.
 */
package com.dorratia.mash.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratia.mash.StoredValues;
import com.dorratia.mash.LocalBackendRule;
import com.dorratia.mash.entities.ReferralUser;
import com.dorratia.mash.entities.User;
import com.dorratia.mash.viewmodels.ReferralViewModel;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import play.mash.games.earnmoney.pro.R;

/** Account setup (J7) and the referral code on it (J8), as WelcomeAccountActivity is opened. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeAccountActivityTest {

    @Rule
    public LocalBackendRule backend = new LocalBackendRule();

    @Before
    public void emptyDatabase() {
        // Remote config is emptied so thresholds and bonuses fall back to their defaults unless a
        // test sets them.
        FirebaseDatabase.reset();
        FirebaseRemoteConfig.setServerValues(Collections.<String, String>emptyMap());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> read(String path) {
        // The stored value comes back as a raw map, so numbers compare as Long, as in 1000L.
        return (Map<String, Object>) StoredValues.read(path);
    }

    /**
     * Kept static so a test can drive the lifecycle of the activity that open() created, up to
     * destroy.
     */
    private static ActivityController<WelcomeAccountActivity> controller;

    /** Signs in uid (with its record, if any) and opens the setup screen as the sign-in screens do. */
    private static WelcomeAccountActivity open(String uid, User record, String clickType) {
        FirebaseAuth.signInAs(uid, uid + "@example.com", null);
        UserViewModel.setUserId(uid);
        // A null record leaves no users entry, which makes the screen treat the uid as a new user.
        if (record != null) new UserViewModel().setUser(record, uid);
        // clickType is passed on by the screen: taskClick makes main show the user fragment, while
        // profileClick adds no such extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeAccountActivity.class).putExtra("clickType", clickType);
        controller = Robolectric.buildActivity(WelcomeAccountActivity.class, intent).setup();
        WelcomeAccountActivity activity = controller.get();
        idle();
        return activity;
    }

    private static void type(WelcomeAccountActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void done(WelcomeAccountActivity activity) {
        activity.findViewById(R.id.account_done_btn).performClick();
        idle();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void newUserGetsARecordWith1000CoinsAndAReferralCodeOnceNamed() {
        WelcomeAccountActivity activity = open("n1", null, "taskClick");
        ((CheckBox) activity.findViewById(R.id.account_referral_check_box)).setChecked(true);
        // A new user has no coins yet, so the referral field stays locked behind the default
        // threshold of 5000 coins named in the unlock text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lockedState).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.account_referral_edit_text).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.txt_unlockShareCoins)).getText().toString().contains("earn atleast 5000 coins"));

        done(activity);
        // The name is checked first, and nothing is stored while it is missing.
        assertEquals(activity.getString(R.string.no_name_found), ((EditText) activity.findViewById(R.id.account_full_name)).getError());
        assertNull(read("users/n1"));

        type(activity, R.id.account_full_name, "Nia");
        done(activity);
        assertEquals(activity.getString(R.string.no_number_entered), ((EditText) activity.findViewById(R.id.account_tempNo)).getError());
        assertNull(read("users/n1"));

        type(activity, R.id.account_tempNo, "5550100");
        done(activity);
        Map<String, Object> user = read("users/n1");
        assertEquals("Nia", user.get("name"));
        // A new account starts with 1000 coins.
        assertEquals(1000L, user.get("totalCoins"));
        assertEquals("5550100", user.get("tempNo"));
        String code = (String) user.get("referralCode");
        // The code is six letters or digits, and referralCodes/<code> points back to the owner's
        // uid.
        assertTrue(code.matches("[0-9A-Za-z]{6}"));
        assertEquals("n1", read("referralCodes/" + code).get("referralUser"));
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("true", main.getStringExtra("showUserFragment"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void existingUserWithoutPhoneMustGiveANumberAndKeepsCoinsOnEdit() {
        // The positional record has 300 coins, referral code Ex12Yz and no phone, so the number
        // field is shown and required.
        User record = new User("Old", 0, 300, null, null, null, null, null, null, null, "Ex12Yz", null, null, "e1", 0);
        WelcomeAccountActivity activity = open("e1", record, "profileClick");
        assertEquals("Old", ((EditText) activity.findViewById(R.id.account_full_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.account_tempNo).getVisibility());

        type(activity, R.id.account_full_name, "New");
        done(activity);
        assertEquals(activity.getString(R.string.no_number_entered), ((EditText) activity.findViewById(R.id.account_tempNo)).getError());

        type(activity, R.id.account_tempNo, "5550199");
        done(activity);
        Map<String, Object> user = read("users/e1");
        assertEquals("New", user.get("name"));
        assertEquals("5550199", user.get("tempNo"));
        // Editing keeps the existing coin total instead of resetting it to the new-user 1000.
        assertEquals(300L, user.get("totalCoins"));
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(main.getStringExtra("showUserFragment"));
    }

    /** Friend f1 (200 coins) with code Frnd01; the code field shows to new users; bonus 500. */
    private static void friendWithCode() {
        Map<String, String> server = new HashMap<>();
        server.put("shareCoinsValue", "500");
        // An unlock threshold of -1 lets a new user with zero coins enter a code.
        server.put("shareunlockcoins", "-1");
        FirebaseRemoteConfig.setServerValues(server);
        new UserViewModel().setUser(new User("Friend", 0, 200, null, null, null, null, null, null, "+15550001", "Frnd01", null, null, "f1", 0), "f1");
        ReferralUser friend = new ReferralUser();
        friend.setReferralUser("f1");
        new ReferralViewModel().setReferralCodes("Frnd01", friend);
    }

    @Test
    public void friendsCodeGivesTheBonusToBothAndCreatesTheUser() throws Exception {
        friendWithCode();
        WelcomeAccountActivity activity = open("n2", null, "profileClick");
        type(activity, R.id.account_full_name, "Nico");
        type(activity, R.id.account_tempNo, "5550102");
        ((CheckBox) activity.findViewById(R.id.account_referral_check_box)).setChecked(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.account_referral_edit_text).getVisibility());
        type(activity, R.id.account_referral_edit_text, "Frnd01");
        done(activity);

        assertEquals("Referral Applied", ShadowToast.getTextOfLatestToast());
        Map<String, Object> user = read("users/n2");
        // The 500 bonus goes to both users: the new user has 1000 + 500 = 1500, and the friend has
        // 200 + 500 = 700.
        assertEquals(1500L, user.get("totalCoins"));
        assertEquals("Frnd01", user.get("appliedReferralCode"));
        assertEquals("f1", user.get("referralUID"));
        assertEquals(700L, read("users/f1").get("totalCoins"));
        // The new user's own code records the friend as its parent.
        assertEquals("f1", read("referralCodes/" + user.get("referralCode")).get("parentReferralUser"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Reopening the screen for the same user hides the referral checkbox, so a code can be
        // applied only once.
        assertEquals(View.GONE, open("n2", null, "profileClick").findViewById(R.id.account_checkbox_view).getVisibility());
        // Both users get an activity log entry, written asynchronously, so the test waits for
        // them.
        LocalBackendRule.await(() -> !backend.server.read("log/release/activity/f1").equals("null") && !backend.server.read("log/release/activity/n2").equals("null"));
    }

    @Test
    public void friendIsCreditedWhenTheFinishedScreenIsDestroyedBeforeTheirRecordArrives() {
        friendWithCode();
        WelcomeAccountActivity activity = open("n3", null, "profileClick");
        type(activity, R.id.account_full_name, "Noor");
        type(activity, R.id.account_tempNo, "5550103");
        ((CheckBox) activity.findViewById(R.id.account_referral_check_box)).setChecked(true);
        type(activity, R.id.account_referral_edit_text, "Frnd01");
        activity.findViewById(R.id.account_done_btn).performClick();
        while (!activity.isFinishing()) shadowOf(Looper.getMainLooper()).runOneTask();
        controller.pause().stop().destroy();
        idle();
        assertEquals(1500L, read("users/n3").get("totalCoins"));
        assertEquals(700L, read("users/f1").get("totalCoins"));
    }

    @Test
    public void ownOrInvalidCodeLeavesDoneUsableAndUnknownCodeStillSavesTheUser() {
        // With 6000 coins this user is past the default 5000 unlock, so the code field can be used
        // without remote config.
        User record = new User("Rich", 0, 6000, null, null, null, null, null, null, "+15550002", "Own123", null, null, "r1", 0);
        WelcomeAccountActivity activity = open("r1", record, "profileClick");
        View doneBtn = activity.findViewById(R.id.account_done_btn);
        ((CheckBox) activity.findViewById(R.id.account_referral_check_box)).setChecked(true);
        // The user's own code and a code with a hyphen are each refused with a toast; Done stays
        // enabled and the screen stays open.
        String[][] refused = {{"Own123", "Sorry !!! You can't refer yourself"}, {"ab-12", "Invalid Referral Code Entered"}};
        for (String[] code : refused) {
            type(activity, R.id.account_referral_edit_text, code[0]);
            done(activity);
            assertEquals(code[1], ShadowToast.getTextOfLatestToast());
            assertTrue(doneBtn.isEnabled());
            assertFalse(activity.isFinishing());
        }

        type(activity, R.id.account_full_name, "Richer");
        type(activity, R.id.account_referral_edit_text, "Nope99");
        done(activity);
        // A well-formed but unknown code only shows a toast: the renamed profile is still saved
        // with its 6000 coins, and main is started.
        assertEquals("Referral not found", ShadowToast.getTextOfLatestToast());
        assertEquals("Richer", read("users/r1").get("name"));
        assertEquals(6000L, read("users/r1").get("totalCoins"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
