package com.appbrain.proto;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): one network to try, with its primary and optional secondary ad unit id. */
public final class MediationConfig {
    private final AdNetwork adNetwork;
    private final String adUnitId;
    private final String secondaryAdUnitId;
    private final String token;

    public MediationConfig(AdNetwork adNetwork, String adUnitId, String secondaryAdUnitId, String token) {
        this.adNetwork = adNetwork;
        this.adUnitId = adUnitId;
        this.secondaryAdUnitId = secondaryAdUnitId;
        this.token = token;
    }

    public boolean hasAdNetwork() {
        return adNetwork != null;
    }

    public AdNetwork getAdNetwork() {
        return adNetwork;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean hasSecondaryAdUnitId() {
        return secondaryAdUnitId != null;
    }

    public String getSecondaryAdUnitId() {
        return secondaryAdUnitId;
    }

    public String getToken() {
        return token;
    }
}
