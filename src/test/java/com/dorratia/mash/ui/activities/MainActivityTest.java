/*
 * Opens MainActivity under Robolectric with a signed-in user and checks the dialogs and screens it
 * shows at launch and on taps. Each test shapes the start through Remote Config values set by
 * remote(), database writes and static fields. It then calls open(), which builds the activity
 * through resume and drains the main looper. Dialogs are found through ShadowDialog, started
 * screens through nextStarted() and stored values through read(). When nothing else is due, the
 * daily check-in dialog is the last dialog shown, so several tests compare it with the latest
 * dialog to prove that no other dialog appeared.
 */
package com.dorratia.mash.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorratia.mash.StoredValues;
import com.dorratia.mash.LocalBackendRule;
import com.dorratia.mash.ui.dialogs.DailyCheckDialog;
import com.dorratia.mash.ui.fragments.BurnShopStoreFragment;
import com.dorratia.mash.ui.fragments.GameFragment.GameFragment;
import com.dorratia.mash.ui.fragments.ReferenceCodeFragment;
import com.dorratia.mash.ui.fragments.SearchFragment;
import com.dorratia.mash.ui.fragments.TaskFragment.TaskNewFragment;
import com.dorratia.mash.ui.fragments.UserFragment;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.irfaan008.irbottomnavigation.SpaceNavigationView;
import com.startapp.sdk.adsbase.StartAppAd;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import play.mash.games.earnmoney.pro.R;

