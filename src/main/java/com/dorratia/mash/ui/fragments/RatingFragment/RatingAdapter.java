/*
 * Shows a game's ratings as rows with the reviewer's name and picture, the review text, a date and
 * a star value. Lists arrive through submitList. The diff callback identifies a row by user ID and
 * redraws it when the review text or the rating changed. The name and image are read from the
 * entry itself, so they must already be set on it when it is submitted.
 */
package com.dorratia.mash.ui.fragments.RatingFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorratia.mash.entities.GameRatingEntry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import play.mash.games.earnmoney.pro.R;

public class RatingAdapter extends ListAdapter<GameRatingEntry, RatingAdapter.ViewHolder> {

    private static final DiffUtil.ItemCallback<GameRatingEntry> DIFF_CALLBACK = new DiffUtil.ItemCallback<GameRatingEntry>() {
        @Override
        public boolean areItemsTheSame(@NonNull GameRatingEntry oldRatingEntry, @NonNull GameRatingEntry newRatingEntry) {
            // A user ID names the row, so a user's changed rating updates their existing row
            // instead of adding a second one.
            return oldRatingEntry.getUserId().equals(newRatingEntry.getUserId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull GameRatingEntry oldRatingEntry, @NonNull GameRatingEntry newRatingEntry) {
            // An edited review or rating from the same user redraws the row.
            return oldRatingEntry.getUserId().equals(newRatingEntry.getUserId())
                    && Objects.equals(oldRatingEntry.getReviewText(), newRatingEntry.getReviewText())
                    && oldRatingEntry.getRating() == newRatingEntry.getRating();
        }
    };
    private static final String TAG = "LeaderboardAdapter";
    /**
     * The context handed to Glide.with for the reviewer pictures.
     */
    public Context context;

    public RatingAdapter(Context context) {
        super(DIFF_CALLBACK);
        this.context = context;
    }


    @NonNull
    @Override
    public RatingAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rating, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        GameRatingEntry ratingEntry = getItem(position);

        holder.name.setText(ratingEntry.getName());

        holder.review.setText(ratingEntry.getReviewText());
        // getTime is taken as milliseconds since the epoch, which is what the Date constructor
        // expects.
        Date date = new Date(ratingEntry.getTime());
        // The pattern prints day, month and a two-digit year separated by slashes. It uses the
        // device's default time zone, so the same moment can show a different day on devices in
        // different zones.
        SimpleDateFormat simple = new SimpleDateFormat("dd/MM/yy");

        holder.date.setText(simple.format(date));
        holder.ratingBar.setRating(ratingEntry.getRating());

        // Null and empty image strings both fall back to the bundled account icon. Each branch
        // starts a load, so a recycled row never keeps the previous reviewer's picture.
        if (ratingEntry.getImage() != null && !ratingEntry.getImage().equals("")) {

            Glide.with(context)
                    .load(ratingEntry.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.image);
        } else {
            // Default account picture when the user has no image
            Glide.with(context)
                    .load(R.drawable.ic_account)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.image);
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView review;
        TextView date;
        RatingBar ratingBar;
        ImageView image;

        /**
         * The views are found once per holder and reused across binds.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_rating_name);
            review = itemView.findViewById(R.id.item_rating_review2);
            date = itemView.findViewById(R.id.item_rating_date);
            ratingBar = itemView.findViewById(R.id.item_rating_ratingBar);
            image = itemView.findViewById(R.id.item_rating_image);
        }
    }
}
