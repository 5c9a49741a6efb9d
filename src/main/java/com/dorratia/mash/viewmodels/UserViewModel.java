/*
 * Reads and writes user records under the Firebase "users" node. A static user id is set from
 * FirebaseAuth when the class loads and can be replaced with setUserId; other view models read it
 * through getUserId. Write methods set or merge values at users/<ownerId>/..., while read methods
 * wrap a path in FirebaseQueryLiveData and convert each snapshot with a small mapper. The full
 * user list is built once per instance in the constructor and shared by getUserList.
 */
package com.dorratia.mash.viewmodels;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorratia.mash.FirebaseQueryLiveData;
import com.dorratia.mash.entities.GamesPlayed;
import com.dorratia.mash.entities.TaskCompleted;
import com.dorratia.mash.entities.User;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserViewModel extends ViewModel {

    /**
     * Static, so one value serves the whole process; FirebaseAuth.getUid returns null when nobody
     * is signed in, and this stays null until setUserId is called.
     */
    private static String userId;
    static {
         // Runs only once, at class load, so a later sign-in is seen only through setUserId.
         userId = FirebaseAuth.getInstance().getUid();
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        UserViewModel.userId = userId;
    }

    /**
     * Both fields are created once in the constructor, so every getUserList call returns the same
     * LiveData instance.
     */
    private final FirebaseQueryLiveData firebaseQueryLiveData;
    private final LiveData<List<User>> userList;
    private static final DatabaseReference USER_REF = FirebaseDatabase.getInstance().getReference("users");

    public UserViewModel() {
        firebaseQueryLiveData = new FirebaseQueryLiveData(USER_REF);
        userList = Transformations.map(firebaseQueryLiveData, new UserListMapper());

    }



    public void addGamePlayed(GamesPlayed gamesPlayed, String ownerId) {
        // setValue overwrites any earlier record with the same game id, so replaying a game
        // replaces its entry.
        USER_REF.child(ownerId).child("gamesPlayed").child(gamesPlayed.getGameId()).setValue(gamesPlayed);
    }

    public void addTasktoUserList(String ownerId, TaskCompleted taskCompleted) {
        USER_REF.child(ownerId).child("taskCompleted").child(taskCompleted.getTaskId()).setValue(taskCompleted);
    }

    public void addContest(String scheduleId, String ownerId) {
        // push() makes a new unique key on each call, so adding the same scheduleId twice stores
        // it twice and getContestList returns it twice.
        USER_REF.child(ownerId).child("contests").push().setValue(scheduleId);
    }

    public void setUser(User user,String ownerId) {
        // Replaces the whole users/<ownerId> node, including the gamesPlayed, taskCompleted and
        // contests children written by the other methods, unless the User object carries them.
        USER_REF.child(ownerId).setValue(user);
    }

    /**
     * Gets total play count
     *
     * @return total play count
     */
    public LiveData<Integer> gameTotalPlayCount() {
        // Reads users/<currentUserId>/totalGamePlayCount; PlayCountMapper yields null while the
        // node does not exist.
        FirebaseQueryLiveData liveData = new FirebaseQueryLiveData(USER_REF.child(getUserId()).child("totalGamePlayCount"));
        return Transformations.map(liveData, new PlayCountMapper());
    }

    public void updatePlayCount(int count) {
        // Overwrites rather than increments, so the caller passes the new total, for example
        // reading 4 and passing 5.
        USER_REF.child(getUserId()).child("totalGamePlayCount").setValue(Integer.valueOf(count));
    }

    public LiveData<User> getUser(String userId) {
        // Returns null instead of a LiveData, so callers must check before observing.
        if (userId == null) {
            return null;
        }
        FirebaseQueryLiveData liveData = new FirebaseQueryLiveData(USER_REF.child(userId));
        return Transformations.map(liveData, new UserMapper());
    }

    public LiveData<List<User>> getUserList() {
        return userList;
    }

    public void updateUserCoins(String userId, long totalCoins) {
        HashMap<String, Object> userData = new HashMap<>();
        userData.put("totalCoins", totalCoins);
        // updateChildren merges only totalCoins and leaves the other user fields alone; the value
        // is the new total, not a delta.
        USER_REF.child(userId).updateChildren(userData);
    }

    public void updateUser(String userId, HashMap<String, Object> values) {
        // Merges only the keys in values into the user's node.
        USER_REF.child(userId).updateChildren(values);
    }

    public void setPlayersPrizes(String opponentId, String accountId, long playingPlayerCoins) {
        HashMap<String, Object> userData = new HashMap<>();
        userData.put("totalCoins", playingPlayerCoins);
        // Sets accountId's totalCoins to playingPlayerCoins with the same merge as
        // updateUserCoins.
        USER_REF.child(accountId).updateChildren(userData);
    }

    /**
     * Converts Firebase response into list of User objects
     */
    private class UserListMapper implements Function<DataSnapshot, List<User>> {
        @Override
        public List<User> apply(DataSnapshot dataSnapshot) {
            // Each child under "users" becomes one User in snapshot order; an empty node gives an
            // empty list.
            List<User> userList = new ArrayList<>();
            for (DataSnapshot snapshot : dataSnapshot.getChildren())
                userList.add(snapshot.getValue(User.class));
            return userList;
        }
    }

    public void updateReferredUser(String userId, Long totalCoins) {
        HashMap<String, Object> userData = new HashMap<>();
        userData.put("totalCoins", totalCoins);
        // Same merge of totalCoins as updateUserCoins, but it takes a boxed Long.
        USER_REF.child(userId).updateChildren(userData);
    }

    private class UserMapper implements Function<DataSnapshot, User> {
        @Override
        public User apply(DataSnapshot dataSnapshot) {
            // Returns null when the user node does not exist.
            return dataSnapshot.getValue(User.class);
        }
    }

    private class PlayCountMapper implements Function<DataSnapshot, Integer> {
        @Override
        public Integer apply(DataSnapshot dataSnapshot) {
            // Returns null while the count has never been written.
            return dataSnapshot.getValue(Integer.class);
        }
    }

    /**
     * Gets a played game of a user
     */
    @NonNull
    public LiveData<GamesPlayed> getGamePlayed(String userId, String gameId) {
        // Reads users/<userId>/gamesPlayed/<gameId>, the path addGamePlayed writes.
        FirebaseQueryLiveData liveData = new FirebaseQueryLiveData(USER_REF.child(userId).child("gamesPlayed").child(gameId));
        return Transformations.map(liveData, new GamePlayedMapper());
    }

    private class GamePlayedMapper implements Function<DataSnapshot, GamesPlayed> {
        @Override
        public GamesPlayed apply(DataSnapshot dataSnapshot) {
            return dataSnapshot.getValue(GamesPlayed.class);
        }
    }

    @NonNull
    public LiveData<TaskCompleted> getDailyTaskCompleted(String userId, String taskId) {
        // Reads users/<userId>/taskCompleted/<taskId>, the path addTasktoUserList writes.
        FirebaseQueryLiveData liveData = new FirebaseQueryLiveData(USER_REF.child(userId).child("taskCompleted").child(taskId));
        return Transformations.map(liveData, new DailyTaskCompletedMapper());
    }

    private class DailyTaskCompletedMapper implements Function<DataSnapshot, TaskCompleted> {
        @Override
        public TaskCompleted apply(DataSnapshot dataSnapshot) {
            return dataSnapshot.getValue(TaskCompleted.class);
        }
    }

    @NonNull
    public LiveData<List<String>> getContestList(String userId) {
        // Children are returned in key order, which for push() keys follows the order addContest
        // was called.
        FirebaseQueryLiveData liveData = new FirebaseQueryLiveData(USER_REF.child(userId).child("contests"));
        return Transformations.map(liveData, new ContestListMapper());
    }

    private class ContestListMapper implements Function<DataSnapshot, List<String>> {
        @Override
        public List<String> apply(DataSnapshot dataSnapshot) {
            List<String> contestList = new ArrayList<>();
            for (DataSnapshot snapshot : dataSnapshot.getChildren())
                contestList.add(snapshot.getValue(String.class));

            return contestList;
        }
    }


    public void addContestPlayed(GamesPlayed gamesPlayed, String ownerId) {
        // Uses a separate contestsPlayed node, keyed and overwritten by game id in the same way as
        // addGamePlayed.
        USER_REF.child(ownerId).child("contestsPlayed").child(gamesPlayed.getGameId()).setValue(gamesPlayed);
    }
}
