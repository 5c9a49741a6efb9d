/*
 * Reads and writes contest data under the contests node of the Firebase Realtime Database. The
 * full contest list is one LiveData created with the view model and shared by all its callers,
 * while the single-contest and player getters build a new LiveData on every call. Each getter maps
 * snapshots to entities through a small Function parser. The write methods call setValue and do
 * not wait for or report the result.
 */
package com.dorratia.mash.viewmodels;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorratia.mash.FirebaseQueryLiveData;
import com.dorratia.mash.entities.ContestEntry;
import com.dorratia.mash.entities.PlayersRegistered;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class ContestViewModel extends ViewModel {
    private static final DatabaseReference CONTEST_REF = FirebaseDatabase.getInstance().getReference("contests");
    /**
     * Created once per view model instance, so every caller of getContestList observes the same
     * query.
     */
    private final FirebaseQueryLiveData firebaseQueryLiveData = new FirebaseQueryLiveData(CONTEST_REF);
    private final LiveData<List<ContestEntry>> contestList =
            Transformations.map(firebaseQueryLiveData, new ContestListParser());


    @NonNull
    public LiveData<ContestEntry> getContest(String contestId) {
        // The contestId becomes a child path; a missing node reaches ContestParser as a snapshot
        // with no value.
        return Transformations.map(new FirebaseQueryLiveData(CONTEST_REF.child(contestId)), new ContestParser());
    }

    public LiveData<List<ContestEntry>> getContestList() {
        return contestList;
    }

    public void addPlayerRegistered(String contestID, String userID, PlayersRegistered playersRegistered) {
        // Entries are keyed by userID under playersRegistered, so registering the same user twice
        // replaces the earlier entry.
        CONTEST_REF.child(contestID).child("playersRegistered").child(userID).setValue(playersRegistered);
    }

    @NonNull
    public LiveData<PlayersRegistered> getPlayerRegisteredUser(String contestID, String userID) {
        // Watches only the one user's entry, not the whole player list.
        return Transformations.map(new FirebaseQueryLiveData(CONTEST_REF.child(contestID).child("playersRegistered").child(userID)), new PlayerParser());
    }

    @NonNull
    public LiveData<List<PlayersRegistered>> getPlayerRegisteredList(String contestId) {
        // The parser turns every child of playersRegistered into an entry; when there are no
        // players the result is an empty list.
        return Transformations.map(new FirebaseQueryLiveData(CONTEST_REF.child(contestId).child("playersRegistered")), new PlayersListParser());
    }

    public void setPrizesAdded(String contestId, boolean prizesAdded) {
        // Writes only the prizeAdded child and leaves the contest's other fields untouched.
        CONTEST_REF.child(contestId).child("prizeAdded").setValue(prizesAdded);
    }

    //Parsers
    private class ContestListParser implements Function<DataSnapshot, List<ContestEntry>> {
        @Override
        public List<ContestEntry> apply(DataSnapshot dataSnapshot) {
            // An empty or missing contests node gives an empty list, not null.
            List<ContestEntry> contestEntries = new ArrayList<>();
            for (DataSnapshot snapshot: dataSnapshot.getChildren()) {
                contestEntries.add(snapshot.getValue(ContestEntry.class));
            }
            return contestEntries;
        }
    }


    private class ContestParser implements Function<DataSnapshot, ContestEntry> {
        @Override
        public ContestEntry apply(DataSnapshot dataSnapshot) { return dataSnapshot.getValue(ContestEntry.class); }
    }

    private class PlayersListParser implements Function<DataSnapshot, List<PlayersRegistered>> {
        @Override
        public List<PlayersRegistered> apply(DataSnapshot dataSnapshot) {
            List<PlayersRegistered> playersRegisteredList =
                    new ArrayList<>();
            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                playersRegisteredList.add(snapshot.getValue(PlayersRegistered.class));

            }
            return playersRegisteredList;
        }
    }

    private class PlayerParser implements Function<DataSnapshot, PlayersRegistered> {
        @Override
        public PlayersRegistered apply(DataSnapshot dataSnapshot) {
            return dataSnapshot.getValue(PlayersRegistered.class);
        }
    }
}
