package com.appbrain.m;

import com.appbrain.AdRequest;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): no ad slot is configured for mediation (that config comes from AppBrain's server). */
public final class MediationChecker {
    public static MediationChecker getInstance() {
        return new MediationChecker();
    }

    public boolean isMediated(AdRequest request) {
        return false;
    }
}
