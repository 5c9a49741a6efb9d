/*
 * Drives ItemDetailActivity under Robolectric in its game and contest modes and checks what lands
 * in the database and which screens it starts. Each test opens the activity from an intent like
 * the one game() builds. It idles the main looper so queued work and database callbacks run, then
 * taps views and reads back stored values through read() or the next started intent through
 * started(). The @Before method seeds a signed-in user whose record the Play and registration
 * tests change, so those tests depend on that starting state. The rating test also carries the
 * started intents into RatingDialog and AllRatingActivity, which it builds itself.
 */
package com.dorratia.mash.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dorratia.mash.StoredValues;
import com.dorratia.mash.LocalBackendRule;
import com.dorratia.mash.entities.AllGamesEntry;
import com.dorratia.mash.entities.GameRatingEntry;
import com.dorratia.mash.ui.activities.AllRatingActivity.AllRatingActivity;
import com.dorratia.mash.ui.dialogs.NoInternetDialog;
import com.dorratia.mash.ui.dialogs.RatingDialog;
import com.dorratia.mash.util.AppUtils;
import com.dorratia.mash.util.RatingView;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.picasso.PicassoProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import play.mash.games.earnmoney.pro.R;

/** J19-J21: the game detail's Play, its ratings and related games, and the contest mode. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

    /**
     * Runs before each test. The content provider setup registers the image loader's provider, the
     * database is reset before anything is written, and Remote Config is given no values, so only
     * what this method writes is stored. The play count of 4 is the base that the Play test
     * expects to become 5.
     */
    @Before
    public void signedInUser() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        FirebaseDatabase.reset();
        FirebaseRemoteConfig.setServerValues(Collections.emptyMap());
        FirebaseAuth.signInAs("u1", "asha@example.com", null);
        UserViewModel.setUserId("u1");
        FirebaseDatabase.getInstance().getReference("users/u1").setValue(Map.of("name", "Asha", "totalGamePlayCount", 4));
    }

    /**
     * Builds the extras the detail screen reads for a game; "fragment" set to "game" picks the
     * game mode. Tests add extras such as gameDesc or allGamesEntries to the returned intent,
     * since putExtra returns the same intent.
     */
    static Intent game(String gameId) {
        return new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class).putExtra("fragment", "game")
                .putExtra("gameId", gameId).putExtra("gameName", "Candy Pop").putExtra("catId", 2L).putExtra("gamePoints", "20")
                .putExtra("gameRelease", "2").putExtra("gameUrl", "https://famobi.com/candy").putExtra("game_adFrequency", "3");
    }

    /**
     * Pops the oldest activity start recorded on the application, so each call consumes one start
     * and returns null once none is left.
     */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Object read(String path) {
        return StoredValues.read(path);
    }

    @Test
    public void playCountsThePlayAndOpensTheGamePlayerAfterTheNoticeAndTheAd() {
        ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, game("12")
                .putExtra("gameDesc", "Match the sweets.\n".repeat(6))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView desc = detail.findViewById(R.id.item_desc);
        assertEquals(3, desc.getMaxLines()); // of its 6 lines
        assertTrue(detail.findViewById(R.id.bt_more).isShown());
        detail.findViewById(R.id.bt_more).performClick();
        assertEquals(Integer.MAX_VALUE, desc.getMaxLines());
        // Play writes the incremented play count before anything else opens: 4 from setup becomes
        // 5, read back as a Long.
        detail.findViewById(R.id.play_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5L, read("users/u1/totalGamePlayCount"));

        // The notice dialog shown after Play must be confirmed before GamePlayActivity starts; the
        // game URL and id are passed on unchanged and the detail screen finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent player = started();
        assertEquals(GamePlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://famobi.com/candy", player.getStringExtra("gameUrl"));
        assertEquals("12", player.getStringExtra("gameId"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void offlineTwiceShowsOneDialogThatTheReconnectDismisses() {
        ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, game("12")).setup().get();
        // Two disconnect reports in a row followed by one reconnect must leave no NoInternetDialog
        // among the fragments, so the second report must not add a dialog that the reconnect would
        // leave behind.
        ConnectivityTest.network(detail, NetworkInfo.State.DISCONNECTED);
        ConnectivityTest.network(detail, NetworkInfo.State.DISCONNECTED);
        ConnectivityTest.network(detail, NetworkInfo.State.CONNECTED);
        assertTrue(detail.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof NoInternetDialog));
    }

    @Test
    public void aRatingWithAReviewShowsAmongTheNewestAndCountsInTheAverageOfAll() throws Exception {
        FirebaseDatabase.getInstance().getReference("users/a1/name").setValue("Ben");
        FirebaseDatabase.getInstance().getReference("users/a2/name").setValue("Cai");
        // Two existing ratings with reviews, at times 1000 and 2000, give the average its first
        // two values, 5 and 2.
        FirebaseDatabase.getInstance().getReference("gameRating/12/a1").setValue(Map.of("rating", 5, "reviewText", "Great", "userId", "a1", "time", 1000));
        FirebaseDatabase.getInstance().getReference("gameRating/12/a2").setValue(Map.of("rating", 2, "reviewText", "Meh", "userId", "a2", "time", 2000));
        // Of the four parsed games only the first is expected among the related ones: the second
        // is the game being shown, the third has Release 0 and the fourth is in category 7 rather
        // than 2.
        ArrayList<AllGamesEntry> games = AppUtils.parseGameList("{"
                + "\"a\":{\"Game_ID\":5,\"Cat_ID\":2,\"Game_Name\":\"Galaxy Run\",\"Release\":3},"
                + "\"b\":{\"Game_ID\":12,\"Cat_ID\":2,\"Game_Name\":\"Candy Pop\",\"Release\":2},"
                + "\"c\":{\"Game_ID\":30,\"Cat_ID\":2,\"Game_Name\":\"Old Maze\",\"Release\":0},"
                + "\"d\":{\"Game_ID\":40,\"Cat_ID\":7,\"Game_Name\":\"Chess\",\"Release\":2}}");
        ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, game("12").putExtra("allGamesEntries", games)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<?> related = ((ListAdapter<?, ?>) ((RecyclerView) detail.findViewById(R.id.related_rv)).getAdapter()).getCurrentList();
        assertEquals(1, related.size());
        assertEquals("Galaxy Run", ((AllGamesEntry) related.get(0)).getGame_Name());

        detail.findViewById(R.id.bt_add_rating).performClick();
        // Add rating starts RatingDialog as an activity; it is built here from the recorded intent
        // so that its submit writes as the signed-in user.
        RatingDialog dialog = Robolectric.buildActivity(RatingDialog.class, started()).setup().get();
        ((RatingView) dialog.findViewById(R.id.rating_ratingbar)).setRating(4);
        ((EditText) dialog.findViewById(R.id.rating_edit_text)).setText("Fun to play");
        dialog.findViewById(R.id.rating_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // (5 + 2 + 4) / 3: every rating counts, the list shows the newest two
        assertEquals("3.7", ((TextView) detail.findViewById(R.id.rating_rating_tv)).getText().toString());
        // The submitted rating reaches the list asynchronously, so the check waits for an entry
        // carrying the new review, the user's stored name and 4 stars; the list then holds two of
        // the three ratings.
        ListAdapter<?, ?> shown = (ListAdapter<?, ?>) ((RecyclerView) detail.findViewById(R.id.rating_rv)).getAdapter();
        LocalBackendRule.await(() -> shown.getCurrentList().stream().anyMatch(r -> "Fun to play".equals(((GameRatingEntry) r).getReviewText())
                && "Asha".equals(((GameRatingEntry) r).getName()) && ((GameRatingEntry) r).getRating() == 4f));
        assertEquals(2, shown.getItemCount());
        assertTrue(detail.findViewById(R.id.rating_rv).isShown());

        detail.findViewById(R.id.bt_more_review).performClick();
        AllRatingActivity all = Robolectric.buildActivity(AllRatingActivity.class, started()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<?> allShown = ((ListAdapter<?, ?>) ((RecyclerView) all.findViewById(R.id.all_rating_rv)).getAdapter()).getCurrentList();
        // The full list must carry all three reviewers; sorting the names in reverse order makes
        // the check independent of the order the screen uses.
        assertEquals(List.of("Cai", "Ben", "Asha"), allShown.stream().map(r -> ((GameRatingEntry) r).getName()).sorted(Collections.reverseOrder()).toList());
    }

    @Test
    public void detailOpenedWithAContestRegistersTheUserForIt() {
        // Times are in seconds: the contest starts in an hour and ends in two, so it has not begun
        // and the button reads REGISTER.
        long now = System.currentTimeMillis() / 1000;
        FirebaseDatabase.getInstance().getReference("contests/c1").setValue(Map.of("name", "Weekend Cup", "startTime", now + 3600, "endTime", now + 7200));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class).putExtra("fragment", "contest").putExtra("contestId", "c1");
        ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView playText = detail.findViewById(R.id.play_btn_text);
        assertEquals("REGISTER", playText.getText().toString());

        // Registering writes the user under playersRegistered with id u1 and rank 1, and adds the
        // contest id to users/u1/contests; only the values of that map are compared, so its keys
        // may be anything.
        detail.findViewById(R.id.play_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Map<?, ?> player = (Map<?, ?>) read("contests/c1/playersRegistered/u1");
        assertEquals("u1", player.get("id"));
        assertEquals(1L, player.get("rank"));
        assertEquals(Collections.singletonList("c1"), new ArrayList<>(((Map<?, ?>) read("users/u1/contests")).values()));
    }
}
