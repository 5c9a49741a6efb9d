/*
 * Supplies the intro pager with one page per ScreenItem in the list. Each page is inflated on
 * demand, filled with its entry's title, description and image, and attached to the pager's
 * container. The page view is then returned as its own key, so isViewFromObject can match it by
 * identity and destroyItem can detach it.
 */
package com.dorratia.mash.ui.fragments.IntoFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dorratia.mash.entities.ScreenItem;

import java.util.List;

import play.mash.games.earnmoney.pro.R;

public class IntroViewPagerAdapter extends PagerAdapter {

    Context mContext;
    List<ScreenItem> mListScreen;

    public IntroViewPagerAdapter(Context mContext, List<ScreenItem> mListScreen) {
        this.mContext = mContext;
        this.mListScreen = mListScreen;
    }

    @Override
    public int getCount() {
        return mListScreen.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the page view itself, so comparing references is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent so the view is not attached yet; the addView call below
        // attaches it exactly once.
        View layoutScreen = inflater.inflate(R.layout.layout_screen, null);

        ImageView imgSlider = layoutScreen.findViewById(R.id.intro_img);
        TextView txtTitle = layoutScreen.findViewById(R.id.intro_title);
        TextView txtDescription = layoutScreen.findViewById(R.id.intro_description);


        txtTitle.setText(mListScreen.get(position).getTitle());
        txtDescription.setText(mListScreen.get(position).getDescription());
        imgSlider.setImageResource(mListScreen.get(position).getScreenImg());

        // The pager expects instantiateItem to add the page to the container itself before
        // returning it.
        container.addView(layoutScreen);

        return layoutScreen;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }
}
