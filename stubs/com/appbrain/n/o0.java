package com.appbrain.n;

import android.content.res.Resources;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves), under its shortened name: dip to pixels. */
public final class o0 {
    public static int b(float dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }
}
