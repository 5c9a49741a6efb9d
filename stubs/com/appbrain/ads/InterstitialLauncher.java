package com.appbrain.ads;

import android.app.Activity;

import com.appbrain.InterstitialListener;
import com.appbrain.m.MediationLoader;
import com.appbrain.proto.ShowOptions;

/**
 * Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): where the SDK would put the ad on screen, the
 * ad runs its ordinary course through the given listener: presented, then dismissed without a click.
 * Test hook, standing for the user: {@link #clickNextAd()} makes the next ad shown be tapped, reported as a click, then a dismissal.
 */
public final class InterstitialLauncher {
    private static boolean clickNext;
    /** The query parameters of the last ad request shown, for a test. */
    public static String lastQueryParams;

    public static void clickNextAd() {
        clickNext = true;
    }

    static boolean isSupported() {
        return true;
    }

    static void show(Activity activity, boolean hasLoadConfig, AdRequest adRequest, InterstitialListener listener,
            MediationLoader mediationLoader, double offerwallProb, ShowOptions options) {
        lastQueryParams = adRequest.getQueryParams();
        boolean clicked = clickNext;
        clickNext = false;
        listener.onPresented();
        if (clicked) listener.onClick();
        listener.onDismissed(clicked);
    }
}
