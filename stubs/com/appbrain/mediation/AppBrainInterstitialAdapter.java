package com.appbrain.mediation;

import android.content.Context;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): the interstitial adapter of one ad network. */
public interface AppBrainInterstitialAdapter {
    boolean showInterstitial();

    void requestInterstitialAd(Context context, String adUnitId, InterstitialAdapterListener listener);

    void onDestroy();

    interface InterstitialAdapterListener {
    }
}
