package com.appbrain.n;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves), under its shortened name: sets a view's background. */
public final class u {
    private static final u instance = new u();

    public static u c() {
        return instance;
    }

    public void a(View view, Drawable background) {
        view.setBackground(background);
    }
}
