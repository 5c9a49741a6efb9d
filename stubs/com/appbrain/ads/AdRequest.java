package com.appbrain.ads;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): the internal ad request, a key (the ad id) and its query parameters. */
public final class AdRequest {
    private final String key;
    private final String queryParams;

    public AdRequest(String key, String queryParams) {
        this.key = key;
        this.queryParams = queryParams;
    }

    AdRequest(AdRequest request, String queryParams) {
        this(request.key, queryParams);
    }

    public String getKey() {
        return key;
    }

    public String getQueryParams() {
        return queryParams;
    }

    /** The public request of an interstitial ad id. */
    static com.appbrain.AdRequest toPublicRequest(String key) {
        return new com.appbrain.AdRequest(key, false, true);
    }
}
