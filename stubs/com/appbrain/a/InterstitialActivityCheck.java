package com.appbrain.a;

import android.app.Activity;

/**
 * Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): whether the
 * activity is one an AppBrain interstitial started. The stand-in launcher opens no activity, so never.
 */
final class InterstitialActivityCheck {
    static boolean isInterstitialActivity(Activity activity) {
        return false;
    }
}
