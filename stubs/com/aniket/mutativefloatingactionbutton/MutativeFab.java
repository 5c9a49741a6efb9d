// Stand-in for MutativeFab (com.aniket.mutativefloatingactionbutton), which no registry serves: a small
// view with an icon (app:fabIcon) and a text label (app:fabText) that can be set, read back and hidden.
package com.aniket.mutativefloatingactionbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import play.mash.games.earnmoney.pro.R;

public class MutativeFab extends LinearLayout {
    private final TextView text;

    public MutativeFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(context);
        text = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MutativeFab);
        icon.setImageDrawable(a.getDrawable(R.styleable.MutativeFab_fabIcon));
        text.setText(a.getString(R.styleable.MutativeFab_fabText));
        a.recycle();
        addView(icon);
        addView(text);
    }

    public void setFabText(String fabText) {
        text.setText(fabText);
    }

    public String getFabTextString() {
        return text.getText().toString();
    }

    public void setFabTextVisibility(int visibility) {
        text.setVisibility(visibility);
    }

    public int getFabTextVisibility() {
        return text.getVisibility();
    }
}
