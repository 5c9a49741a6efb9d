package com.appbrain.util;

import android.content.Context;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): no consent was asked or given (state and flags 0). */
public final class ConsentManager {
    public static ConsentManager getInstance() {
        return new ConsentManager();
    }

    public int getConsentState() {
        return 0;
    }

    public int getConsentFlags(Context context) {
        return 0;
    }
}
