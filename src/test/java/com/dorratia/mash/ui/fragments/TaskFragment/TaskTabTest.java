/*
 * Robolectric tests for MainActivity's Tasks tab, fed by task JSON served through the local
 * backend rule and by completion records answered with LocalBackendRule.request. Each test builds
 * tasks with task, opens the tab with openTasksTab, reads row titles through titles after forcing
 * a layout, and clicks row buttons with press or tap. The tests check that completed tasks are
 * filtered out, that a claim writes a completion record and adds coins, that a failed claim is not
 * resent, and which activity, dialog or fragment each task type opens. The user u1 starts with 100
 * coins, which the claim assertions build on.
 */
package com.dorratia.mash.ui.fragments.TaskFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorratia.mash.StoredValues;
import com.dorratia.mash.LocalBackendRule;
import com.dorratia.mash.entities.User;
import com.dorratia.mash.ui.activities.InBrainSurveyActivity;
import com.dorratia.mash.ui.activities.MainActivity;
import com.dorratia.mash.ui.activities.OfferwallActivity;
import com.dorratia.mash.ui.activities.WelcomeAccountActivity;
import com.dorratia.mash.ui.dialogs.DailyTaskDialog;
import com.dorratia.mash.ui.fragments.GameFragment.GameFragment;
import com.dorratia.mash.ui.fragments.ReferenceCodeFragment;
import com.dorratia.mash.util.AppConstants;
import com.dorratia.mash.util.AppUtils;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.PicassoProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import play.mash.games.earnmoney.pro.R;

/** The Tasks tab of MainActivity over the local backend. */
@RunWith(RobolectricTestRunner.class)
public class TaskTabTest {

    @Rule
    public LocalBackendRule backend = new LocalBackendRule();

    /**
     * Returns one "id":{...} JSON member, not a whole object, so callers join several with commas
     * inside braces; task("d1", "dailyTask", "Click", 5) yields a task titled "T d1" worth 5
     * points with taskUrl ending in /d1.
     */
    private static String task(String id, String mainType, String type, long points) {
        return "\"" + id + "\":{\"taskId\":\"" + id + "\",\"taskMainType\":\"" + mainType + "\",\"taskType\":\"" + type
                + "\",\"title\":\"T " + id + "\",\"taskPoints\":" + points + ",\"btnText\":\"Go\",\"image\":\"\",\"taskUrl\":\"https://example.org/" + id + "\"}";
    }

    @Before
    public void signedInUser() {
        FirebaseDatabase.reset();
        // Creates and attaches Picasso's content provider in the test environment so that row
        // images can be requested through Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class);
        FirebaseAuth.signInAs("u1", "u1@example.org", null);
        UserViewModel.setUserId("u1");
        User user = new User();
        user.setUid("u1");
        user.setTotalCoins(100);
        // The stored 100 coins is the base the claim tests compare against (100 + 5 = 105, or
        // still 100 after a failed claim).
        new UserViewModel().setUser(user, "u1");
    }

