package com.appbrain.mediation;

import android.content.Context;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): AppBrain's own interstitial adapter, which shows when asked. */
public final class AppBrainAppBrainInterstitialAdapter implements AppBrainInterstitialAdapter {
    @Override
    public boolean showInterstitial() {
        return true;
    }

    @Override
    public void requestInterstitialAd(Context context, String adUnitId, InterstitialAdapterListener listener) {
    }

    @Override
    public void onDestroy() {
    }
}
