/*
 * Robolectric tests for the referral-code screen and the profile screen, each hosted through
 * RedeemTest's host helper over the local backend rule. Before each test, a signed-in user u1 is
 * seeded whose referralUID points at a second record u0, and remote config holds a share value.
 * The tests then read the bound views, click through copy, share, back, transactions and log-out,
 * and check the clipboard, started intents, the fragment in the container and the task records the
 * profile writes to the backend.
 */
package com.dorratia.mash.ui.fragments;

import static com.dorratia.mash.ui.fragments.RedeemTest.coins;
import static com.dorratia.mash.ui.fragments.RedeemTest.host;
import static com.dorratia.mash.ui.fragments.RedeemTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorratia.mash.LocalBackendRule;
import com.dorratia.mash.entities.User;
import com.dorratia.mash.ui.activities.TransactionActivity.TransactionActivity;
import com.dorratia.mash.ui.activities.WelcomeActivity;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import play.mash.games.earnmoney.pro.R;

/** J38 referral code screen and J39 profile tab. */
@RunWith(RobolectricTestRunner.class)
public class ReferralProfileTest {

    /**
     * The rule supplies backend.document for serving task JSON and backend.server.read for reading
     * back what the app wrote under a path.
     */
    @Rule
    public LocalBackendRule backend = new LocalBackendRule();

    @Before
    public void signedInUser() {
        FirebaseDatabase.reset();
        // The value 2500 is what the referral assertions expect, both in the details text and at
        // the start of the shared message.
        FirebaseRemoteConfig.setServerValues(Collections.singletonMap("shareCoinsValue", "2500"));
        // The uid and phone here match the u1 record below, so the profile reads the same user
        // that auth reports.
        FirebaseAuth.signInAs("u1", "asha@example.com", "+15550100");
        UserViewModel.setUserId("u1");
        User inviter = new User();
        inviter.setName("Ravi");
        // The inviter record is stored under u0 so the profile can resolve referralUID to the name
        // Ravi.
        FirebaseDatabase.getInstance().getReference("users/u0").setValue(inviter);
        User user = new User();
        user.setName("Asha");
        user.setPhoneNo("+15550100");
        user.setEmail("asha@example.com");
        user.setReferralCode("AB12CD");
        user.setReferralUID("u0");
        // 45000 is shown as amountWon, and the task test expects 45300 once tasks t1 (100) and t2
        // (200) are credited on top of it.
        user.setTotalCoins(45000);
        // totalGamePlayCount feeds the gamesPlayed view (7); gamePlayCount 5 is what task
        // thresholds are measured against, so t1 (2) and t2 (4) qualify and t3 (9) does not.
        user.setTotalGamePlayCount(7);
        user.setGamePlayCount(5);
        FirebaseDatabase.getInstance().getReference("users/u1").setValue(user);
    }

    /**
     * Throws if the id is missing (null) or the view is not a TextView, which fails the test at
     * that point.
     */
    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void referralScreenShowsTheCodeCopiesAndSharesIt() {
        AppCompatActivity activity = host(new ReferenceCodeFragment());
        assertEquals("AB12CD", text(activity, R.id.textView_reference_code));
        assertTrue(text(activity, R.id.sharePointsDetails).endsWith(" 2500 points."));

        activity.findViewById(R.id.linearLayout_copy_reference_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("AB12CD", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_text), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.share_button).performClick();
        // The share button starts a chooser, so the actual send intent is unwrapped from its
        // EXTRA_INTENT before its text is read.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.startsWith("Claim Your 2500 points"));
        assertTrue(shared.contains("referral code :- AB12CD"));

        activity.findViewById(R.id.go_back).performClick();
        // The fragment swap is posted, so the main looper is idled before the container is
        // checked.
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof UserFragment);
    }

    @Test
    public void profileShowsTheUserAddsEveryQualifyingGameTaskAndLogsOut() throws Exception {
        // Two game tasks are within the 5 games played, one is not, one is not a game task.
        backend.document("tasks.html", "{"
                + "\"t1\":{\"taskId\":\"t1\",\"taskType\":\"Game\",\"taskValue\":2,\"taskPoints\":100},"
                + "\"t2\":{\"taskId\":\"t2\",\"taskType\":\"Game\",\"taskValue\":4,\"taskPoints\":200},"
                + "\"t3\":{\"taskId\":\"t3\",\"taskType\":\"Game\",\"taskValue\":9,\"taskPoints\":400},"
                + "\"t4\":{\"taskId\":\"t4\",\"taskType\":\"Install\",\"taskValue\":0,\"taskPoints\":800}}");
        AppCompatActivity activity = host(new UserFragment());
        assertEquals("Asha", text(activity, R.id.user_full_name));
        assertEquals("+15550100", text(activity, R.id.user_phone_no));
        assertEquals("asha@example.com", text(activity, R.id.user_email));
        assertEquals("45000", text(activity, R.id.amountWon));
        assertEquals("7", text(activity, R.id.gamesPlayed));
        assertEquals("Ravi", text(activity, R.id.invited_name));

        String done = "tasksCompleted/lifetimeTasks/u1";
        // Waits until both the t2 completion record exists and the coin total has reached 45000 +
        // 100 + 200 = 45300.
        LocalBackendRule.await(() -> backend.server.read(done).contains("t2") && coins() == 45300);
        JSONObject tasks = new JSONObject(backend.server.read(done));
        // Exactly two entries: t3 needs 9 games and t4 is not a Game task, so neither is recorded.
        assertEquals(2, tasks.length());
        assertTrue(tasks.has("t1"));

        activity.findViewById(R.id.transactionsCard).performClick();
        assertEquals(TransactionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.log_out).performClick();
        // Log out shows a snackbar; idling lets it appear before its action is clicked to confirm.
        idle();
        activity.findViewById(R.id.snackbar_action).performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
    @Test
    public void backToTheReferralScreenShowsItsOwnAnimationUntilTheUserArrives() {
        AppCompatActivity activity = host(new ReferenceCodeFragment());
        activity.findViewById(R.id.go_back).performClick();
        idle();
        // Going back after the profile replaced the referral screen must restore it, with its
        // progress bar shown until the user data is loaded.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        // After idling, the loaded user hides the bar, shows the layout and fills in the code
        // AB12CD.
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reference_parent_layout).getVisibility());
        assertEquals("AB12CD", text(activity, R.id.textView_reference_code));
    }

    @Test
    public void profileOfAUserWhoseInviterHasNoRecordStillShows() {
        // Points the user at an inviter id with no record; the profile must still bind the user's
        // own name and coins.
        FirebaseDatabase.getInstance().getReference("users/u1/referralUID").setValue("u9");
        AppCompatActivity activity = host(new UserFragment());
        assertEquals("Asha", text(activity, R.id.user_full_name));
        assertEquals("45000", text(activity, R.id.amountWon));
    }
}
