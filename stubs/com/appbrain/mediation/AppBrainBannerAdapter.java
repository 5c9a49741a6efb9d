package com.appbrain.mediation;

import android.content.Context;
import android.view.View;

import com.appbrain.m.LoadError;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): the banner adapter of one ad network. */
public interface AppBrainBannerAdapter {
    View getView();

    boolean loadBanner(Context context, String adUnitId, BannerAdapterListener listener);

    void onPause();

    void onResume();

    void onDestroy();

    interface BannerAdapterListener {
        void onLoaded();

        void onError(LoadError error);

        void onClick();
    }
}
