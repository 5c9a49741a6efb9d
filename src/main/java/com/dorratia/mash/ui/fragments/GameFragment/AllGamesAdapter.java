/*
 * Shows a list of game cards, each identified by its game id, where every card paints its
 * background from the colours of its game image. The RecyclerView calls onCreateViewHolder once
 * per reused row and onBindViewHolder per entry. Binding shows or hides the "new" label, then
 * loads the image and a Palette of it before it fills the title, player count, gradient and image.
 * Clicks go from the holder to the single OnItemClickListener, which gets the entry itself rather
 * than its position.
 */
package com.dorratia.mash.ui.fragments.GameFragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorratia.mash.entities.AllGamesEntry;
import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.realpacific.clickshrinkeffect.ClickShrinkUtils;

import play.mash.games.earnmoney.pro.R;

public class AllGamesAdapter extends ListAdapter<AllGamesEntry, AllGamesAdapter.GameViewHolder> {

    /**
     * Used for every Glide request, colour lookup and display metric in binding, so it has to
     * outlive the adapter's loads.
     */
    private Context context;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Shared by every holder and read only at click time, so it can be set after the adapter is
     * attached, as long as that happens before the first click.
     */
    private OnItemClickListener onItemClickListener;

    public AllGamesAdapter(Context context) {
        super(DIFF_CALLBACK);
        this.context = context;
    }

    /**
     * Both checks compare only getGame_ID. An entry whose name or play count changes but keeps its
     * id therefore counts as unchanged, and its row is not rebound.
     */
    private static final DiffUtil.ItemCallback<AllGamesEntry> DIFF_CALLBACK = new DiffUtil.ItemCallback<AllGamesEntry>() {
        @Override
        public boolean areItemsTheSame(@NonNull AllGamesEntry oldItem, @NonNull AllGamesEntry newItem) {
            return oldItem.getGame_ID() == newItem.getGame_ID();
        }

        @Override
        public boolean areContentsTheSame(@NonNull AllGamesEntry oldItem, @NonNull AllGamesEntry newItem) {
            return oldItem.getGame_ID() == newItem.getGame_ID();
        }
    };

    @Override
    public void onBindViewHolder(@NonNull GameViewHolder holder, int position) {
        final AllGamesEntry entry = getItem(position);
        // A release value of 3 shows the label; any other value hides it. Both branches are needed
        // because a reused holder may still show the label from an earlier entry.
        if (entry.getRelease() != 3) {
            holder.labelImage.setVisibility(View.GONE);
        } else {
            holder.labelImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.new_text).into(holder.labelImage);
        }
        // Each bind starts a new thread for the image load. The title, count, colours and image
        // are filled in only after both the bitmap and its palette are ready (a failed load fills
        // in the title and count alone), and until then loadingShimmer is visible. The tag marks
        // the entry the holder shows now, so a late load for an entry it showed before is dropped.
        holder.itemView.setTag(entry);
        holder.loadingShimmer.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                        .asBitmap();
                requestBuilder
                        .load(entry.getGame_Image());
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                // Colour the card background from the loaded game image
                                Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                                    @Override
                                    public void onGenerated(@Nullable Palette palette) {
                                        // Drops a result for an entry the holder no longer shows,
                                        // so the image of a card scrolled out of view never lands
                                        // on the card that replaced it.
                                        if (holder.itemView.getTag() != entry) return;
                                        holder.loadingShimmer.setVisibility(View.GONE);
                                        holder.title.setText(entry.getGame_Name());
                                        holder.playerCount.setText(entry.getGame_Play_Count() + " Players");
                                        // The gradient runs left to right from the dark vibrant
                                        // colour to the muted colour. Each falls back to
                                        // colorPrimaryDark when the palette has no such swatch.
                                        int[] colors = new int[2];
                                        colors[0] = palette.getDarkVibrantColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                                        colors[1] = palette.getMutedColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                                        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                                        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                                        int corner_radius = 16;
                                        // Turns 16 dp into pixels for the current screen; with a
                                        // display density of 2.0 the corners get a radius of 32
                                        // px.
                                        gradientDrawable.setCornerRadius(TypedValue.applyDimension(
                                                TypedValue.COMPLEX_UNIT_DIP,
                                                corner_radius,
                                                context.getResources().getDisplayMetrics()
                                        ));
                                        holder.itemCard.setBackground(gradientDrawable);
                                        holder.subjectImage.setImageBitmap(bitmap);
                                    }
                                });
                            }

                            // Nothing is taken down here, so a card that has been filled in keeps
                            // its bitmap when the request is cleared.
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // Without an image the card still gets its name and count.
                                ContextCompat.getMainExecutor(context).execute(() -> {
                                    if (holder.itemView.getTag() != entry) return;
                                    holder.loadingShimmer.setVisibility(View.GONE);
                                    holder.title.setText(entry.getGame_Name());
                                    holder.playerCount.setText(entry.getGame_Play_Count() + " Players");
                                });
                            }
                        });
            }
        }).start();
    }

    @NonNull
    @Override
    public GameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, since the RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_game, parent, false);
        return new GameViewHolder(itemView);
    }

    /**
     * Looks up its views once and sets up click and shimmer behaviour that stays in place across
     * every entry it is later bound to.
     */
    class GameViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView subjectImage;
        private TextView playerCount;
        /**
         * Receives the palette gradient as its background on each successful bind.
         */
        CardView itemCard;
        /**
         * Set up with its shimmer once here and never changed in binding.
         */
        ShimmerFrameLayout shimmerEffect;
        /**
         * Uses the progressBar id; binding shows it at the start of every load and hides it once
         * data arrives.
         */
        ShimmerFrameLayout loadingShimmer;
        private ImageView labelImage;

        GameViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.subject_text);
            subjectImage = itemView.findViewById(R.id.subject_image);
            playerCount = itemView.findViewById(R.id.player_count);
            itemCard = itemView.findViewById(R.id.item_card);
            labelImage = itemView.findViewById(R.id.img_label);
            // Applied once per holder, so the press effect carries over to every entry the row
            // shows.
            ClickShrinkUtils.applyClickShrink(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // setOnItemClickListener must be called before the first click, because the
                    // listener is not null-checked. A row being removed or awaiting a list
                    // update has no position and does nothing.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        onItemClickListener.onItemClick(getItem(getAdapterPosition()));
                }
            });

            shimmerEffect = itemView.findViewById(R.id.shimmeringEffect);
            loadingShimmer = itemView.findViewById(R.id.progressBar);

            shimmerEffect.setVisibility(View.VISIBLE);
            // Alpha highlight with intensity 0.98, base alpha 0.85, dropoff 1 and no tilt, built
            // once per holder rather than once per bind.
            Shimmer shimmer = new Shimmer.AlphaHighlightBuilder()
                    .setIntensity(0.98f)
                    .setBaseAlpha(0.85f)
                    .setDropoff(1f)
                    .setTilt(0f)
                    .build();
            shimmerEffect.setShimmer(shimmer);
        }
    }

    /**
     * Gets the AllGamesEntry read back through getItem at click time, so it reflects the list as
     * it is at the moment of the click.
     */
    public interface OnItemClickListener {
        void onItemClick(AllGamesEntry gameEntry);
    }
}