    private MainActivity openTasksTab() throws Exception {
        return openTasksTab(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /**
     * Reused with an already running activity to return to the tab after another fragment has
     * replaced it.
     */
    private MainActivity openTasksTab(MainActivity activity) throws Exception {
        ViewGroup bar = activity.findViewById(R.id.bottom_navigation);
        // Every bottom-bar child that is a TextView reading "Tasks" is clicked; the loop does not
        // stop at the first match.
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof TextView && "Tasks".contentEquals(((TextView) bar.getChildAt(i)).getText()))
                bar.getChildAt(i).performClick();
        // The daily task card may not exist yet or may still be hidden, so both the null check and
        // the visibility are polled.
        LocalBackendRule.await(() -> activity.findViewById(R.id.daily_task_card) != null
                && activity.findViewById(R.id.daily_task_card).getVisibility() == View.VISIBLE);
        // Waits for outstanding backend requests, such as the completion records, so the lists are
        // final before the caller asserts.
        LocalBackendRule.awaitRequests();
        return activity;
    }

    private static List<String> titles(MainActivity activity, int list) {
        RecyclerView rv = activity.findViewById(list);
        // A RecyclerView creates child rows only during layout, so it is measured and laid out in
        // a 1000 by 5000 box before children are counted.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = rv.getChildAt(i).findViewById(R.id.PaymentId);
            // Rows without a PaymentId view, such as ad rows in the daily list, are skipped, so
            // only task titles are returned.
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void tasksTabListsTasksNotCompletedTodayOrEver() throws Exception {
        backend.document("tasks.html", "{" + task("d1", "dailyTask", "Click", 5) + "," + task("d2", "dailyTask", "Scratch", 7) + ","
                + task("d3", "dailyTask", "Click", 9) + "," + task("n1", "noviceTask", "Survey", 50) + ","
                + task("n2", "noviceTask", "UserPic", 60) + "}");
        // The daily completion path is keyed by the first part of the formatted server time, so
        // the test builds the same key the app queries.
        String date = AppUtils.formatDateParts(AppUtils.getServerTime())[0];
        // d3 is marked done today and n2 done for good, so both must be missing from the lists
        // checked below.
        LocalBackendRule.request(2, AppConstants.dataStoreUrl + "/tasksCompleted/dailyTasks/" + date + "/u1.json", "{\"d3\":1}");
        LocalBackendRule.request(2, AppConstants.dataStoreUrl + "/tasksCompleted/lifetimeTasks/u1.json", "{\"n2\":1}");

        MainActivity activity = openTasksTab();

        assertEquals(List.of("T d1", "T d2"), titles(activity, R.id.daily_rv));
        assertEquals(List.of("T n1"), titles(activity, R.id.novice_rv));
        // The native ads: rows in the daily list, and the top and bottom ads filled in.
        assertTrue(((RecyclerView) activity.findViewById(R.id.daily_rv)).getAdapter() instanceof TaskAdapterWithAd);
        for (int ad : new int[]{R.id.native_ad_1_TF, R.id.native_ad_2_TF})
            assertEquals("Advertiser", ((TextView) activity.findViewById(ad).findViewById(R.id.native_ad_title_dt)).getText().toString());
    }

    @Test
    public void noCompletionRecordMeansEveryTaskIsListed() throws Exception {
        // No completion records are answered here, so every served task is expected in its list.
        backend.document("tasks.html", "{" + task("d1", "dailyTask", "Click", 5) + "," + task("n1", "noviceTask", "Survey", 50) + "}");

        MainActivity activity = openTasksTab();

        assertEquals(List.of("T d1"), titles(activity, R.id.daily_rv));
        assertEquals(List.of("T n1"), titles(activity, R.id.novice_rv));
    }

    private static void tap(MainActivity activity, int list, String title) {
        press(activity, list, title);
        // Idling runs what the click posted, such as showing a dialog or starting an activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row's button; what the tap posts has not run yet. */
    private static void press(MainActivity activity, int list, String title) {
        RecyclerView rv = activity.findViewById(list);
        // Lays out the list first so the rows to search exist.
        titles(activity, list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView text = rv.getChildAt(i).findViewById(R.id.PaymentId);
            // Clicks every row whose title matches, not only the first.
            if (text != null && title.contentEquals(text.getText())) rv.getChildAt(i).findViewById(R.id.task_btn).performClick();
        }
    }

    private static String congratsTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Yields null when there is no dialog or it is no longer showing, so assertNull means no
        // congratulations dialog is on screen.
        TextView title = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.title) : null;
        return title != null ? title.getText().toString() : null;
    }

    @Test
    public void claimingADailyTaskRecordsItAndAddsItsCoins() throws Exception {
        backend.document("tasks.html", "{" + task("d1", "dailyTask", "Click", 5) + "," + task("d2", "dailyTask", "VideoType2", 7) + "}");
        MainActivity activity = openTasksTab();

        tap(activity, R.id.daily_rv, "T d1");
        // Tapping d1 shows a dialog with its 5 points before anything is recorded.
        assertEquals("Congratulations \nHurray!! You just won 5 coins", congratsTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();

        String date = AppUtils.formatDateParts(AppUtils.getServerTime())[0];
        // The positive button records d1 under today's key for u1, and the coin total then rises
        // from 100 to 105.
        LocalBackendRule.await(() -> backend.server.read("tasksCompleted/dailyTasks/" + date + "/u1").equals("{\"d1\":1}"));
        LocalBackendRule.await(() -> coins() == 105);
        // The claimed task drops out, leaving only d2.
        assertEquals(List.of("T d2"), titles(activity, R.id.daily_rv));
    }

    @Test
    public void theTaskTypeChoosesTheAction() throws Exception {
        backend.document("tasks.html", "{" + task("d1", "dailyTask", "VideoType1", 3) + "," + task("d2", "dailyTask", "VideoType2", 4) + ","
                + task("d3", "dailyTask", "VideoType3", 6) + "," + task("d4", "dailyTask", "Scratch", 8) + "}");
        MainActivity activity = openTasksTab();

        // AdColony, Facebook rewarded and Unity videos end in the congratulations dialog, once watched.
        for (String[] video : new String[][]{{"T d1", "3"}, {"T d2", "4"}, {"T d3", "6"}}) {
            // Pressing without idling leaves the dialog not yet shown; only after the looper runs
            // does it appear with the task's own points.
            press(activity, R.id.daily_rv, video[0]);
            assertNull(congratsTitle());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Congratulations \nHurray!! You just won " + video[1] + " coins", congratsTitle());
            // Dismissed so the next video's check starts with no dialog showing.
            ShadowDialog.getLatestDialog().dismiss();
        }
        // A scratch card is no video task: no dialog, the card opens instead.
        tap(activity, R.id.daily_rv, "T d4");
        assertNull(congratsTitle());
        assertEquals(DailyTaskDialog.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedClaimIsNotSentAgainWhenTheUserChangesLater() throws Exception {
        backend.document("tasks.html", "{" + task("d1", "dailyTask", "Click", 5) + "}");
        MainActivity activity = openTasksTab();
        tap(activity, R.id.daily_rv, "T d1");
        String store = AppConstants.dataStoreUrl;
        // Port 1 on loopback refuses connections, so the claim write made by the positive button
        // fails.
        AppConstants.dataStoreUrl = "http://127.0.0.1:1"; // no connection
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LocalBackendRule.awaitRequests();
        AppConstants.dataStoreUrl = store;
        // Changing the user after the store URL is restored must not send the failed claim again,
        // so the coins stay at 100.
        FirebaseDatabase.getInstance().getReference("users/u1/name").setValue("Asha");
        shadowOf(Looper.getMainLooper()).idle();
        LocalBackendRule.awaitRequests();
        assertEquals(100, coins());
    }

    @Test
    public void rowsTappedBeforeTheListIsRedrawnGiveTheirOwnTasks() throws Exception {
        backend.document("tasks.html", "{" + task("d1", "dailyTask", "Scratch", 8) + "," + task("d2", "dailyTask", "Scratch", 9) + ","
                + task("n1", "noviceTask", "Survey", 50) + "," + task("n2", "noviceTask", "PollFish", 20) + "}");
        MainActivity activity = openTasksTab();
        ShadowActivity shadow = shadowOf(activity);
        while (shadow.getNextStartedActivity() != null) ;
        List<String> opened = new ArrayList<>();
        for (int list : new int[]{R.id.daily_rv, R.id.novice_rv}) {
            RecyclerView rv = activity.findViewById(list);
            titles(activity, list);
            // each tap takes its task out of the list; the next row is tapped before a new layout
            for (int i = 0; i < rv.getChildCount(); i++)
                if (rv.getChildAt(i).findViewById(R.id.task_btn) != null) rv.getChildAt(i).findViewById(R.id.task_btn).performClick();
            // Scratch tasks are recorded by their task_id extra and other targets by activity
            // class name.
            for (Intent next; (next = shadow.getNextStartedActivity()) != null; )
                opened.add(next.hasExtra("task_id") ? next.getStringExtra("task_id") : next.getComponent().getClassName());
        }
        // Natural order puts both class names, which begin with "com.", before "d1" and "d2",
        // giving the fixed order asserted below.
        opened.sort(null);
        assertEquals(List.of(InBrainSurveyActivity.class.getName(), OfferwallActivity.class.getName(), "d1", "d2"), opened);
    }

    private static long coins() {
        // Reads the stored user record, so the value reflects what reached the database, not what
        // a screen shows.
        return StoredValues.read("users/u1", User.class).getTotalCoins();
    }

    @Test
    public void eachRowButtonOpensItsTarget() throws Exception {
        backend.document("tasks.html", "{" + task("d1", "dailyTask", "Scratch", 8) + "," + task("n1", "noviceTask", "Survey", 50) + ","
                + task("n2", "noviceTask", "PollFish", 20) + "," + task("n3", "noviceTask", "UserPic", 10) + ","
                + task("n4", "noviceTask", "Share", 10) + "," + task("n5", "noviceTask", "Game", 10) + "}");
        MainActivity activity = openTasksTab();
        ShadowActivity shadow = shadowOf(activity);
        while (shadow.getNextStartedActivity() != null) ;

        tap(activity, R.id.daily_rv, "T d1");
        Intent scratch = shadow.getNextStartedActivity();
        // A scratch task opens DailyTaskDialog carrying the task's id, title and points (8).
        assertEquals(DailyTaskDialog.class.getName(), scratch.getComponent().getClassName());
        assertEquals("d1", scratch.getStringExtra("task_id"));
        assertEquals("T d1", scratch.getStringExtra("task_name"));
        assertEquals(8, scratch.getLongExtra("task_points", 0));
        tap(activity, R.id.novice_rv, "T n1");
        assertEquals(InBrainSurveyActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        tap(activity, R.id.novice_rv, "T n2");
        assertEquals(OfferwallActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        tap(activity, R.id.novice_rv, "T n3");
        Intent userPic = shadow.getNextStartedActivity();
        assertEquals(WelcomeAccountActivity.class.getName(), userPic.getComponent().getClassName());
        assertEquals("taskClick", userPic.getStringExtra("clickType"));
        // After n1, n2 and n3 are opened they are gone from the novice list, leaving n4 and n5.
        assertEquals(List.of("T n4", "T n5"), titles(activity, R.id.novice_rv));

        tap(activity, R.id.novice_rv, "T n4");
        // A Share task replaces the container with the referral screen, so the tab is opened again
        // before the Game task is tapped.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ReferenceCodeFragment);
        openTasksTab(activity);
        tap(activity, R.id.novice_rv, "T n5");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GameFragment);
    }
}
