// Stand-in for Crashlytics 2.10 (com.crashlytics.android), which no registry serves:
// Answers' RandomBackoff: the given back-off, moved at random by up to the given share either way.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.services.concurrency.internal.Backoff;

import java.util.Random;

class RandomBackoff implements Backoff {
    private final Backoff backoff;
    private final double jitterPercent;
    private final Random random = new Random();

    RandomBackoff(Backoff backoff, double jitterPercent) {
        this.backoff = backoff;
        this.jitterPercent = jitterPercent;
    }

    @Override
    public long getDelayMillis(int retries) {
        return (long) (this.backoff.getDelayMillis(retries) * (1 + this.jitterPercent * (2 * this.random.nextDouble() - 1)));
    }
}
