package com.appbrain.ads;

import android.util.DisplayMetrics;

import com.appbrain.util.AppContext;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): the screen's density and size from the app's display metrics. */
final class DeviceInfo {
    static DeviceInfo getInstance() {
        return new DeviceInfo();
    }

    private static DisplayMetrics metrics() {
        return AppContext.get().getResources().getDisplayMetrics();
    }

    int getScreenDensity() {
        return metrics().densityDpi;
    }

    int getScreenWidth() {
        return metrics().widthPixels;
    }

    int getScreenHeight() {
        return metrics().heightPixels;
    }
}
