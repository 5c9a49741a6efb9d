/*
 * Feeds a RecyclerView one list that mixes game cards with native ad slots, with an ad at every
 * AD_DISPLAY_FREQUENCY-th position. The constructor that is called decides the ad network: one
 * takes Facebook NativeAds and the other takes StartApp NativeAdDetails. isFbAdAvailable then
 * steers holder creation, item counting and ad binding. getItemViewType, getItemCount and
 * onBindViewHolder all work from the same frequency, and a game position is mapped back to its
 * list index by subtracting the ad slots before it. Each game card loads its image with Glide on a
 * new thread, then colours the card from a Palette of that image.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.dorratia.mash.entities.AllGamesEntry;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.realpacific.clickshrinkeffect.ClickShrinkUtils;
import com.startapp.sdk.ads.nativead.NativeAdDetails;

import java.util.ArrayList;
import java.util.List;

import play.mash.games.earnmoney.pro.R;

public class AllGamesWithAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int AD_TYPE = 1;
    private static final int GAME_TYPE = 0;
    public static final String TAG = "AllGamesWithAdAdapter";
    /**
     * The constructors set only the ad list that matches isFbAdAvailable, and the other one stays
     * null.
     */
    List<NativeAd> nativeAdList;
    ArrayList<NativeAdDetails> adList;
    List<AllGamesEntry> finalList;
    Context context;
    /**
     * Always at least 1 (size / 2 + 1), so the modulo in getItemViewType never divides by zero.
     * With 10 games it is 6; with one game it is 2, so the game follows the ad; with no games it
     * is 1, so every position is an ad slot.
     */
    int AD_DISPLAY_FREQUENCY;
    /**
     * The constructor sets this to true for the Facebook list and false for StartApp. Holders
     * created under it are cast to that network's holder type in onBindViewHolder, so it must not
     * change once the adapter is in use.
     */
    private boolean isFbAdAvailable;
    private OnItemClickListener onItemClickListener;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Ad slots get the holder for the network chosen at construction, and every other position
        // gets a game card.
        if (viewType == AD_TYPE) {
            if (isFbAdAvailable) {
                NativeAdLayout nativeAdLayout = (NativeAdLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_unit, parent, false);
                return new AdHolder(nativeAdLayout);
            } else {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_startapp_native, parent, false);
                return new StartAppAdHolder(itemView);
            }
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game, parent, false);
            return new GameHolder(itemView);
        }
    }

    @Override
    public int getItemCount() {

        // Every AD_DISPLAY_FREQUENCY-th position is an ad slot, so the slots are counted from the
        // games: with 10 games there are 12 items and ads at positions 0 and 6.
        if (AD_DISPLAY_FREQUENCY > 1) {
            // The term after the plus sign is the ceiling of games divided by (frequency - 1): one
            // ad opens each block of frequency - 1 games. With 3 games the frequency is 2, giving
            // 3 + 3 / 1 = 6 items, with ads at 0, 2 and 4.
            return finalList.size() + (finalList.size() + AD_DISPLAY_FREQUENCY - 2) / (AD_DISPLAY_FREQUENCY - 1);
        } else {
            // This branch is reached only with no games, where the frequency is 1. Every position
            // is then an ad slot, and the count is the size of the active ad list.
            return (isFbAdAvailable ? nativeAdList.size() : adList.size()) + finalList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // This must agree with getItemCount and with the index arithmetic in onBindViewHolder.
        // Position 0 is always an ad slot.
        if (position % AD_DISPLAY_FREQUENCY == 0) {
            return AD_TYPE;
        } else {
            return GAME_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        int viewType = holder.getItemViewType();
        if (viewType == AD_TYPE) {

            if (isFbAdAvailable) {

                // Every Facebook ad slot shows the first ad of the list, whatever its position.
                final NativeAd currentFbAd = nativeAdList.get(0);

                AdHolder adHolder = (AdHolder) holder;

                // Clear the ad choices container.
                adHolder.adChoicesContainer.removeAllViews();

                // Create native UI using the ad metadata.
                if (currentFbAd != null) {

                    adHolder.tvAdTitle.setText(currentFbAd.getAdvertiserName());
                    adHolder.tvAdBody.setText(currentFbAd.getAdBodyText());
                    adHolder.tvAdSocialContext.setText(currentFbAd.getAdSocialContext());
                    adHolder.btnAdCallToAction.setText(currentFbAd.getAdCallToAction());
                    adHolder.btnAdCallToAction.setVisibility(
                            currentFbAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);


                    // Create a AdOptionsView
                    AdOptionsView adOptionsView = new AdOptionsView(context, currentFbAd, adHolder.nativeAdLayout);
                    // Index 0 puts the options view first in the container. The removeAllViews
                    // call above stops a recycled holder from collecting one options view per
                    // bind.
                    adHolder.adChoicesContainer.addView(adOptionsView, 0);

                    // Register the icon, media and CTA button to listen for clicks.
                    List<View> clickables = new ArrayList<>();
                    clickables.add(adHolder.ivAdIcon);
                    clickables.add(adHolder.mvAdMedia);
                    clickables.add(adHolder.btnAdCallToAction);
                    // The layout is registered as the ad's container. Only the icon, the media
                    // view and the call-to-action button are passed as clickable views.
                    currentFbAd.registerViewForInteraction(adHolder.nativeAdLayout, adHolder.mvAdMedia, adHolder.ivAdIcon, clickables);
                }
                // At position 0 the ad's parent layout is hidden.
                if (position == 0) {
                    adHolder.linearLayout.setVisibility(View.GONE);
                }
                // Every ad position has position % AD_DISPLAY_FREQUENCY equal to 0, so this holds
                // for each ad slot except the first. It makes the layout visible again when a
                // holder that was hidden at position 0 is recycled to a later slot.
                if (((position % AD_DISPLAY_FREQUENCY) * 2 == 0) && position != 0) {
                    adHolder.linearLayout.setVisibility(View.VISIBLE);
                }

            } else {
                final StartAppAdHolder startAppHolder = (StartAppAdHolder) holder;
                // As with Facebook, every StartApp slot shows the first ad of the list.
                final NativeAdDetails currentAd = adList.get(0);

                startAppHolder.title.setText(currentAd.getTitle());
                startAppHolder.description.setText(currentAd.getDescription());
                startAppHolder.icon.setImageBitmap(currentAd.getImageBitmap());

                // App ads get an "Install" label and all other ads get "Open".
                String type = (currentAd.isApp()) ? "Install" : "Open";
                startAppHolder.button.setText(type);

                startAppHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The button passes its tap on to the layout that is registered with the
                        // ad below, so tapping the button counts as tapping the ad.
                        startAppHolder.layout.performClick();
                    }
                });
                currentAd.registerViewForInteraction(startAppHolder.layout);
                if (position == 0) {
                    startAppHolder.layout.setVisibility(View.GONE);
                }

                // This is the same rule as in the Facebook branch: every later slot is made
                // visible again in case this holder was hidden at position 0.
                if (((position % AD_DISPLAY_FREQUENCY) * 2 == 0) && position != 0) {
                    startAppHolder.layout.setVisibility(View.VISIBLE);
                }

            }

        } else {
            final GameHolder gameHolder = (GameHolder) holder;

            // This subtracts the ad slots up to this position, including the one at 0. With 10
            // games (frequency 6), position 7 gives 7 - 1 - 1 = index 5, and position 11 gives
            // index 9.
            final AllGamesEntry gameEntry = finalList.get(position - position / AD_DISPLAY_FREQUENCY - 1);
            gameHolder.setItemClick(gameEntry);

            // A release value of 3 shows the label image and any other value hides it. The hide
            // step matters because a recycled holder may still show the label from an earlier
            // entry.
            if (gameEntry.getRelease() != 3) {
                gameHolder.labelImage.setVisibility(View.GONE);
            } else {
                gameHolder.labelImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(R.drawable.new_text).into(gameHolder.labelImage);
            }

            // Each bind starts its own thread for the image load. The item's views are filled in
            // only once Palette has produced colours. The tag marks the entry the holder shows
            // now, so a late load for an entry it showed before is dropped.
            gameHolder.itemView.setTag(gameEntry);
            // The shimmer placeholder stays on until one of the Glide callbacks below hides it.
            gameHolder.progressBar.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The image is requested as a Bitmap so that Palette can read its pixels.
                    // DiskCacheStrategy.ALL keeps both the fetched data and the decoded result on
                    // disk.
                    RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
                    builder.load(gameEntry.getGame_Image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable drawable) {

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // Without an image the card still gets its name and count.
                            ContextCompat.getMainExecutor(context).execute(() -> {
                                // The update runs on the main executor because views must be
                                // changed on the main thread. This check drops it if the holder
                                // has since been bound to another entry.
                                if (gameHolder.itemView.getTag() != gameEntry) return;
                                gameHolder.progressBar.setVisibility(View.GONE);
                                gameHolder.subjectText.setText(gameEntry.getGame_Name());
                                gameHolder.playCount.setText(gameEntry.getGame_Play_Count() + " Players");
                            });
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                                @Override
                                public void onGenerated(@Nullable Palette palette) {
                                    // This is the same stale check as in onLoadFailed: a Palette
                                    // result for an entry this holder no longer shows is ignored.
                                    if (gameHolder.itemView.getTag() != gameEntry) return;
                                    // Hides the shimmer and sets the name and player count once
                                    // the image has arrived (onLoadFailed does so without it).
                                    gameHolder.progressBar.setVisibility(View.GONE);
                                    gameHolder.subjectText.setText(gameEntry.getGame_Name());
                                    gameHolder.playCount.setText(gameEntry.getGame_Play_Count() + " Players");

                                    // The gradient runs left to right from the image's dark
                                    // vibrant colour to its muted colour. If either swatch is
                                    // missing, colorPrimaryDark is used in its place.
                                    int[] colors = {palette.getDarkVibrantColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
                                            , palette.getMutedColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))};

                                    GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                                    drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                                    // The 16 dp corner radius is converted to pixels for the
                                    // current display, so the corners look the same at every
                                    // density.
                                    drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics()));

                                    gameHolder.itemCard.setBackground(drawable);
                                    gameHolder.subjectImage.setImageBitmap(bitmap);
                                }
                            });
                        }

                    });
                }
            }).start();
        }
    }


    /**
     * Receives the entry bound to a game card when that card is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(AllGamesEntry gameEntry);
    }

    public AllGamesWithAdAdapter(Context context, ArrayList<NativeAdDetails> nativeAdDetails, ArrayList<AllGamesEntry> finalList) {
        this.context = context;
        this.adList = new ArrayList<>();
        // Both constructors use the same rule: one game gives 2, otherwise half the games (rounded
        // down) plus one. For example, 7 games give 4, so there are 10 items with ads at 0, 4 and
        // 8, and 0 games give 1.
        this.AD_DISPLAY_FREQUENCY = finalList.size() == 1 ? 2 : (finalList.size() / 2) + 1;
        this.adList = nativeAdDetails;
        // With this constructor the StartApp list drives counting and binding, and ad slots use
        // StartAppAdHolder.
        this.isFbAdAvailable = false;
        this.finalList = finalList;
    }

    public AllGamesWithAdAdapter(Context context, List<NativeAd> nativeAdList, ArrayList<AllGamesEntry> finalList) {
        this.context = context;
        // With this constructor the Facebook list drives counting and binding, and ad slots use
        // AdHolder with the native_ad_unit layout.
        this.isFbAdAvailable = true;
        this.AD_DISPLAY_FREQUENCY = finalList.size() == 1 ? 2 : (finalList.size() / 2) + 1;
        this.nativeAdList = nativeAdList;
        this.finalList = finalList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class GameHolder extends RecyclerView.ViewHolder {

        private TextView subjectText;

        private TextView playCount;
        private ImageView subjectImage;
        private ImageView labelImage;
        CardView itemCard;
        ShimmerFrameLayout shimmerEffect;
        ShimmerFrameLayout progressBar;

        GameHolder(@NonNull View itemView) {
            super(itemView);
            subjectText = itemView.findViewById(R.id.subject_text);
            subjectImage = itemView.findViewById(R.id.subject_image);
            playCount = itemView.findViewById(R.id.player_count);
            itemCard = itemView.findViewById(R.id.item_card);
            labelImage = itemView.findViewById(R.id.img_label);
            // Applies the library's shrink-on-press effect to the whole card.
            ClickShrinkUtils.applyClickShrink(itemView);
            shimmerEffect = itemView.findViewById(R.id.shimmeringEffect);
            progressBar = itemView.findViewById(R.id.progressBar);
            shimmerEffect.setVisibility(View.VISIBLE);
            // Builds an alpha-highlight shimmer with an untilted band, a base alpha of 0.85 and a
            // highlight intensity of 0.98.
            com.facebook.shimmer.Shimmer shimmer = new com.facebook.shimmer.Shimmer.AlphaHighlightBuilder()
                    .setIntensity(0.98f)
                    .setBaseAlpha(0.85f)
                    .setDropoff(1)
                    .setTilt(0.0f)
                    .build();
            shimmerEffect.setShimmer(shimmer);

        }

        void setItemClick(final AllGamesEntry gameEntry) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so setOnItemClickListener must have
                    // been called before any card is tapped. The entry passed is the one from this
                    // holder's most recent bind.
                    onItemClickListener.onItemClick(gameEntry);
                }
            });
        }
    }

    class StartAppAdHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView description;
        ImageView icon;
        Button button;
        ConstraintLayout layout;

        public StartAppAdHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title_sa);
            description = view.findViewById(R.id.description_sa);
            icon = view.findViewById(R.id.icon_sa);
            button = view.findViewById(R.id.button_sa);
            layout = view.findViewById(R.id.constraintStartApp);

        }
    }

    public class AdHolder extends RecyclerView.ViewHolder {
        NativeAdLayout nativeAdLayout;
        LinearLayout linearLayout;
        LinearLayout adChoicesContainer;
        MediaView mvAdMedia;
        TextView tvAdTitle;
        TextView tvAdBody;
        TextView tvAdSocialContext;
        TextView tvAdSponsoredLabel;
        /**
         * The icon is a MediaView because registerViewForInteraction takes it as the icon view.
         */
        com.facebook.ads.MediaView ivAdIcon;
        TextView btnAdCallToAction;

        public AdHolder(NativeAdLayout layout) {
            super(layout);
            nativeAdLayout = layout;
            linearLayout = layout.findViewById(R.id.parentLinearLayout);
            mvAdMedia = layout.findViewById(R.id.native_ad_media);
            tvAdTitle = layout.findViewById(R.id.native_ad_title);
            tvAdBody = layout.findViewById(R.id.native_ad_body);
            tvAdSocialContext = layout.findViewById(R.id.native_ad_social_context);
            tvAdSponsoredLabel = layout.findViewById(R.id.native_ad_sponsored_label);
            btnAdCallToAction = layout.findViewById(R.id.native_ad_call_to_action);
            ivAdIcon = layout.findViewById(R.id.native_ad_icon);
            adChoicesContainer = layout.findViewById(R.id.ad_choices_container);
        }
    }

}
