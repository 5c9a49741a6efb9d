package com.appbrain.ads;

import android.app.Activity;

import com.appbrain.InterstitialListener;
import com.appbrain.m.MediationLoader;
import com.appbrain.proto.ShowOptions;

/**
 * Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): where the SDK would put the ad on screen, the
 * ad runs its ordinary course through the given listener: presented, then dismissed without a click.
 */
final class InterstitialLauncher {
    static boolean isSupported() {
        return true;
    }

    static void show(Activity activity, boolean hasLoadConfig, AdRequest adRequest, InterstitialListener listener,
            MediationLoader mediationLoader, double offerwallProb, ShowOptions options) {
        listener.onPresented();
        listener.onDismissed(false);
    }
}
