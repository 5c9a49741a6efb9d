package com.appbrain.ads;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): no install referrer is available (the Play Store is not here), so fetch gives null. */
final class ReferrerFetcher {
    static ReferrerFetcher forContext(Context context) {
        return new ReferrerFetcher();
    }

    Result fetch(int timeout, TimeUnit unit) {
        return null;
    }

    static final class Result {
        String referrer;
        int installTime;
        int clickTime;
    }
}
