package com.appbrain.util;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): Play services are not here, so the version is 0. */
public final class PlayServicesInfo {
    public static PlayServicesInfo getVersion() {
        return new PlayServicesInfo();
    }

    public Object get() {
        return 0;
    }
}
