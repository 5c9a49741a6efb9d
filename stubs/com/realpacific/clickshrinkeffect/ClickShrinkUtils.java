// Stand-in for click-shrink-effect (com.realpacific.clickshrinkeffect), which no registry serves:
// applyClickShrink(view): the view shrinks a little while pressed and springs back on release.
package com.realpacific.clickshrinkeffect;

import android.view.MotionEvent;
import android.view.View;

public class ClickShrinkUtils {
    public static void applyClickShrink(View view) {
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100).start();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
            }
            return false;
        });
    }
}
