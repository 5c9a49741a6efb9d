// Stand-in for the Facebook Audience Network SDK (an ad service, not served by any registry): loads a number of native ads; the load succeeds and
// the listener, read when the load ends, hears it on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {
    private final List<NativeAd> ads = new ArrayList<>();
    private int next;
    private Listener listener;

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
        for (int i = 0; i < numAdsRequested; i++) ads.add(new NativeAd(context, placementId));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds(NativeAdBase.MediaCacheFlag mediaCacheFlag) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdsLoaded();
        });
    }

    public NativeAd nextNativeAd() {
        return ads.get(next++ % ads.size());
    }
}
