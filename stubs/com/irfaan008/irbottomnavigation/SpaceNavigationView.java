// Stand-in for SpaceNavigationView (com.irfaan008.irbottomnavigation), which no registry serves: a small
// working bottom bar, a row of the added items with the centre button in the middle. A tap on the centre
// button calls onCentreButtonClick(); a tap on an item calls onItemClick(index, name), or
// onItemReselected(index, name) when that item is already the selected one (item 0 is selected at first).
package com.irfaan008.irbottomnavigation;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SpaceNavigationView extends LinearLayout {
    private final List<SpaceItem> items = new ArrayList<>();
    private final ImageView centreButton;
    private final GradientDrawable centreBackground = new GradientDrawable();
    private SpaceOnClickListener listener;
    private int selectedIndex = 0;

    public SpaceNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        centreBackground.setShape(GradientDrawable.OVAL);
        centreButton = new ImageView(context);
        centreButton.setBackground(centreBackground);
        centreButton.setScaleType(ImageView.ScaleType.CENTER);
        centreButton.setOnClickListener(v -> {
            if (listener != null) listener.onCentreButtonClick();
        });
    }

    /** The app saves no navigation state, so there is nothing to restore. */
    public void initWithSaveInstanceState(Bundle savedInstanceState) {
    }

    /** The row is rebuilt with the centre button between the two halves. */
    public void addSpaceItem(SpaceItem item) {
        items.add(item);
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            if (i == items.size() / 2) addView(centreButton, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            addView(itemView(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    private TextView itemView(int index) {
        SpaceItem item = items.get(index);
        TextView view = new TextView(getContext());
        view.setText(item.name);
        view.setGravity(Gravity.CENTER);
        view.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
        view.setSelected(index == selectedIndex);
        view.setOnClickListener(v -> {
            if (index == selectedIndex) {
                if (listener != null) listener.onItemReselected(index, item.name);
                return;
            }
            selectedIndex = index;
            for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(getChildAt(i) == v);
            if (listener != null) listener.onItemClick(index, item.name);
        });
        return view;
    }

    public void setCentreButtonColor(int color) {
        centreBackground.setColor(color);
    }

    public void setCentreButtonIcon(int icon) {
        centreButton.setImageResource(icon);
    }

    public void setSpaceOnClickListener(SpaceOnClickListener listener) {
        this.listener = listener;
    }
}
