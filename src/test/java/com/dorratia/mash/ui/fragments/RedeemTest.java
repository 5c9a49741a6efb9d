/*
 * Tests the Redeem flow: the Redeem tab, where a payment method is chosen and the daily and weekly
 * limits are checked, and the amount screen, which checks the amount, sends the user through
 * AppTaskActivity and records the payment. Before each test the database is reset, user u1 is
 * stored with 45000 coins and signed in, and remote values are emptied; tests then add past
 * payments or remote minimums as needed. Helpers host a fragment in a container activity, tap
 * through the screens and idle the main looper, and results are read back through StoredValues and
 * the backend's server. Restoring from saved state and coming back from the back stack are covered
 * too.
 */
package com.dorratia.mash.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dorratia.mash.StoredValues;
import com.dorratia.mash.LocalBackendRule;
import com.dorratia.mash.entities.TransactionsEntry;
import com.dorratia.mash.entities.User;
import com.dorratia.mash.ui.activities.AppTaskActivity;
import com.dorratia.mash.ui.activities.PaymentConversion;
import com.dorratia.mash.ui.activities.PhoneNumberAuthActivity;
import com.dorratia.mash.util.AppUtils;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import play.mash.games.earnmoney.pro.R;

/** J34 Redeem tab and J35 Redeem amount: limits, amount rules, the recorded transaction. */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

    /**
     * Local backend whose server.read(path) gives the JSON stored at a path, or the string null
     * when nothing is there.
     */
    @Rule
    public LocalBackendRule backend = new LocalBackendRule();

    /**
     * One day in milliseconds, 86,400,000; because it is a long, daysAgo * DAY in paid() is
     * computed as a long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Before
    public void signedInUserWithCoins() {
        // Wiping the database first keeps payments from an earlier test from triggering a daily or
        // weekly limit here.
        FirebaseDatabase.reset();
        FirebaseRemoteConfig.setServerValues(new HashMap<>());
        FirebaseAuth.signInAs("u1", "asha@example.com", "+15550100");
        UserViewModel.setUserId("u1");
        User user = new User();
        user.setName("Asha");
        user.setPhoneNo("+15550100");
        user.setEmail("asha@example.com");
        user.setReferralCode("AB12CD");
        // The 45000 coins are the balance behind the sums below: redeeming 20000 leaves 25000.
        user.setTotalCoins(45000);
        FirebaseDatabase.getInstance().getReference("users/u1").setValue(user);
    }

    /**
     * Puts the fragment in a fresh activity's R.id.container and then idles, so work the fragment
     * posts while starting has run before the test reads the screen.
     */
    static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = container(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        idle();
        return activity;
    }

    /**
     * The container uses the fixed id R.id.container rather than a generated one, so a fragment
     * restored from saved state finds the same container again.
     */
    private static AppCompatActivity container(AppCompatActivity activity) {
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.container);
        activity.setContentView(container);
        return activity;
    }

    /** Shows the fragment, then ends the host as the system ends the process and starts it again from its saved state. */
    private static AppCompatActivity restored(Fragment fragment) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        container(controller.get()).getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        Bundle state = new Bundle();
        // The activity is paused, stopped and its state saved into the bundle before destroy, so
        // the fragment's saved state ends up in state.
        controller.pause().stop().saveInstanceState(state).destroy();
        // A new controller creates a fresh activity from the bundle, and its FragmentManager
        // recreates the fragment as a new instance from that saved state.
        controller = Robolectric.buildActivity(AppCompatActivity.class).create(state);
        container(controller.get());
        // container() has already run on the new activity, so the container with R.id.container
        // exists as the lifecycle moves on and the restored fragment's view is attached.
        controller.start().postCreate(state).resume().visible();
        idle();
        return controller.get();
    }

    /**
     * Runs everything queued on the main looper, so work posted by clicks or lifecycle steps is
     * done before the next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the fragment now in the container, so a test can check which Redeem screen is showing.
     */
    private static Fragment shown(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The Redeem tab with phone +15550100 and 45000 coins; "Redeem heading" becomes the title of
     * the amount screen's dialog, and "Only one a day" is the message shown when the daily limit
     * blocks.
     */
    private static AppCompatActivity store() {
        return host(new BurnShopStoreFragment("+15550100", 45000, null, "asha@example.com", "Redeem text", "", "Redeem heading", "Only one a day"));
    }

    /** Adds a past transaction n days old to the PayTM or PayPal history. */
    private static void paid(String list, String id, int daysAgo) {
        // Each entry is a 20000 Success payment at 10:00:00, dated daysAgo days back; only the
        // date part of formatDateParts is kept, so daysAgo 0 gives today's date.
        TransactionsEntry entry = new TransactionsEntry(id, "+15550100", 20000, "Success",
                AppUtils.formatDateParts(System.currentTimeMillis() - daysAgo * DAY)[0], "10:00:00", null);
        FirebaseDatabase.getInstance().getReference(list + "/u1/" + id).setValue(entry);
    }

    /**
     * Reads a text view from the newest dialog shown, whichever screen opened it.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Types the amount, taps Redeem and gives the toast shown (null if none). */
    private static String redeem(AppCompatActivity activity, String amount) {
        // Toasts are reset first, so a null result means this tap showed no toast, not that one
        // was left from an earlier call.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.redeemAmt)).setText(amount);
        activity.findViewById(R.id.redeem_redeem_btn).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Redeems through the chosen method, answering the install-task screen with OK. */
    private AppCompatActivity redeemThrough(int radio) {
        AppCompatActivity activity = store();
        activity.findViewById(radio).performClick();
        // Next replaces the Redeem tab with the amount screen, which shows the heading dialog and,
        // with no remote values set, a minimum of 20000.
        activity.findViewById(R.id.redeem_next_btn).performClick();
        idle();
        assertTrue(shown(activity) instanceof BurnCoinsShopFragment);
        assertEquals("Redeem heading", dialogText(R.id.title));
        assertEquals("20000", ((TextView) activity.findViewById(R.id.minimum_redemption_balance)).getText().toString());
        // Redeeming 20000 of 45000 passes every amount rule and starts AppTaskActivity for a
        // result before anything is recorded.
        redeem(activity, "20000");
        ShadowActivity.IntentForResult task = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppTaskActivity.class.getName(), task.intent.getComponent().getClassName());
        // Feeding RESULT_OK back as the task's result lets the flow go on to record the payment,
        // and idle runs what that result posts.
        shadowOf(activity).receiveResult(task.intent, Activity.RESULT_OK, task.intent);
        idle();
        return activity;
    }

    private JSONObject onlyEntry(String path) throws Exception {
        // Writes reach the backend later, so the path is polled until it no longer reads as the
        // string null.
        LocalBackendRule.await(() -> !backend.server.read(path).equals("null"));
        JSONObject node = new JSONObject(backend.server.read(path));
        // Exactly one child must be under the path; the test does not know its key, so it takes
        // the first one.
        assertEquals(1, node.length());
        return node.getJSONObject(node.keys().next());
    }

    @Test
    public void payTmRedeemIsRecordedPendingCoinsGoDownAndOkLeadsToReferral() throws Exception {
        AppCompatActivity activity = redeemThrough(R.id.redeem_paytm_radio);
        // Pending payments are grouped under a date taken from AppUtils.getServerTime, so the test
        // builds today's key the same way.
        String today = AppUtils.formatDateParts(AppUtils.getServerTime())[0];

        JSONObject pending = onlyEntry("paymentsPending/" + today + "/u1");
        assertEquals(20000, pending.getLong("amount"));
        assertEquals("Pending", pending.getString("status"));
        assertEquals("+15550100", pending.getString("phoneNumber"));
        // The same paymentId must also be in paymentsNew/u1, with status Pending.
        assertEquals("Pending", StoredValues.read("paymentsNew/u1/" + pending.getString("paymentId"), TransactionsEntry.class).getStatus());
        // 45000 less the 20000 redeemed leaves 25000 in the stored user.
        assertEquals(25000, coins());
        // A PayTM redeem must not write to the PayPal pending list.
        assertEquals("null", backend.server.read("paypalPending/" + today + "/u1"));

        // The success dialog is a DialogFragment in the amount screen's child FragmentManager
        // under the tag redeem_dialog, and it cannot be cancelled; its negative button leads on.
        DialogFragment success = (DialogFragment) shown(activity).getChildFragmentManager().findFragmentByTag("redeem_dialog");
        assertTrue(!success.isCancelable());
        assertEquals(activity.getString(R.string.redeem_placed_text), ((TextView) success.getDialog().findViewById(R.id.load_percent)).getText().toString());
        ((AlertDialog) success.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After idling, the referral-code screen has replaced the amount screen.
        idle();
        assertTrue(shown(activity) instanceof ReferenceCodeFragment);
    }

    @Test
    public void payPalRedeemIsRecordedAsPayPal() throws Exception {
        // The "here" link of the Redeem tab opens the points table.
        TextView link = store().findViewById(R.id.payment_conversion);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        // Clicking the span opens PaymentConversion; the activity from this store() call is then
        // dropped, and redeemThrough builds its own.
        assertEquals(PaymentConversion.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        redeemThrough(R.id.redeem_paypal_radio);
        String today = AppUtils.formatDateParts(AppUtils.getServerTime())[0];
        // A PayPal redeem is recorded under paypalPending with the same 20000 and leaves
        // paymentsPending empty.
        assertEquals(20000, onlyEntry("paypalPending/" + today + "/u1").getLong("amount"));
        assertEquals("null", backend.server.read("paymentsPending/" + today + "/u1"));
        assertEquals(25000, coins());
    }

    /**
     * Coins are read from the stored user, not from the screen.
     */
    static long coins() {
        return StoredValues.read("users/u1", User.class).getTotalCoins();
    }

    @Test
    public void amountRulesEachShowTheirMessage() {
        Map<String, String> remote = new HashMap<>();
        remote.put("minRedemptionBalance", "0");
        remote.put("newMinRedemptionBalance", "10000");
        FirebaseRemoteConfig.setServerValues(remote);
        AppCompatActivity activity = host(new BurnCoinsShopFragment("+15550100", 5000, "asha@example.com", "paytm"));
        // The PayTM minimum is the remote value that was checked.
        assertEquals("10000", ((TextView) activity.findViewById(R.id.minimum_redemption_balance)).getText().toString());
        // The coin count shown is the stored user's 45000, not the 5000 passed to the constructor.
        assertEquals("45000", ((TextView) activity.findViewById(R.id.redeem_amount)).getText().toString());

        // Each call resets the toasts and trips one rule: empty gives coins_to_burn; 1e000 and 99
        // give enter_valid_number; 000 is zero; 10500 is not a multiple of 1000; 11000 is above
        // the one accepted amount, 10000; and 9000 is below the 10000 minimum.
        assertEquals(activity.getString(R.string.coins_to_burn), redeem(activity, ""));
        assertEquals(activity.getString(R.string.enter_valid_number), redeem(activity, "1e000"));
        assertEquals(activity.getString(R.string.enter_valid_number), redeem(activity, "99"));
        assertEquals(activity.getString(R.string.coins_greater_than_0), redeem(activity, "000"));
        assertEquals(activity.getString(R.string.coins_multiple_of_thousands), redeem(activity, "10500"));
        assertEquals("Currently we are accepting payment of 10000 only", redeem(activity, "11000"));
        assertEquals(activity.getString(R.string.amount_greater_than_min_redemption) + " 10000", redeem(activity, "9000"));
        // Equal to the minimum but more than the coins the screen was given.
        assertEquals(activity.getString(R.string.coins_less_than_total) + " 45000", redeem(activity, "10000"));
        // None of the rejected amounts started an activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // The follow button starts an intent carrying the page's URL as its data.
        activity.findViewById(R.id.follow_facebook).performClick();
        assertEquals("https://www.facebook.com/example.page", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void enoughCoinsWithoutPhoneNumberGoesToPhoneSignIn() {
        // No phone number is passed, so redeeming 20000 with enough coins sends the user to phone
        // sign-in and finishes this activity.
        AppCompatActivity activity = host(new BurnCoinsShopFragment(null, 45000, "asha@example.com", "paytm"));
        redeem(activity, "20000");
        assertEquals(PhoneNumberAuthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dailyLimitBlocksASecondRedeemTheSameDay() {
        // A payment dated today in paymentsNew makes Next keep the Redeem tab and show the
        // daily-limit message.
        paid("paymentsNew", "PAY1", 0);
        AppCompatActivity activity = store();
        activity.findViewById(R.id.redeem_next_btn).performClick();
        idle();
        assertTrue(shown(activity) instanceof BurnShopStoreFragment);
        assertEquals("Only one a day", dialogText(R.id.message));
        // The dialog is held in a local before the recorded dialogs are cleared; its positive
        // button then starts an intent aimed at the browser package the code names.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowDialog.reset();
        dialog.findViewById(R.id.positiveBtn).performClick();
        Intent portal = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.chrome", portal.getPackage());

        // A redeem from yesterday lets the shop open.
        FirebaseDatabase.reset();
        // The reset clears the earlier payment, and calling the @Before method again stores the
        // signed-in user with 45000 coins for the second half.
        signedInUserWithCoins();
        paid("paymentsNew", "PAY1", 1);
        activity = store();
        activity.findViewById(R.id.redeem_next_btn).performClick();
        idle();
        assertTrue(shown(activity) instanceof BurnCoinsShopFragment);
    }

    @Test
    public void weeklyLimitAfterFourPaymentsAndTheMethodChosen() {
        Map<String, String> remote = new HashMap<>();
        remote.put("newMinRedemptionBalance", "10000");
        remote.put("minRedemptionPaypalBalance", "30000");
        FirebaseRemoteConfig.setServerValues(remote);
        // Four PayTM payments from 3 to 6 days old fill the week, so Next is blocked with a title
        // counting down to the next redeem.
        for (int i = 0; i < 4; i++) paid("paymentsNew", "PAY" + i, 3 + i);
        AppCompatActivity activity = store();
        activity.findViewById(R.id.redeem_next_btn).performClick();
        idle();
        assertTrue(shown(activity) instanceof BurnShopStoreFragment);
        assertTrue(dialogText(R.id.title).startsWith("Next Redeem in "));

        // PayPal, its newest payment a week and a day old: the shop opens for PayPal.
        for (int i = 0; i < 4; i++) paid("paymentsPaypal", "PAY" + i, 8 + i);
        // paymentsNew still holds the four recent payments, yet PayPal, whose own payments are 8
        // to 11 days old, opens the amount screen, so the PayTM payments do not block PayPal.
        activity = store();
        activity.findViewById(R.id.redeem_paypal_radio).performClick();
        activity.findViewById(R.id.redeem_next_btn).performClick();
        idle();
        assertTrue(shown(activity) instanceof BurnCoinsShopFragment);
        assertTrue(dialogText(R.id.message).contains("1 payment in a week"));
        // The PayPal minimum comes from minRedemptionPaypalBalance, 30000.
        assertEquals("30000", ((TextView) activity.findViewById(R.id.minimum_redemption_balance)).getText().toString());
    }
    @Test
    public void restoredRedeemScreensKeepWhatTheyWereGiven() {
        // The Redeem tab comes back with its number and dialog texts.
        AppCompatActivity activity = restored(new BurnShopStoreFragment("+15550100", 45000, null, "asha@example.com", "Redeem text", "", "Redeem heading", "Only one a day"));
        // After the restore, the phone number given to the constructor is shown, and the heading
        // dialog text comes back too.
        assertEquals("+15550100", ((TextView) activity.findViewById(R.id.redeem_phoneno)).getText().toString());
        activity.findViewById(R.id.redeem_next_btn).performClick();
        idle();
        assertEquals("Redeem heading", dialogText(R.id.title));

        // The amount screen keeps its number, coins and PayPal method.
        FirebaseRemoteConfig.setServerValues(Collections.singletonMap("minRedemptionPaypalBalance", "30000"));
        // The restored amount screen still uses the PayPal minimum of 30000, so redeeming 30000 of
        // 45000 passes every rule with no toast and starts AppTaskActivity.
        activity = restored(new BurnCoinsShopFragment("+15550100", 45000, "asha@example.com", "paypal"));
        assertEquals("30000", ((TextView) activity.findViewById(R.id.minimum_redemption_balance)).getText().toString());
        assertNull(redeem(activity, "30000"));
        assertEquals(AppTaskActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void backToTheAmountScreenAfterARedeemTakesNoCoinsAgain() {
        AppCompatActivity activity = redeemThrough(R.id.redeem_paytm_radio);
        // Covering the amount screen with an empty fragment on the back stack and then pressing
        // back rebuilds the amount screen's view.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, new Fragment()).addToBackStack(null).commit();
        idle();
        activity.onBackPressed();
        idle();
        // The rebuilt screen shows 25000, and the stored coins stay at 25000, so going back does
        // not take the redeemed coins a second time.
        assertEquals("25000", ((TextView) activity.findViewById(R.id.redeem_amount)).getText().toString());
        assertEquals(25000, coins());
    }
}
