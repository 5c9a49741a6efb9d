/*
 * Shows a game's average rating, its newest reviews and a strip of related games, and opens
 * screens for adding a rating or reading all ratings. The game and category IDs come from the
 * hosting activity's intent. Related games are picked from a serializable list in the fragment
 * arguments by release flag, category, and not being the current game. Each rating update from
 * RatingViewModel sorts the list newest first and averages every rating. It then looks up the user
 * behind each of the first two ratings through UserViewModel before adding that review to the
 * list. A shimmer and a progress animation cover loading and are hidden as data arrives.
 */
package com.dorratia.mash.ui.fragments.RatingFragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dorratia.mash.entities.AllGamesEntry;
import com.dorratia.mash.entities.GameRatingEntry;
import com.dorratia.mash.entities.User;
import com.dorratia.mash.ui.activities.AllRatingActivity.AllRatingActivity;
import com.dorratia.mash.ui.activities.ItemDetailActivity;
import com.dorratia.mash.ui.dialogs.RatingDialog;
import com.dorratia.mash.viewmodels.GameViewModel;
import com.dorratia.mash.viewmodels.RatingViewModel;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import play.mash.games.earnmoney.pro.R;

public class RatingFragment extends Fragment {

    private static final String TAG = "RatingFragment";
    ArrayList<AllGamesEntry> allGamesEntries;
    ArrayList<AllGamesEntry> finalList;
    RatingViewModel ratingViewModel;
    CardView addRatingButton;
    TextView viewAllRating;
    TextView ratingTv;
    RatingBar ratingBar;
    private RatingAdapter ratingAdapter;
    UserViewModel userViewModel;
    ShimmerFrameLayout shimmerFrameLayout;
    GameViewModel gameViewModel;
    ItemRelatedAdapter itemRelatedAdapter;

    private String gameId;

    private long catId;

    private LottieAnimationView mProgressDialog;

    /**
     * Acts only on an animation that was found and is showing; before showProgressDialog runs the
     * field is null and nothing happens.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.getVisibility() == View.VISIBLE) {
            mProgressDialog.setVisibility(View.GONE);
        }
    }


    /**
     * Argument key under which the caller stores the serializable list of games.
     */
    private String ALL_GAMES_ENTRIES = "allGamesEntries";

    public RatingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            finalList = new ArrayList<>();
            finalList = (ArrayList<AllGamesEntry>) getArguments().getSerializable(ALL_GAMES_ENTRIES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View view = inflater.inflate(R.layout.fragment_rating, container, false);

        addRatingButton = view.findViewById(R.id.bt_add_rating);
        viewAllRating = view.findViewById(R.id.bt_more_review);
        ratingTv = view.findViewById(R.id.rating_rating_tv);
        ratingBar = view.findViewById(R.id.rating);

        // The progress animation stays visible until the related-games loop below runs for at
        // least one entry.
        showProgressDialog(view);

        shimmerFrameLayout = view.findViewById(R.id.rating_shimmer);
        shimmerFrameLayout.startShimmer();

        // The rating text and stars stay hidden until the first rating list arrives.
        ratingTv.setVisibility(View.GONE);
        ratingBar.setVisibility(View.GONE);

        // These ViewModels are scoped to this fragment, not shared with the activity.
        gameViewModel = ViewModelProviders.of(this).get(GameViewModel.class);
        ratingViewModel = ViewModelProviders.of(this).get(RatingViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);

        // Init Adapter
        ratingAdapter = new RatingAdapter(getContext());
        RecyclerView ratingRecyclerView = view.findViewById(R.id.rating_rv);
        // With nested scrolling off, the list does not take scroll gestures for itself and moves
        // with any scrolling parent instead.
        ratingRecyclerView.setNestedScrollingEnabled(false);
        ratingRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ratingRecyclerView.setAdapter(ratingAdapter);


        itemRelatedAdapter = new ItemRelatedAdapter(getContext());
        RecyclerView itemRelatedRecyclerView = view.findViewById(R.id.related_rv);
        // A horizontal strip; false keeps the normal item order.
        itemRelatedRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        itemRelatedRecyclerView.setAdapter(itemRelatedAdapter);
        if (getActivity() != null) {
            gameId = getActivity().getIntent().getStringExtra("gameId");
            // The category falls back to 3 when the intent carries none; gameId stays null when
            // the extra is absent.
            catId = getActivity().getIntent().getLongExtra("catId", 3);
        }


        allGamesEntries = new ArrayList<>();
        finalList = new ArrayList<>();
        // Related games come from the fragment arguments
        if (getArguments() != null) {
            allGamesEntries = new ArrayList<>();

            allGamesEntries = (ArrayList<AllGamesEntry>) getArguments().getSerializable(ALL_GAMES_ENTRIES);


            // Trace with gameId "7" and catId 3: an entry with ID 7 is skipped as the current
            // game, one with release 0 is skipped, and one with ID 9 in category 3 is added.
            for (AllGamesEntry entry : allGamesEntries) {

                // The shuffle runs before each entry is checked, so entries added on earlier
                // passes are mixed while the latest addition sits at the end.
                Collections.shuffle(finalList);

                if (entry.getRelease() != 0 && !gameId.equals(String.valueOf(entry.getGame_ID()))) {


                    if (catId == entry.getCat_ID()) {

                        finalList.add(entry);

                    }

                }

                // The same list object is submitted on every pass. ListAdapter ignores a
                // resubmitted identical list, so the notifyDataSetChanged call is what redraws the
                // rows after items are added.
                itemRelatedAdapter.submitList(finalList);
                itemRelatedAdapter.notifyDataSetChanged();

                hideProgressDialog();

            }

            // Opens the detail screen for the clicked game with its fields as extras; the ID,
            // name, points, release and ad frequency are sent as strings.
            itemRelatedAdapter.setOnItemClickListener(new ItemRelatedAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(AllGamesEntry allGamesEntry) {
                    Intent intent = new Intent(getActivity(), ItemDetailActivity.class);

                    intent.putExtra("fragment", "game");
                    intent.putExtra("gameId", "" + allGamesEntry.getGame_ID());
                    intent.putExtra("gameName", "" + allGamesEntry.getGame_Name());
                    intent.putExtra("gameImage", allGamesEntry.getGame_Image());
                    intent.putExtra("gameOrientation", allGamesEntry.getGame_Orientation());
                    intent.putExtra("gameUrl", allGamesEntry.getGame_Url());
                    intent.putExtra("catId", allGamesEntry.getCat_ID());
                    intent.putExtra("categoryName", allGamesEntry.getCategory_Name());
                    intent.putExtra("gamePoints", String.valueOf(allGamesEntry.getGame_Points_New()));
                    intent.putExtra("gameRelease", String.valueOf(allGamesEntry.getRelease()));
                    intent.putExtra("gameDesc", allGamesEntry.getGame_Description());
                    intent.putExtra("game_adFrequency", String.valueOf(allGamesEntry.getGame_adFrequency()));
                    Log.d(TAG, "onItemClick: " + allGamesEntry.getGame_Url());
                    // If a detail screen is already in the task, the activities above it are
                    // closed rather than another copy being stacked on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);


                }
            });


        }

