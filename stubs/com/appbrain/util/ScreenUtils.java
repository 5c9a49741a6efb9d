package com.appbrain.util;

import android.content.res.Resources;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): dip to pixels. */
public final class ScreenUtils {
    public static int dipToPixels(float dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }
}
