/*
 * Stores game ratings under gameRating, keyed by rating id and then by the current user's id.
 * setRating writes with setValue, and the two list getters map every child of a rating node to a
 * GameRatingEntry, either all of them or a limited subset.
 */
package com.dorratia.mash.viewmodels;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorratia.mash.FirebaseQueryLiveData;
import com.dorratia.mash.entities.GameRatingEntry;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class RatingViewModel extends ViewModel {
    private static final DatabaseReference RATING_REF = FirebaseDatabase.getInstance().getReference("gameRating");

    // Ratings are stored per rating id and then per user id


    public void setRating(GameRatingEntry gameRatingEntry, String ratingId) {
        // Because the key is the user id, a user has at most one rating per rating id, and rating
        // again overwrites it.
        RATING_REF.child(ratingId).child(UserViewModel.getUserId()).setValue(gameRatingEntry);
    }

    @NonNull
    public LiveData<List<GameRatingEntry>> getAllRatingList(String ratingId) {
        return Transformations.map(new FirebaseQueryLiveData(RATING_REF.child(ratingId)), new RatingListParser());
    }

    @NonNull
    public LiveData<List<GameRatingEntry>> getRatingList(String ratingId) {
        // limitToFirst(2) on an unordered child reference returns the first two children in key
        // order.
        return Transformations.map(new FirebaseQueryLiveData(RATING_REF.child(ratingId).limitToFirst(2)), new RatingListParser());
    }

    private class RatingListParser implements Function<DataSnapshot, List<GameRatingEntry>> {
        @Override
        public List<GameRatingEntry> apply(DataSnapshot dataSnapshot) {
            List<GameRatingEntry> gameRatingEntries =
                    new ArrayList<>();
            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                gameRatingEntries.add(snapshot.getValue(GameRatingEntry.class));
            }
            // A rating id with no entries gives an empty list.
            return gameRatingEntries;
        }
    }
}