        // Observed with the view's lifecycle owner, so callbacks stop when the view is destroyed
        // and a recreated view registers a fresh observer.
        ratingViewModel.getAllRatingList(gameId).observe(getViewLifecycleOwner(), ratingList -> {

            ArrayList<GameRatingEntry> ratingsToShow = new ArrayList<>();

            // Newest ratings first.
            if (ratingList.isEmpty()) {
                // With no ratings there are no users to wait for, so the shimmer stops here;
                // otherwise it stops when the first reviewer's user arrives.
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
            } else {
                Collections.sort(ratingList, new Comparator<GameRatingEntry>() {
                    @Override
                    public int compare(GameRatingEntry o1, GameRatingEntry o2) {
                        // Reversed arguments sort by time in descending order, and Long.compare
                        // avoids the overflow that subtracting two longs could cause.
                        return Long.compare(o2.getTime(), o1.getTime());
                    }
                });
            }

            // Only the first 2 reviews are shown in the adapter

            int limit = 2;
            // The sum runs over every rating, not just the two shown, and is divided by the count
            // below; for example, ratings 4, 5 and 3 sum to 12 and average 4.0.
            float average = 0f;
            for (GameRatingEntry rating : ratingList) {
                // Adding each rating to get average.
                average += rating.getRating();

                // limit starts at 2 and is decremented before each test. The first entry leaves 1
                // and the second 0, so both get a user lookup. The third leaves -1 and is skipped,
                // as is every later entry.
                if (--limit < 0) {
                } else {

                    LiveData<User> query = userViewModel.getUser(rating.getUserId());
                    query.observe(getViewLifecycleOwner(), new Observer<User>() {
                        @Override
                        public void onChanged(User user) {
                            // A null user leaves the observer attached and the review unshown
                            // until a non-null user arrives.
                            if (user != null) {

                                rating.setName(user.getName());
                                rating.setImage(user.getUserImage());
                                // Rows are appended as users arrive, so their order follows the
                                // order of the lookup callbacks.
                                ratingsToShow.add(rating);
                                ratingAdapter.submitList(ratingsToShow);
                                ratingAdapter.notifyDataSetChanged();
                                // Detaching after the first user keeps later changes to that user
                                // from adding the same review a second time.
                                query.removeObserver(this);

                                shimmerFrameLayout.stopShimmer();
                                shimmerFrameLayout.setVisibility(View.GONE);

                            }
                        }
                    });
                }
            }

            // Calculating the average rating.

            if (average == 0) {

            } else {
                if (getContext() != null) {
                    // The bold asset font is applied only when a non-zero average is going to be
                    // shown.
                    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/poppins_bold.ttf");
                    ratingTv.setTypeface(typeface);
                }

                // A non-zero sum needs at least one rating, so the divisor here is a positive
                // count.
                average = average / ratingList.size();
            }

            ratingTv.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.VISIBLE);

            // An average of zero leaves every star of the bar empty.
            ratingBar.setRating(average);

            if (average != 0) {
                // Shows one decimal in the default locale, so 4.25 shows as 4.3.
                ratingTv.setText(String.format("%.1f", average));
            } else {
                // A zero sum, whether from no ratings or from ratings that are all zero, shows
                // this text.
                ratingTv.setText("  No Rating");
            }

        });

        addRatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The rating dialog is started as an activity and given the current game ID.
                Intent intent = new Intent(getActivity(), RatingDialog.class);
                intent.putExtra("gameId", gameId);
                startActivity(intent);

            }
        });

        viewAllRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The full rating list is opened for the same game ID.
                Intent intent = new Intent(getActivity(), AllRatingActivity.class);
                intent.putExtra("gameId", gameId);
                startActivity(intent);

            }
        });


        return view;
    }

    public void showProgressDialog(View view) {

        // The animation view is looked up once and kept, so later calls reuse it even when a
        // different view is passed.
        if (mProgressDialog == null) {
            mProgressDialog = view.findViewById(R.id.progressBar);
        }

        mProgressDialog.setVisibility(View.VISIBLE);
    }

}
