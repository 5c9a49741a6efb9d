/*
 * Robolectric tests for the task screens, run against the local backend from LocalBackendRule. The
 * scratch card credits its face value and records the daily task once enough is scratched. The
 * install task counts app installs from package-added broadcasts and returns OK after two. The
 * Pollfish and InBrain survey screens add their rewards to the stored coin total, and the Adgem
 * screen opens the Ayet offerwall. Every test starts from user u1 holding 100 coins, so coin
 * checks are written as 100 plus the expected credit.
 */
package com.dorratia.mash.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appbrain.ads.InterstitialLauncher;
import com.dorratia.mash.StoredValues;
import com.dorratia.mash.LocalBackendRule;
import com.dorratia.mash.entities.User;
import com.dorratia.mash.ui.dialogs.DailyTaskDialog;
import com.dorratia.mash.util.AppConstants;
import com.dorratia.mash.util.AppUtils;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.time.Duration;

import in.myinnos.androidscratchcard.ScratchCard;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import play.mash.games.earnmoney.pro.R;

/** The task screens started from the task rows and the redeem gate: scratch card, installs, surveys, offerwall. */
@RunWith(RobolectricTestRunner.class)
public class TaskScreensTest {

    /**
     * Serves the backend used by the screens; backend.server.read returns the string "null" for a
     * path with nothing stored.
     */
    @Rule
    public LocalBackendRule backend = new LocalBackendRule();

    @Before
    public void signedInUser() {
        FirebaseDatabase.reset();
        FirebaseAuth.signInAs("u1", "u1@example.org", null);
        UserViewModel.setUserId("u1");
        User user = new User();
        user.setUid("u1");
        user.setTotalCoins(100);
        new UserViewModel().setUser(user, "u1");
        // Flag read by the Pollfish test double; pollfishWithoutSurvey turns it off to take the
        // no-survey branch.
        com.pollfish.main.PollFish.surveyAvailable = true;
    }

    private static long coins() {
        // Reads the stored record rather than any in-memory copy, so the assertions see what the
        // screens actually wrote.
        return StoredValues.read("users/u1", User.class).getTotalCoins();
    }

    private static String today() {
        // Element 0 of the formatted server time is the day key used under tasksCompleted and the
        // activity log paths.
        return AppUtils.formatDateParts(AppUtils.getServerTime())[0];
    }

    private static DailyTaskDialog scratchCard() {
        // Supplies task id d9 and 8 points; scratchCardWithoutTaskIdCreditsNothing builds the same
        // screen without these extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyTaskDialog.class)
                .putExtra("task_id", "d9").putExtra("task_name", "Scratch").putExtra("task_points", 8L);
        return Robolectric.buildActivity(DailyTaskDialog.class, intent).setup().get();
    }

