package com.appbrain;

/** Stand-in for AppBrain's ad id (AppBrain SDK, not served by a registry). */
public final class AdId {
    /** The ad id the app's interstitials are asked under. */
    public static final AdId INTERSTITIAL = new AdId("interstitial");

    private final String id;

    AdId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
