/*
 * Lists every rating of one game: the rating view model's list for the gameId extra is submitted
 * to a RatingAdapter, then each rater's user record is observed and its name and picture are
 * copied into that rating.
 */
package com.dorratia.mash.ui.activities.AllRatingActivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorratia.mash.entities.GameRatingEntry;
import com.dorratia.mash.ui.fragments.RatingFragment.RatingAdapter;
import com.dorratia.mash.viewmodels.RatingViewModel;
import com.dorratia.mash.viewmodels.UserViewModel;

import play.mash.games.earnmoney.pro.R;

/**
 * Every rating of the game in the extra "gameId", in the rows RatingFragment uses for its first two.
 */
public class AllRatingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_rating);

        RecyclerView recyclerView = findViewById(R.id.all_rating_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // One adapter serves the activity's whole life; each new list reaches it through
        // submitList.
        RatingAdapter adapter = new RatingAdapter(this);
        recyclerView.setAdapter(adapter);

        UserViewModel userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        ViewModelProviders.of(this).get(RatingViewModel.class)
                .getAllRatingList(getIntent().getStringExtra("gameId"))
                .observe(this, ratings -> {
                    adapter.submitList(ratings);
                    // Name and picture come from each rater's user record, as in RatingFragment.
                    for (GameRatingEntry rating : ratings) {
                        // Each time the rating list changes, a user observer is added for every
                        // rating, each tied to this activity's lifecycle.
                        userViewModel.getUser(rating.getUserId()).observe(this, user -> {
                            if (user != null) {
                                rating.setName(user.getName());
                                rating.setImage(user.getUserImage());
                                // The rating is changed in place rather than replaced, so the
                                // whole list is redrawn; a null user leaves its row as it was.
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
    }
}
