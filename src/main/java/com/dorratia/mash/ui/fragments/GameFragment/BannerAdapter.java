/*
 * Supplies the pages of a ViewPager banner carousel from a list of BannerItem, inflating one
 * item_banner view per page. Each page shows the item's text and an image loaded by Glide. A tap
 * on the image acts according to the item's id: it opens a survey screen, a game detail screen
 * filled from the item's game data, a link in a Chrome custom tab, a link in any app that views
 * URLs, or the offerwall screen. The page view itself is the key object returned to the pager, so
 * destroyItem and isViewFromObject work on it directly.
 */
package com.dorratia.mash.ui.fragments.GameFragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.dorratia.mash.entities.AllGamesEntry;
import com.dorratia.mash.entities.BannerItem;
import com.dorratia.mash.ui.activities.InBrainSurveyActivity;
import com.dorratia.mash.ui.activities.ItemDetailActivity;
import com.dorratia.mash.ui.activities.OfferwallActivity;

import java.security.AccessController;
import java.util.List;

import play.mash.games.earnmoney.pro.R;

public class BannerAdapter extends PagerAdapter {
    Context context;
    List<BannerItem> itemList;

    public BannerAdapter(Context context, List<BannerItem> itemList) {
        this.context = context;
        this.itemList = itemList;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem added, since that view is the page's key
        // object.
        container.removeView((View) object);
    }

    private void openLink(String url) {
        if (AccessController.getContext() != null) {
            // The custom tab gets a colorAccent toolbar and is pinned to the Chrome package.
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorAccent));
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.intent.setPackage("com.android.chrome");

            try {
                // If no activity can take the pinned intent, for example when Chrome is not
                // installed, the exception is caught and nothing opens.
                customTabsIntent.launchUrl(context, Uri.parse(url));
            } catch (ActivityNotFoundException exception) {
            }
        }
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This returns true only when the view is the object instantiateItem returned for the
        // page.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without a parent so that it is added to the container exactly once,
        // below.
        View itemView = layoutInflater.inflate(R.layout.item_banner, null);

        ImageView bannerImage = itemView.findViewById(R.id.imgBanner);
        TextView bannerText = itemView.findViewById(R.id.txtBanner);
        bannerText.setText(itemList.get(position).getText());

        // Glide resizes the image to 400 by 200 pixels and center-crops it before it reaches the
        // banner.
        Glide.with(context).load(itemList.get(position).getImage()).override(400, 200).centerCrop().into(bannerImage);

        container.addView(itemView);

        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids 1 to 5 choose the action, and a tap on a banner with any other id does
                // nothing.
                switch (itemList.get(position).getId()) {
                    case 1:
                        Intent intent = new Intent(context, InBrainSurveyActivity.class);
                        context.startActivity(intent);
                        break;
                    case 2:
                        AllGamesEntry gameEntry=itemList.get(position).getGameData();
                        //This is to Load the Game Activity
                        intent = new Intent(context, ItemDetailActivity.class);
                        intent.putExtra("fragment", "game");
                        // The numeric game fields are passed as strings, built with + "" or
                        // String.valueOf.
                        intent.putExtra("gameId", gameEntry.getGame_ID() + "");
                        intent.putExtra("gameName", gameEntry.getGame_Name() + "");
                        intent.putExtra("gameImage", gameEntry.getGame_Image());
                        intent.putExtra("gameOrientation", gameEntry.getGame_Orientation());
                        intent.putExtra("gameUrl", gameEntry.getGame_Url());
                        intent.putExtra("catId", gameEntry.getCat_ID());
                        intent.putExtra("categoryName", gameEntry.getCategory_Name());
                        intent.putExtra("gamePoints", String.valueOf(gameEntry.getGame_Points_New()));
                        intent.putExtra("gameDesc", gameEntry.getGame_Description());
                        intent.putExtra("gameRelease", String.valueOf(gameEntry.getRelease()));
                        intent.putExtra("game_adFrequency", String.valueOf(gameEntry.getGame_adFrequency()));
                        // FLAG_ACTIVITY_CLEAR_TOP reuses an ItemDetailActivity already in the task
                        // and finishes any activities above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);

                        break;
                    case 3:
                        openLink(itemList.get(position).getUrl());
                        break;
                    case 4:
                        // Unlike id 3, this leaves the choice of app for the URL to the system.
                        Intent intentLoadWebView = new Intent(Intent.ACTION_VIEW);
                        intentLoadWebView.setData(Uri.parse(itemList.get(position).getUrl()));
                        context.startActivity(intentLoadWebView);
                        break;
                    case 5:
                        Intent intentOfferwall = new Intent(context, OfferwallActivity.class);
                        context.startActivity(intentOfferwall);
                        break;
                }
            }
        });
        return itemView;
    }
}
