// Stand-in for the AdColony SDK (an ad service, not served by any registry): configuring succeeds; a request is filled
// with a new interstitial, handed to the listener on the main thread.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdColony {
    static AdColonyRewardListener rewardListener;

    public static void configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRequestFilled(new AdColonyInterstitial()));
    }
}
