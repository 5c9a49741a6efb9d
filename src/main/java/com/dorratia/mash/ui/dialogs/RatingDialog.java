/*
 * Collects a star rating and a text review for one game and passes them to RatingViewModel. The
 * game id comes from the "gameId" intent extra and the user id from the current FirebaseAuth user,
 * and both are read only when submit is pressed. The close button finishes without saving
 * anything. Submit builds a GameRatingEntry, stamps it with the current time in milliseconds,
 * hands it to the view model and then finishes at once.
 */
package com.dorratia.mash.ui.dialogs;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProviders;

import com.dorratia.mash.entities.GameRatingEntry;
import com.dorratia.mash.util.RatingView;
import com.dorratia.mash.viewmodels.RatingViewModel;
import com.google.firebase.auth.FirebaseAuth;

import play.mash.games.earnmoney.pro.R;

public class RatingDialog extends AppCompatActivity {

    private static final String TAG = "RatingDialog";
    Dialog dialog;
    AlertDialog.Builder builder;
    View view;
    ImageView close;
    RatingView ratingBar;
    EditText review;
    RatingViewModel ratingViewModel;
    CardView submitBtn;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.dialog_rating);
        // Lets the layout draw behind the status bar while keeping insets stable; the flags are
        // only applied on API 21 and above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // The view model is tied to this activity's lifecycle.
        ratingViewModel = ViewModelProviders.of(this).get(RatingViewModel.class);

        close = findViewById(R.id.rating_close);
        submitBtn = findViewById(R.id.rating_submit);
        review = findViewById(R.id.rating_edit_text);
        ratingBar = findViewById(R.id.rating_ratingbar);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reviewText = review.getText().toString();
                float rating = ratingBar.getRating();
                // FirebaseAuth returns a null uid when no user is signed in, and that null is
                // stored in the entry as is.
                String userId = FirebaseAuth.getInstance().getUid();
                // This is null if the launching intent did not put a "gameId" extra.
                String gameId = getIntent().getStringExtra("gameId");

                Log.d(TAG, "onClick: gameId"+gameId);
                GameRatingEntry gameRatingEntry = new GameRatingEntry(reviewText,rating,userId,gameId);
                gameRatingEntry.setTime(System.currentTimeMillis());

                ratingViewModel.setRating(gameRatingEntry,gameId);
                // The activity finishes right after handing the entry over, without waiting for
                // any result from the view model.
                finish();
            }
        });
    }
}