    @Test
    public void scratchingTheCardAddsItsCoinsAndRecordsTheTask() throws Exception {
        DailyTaskDialog activity = scratchCard();
        ScratchCard card = activity.findViewById(R.id.scratch_card);
        // The card needs a real size before touches can uncover any area, so it is measured and
        // laid out at 400 by 400.
        card.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        card.layout(0, 0, 400, 400);
        // The face number is the amount credited, so it is read before scratching and used as the
        // expected gain of 100 + won.
        int won = Integer.parseInt(((TextView) activity.findViewById(R.id.scratch_text)).getText().toString());
        for (int y = 10; y < 400; y += 20) // the whole face: reports go on after the card is hidden
            for (int x = 10; x < 400; x += 20)
                card.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        assertEquals(View.GONE, card.getVisibility());

        // The completion write is asynchronous; the day's map must end up holding exactly d9 with
        // count 1.
        LocalBackendRule.await(() -> backend.server.read("tasksCompleted/dailyTasks/" + today() + "/u1").equals("{\"d9\":1}"));
        // Lets every outstanding request finish, so the coin total read next is final.
        LocalBackendRule.awaitRequests();
        String log = "log/release/activity/u1/" + today() + "/DailyTaskDialog";
        LocalBackendRule.await(() -> !backend.server.read(log).equals("null"));
        assertEquals(100 + won, coins());
        // Only one log entry is allowed, even though move events kept arriving after the card was
        // hidden.
        assertEquals(1, new JSONObject(backend.server.read(log)).length());
        activity.onBackPressed();
        // Back is ignored while the credit countdown runs; after 10 seconds of looper time the
        // label reads "credited", and the claim button then closes the screen.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(activity.getString(R.string.credited_to_account), ((TextView) activity.findViewById(R.id.countDownTimer)).getText().toString());
        activity.findViewById(R.id.scratch_claim_now).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lessThanFortyPercentScratchedCreditsNothing() throws Exception {
        DailyTaskDialog activity = scratchCard();
        ScratchCard card = activity.findViewById(R.id.scratch_card);
        // Drives the card's own listener with a chosen scratched fraction instead of touch events;
        // 0.39 stays just under the 40 percent needed to credit.
        ScratchCard.OnScratchListener listener = ReflectionHelpers.getField(card, "listener");
        listener.onScratch(card, 0.39f);
        // Runs 11 seconds of looper time, longer than the countdown, to show that no delayed
        // credit arrives later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.scratch_claim_now).getVisibility());
        assertEquals("null", backend.server.read("tasksCompleted/dailyTasks/" + today() + "/u1"));
        assertEquals(100, coins());
    }

    /** Opens the install-tasks screen with one task of the type and taps it. */
    private ActivityController<AppTaskActivity> tapInstallTask(String type) throws Exception {
        // Stores one appTask row of the given taskType with zero points, so only the install
        // counting is under test.
        backend.document("newTasks.html", "{\"a1\":{\"taskId\":\"a1\",\"taskMainType\":\"appTask\",\"taskType\":\"" + type
                + "\",\"title\":\"Watch\",\"taskPoints\":0,\"btnText\":\"Go\",\"image\":\"\"}}");
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), AppTaskActivity.class);
        ActivityController<AppTaskActivity> controller = Robolectric.buildActivity(AppTaskActivity.class, launch).setup();
        RecyclerView list = controller.get().findViewById(R.id.install_rv);
        // The list fills from the backend asynchronously, so the test waits for exactly one
        // adapter item.
        LocalBackendRule.await(() -> list.getAdapter().getItemCount() == 1);
        // The RecyclerView creates no child views until it is measured and laid out; without this,
        // getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).findViewById(R.id.task_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void install(String pkg) {
        // A package-added broadcast with a package: URI stands in for an app install; idling
        // delivers it to the screen's receiver.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void continueShowsAfterTwoInstallsAndReturnsOk() throws Exception {
        ActivityController<AppTaskActivity> controller = tapInstallTask("VideoType3");
        AppTaskActivity activity = controller.get();
        // Paused as if the user had gone off to install; the broadcasts are still counted while
        // paused.
        controller.pause();

        TextView count = activity.findViewById(R.id.txtAppCount);
        View btnContinue = activity.findViewById(R.id.btnContinue);
        install("org.example.one");
        // The counter shows installs out of 2, and the continue button stays hidden until both are
        // in.
        assertEquals("1/2", count.getText().toString());
        assertEquals(View.GONE, btnContinue.getVisibility());
        // Each counted install is recorded in the backend under today's date for u1.
        LocalBackendRule.await(() -> backend.server.read("release/app/u1/" + today()).contains("package:org.example.one"));
        install("org.example.two");
        assertEquals("2/2", count.getText().toString());
        assertEquals(View.VISIBLE, btnContinue.getVisibility());

        controller.resume();
        btnContinue.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void installsCountOnlyAfterAVideoAdOpensOrTheAppBrainVideoIsClicked() throws Exception {
        for (String type : new String[]{"VideoType1", "VideoType2", "VideoType4", "VideoType5"}) {
            TextView count = tapInstallTask(type).get().findViewById(R.id.txtAppCount);
            install("org.example." + type);
            // Types 4 and 5 count the install straight away here, giving "1/2". Types 1 and 2
            // leave the counter empty until their video condition is met.
            assertEquals(type.equals("VideoType1") || type.equals("VideoType2") ? "" : "1/2", count.getText().toString());
        }
        InterstitialLauncher.clickNextAd(); // the AppBrain video counts installs once the user taps it
        AppTaskActivity clicked = tapInstallTask("VideoType2").get();
        install("org.example.one");
        install("org.example.two");
        assertEquals("2/2", ((TextView) clicked.findViewById(R.id.txtAppCount)).getText().toString());
        assertEquals(View.VISIBLE, clicked.findViewById(R.id.btnContinue).getVisibility());
    }

