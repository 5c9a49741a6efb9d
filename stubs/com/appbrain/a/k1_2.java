package com.appbrain.a;

import android.app.Activity;

/**
 * Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves), under its shortened name: whether the activity
 * is one an AppBrain interstitial started. The stand-in launcher opens no activity, so never.
 */
final class k1_2 {
    static boolean a(Activity activity) {
        return false;
    }
}
