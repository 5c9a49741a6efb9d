package com.appbrain;

/** Stand-in for AppBrain's public ad request (AppBrain SDK, not served by a registry). */
public final class AdRequest {
    private final String adId;
    private final boolean bannerAllowed;
    private final boolean interstitialAllowed;

    public AdRequest(String adId, boolean bannerAllowed, boolean interstitialAllowed) {
        this.adId = adId;
        this.bannerAllowed = bannerAllowed;
        this.interstitialAllowed = interstitialAllowed;
    }

    public String getAdId() {
        return adId;
    }

    public boolean isBannerAllowed() {
        return bannerAllowed;
    }

    public boolean isInterstitialAllowed() {
        return interstitialAllowed;
    }
}
