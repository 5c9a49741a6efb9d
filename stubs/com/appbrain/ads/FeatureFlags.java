package com.appbrain.ads;

import com.appbrain.proto.RequestInfo;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): the SDK is enabled and unrestricted, and adds nothing to requests. */
public final class FeatureFlags {
    private static final FeatureFlags instance = new FeatureFlags();

    public static FeatureFlags getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isRestricted() {
        return false;
    }

    public RequestDecorator getRequestDecorator() {
        return new RequestDecorator();
    }

    public static final class RequestDecorator {
        public void apply(RequestInfo.Builder builder) {
        }
    }
}
