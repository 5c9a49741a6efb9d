/*
 * Reads game entries from the allGames node and updates each game's play count. The full list
 * comes from one LiveData created with the view model, while getGame and getTopRelatedGamesList
 * build a new query each time. Snapshots are mapped to AllGamesEntry objects through the parser
 * classes.
 */
package com.dorratia.mash.viewmodels;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorratia.mash.FirebaseQueryLiveData;
import com.dorratia.mash.entities.AllGamesEntry;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameViewModel extends ViewModel{
    private static final DatabaseReference GAMES_REF = FirebaseDatabase.getInstance().getReference("allGames");
    /**
     * One shared list LiveData per view model; getGame and getTopRelatedGamesList build a
     * new one per call.
     */
    private final FirebaseQueryLiveData firebaseQueryLiveData = new FirebaseQueryLiveData(GAMES_REF);
    private final LiveData<List<AllGamesEntry>> allGamesList =
            Transformations.map(firebaseQueryLiveData, new GameListParser());



    public LiveData<List<AllGamesEntry>> getAllGamesList() {
        return allGamesList;
    }

    @NonNull
    public LiveData<AllGamesEntry> getGame(String gameId) {
        // The gameId is used directly as the child key under allGames.
        return Transformations.map(new FirebaseQueryLiveData(GAMES_REF.child(gameId)), new GameParser());
    }

    public void addGamePlayed(AllGamesEntry game) {
        Map<String, Object> gamePlayCount = new HashMap<>();
        // Writes the count the entry already holds and does not add to it, so the caller must
        // raise the value before calling.
        gamePlayCount.put("Game_Play_Count", game.getGame_Play_Count());
        // updateChildren changes only Game_Play_Count, leaving the game's other fields as they
        // are; the key is the numeric game id as a string.
        GAMES_REF.child(String.valueOf(game.getGame_ID())).updateChildren(gamePlayCount);

    }

    public LiveData<List<AllGamesEntry>> getTopRelatedGamesList(long catId) {
        Random random = new Random();
        // nextInt(5) returns 0 to 4, so the limit is between 1 and 5.
        int randomSize = random.nextInt(5) + 1;

        // The long catId widens to equalTo's double form, so only numeric Cat_ID values match.
        // limitToFirst keeps at most randomSize of the matching games.
        return Transformations.map(new FirebaseQueryLiveData(
                GAMES_REF.orderByChild("Cat_ID").equalTo(catId).limitToFirst(randomSize)),
                new GameListParser()
        );
    }

    //Parsers
    private class GameParser implements Function<DataSnapshot, AllGamesEntry> {
        @Override
        public AllGamesEntry apply(DataSnapshot dataSnapshot) { return dataSnapshot.getValue(AllGamesEntry.class); }
    }

    private class GameListParser implements Function<DataSnapshot, List<AllGamesEntry>> {
        @Override
        public List<AllGamesEntry> apply(DataSnapshot dataSnapshot) {
            List<AllGamesEntry> allGamesEntries = new ArrayList<>();
            for (DataSnapshot snapshot: dataSnapshot.getChildren()) {
                // Children are added in the order the snapshot lists them, which for the
                // related-games query follows the Cat_ID ordering.
                allGamesEntries.add(snapshot.getValue(AllGamesEntry.class));
            }
            return allGamesEntries;
        }
    }
}
