/*
 * Stores and reads a user's played-game records under gamesPlayed, keyed by user id and then game
 * id. The single-record and per-user list getters each wrap a new FirebaseQueryLiveData and map
 * its snapshots through a parser, while addGamePlayed writes one record with setValue.
 */
package com.dorratia.mash.viewmodels;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorratia.mash.FirebaseQueryLiveData;
import com.dorratia.mash.entities.GamesPlayed;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class GamePlayedViewModel extends ViewModel {
    private static final DatabaseReference GAMES_PLAYED_REF = FirebaseDatabase.getInstance().getReference("gamesPlayed");

    /**
     * Entries under gamesPlayed are stored per user and then per game id:
     * gamesPlayed / userId / gameId -> GamesPlayed
     */

    public LiveData<GamesPlayed> getGamesPlayed(String userId, String gameId) {
        // Both ids form the path, so the LiveData follows exactly one record.
        return Transformations.map(new FirebaseQueryLiveData(GAMES_PLAYED_REF.child(userId).child(gameId)), new GamePlayedParser());
    }

    public void addGamePlayed(String userId, GamesPlayed gamesPlayed) {
        // The key comes from gamesPlayed.getGameId(), so saving the same game again overwrites
        // that record rather than adding one.
        GAMES_PLAYED_REF.child(userId).child(gamesPlayed.getGameId()).setValue(gamesPlayed);
    }

    //Parsers
    private class GamePlayedParser implements Function<DataSnapshot, GamesPlayed> {
        @Override
        public GamesPlayed apply(DataSnapshot dataSnapshot) { return dataSnapshot.getValue(GamesPlayed.class); }
    }

    private class GamePlayedListParser implements Function<DataSnapshot, List<GamesPlayed>> {
        @Override
        public List<GamesPlayed> apply(DataSnapshot dataSnapshot) {
            List<GamesPlayed> userGamesPlayed =
                    new ArrayList<>();
            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                // Each child under the user node maps to one GamesPlayed, in the order the
                // snapshot lists its children.
                userGamesPlayed.add(snapshot.getValue(GamesPlayed.class));

            }
            return userGamesPlayed;
        }
    }

    @NonNull
    public LiveData<List<GamesPlayed>> getGamesPlayedList(String userId) {
        // A user with no records gives an empty list.
        return Transformations.map(new FirebaseQueryLiveData(GAMES_PLAYED_REF.child(userId)), new GamePlayedListParser());
    }
}