/** The main screen as the app opens it: a signed-in user with a users/{uid} record. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public LocalBackendRule backend = new LocalBackendRule();

    /**
     * Clearing the startapp_consent preferences with a synchronous commit makes every test start
     * with no consent answer; remote() without arguments gives Remote Config no values, so no
     * update or campaign dialog is due.
     */
    @Before
    public void signedInUser() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        FirebaseDatabase.reset();
        FirebaseAuth.signInAs("u1", "asha@example.com", "+15550100");
        UserViewModel.setUserId("u1");
        Map<String, Object> user = new HashMap<>();
        user.put("name", "Asha");
        user.put("uid", "u1");
        user.put("totalCoins", 1200);
        // The user record is what lets the main screen stay open; when it is missing the user is
        // sent to WelcomeActivity.
        FirebaseDatabase.getInstance().getReference("users/u1").setValue(user);
        remote();
        RuntimeEnvironment.getApplication().getSharedPreferences("startapp_consent", 0).edit().clear().commit();
    }

    private static void remote(String... keyValues) {
        Map<String, String> values = new HashMap<>();
        // Reads the arguments as key, value pairs: remote("a", "1", "b", "2") gives {a=1, b=2}; an
        // odd count fails on the missing value.
        for (int i = 0; i < keyValues.length; i += 2) values.put(keyValues[i], keyValues[i + 1]);
        FirebaseRemoteConfig.setServerValues(values);
    }

    private static MainActivity open() {
        // setup() runs create, start, resume and visible; idling afterwards lets database
        // callbacks and posted work finish before the test looks.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static Intent nextStarted() {
        // Each call pops one recorded start, so calls must follow the order in which the starts
        // happened.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Fragment shown(MainActivity activity) {
        // Idling first commits pending fragment transactions, so the container holds the current
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The daily check-in dialog that the main screen shows once the user record has arrived. */
    private static Dialog dailyCheck(MainActivity activity) {
        return ((DailyCheckDialog) activity.getSupportFragmentManager().findFragmentByTag("dailyCheck")).getDialog();
    }

    private static void tapOk() {
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signedInUserGetsGamesAndEachTabOpensItsFragment() {
        MainActivity activity = open();
        assertTrue(shown(activity) instanceof GameFragment);
        // The launch stores the app's version name under the user record and loads the signed-in
        // user's email.
        assertEquals("1.1.10", read("users/u1/appVersion", String.class));
        assertEquals("asha@example.com", activity.getLoadedUser().getEmail());
        assertSame(dailyCheck(activity), ShadowDialog.getLatestDialog()); // no other dialog

        SpaceNavigationView bar = activity.findViewById(R.id.bottom_navigation);
        Class<?>[] tabs = {TaskNewFragment.class, BurnShopStoreFragment.class, UserFragment.class};
        // children: item 0, item 1, centre button, item 2, item 3
        int[] children = {1, 3, 4};
        for (int i = 0; i < tabs.length; i++) {
            bar.getChildAt(children[i]).performClick();
            assertEquals(tabs[i], shown(activity).getClass());
        }
        bar.getChildAt(2).performClick();
        assertTrue(shown(activity) instanceof SearchFragment);
        bar.getChildAt(0).performClick();
        assertTrue(shown(activity) instanceof GameFragment);
    }

    @Test
    public void signedOutOrRecordlessUserGoesToWelcome() {
        // Two routes lead to WelcomeActivity: no signed-in user, and a signed-in user whose record
        // was set to null; in both cases the main screen finishes.
        FirebaseAuth.getInstance().signOut();
        assertTrue(open().isFinishing());
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());

        FirebaseAuth.signInAs("u1", "asha@example.com", "+15550100");
        FirebaseDatabase.getInstance().getReference("users/u1").setValue(null);
        assertTrue(open().isFinishing());
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void criticalUpdateDialogOpensTheStoreLink() {
        // 1.1.11 is newer than the running 1.1.10, so a non-cancelable update dialog appears, and
        // OK finishes the screen after opening the store details URI for this package.
        remote("lastCriticalNewAppVersion", "1.1.11");
        MainActivity activity = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Critical Update Required", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        tapOk();
        assertTrue(activity.isFinishing());
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().getDataString());
    }

    @Test
    public void criticalVersionIsComparedPartByPart() {
        // Parts are compared as numbers: 2.0 is newer because 2 > 1, while 1.1.9 is older because
        // 9 < 10 in the last part, though as text 1.1.9 would sort after 1.1.10.
        remote("lastCriticalNewAppVersion", "2.0");
        open();
        assertEquals("Critical Update Required", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        remote("lastCriticalNewAppVersion", "1.1.9");
        assertSame(dailyCheck(open()), ShadowDialog.getLatestDialog()); // older: no update dialog
    }

    @Test
    public void storeNotLiveSendsTheUpdateToTheAppLink() {
        // With storeLiveStatus false the update goes to appLink instead of the store URI.
        remote("lastCriticalNewAppVersion", "1.1.12", "storeLiveStatus", "false", "appLink", "https://apps.example/mash");
        open();
        tapOk();
        assertEquals("https://apps.example/mash", nextStarted().getDataString());
    }

    @Test
    public void versionWithoutDotTurnsTheCheckOff() {
        // An empty version has no dot, so the version check is skipped; the campaign is turned off
        // too, leaving the daily check as the latest dialog.
        remote("lastCriticalNewAppVersion", "", "showShareCampaign", "false");
        assertSame(dailyCheck(open()), ShadowDialog.getLatestDialog()); // no update dialog
    }

    private static MainActivity campaign(String currentValue) {
        // campaignDataType carries the value to act on in currentValue and, under key 3, the URL
        // that value 3 opens.
        remote("showShareCampaign", "true", "shareCampaignHeading", "Refer and Earn",
                "campaignDataType", "{\"3\":\"https://links.example/offer\",\"currentValue\":\"" + currentValue + "\"}");
        MainActivity activity = open();
        assertEquals("Refer and Earn", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        tapOk();
        return activity;
    }

    @Test
    public void shareCampaignOneOpensTheReferralScreen() {
        // Value 1 opens ReferenceCodeFragment, 2 starts InBrainSurveyActivity and 3 views the URL.
        assertTrue(shown(campaign("1")) instanceof ReferenceCodeFragment);
    }

    @Test
    public void shareCampaignTwoOpensSurveysAndThreeTheUrl() {
        campaign("2");
        assertEquals(InBrainSurveyActivity.class.getName(), nextStarted().getComponent().getClassName());
        campaign("3");
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://links.example/offer", view.getDataString());
    }

    private static void message(String heading) {
        Map<String, Object> message = new HashMap<>();
        message.put("messageHeading", heading);
        message.put("userMessage", "Read this");
        message.put("messageUrl", "");
        // Writes a personal message with an empty URL for the signed-in user; the heading decides
        // how OK behaves.
        FirebaseDatabase.getInstance().getReference("personalizedMessage/u1").setValue(message);
    }

    /** Reads a database value once, as the screens' one-shot reads do. */
    private static <T> T read(String path, Class<T> type) {
        return StoredValues.read(path, type);
    }

    @Test
    public void personalMessageIsShownOnceAndBlockedSignsOut() {
        message("Hello");
        MainActivity activity = open();
        assertEquals("Read this", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        tapOk();
        // OK overwrites the stored userMessage with "test", and an ordinary heading leaves the
        // main screen open.
        assertEquals("test", read("personalizedMessage/u1/userMessage", String.class));
        assertFalse(activity.isFinishing());

        // With the heading Account Blocked, OK signs the user out, finishes the screen and starts
        // WelcomeActivity; the message is overwritten the same way.
        message("Account Blocked");
        activity = open();
        tapOk();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(activity.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("test", read("personalizedMessage/u1/userMessage", String.class));
    }

    @Test
    public void inAppUpdateAnswersNoUpdateSoNothingStarts() {
        MainActivity activity = open();
        // The default update info reports no update, so neither a plain start nor a for-result
        // start is recorded, and the coordinator keeps its two children.
        assertNull(nextStarted());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        View coordinator = activity.findViewById(R.id.coordinatorLayout);
        assertTrue(coordinator instanceof android.view.ViewGroup);
        assertEquals(2, ((android.view.ViewGroup) coordinator).getChildCount());
    }

    @Test
    public void updateAllowingBothTypesStartsTheImmediateFlowAndFlexibleOnlyAfterItFails() {
        // AppUpdateManager.started records each flow type requested. The launch requests 1; when
        // that flow returns RESULT_CANCELED, 0 is requested next.
        AppUpdateManager.info = new AppUpdateInfo(2, 0, 0, 1);
        AppUpdateManager.started.clear();
        try {
            MainActivity activity = open();
            assertEquals(java.util.Arrays.asList(1), AppUpdateManager.started);
            activity.onActivityResult(activity.UPDATE_REQUEST_CODE, android.app.Activity.RESULT_CANCELED, null);
            assertEquals(java.util.Arrays.asList(1, 0), AppUpdateManager.started);
        } finally {
            // The info is static and shared across tests, so it is put back to the no-update value
            // the other tests expect, even when an assertion fails.
            AppUpdateManager.info = new AppUpdateInfo(1, 0);
        }
    }

    @Test
    public void offlineTwiceKeepsOneDialogThatOnlineDismisses() {
        ConnectivityTest.offlineTwiceThenOnline(Robolectric.buildActivity(MainActivity.class).setup());
    }

    @Test
    public void consentAdsBannerTelegramAndDoubleBack() {
        MainActivity activity = open();
        FrameLayout banner = activity.findViewById(R.id.banner_container);
        assertEquals(0, banner.getChildCount());
        // adsShown is a running static count, so the checks compare against the value read before.
        int ads = StartAppAd.adsShown;
        // The first event asks for consent; accepting it shows one ad, and a later event shows
        // another with no dialog.
        activity.onSomethingHappened(null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog consent = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) consent).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ads + 1, StartAppAd.adsShown);
        activity.onSomethingHappened(null);
        assertEquals(ads + 2, StartAppAd.adsShown);

        // A second activity built after consent adds a banner to its container, unlike the first
        // one, which opened before any answer.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, ((FrameLayout) again.get().findViewById(R.id.banner_container)).getChildCount());

        activity.findViewById(R.id.telegram_fab).performClick();
        assertEquals("https://t.me/example_channel", nextStarted().getDataString());

        // The first Back only shows the exit toast; a second one right after finishes the screen.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backPressesMoreThanTwoSecondsApartDoNotLeave() {
        MainActivity activity = open();
        activity.onBackPressed();
        // 2001 ms between presses is just past the two-second window, so the second Back counts as
        // a first one again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2001));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void dailyCheckShowsTheStreakDoublesAndCollects() {
        MainActivity activity = open();
        Dialog dialog = dailyCheck(activity);
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.main_dialog).getVisibility());
        assertEquals(1f, dialog.findViewById(R.id.roundedImageView1).getAlpha(), 0f);

        // Doubling sets giveTwiceReward and swaps the main view for the check-in view.
        dialog.findViewById(R.id.coinx2).performClick();
        assertTrue(activity.giveTwiceReward);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.check_in_dialog).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.main_dialog).getVisibility());

        // Collect stores the loaded user's coin total, so setting 1400 on the loaded user shows up
        // as 1400 under users/u1/totalCoins, and the dialog closes.
        activity.getLoadedUser().setTotalCoins(1400);
        dialog.findViewById(R.id.collect_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(Long.valueOf(1400), read("users/u1/totalCoins", Long.class));
    }
}
