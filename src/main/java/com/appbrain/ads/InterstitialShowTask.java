/*
 * Carries a snapshot of the show arguments from InterstitialManager.show to the main thread, where
 * run passes them unchanged to InterstitialLauncher.show. Capturing the request and wrapper at
 * post time keeps later changes to the manager's fields out of this launch.
 */
package com.appbrain.ads;

import android.app.Activity;

import com.appbrain.InterstitialListener;
import com.appbrain.m.MediationLoader;
import com.appbrain.proto.ShowOptions;

/**
 * Task used to invoke InterstitialLauncher.show().
 */
final class InterstitialShowTask implements Runnable {

    private final Activity activity;
    /**
     * True when show received a non-null load config. Only this flag, not the config itself,
     * reaches the launcher.
     */
    private final boolean hasLoadConfig;
    private final AdRequest adRequest;
    private final InterstitialListener listener;
    private final MediationLoader mediationLoader;
    /**
     * Holds the offerwall probability passed to show.
     */
    private final double sampleRate;
    private final ShowOptions showOptions;

    /**
     * Constructs the task with required arguments.
     */
    InterstitialShowTask(Activity activity, boolean hasLoadConfig, 
            AdRequest adRequest, InterstitialListener listener, 
            MediationLoader mediationLoader, double sampleRate, ShowOptions showOptions) {
        this.activity = activity;
        this.hasLoadConfig = hasLoadConfig;
        this.adRequest = adRequest;
        this.listener = listener;
        this.mediationLoader = mediationLoader;
        this.sampleRate = sampleRate;
        this.showOptions = showOptions;
    }

    @Override
    public void run() {
        InterstitialLauncher.show(activity, hasLoadConfig, adRequest, listener, mediationLoader, sampleRate, showOptions);
    }

}
