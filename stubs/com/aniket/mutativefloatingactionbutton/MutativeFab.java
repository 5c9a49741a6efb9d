// Stand-in for MutativeFab (com.aniket.mutativefloatingactionbutton), which no registry serves: a small
// view holding the button's text label, which can be set, read back (getFabTextString) and hidden.
package com.aniket.mutativefloatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MutativeFab extends FrameLayout {
    private final TextView text;

    public MutativeFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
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
