// Stand-in for Crashlytics 2.10 (com.crashlytics.android, shortened names), which no registry serves:
// Answers' RandomBackoff: the given back-off, moved at random by up to the given share either way.
package com.crashlytics.android.c;

import io.fabric.sdk.android.services.concurrency.internal.Backoff;

import java.util.Random;

class t implements Backoff {
    private final Backoff a;
    private final double b;
    private final Random c = new Random();

    t(Backoff backoff, double jitter) {
        this.a = backoff;
        this.b = jitter;
    }

    @Override
    public long getDelayMillis(int retries) {
        return (long) (this.a.getDelayMillis(retries) * (1 + this.b * (2 * this.c.nextDouble() - 1)));
    }
}
