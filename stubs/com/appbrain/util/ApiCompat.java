package com.appbrain.util;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): sets a view's background. */
public final class ApiCompat {
    private static final ApiCompat instance = new ApiCompat();

    public static ApiCompat getInstance() {
        return instance;
    }

    public void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
