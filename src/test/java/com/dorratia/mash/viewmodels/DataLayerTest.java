/*
 * Exercises the user, rating, referral, game and task view models against FirebaseDatabase,
 * writing through one call and reading back through LiveData as a screen would. latest attaches a
 * forever observer, drains the main looper and returns the last value delivered. The last test
 * checks that FirebaseQueryLiveData stops delivering once its only observer is removed and starts
 * again when one is attached.
 */
package com.dorratia.mash.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.dorratia.mash.FirebaseQueryLiveData;
import com.dorratia.mash.entities.AllGamesEntry;
import com.dorratia.mash.entities.GameRatingEntry;
import com.dorratia.mash.entities.ReferralUser;
import com.dorratia.mash.entities.TaskEntry;
import com.dorratia.mash.entities.TaskCompleted;
import com.dorratia.mash.entities.User;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the screens rest on, through the view models as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Before
    public void emptyDatabase() {
        // Clears the database so that one test's writes never show up in another.
        FirebaseDatabase.reset();
    }

    /** Observes like a screen, runs the main thread's queue and gives the latest value. */
    private static <T> T latest(LiveData<T> liveData) {
        List<T> seen = new ArrayList<>();
        // The observer is never removed, so every call adds another observer to the same LiveData.
        liveData.observeForever(seen::add);
        shadowOf(Looper.getMainLooper()).idle();
        // Null both when nothing was delivered and when the last value delivered was null.
        return seen.isEmpty() ? null : seen.get(seen.size() - 1);
    }

    @Test
    public void userWrittenUnderItsIdComesBackAndCoinUpdateTouchesOnlyCoins() {
        UserViewModel userViewModel = new UserViewModel();
        User user = new User("Asha", 0, 1000, null, null, null, null, null, "img.png", "+15550100", "AB12CD", null, null, "uid-1", 0);
        TaskCompleted task = new TaskCompleted("t1", "Install", "01_01_2026", "daily");
        user.setTaskCompleted(Collections.singletonMap("t1", task));
        user.setTotalGamePlayCount(7);
        // The user is stored under uid-1, the key used to read it back.
        userViewModel.setUser(user, "uid-1");

        // The same LiveData is read again after the coin update, so the update must be pushed to
        // it.
        LiveData<User> liveUser = userViewModel.getUser("uid-1");
        User back = latest(liveUser);
        assertEquals("Asha", back.getName());
        assertEquals(1000, back.getTotalCoins());
        assertEquals("+15550100", back.getPhoneNo());
        assertEquals("AB12CD", back.getReferralCode());
        assertEquals("uid-1", back.getUid());
        assertEquals(7, back.getTotalGamePlayCount());
        assertEquals("Install", back.getTaskCompleted().get("t1").getTaskName());

        // Only the coins change, from 1000 to 1500; name and referral code stay as written.
        userViewModel.updateUserCoins("uid-1", 1500);
        User updated = latest(liveUser);
        assertEquals(1500, updated.getTotalCoins());
        assertEquals("Asha", updated.getName());
        assertEquals("AB12CD", updated.getReferralCode());
        // A null id gives no LiveData at all.
        assertNull(userViewModel.getUser(null));
    }

    @Test
    public void ratingListIsLimitedToTwoAndTheFullListHasEveryRating() {
        RatingViewModel ratingViewModel = new RatingViewModel();
        for (int i = 1; i <= 3; i++) {
            // Each rating is written while a different user id is set.
            UserViewModel.setUserId("uid-" + i);
            // Ratings come out as 1.5, 2.5 and 3.5, with times 1000, 2000 and 3000.
            GameRatingEntry entry = new GameRatingEntry("review " + i, i + 0.5f, "uid-" + i, "42");
            entry.setTime(1000L * i);
            ratingViewModel.setRating(entry, "42");
        }
        // getRatingList is capped at two entries, while getAllRatingList returns all three.
        List<GameRatingEntry> limited = latest(ratingViewModel.getRatingList("42"));
        List<GameRatingEntry> all = latest(ratingViewModel.getAllRatingList("42"));
        assertEquals(2, limited.size());
        assertEquals(3, all.size());
        // The third entry of the full list is the last one written: uid-3, 3.5, 3000.
        assertEquals("uid-3", all.get(2).getUserId());
        assertEquals(3.5f, all.get(2).getRating(), 0f);
        assertEquals(3000L, all.get(2).getTime());
        // A game with no ratings gives an empty list, not null.
        assertTrue(latest(ratingViewModel.getRatingList("7")).isEmpty());
    }

    @Test
    public void referralCodeLeadsToItsUsersAndAnUnknownCodeToNothing() {
        ReferralViewModel referralViewModel = new ReferralViewModel();
        ReferralUser referralUser = new ReferralUser();
        referralUser.setReferralUser("uid-2");
        referralUser.setParentReferralUser("uid-1");
        // The referral user is stored under its code, which is the key the lookup uses.
        referralViewModel.setReferralCodes("AB12CD", referralUser);

        ReferralUser found = latest(referralViewModel.getReferralUserDetails("AB12CD"));
        assertEquals("uid-2", found.getReferralUser());
        assertEquals("uid-1", found.getParentReferralUser());
        // An unknown code reads back as null.
        assertNull(latest(referralViewModel.getReferralUserDetails("ZZ99ZZ")));
    }

    @Test
    public void relatedGamesShareTheCategoryAndPlayCountUpdateKeepsTheGame() {
        // Games are written straight to allGames, not through GameViewModel.
        DatabaseReference games = FirebaseDatabase.getInstance().getReference("allGames");
        for (int id = 1; id <= 8; id++) {
            AllGamesEntry game = new AllGamesEntry();
            game.Game_ID = id;
            // Games 1 to 6 are in category 2 and games 7 and 8 in category 1.
            game.Cat_ID = id <= 6 ? 2 : 1;
            game.Game_Name = "Game " + id;
            games.child(String.valueOf(id)).setValue(game);
        }
        GameViewModel gameViewModel = new GameViewModel();
        List<AllGamesEntry> related = latest(gameViewModel.getTopRelatedGamesList(2));
        // Between one and five games are returned, and each is in the requested category 2.
        assertTrue(related.size() >= 1 && related.size() <= 5);
        for (AllGamesEntry game : related) assertEquals(2, game.getCat_ID());

        AllGamesEntry played = latest(gameViewModel.getGame("7"));
        played.Game_Play_Count = 11;
        // The play count changes to 11, while the name and category of game 7 are kept.
        gameViewModel.addGamePlayed(played);
        AllGamesEntry after = latest(gameViewModel.getGame("7"));
        assertEquals(11, after.getGame_Play_Count());
        assertEquals("Game 7", after.getGame_Name());
        assertEquals(1, after.getCat_ID());
    }

    @Test
    public void queryLiveDataStopsListeningWithoutObservers() {
        DatabaseReference node = FirebaseDatabase.getInstance().getReference("appConfig/banner");
        node.setValue("first");
        FirebaseQueryLiveData liveData = new FirebaseQueryLiveData(node);
        List<DataSnapshot> seen = new ArrayList<>();
        androidx.lifecycle.Observer<DataSnapshot> observer = seen::add;
        liveData.observeForever(observer);
        shadowOf(Looper.getMainLooper()).idle();
        // The observer is removed after the first value is delivered.
        liveData.removeObserver(observer);

        // This write happens with no observer attached, so it is not delivered.
        node.setValue("second");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, seen.size());
        // The last value held is still the one delivered before removal.
        assertEquals("first", liveData.getValue().getValue());
        // Observing again reattaches the listener and delivers the current value.
        assertEquals("second", latest(liveData).getValue());
    }

    @Test
    public void taskListHoldsTheTasksOfBothGroups() {
        TaskViewModel taskViewModel = new TaskViewModel();
        // One daily task followed by two novice tasks.
        String[][] added = {{"d1", "dailyTask"}, {"n1", "noviceTask"}, {"n2", "noviceTask"}};
        for (String[] task : added) {
            TaskEntry entry = new TaskEntry();
            entry.setTaskId(task[0]);
            entry.setTaskMainType(task[1]);
            // The main type decides which add method is called.
            if (task[1].equals("dailyTask")) taskViewModel.addDailyTask(entry);
            else taskViewModel.addNoviceTask(entry);
        }
        List<TaskEntry> tasks = latest(taskViewModel.getTaskList());
        assertEquals(3, tasks.size());
        // The combined list keeps the order the tasks were added: d1, n1, n2.
        for (int i = 0; i < 3; i++) {
            assertEquals(added[i][0], tasks.get(i).getTaskId());
            assertEquals(added[i][1], tasks.get(i).getTaskMainType());
        }
    }
}
