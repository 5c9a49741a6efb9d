package com.appbrain.m;

import android.app.Activity;

import com.appbrain.AdRequest;
import com.appbrain.InterstitialListener;
import com.appbrain.util.MainThread;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): a mediated interstitial load that succeeds, reported on the main thread unless cancelled. */
public final class MediationLoader {
    private final InterstitialListener listener;
    private boolean cancelled;

    private MediationLoader(InterstitialListener listener) {
        this.listener = listener;
    }

    public static MediationLoader create(Activity activity, AdRequest request, InterstitialListener listener) {
        return new MediationLoader(listener);
    }

    public void start() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    listener.onLoaded();
                }
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }
}