    @Test
    public void completedPollfishSurveyAddsTwentyCoins() throws Exception {
        OfferwallActivity activity = Robolectric.buildActivity(OfferwallActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The offerwall first shows a survey popup; taking the survey must dismiss it.
        popup.findViewById(R.id.take_survey).performClick();
        assertFalse(popup.isShowing());

        com.pollfish.main.PollFish.completeSurvey(20);
        shadowOf(Looper.getMainLooper()).idle();
        // A 20-coin completion takes u1 from 100 to 120, and the screen then closes itself.
        assertEquals(120, coins());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pollfishWithoutSurveyOrForIneligibleUserAddsNothing() throws Exception {
        com.pollfish.main.PollFish.surveyAvailable = false;
        OfferwallActivity none = Robolectric.buildActivity(OfferwallActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With no survey available an alert is shown, and its positive button closes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(none.isFinishing());

        com.pollfish.main.PollFish.surveyAvailable = true;
        OfferwallActivity ineligible = Robolectric.buildActivity(OfferwallActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Rejection shows the not-eligible toast and closes the screen; coins stay at 100.
        com.pollfish.main.PollFish.rejectUser();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ineligible.getString(R.string.user_not_eligible), ShadowToast.getTextOfLatestToast());
        assertTrue(ineligible.isFinishing());
        assertEquals(100, coins());
    }

    @Test
    public void inBrainRewardsAddTheirSum() throws Exception {
        ActivityController<InBrainSurveyActivity> controller = Robolectric.buildActivity(InBrainSurveyActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = controller.get().findViewById(R.id.textView);
        // Until rewards are collected the text reads "sorry".
        assertEquals(controller.get().getString(R.string.sorry), text.getText().toString());

        com.inbrain.sdk.InBrain.getInstance().completeSurvey(12);
        com.inbrain.sdk.InBrain.getInstance().completeSurvey(8);
        // Resuming makes the screen ask for pending rewards; both arrive as one total, 12 + 8 =
        // 20, which appears in the message and takes the coins to 120.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Congratulations \nHurray!! You just won 20 coins in this survey", text.getText().toString());
        assertEquals(120, coins());
    }

    @Test
    public void inBrainRewardsThatArriveAfterTheScreenClosedAreStillAdded() throws Exception {
        ActivityController<InBrainSurveyActivity> controller = Robolectric.buildActivity(InBrainSurveyActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        com.inbrain.sdk.InBrain.getInstance().completeSurvey(15);
        controller.pause().resume(); // asks for the rewards
        controller.get().findViewById(R.id.close).performClick();
        controller.pause().stop().destroy(); // closed before they arrive
        shadowOf(Looper.getMainLooper()).idle();
        // The 15-coin reward is added even though the screen was destroyed first: 100 + 15 = 115.
        assertEquals(115, coins());
    }

    @Test
    public void adgemOpensTheAyetOfferwall() {
        AdgemActivity activity = Robolectric.buildActivity(AdgemActivity.class).setup().get();
        View ayet = activity.findViewById(R.id.btnAyet);
        assertTrue(ayet.isEnabled());
        ayet.performClick();
        // The SDK double records the placement name passed when its offerwall is shown; the other
        // offerwall button is left disabled.
        assertEquals("mashslot", com.ayetstudios.publishersdk.AyetSdk.offerwallShown);
        assertFalse(activity.findViewById(R.id.btnOfferwall).isEnabled());
    }

    /** Scratches half the card, reads today's record (so every request sent is answered), gives the coins won. */
    private static int scratchHalf(DailyTaskDialog activity) throws Exception {
        ScratchCard card = activity.findViewById(R.id.scratch_card);
        ScratchCard.OnScratchListener listener = ReflectionHelpers.getField(card, "listener");
        // A fraction of 0.5 is above the 40 percent threshold, so the card credits.
        listener.onScratch(card, 0.5f);
        shadowOf(Looper.getMainLooper()).idle();
        LocalBackendRule.request(0, AppConstants.rewardsDbUrl + "/tasksCompleted/dailyTasks/" + today() + "/u1.json", null);
        // Blocks until the screen's writes and the read above have all been answered, so the
        // backend asserts that follow are not racing it.
        LocalBackendRule.awaitRequests();
        return Integer.parseInt(((TextView) activity.findViewById(R.id.scratch_text)).getText().toString());
    }

    @Test
    public void scratchCardRecreatedFromSavedStateStillRecordsItsTask() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyTaskDialog.class)
                .putExtra("task_id", "d9").putExtra("task_name", "Scratch").putExtra("task_points", 8L);
        // recreate() destroys the activity and rebuilds it from saved state; the task id must
        // survive, or nothing would be recorded.
        DailyTaskDialog activity = Robolectric.buildActivity(DailyTaskDialog.class, intent).setup().recreate().get();
        int won = scratchHalf(activity);
        assertEquals("{\"d9\":1}", backend.server.read("tasksCompleted/dailyTasks/" + today() + "/u1"));
        assertEquals(100 + won, coins());
        LocalBackendRule.await(() -> !backend.server.read("log/release/activity/u1/" + today() + "/DailyTaskDialog").equals("null"));
    }

    @Test
    public void scratchCardWithoutTaskIdCreditsNothing() throws Exception {
        // Built with no intent extras, the screen has no task id, so a valid scratch records
        // nothing and coins stay at 100.
        scratchHalf(Robolectric.buildActivity(DailyTaskDialog.class).setup().get());
        assertEquals("null", backend.server.read("tasksCompleted/dailyTasks/" + today() + "/u1"));
        assertEquals(100, coins());
    }
}
