package com.appbrain;

import android.content.Context;

import com.appbrain.ads.InterstitialLoadThrottle;
import com.appbrain.ads.InterstitialManager;

/**
 * Stand-in for AppBrain's interstitial builder (AppBrain SDK, not served by a registry). It collects
 * the ad id, listener and done callback the app gives it and hands preload and show to the SDK's own
 * InterstitialManager.
 */
public final class InterstitialBuilder {
    private AdId adId;
    private InterstitialListener listener;
    private Runnable doneCallback;
    private InterstitialManager manager;

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public void setAdId(AdId adId) {
        this.adId = adId;
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void setOnDoneCallback(Runnable doneCallback) {
        this.doneCallback = doneCallback;
    }

    /** Preloads the interstitial. */
    public void preload(Context context) {
        manager().preload(context);
    }

    /** Shows the interstitial; false when it is not shown. */
    public boolean show(Context context) {
        return manager().show(context, InterstitialLoadThrottle.getInterstitialLoadConfig(), 0, null);
    }

    private synchronized InterstitialManager manager() {
        if (manager == null) {
            manager = new InterstitialManager(new com.appbrain.ads.AdRequest(String.valueOf(adId), null),
                    InterstitialLoadThrottle.getInterstitialLoadConfig(), listener, doneCallback, true);
        }
        return manager;
    }
}
