package com.appbrain;

import android.content.Context;

import com.appbrain.ads.InterstitialLoadThrottle;
import com.appbrain.ads.InterstitialManager;

/**
 * Stand-in for AppBrain's interstitial builder under its shortened name com.appbrain.i (AppBrain SDK,
 * not served by a registry). It collects the ad id, listener and done callback the app gives it and
 * hands preload and show to the SDK's own InterstitialManager.
 */
public final class i {
    private b adId;
    private InterstitialListener listener;
    private Runnable doneCallback;
    private InterstitialManager manager;

    public static i b() {
        return new i();
    }

    public void a(b adId) {
        this.adId = adId;
    }

    public void a(InterstitialListener listener) {
        this.listener = listener;
    }

    public void a(Runnable doneCallback) {
        this.doneCallback = doneCallback;
    }

    /** Preloads the interstitial. */
    public void a(Context context) {
        manager().preload(context);
    }

    /** Shows the interstitial; false when it is not shown. */
    public boolean b(Context context) {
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
