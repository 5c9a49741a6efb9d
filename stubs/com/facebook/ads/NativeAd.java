// Stand-in for the Facebook Audience Network SDK (an ad service, not served by any registry): a native ad. A load succeeds (media downloaded, then
// loaded, on the main thread) and the ad hands the app its own plain texts; registered views get no clicks.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MediaCacheFlag mediaCacheFlag) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null || destroyed) return;
            listener.onMediaDownloaded(this);
            listener.onAdLoaded(this);
        });
    }

    public String getAdvertiserName() {
        return "Advertiser";
    }

    public String getAdBodyText() {
        return "Sponsored ad";
    }

    public String getAdSocialContext() {
        return "Sponsored";
    }

    public String getAdCallToAction() {
        return "Learn more";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public void registerViewForInteraction(View view, MediaView adIconView, List<View> clickableViews) {
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
    }

    public void unregisterView() {
    }
}
