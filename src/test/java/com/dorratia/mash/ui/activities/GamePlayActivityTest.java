/*
 * Plays a game in GamePlayActivity under Robolectric and checks the timer label, the bonus
 * dialogs, the credit on Exit and what is written to the local backend. The scenario helpers are
 * static and take the player class and release, so GamezopGamePlayActivityTest runs the same steps
 * against its own activity. play() opens the activity and fires the page-finished callback, and
 * idle() advances the looper clock the timer runs on. exit() or exitFromDialog() close the game
 * and return the credited points parsed from the dialog title. user() and backend.server.read then
 * confirm the stored coins, play count, per-game stats and activity log.
 */
package com.dorratia.mash.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.aniket.mutativefloatingactionbutton.MutativeFab;
import com.dorratia.mash.LocalBackendRule;
import com.dorratia.mash.entities.User;
import com.dorratia.mash.util.AppUtils;
import com.dorratia.mash.util.HostBlocker;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import play.mash.games.earnmoney.pro.R;

/** J22: a game played from its detail screen, with its bonus, credited on Exit; the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dorratia.mash.util") // FabTimer's clock follows the test clock
public class GamePlayActivityTest {

    /**
     * Gives tests the backend whose server contents the stats and log checks read.
     */
    @Rule
    public LocalBackendRule backend = new LocalBackendRule();

    /**
     * The page every game intent loads; play() asserts it was loaded and then reports it finished.
     */
    static final String URL = "https://play.famobi.com/tower/";

    @Before
    public void before() {
        signedInUser();
    }

    /**
     * Static so GamezopGamePlayActivityTest can reuse it. The user starts with 100 coins and 3
     * plays, the bases for the later checks of 100 plus the credit and of 3 or 4 plays.
     */
    static void signedInUser() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        FirebaseDatabase.reset();
        FirebaseAuth.signInAs("u1", "u1@example.com", null);
        UserViewModel.setUserId("u1");
        User user = new User();
        user.setUid("u1");
        user.setTotalCoins(100);
        user.setGamePlayCount(3);
        new UserViewModel().setUser(user, "u1");
    }

    /** The intent ItemDetailActivity.startGame builds from the detail screen's extras. */
    static Intent playIntent(Class<? extends Activity> player, String release) {
        // The release varies per caller; playClaimAndExit expects a starting count of 10 for "1"
        // and of 1 otherwise, and play() asserts the landscape orientation requested here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), player);
        intent.putExtra("gameId", "42");
        intent.putExtra("gameUrl", URL);
        intent.putExtra("gameOrientation", "Landscape");
        intent.putExtra("gamePoints", "7");
        intent.putExtra("gameRelease", release);
        intent.putExtra("gameName", "Tower");
        intent.putExtra("game_adFrequency", "90");
        return intent;
    }

    static void idle(int seconds) {
        // Advances the main looper's clock by the given seconds and runs every task that falls due
        // in that span, which is how the timer's ticks happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static WebView webView(Activity activity) {
        return activity.findViewById(R.id.a_web_viewer_wv);
    }

    static WebViewClient client(Activity activity) {
        return shadowOf(webView(activity)).getWebViewClient();
    }

    /** Opens the game and reports its page finished, as the WebView would. */
    static Activity play(Class<? extends Activity> player, String release) {
        // The checks on the loaded URL and the landscape orientation hold for every caller.
        // Robolectric's WebView loads no page, so onPageFinished is called by hand to start
        // whatever waits for the page.
        Activity activity = Robolectric.buildActivity(player, playIntent(player, release)).setup().get();
        assertEquals(URL, shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        client(activity).onPageFinished(webView(activity), URL);
        return activity;
    }

    static String fabText(Activity activity) {
        return ((MutativeFab) activity.findViewById(R.id.timer)).getFabTextString();
    }

    static Dialog latestDialog(String titleStart) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Asserting the title prefix makes sure the latest dialog is the one the caller expects
        // before its buttons are tapped.
        assertTrue(((TextView) dialog.findViewById(R.id.title)).getText().toString().startsWith(titleStart));
        return dialog;
    }

    /** Back opens the exit dialog; Exit credits the points it shows. Returns them. */
    static int exit(Activity activity) {
        activity.onBackPressed();
        return exitFromDialog(activity);
    }

    /**
     * Exit is the negative button. The credit is read by stripping every non-digit from the title,
     * so a title whose only digits are 12 yields 12; the activity must be finishing afterwards.
     */
    static int exitFromDialog(Activity activity) {
        Dialog dialog = latestDialog("You have earned ");
        String title = ((TextView) dialog.findViewById(R.id.title)).getText().toString();
        dialog.findViewById(R.id.negativeBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return Integer.parseInt(title.replaceAll("[^0-9]", ""));
    }

    static User user() {
        // A one-element array lets the lambda store the value; idling delivers the LiveData
        // update, and the result stays null if none arrived.
        User[] seen = new User[1];
        new UserViewModel().getUser("u1").observeForever(u -> seen[0] = u);
        shadowOf(Looper.getMainLooper()).idle();
        return seen[0];
    }

    /** The whole game: timer counts, the bonus is claimed, Exit credits and logs. */
    static void playClaimAndExit(Class<? extends Activity> player, String release, LocalBackendRule backend) throws Exception {
        // After 46 seconds of idling the label reads 45 s and the ad timer shows the tick that
        // marks the bonus as ready.
        Activity activity = play(player, release);
        idle(46); // the bonus countdown takes 30 to 44 s
        assertEquals("00 m 45 s", fabText(activity));
        assertEquals("✅", ((TextView) activity.findViewById(R.id.adTxtTimer)).getText().toString());

        // Back shows the points so far; Play on keeps the game going, and that number is the base
        // for the credit check below.
        activity.onBackPressed();
        Dialog stay = latestDialog("You have earned ");
        int before = Integer.parseInt(((TextView) stay.findViewById(R.id.title)).getText().toString().replaceAll("[^0-9]", ""));
        stay.findViewById(R.id.positiveBtn).performClick(); // Play on

        assertTrue(activity.findViewById(R.id.timerConstraint).isShown()); // the bonus bar to tap
        TextView tapHint = activity.findViewById(R.id.txtTap);
        assertTrue(tapHint.isShown() && tapHint.getText().length() > 0);
        activity.findViewById(R.id.timerConstraint).performClick();
        Dialog claim = latestDialog("You have earned ");
        int bonus = Integer.parseInt(((TextView) claim.findViewById(R.id.title)).getText().toString().replaceAll("[^0-9]", ""));
        assertTrue(bonus == 30 || bonus == 20 || bonus == 10 || bonus == 5);
        idle(10); // the game is paused while the dialog is up
        assertEquals("00 m 45 s", fabText(activity));
        claim.findViewById(R.id.positiveBtn).performClick();
        // Claiming resumes the timer; from 45 s, 256 more seconds of idling bring the label to 05
        // m 00 s, the five minutes after which Exit counts a play.
        idle(256);
        assertEquals("05 m 00 s", fabText(activity));

        int shown = exit(activity);
        // Starting points are 10 for release "1" and 1 otherwise, and after 45 s the points must
        // be 1 to 19 above that: 2 to 20 for release "0", 11 to 29 for "1".
        int initial = release.equals("1") ? 10 : 1;
        assertTrue(before >= initial + 1 && before <= initial + 19);
        // The Exit credit equals those points plus the bonus, and the user gains exactly that
        // credit and one play, going from 3 to 4.
        assertEquals(before + bonus, shown);
        User user = user();
        assertEquals(100 + shown, user.getTotalCoins());
        assertEquals(4, user.getGamePlayCount());

        String date = AppUtils.formatDateParts(AppUtils.getServerTime())[0];
        // Stats are written asynchronously under the server date, so the check waits until the
        // path holds data. The single entry sits under a generated key, taken as the first key,
        // and holds tt 300, matching the label, and gp equal to the credit.
        LocalBackendRule.await(() -> !backend.server.read("release/u1/" + date + "/42").equals("null"));
        JSONObject stats = new JSONObject(backend.server.read("release/u1/" + date + "/42"));
        JSONObject entry = stats.getJSONObject(stats.keys().next());
        assertEquals(300, entry.getInt("tt"));
        assertEquals(shown, entry.getInt("gp"));
        // The activity log path ends with the player class's simple name, so each player class is
        // checked under its own log.
        String log = "log/release/activity/u1/" + date + "/" + player.getSimpleName();
        LocalBackendRule.await(() -> !backend.server.read(log).equals("null"));
        JSONObject activityLog = new JSONObject(backend.server.read(log));
        assertEquals(100, activityLog.getJSONObject(activityLog.keys().next()).getLong("totalCoins")); // logged before the credit
    }

    /** The page finishes before the Remote Config answer comes: the play time counts all the same. */
    static void pageLoadedBeforeTheConfigStillCounts(Class<? extends Activity> player, String release) {
        // Only create() runs before onPageFinished is fired, so the page is reported finished
        // before start and resume; 21 seconds later the label must still read 20 s.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(player, playIntent(player, release)).create();
        client(controller.get()).onPageFinished(webView(controller.get()), URL);
        Activity activity = controller.start().resume().visible().get();
        idle(21);
        assertEquals("00 m 20 s", fabText(activity));
    }

    /** Back on the bonus dialog leaves it up, so the paused game goes on only through Claim. */
    static void backOnTheBonusDialogDoesNotLeaveTheGamePaused(Class<? extends Activity> player, String release) {
        Activity activity = play(player, release);
        idle(46);
        activity.findViewById(R.id.timerConstraint).performClick();
        Dialog claim = latestDialog("You have earned ");
        // Back must not close the dialog; after Claim the label moves past 45 s within 10 seconds,
        // which shows the game resumed.
        claim.onBackPressed();
        assertTrue(claim.isShowing());
        claim.findViewById(R.id.positiveBtn).performClick();
        idle(10);
        assertNotEquals("00 m 45 s", fabText(activity));
    }

    @Test
    public void pageLoadedBeforeTheConfigStillCountsAndBackOnTheBonusKeepsItUp() {
        // Both scenarios run one after the other in the same test, each on a newly built activity.
        pageLoadedBeforeTheConfigStillCounts(GamePlayActivity.class, "0");
        backOnTheBonusDialogDoesNotLeaveTheGamePaused(GamePlayActivity.class, "0");
    }

    @Test
    public void gameFromDetailCountsClaimsBonusAndCreditsOnExit() throws Exception {
        playClaimAndExit(GamePlayActivity.class, "0", backend);
    }

    @Test
    public void exitBeforeFiveMinutesCreditsButDoesNotCountAPlay() throws Exception {
        Activity activity = play(GamePlayActivity.class, "0");
        idle(21);
        assertEquals("00 m 20 s", fabText(activity));
        activity.findViewById(R.id.timer).performClick(); // its label is hidden, so a tap asks to exit
        // Exit at 20 s still credits the dialog's points, but the play count stays at 3 and the
        // stats entry records tt 20.
        int shown = exitFromDialog(activity);
        User user = user();
        assertEquals(100 + shown, user.getTotalCoins());
        assertEquals(3, user.getGamePlayCount());
        String stats = "release/u1/" + AppUtils.formatDateParts(AppUtils.getServerTime())[0] + "/42";
        LocalBackendRule.await(() -> !backend.server.read(stats).equals("null"));
        JSONObject entry = new JSONObject(backend.server.read(stats));
        assertEquals(20, entry.getJSONObject(entry.keys().next()).getInt("tt"));
    }

    @Test
    public void withoutALoadedInterstitialTheBonusIsSorryAndTheCountdownRestarts() throws Exception {
        Activity activity = play(GamePlayActivity.class, "0");
        idle(45);
        // Reflection reaches the private interstitial field so that destroying it leaves no loaded
        // ad when the bonus is tapped.
        java.lang.reflect.Field ad = GamePlayActivity.class.getDeclaredField("mInterstitialAdFb");
        ad.setAccessible(true);
        ((com.facebook.ads.InterstitialAd) ad.get(activity)).destroy(); // the ad is gone (invalidated)
        activity.findViewById(R.id.timerConstraint).performClick();
        // With no ad, tapping the bonus gives the Sorry dialog. After OK and one second the ready
        // tick is gone, so the countdown has restarted, and the credit stays in the no-bonus range
        // of 2 to 20.
        latestDialog("Sorry !! Coins Are unavailable").findViewById(R.id.positiveBtn).performClick();
        idle(1);
        assertNotEquals("✅", ((TextView) activity.findViewById(R.id.adTxtTimer)).getText().toString());
        int shown = exit(activity);
        assertTrue(shown >= 2 && shown <= 20); // no bonus in the credit
    }

    @Test
    public void blockedHostsGetAnEmptyResponseOthersLoadNormally() throws Exception {
        Activity activity = play(GamePlayActivity.class, "0");
        // The blocked-host list loads in the background, so the test waits until a known host is
        // blocked. A request to a subdomain of that host gets an empty text/plain body whose first
        // read returns -1. Any other host gets null, which lets the WebView load it itself.
        LocalBackendRule.await(() -> HostBlocker.isBlockedUrl("https://ads.example/")); // the asset loads in the background
        WebResourceResponse blocked = client(activity).shouldInterceptRequest(webView(activity), "https://cdn.ads.example/banner.js");
        assertEquals("text/plain", blocked.getMimeType());
        assertEquals(-1, blocked.getData().read());
        assertNull(client(activity).shouldInterceptRequest(webView(activity), "https://play.famobi.com/game.js"));
    }

    @Test
    public void linksOutsideTheAllowListAreDroppedAndTelAndVideoGoToAnotherApp() {
        Activity activity = play(GamePlayActivity.class, "0");
        WebViewClient client = client(activity);
        WebView view = webView(activity);
        // false lets the WebView follow an allowed link; true for any other web link drops it
        // without starting an activity.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://games.gamepix.com/next"));
        assertTrue(client.shouldOverrideUrlLoading(view, "https://elsewhere.example/page"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(view, "tel:5550100"));
        Intent tel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tel.getAction());
        assertEquals("tel:5550100", tel.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(view, "https://cdn.example/clip.mp4"));
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("video/*", video.getType());
        assertNotNull(video.getData());
    }
}
