package com.appbrain.ads;

import java.util.concurrent.TimeUnit;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): no advertising id is available (Play services are not here), so fetch gives null. */
final class AdvertisingIdFetcher {
    static AdvertisingIdFetcher getInstance() {
        return new AdvertisingIdFetcher();
    }

    Info fetch(long timeout, TimeUnit unit) {
        return null;
    }

    static final class Info {
        String getId() {
            return null;
        }

        boolean isLimitAdTrackingEnabled() {
            return false;
        }
    }
}
