// Stand-in for Crashlytics 2.10 (com.crashlytics.android), which no registry serves:
// Answers' RetryManager: canRetry(now) says whether the back-off since the last failure has passed,
// recordRetry(now) records a failure, reset() resets after a success. Times in System.nanoTime().
package com.crashlytics.android.answers;

import io.fabric.sdk.android.services.concurrency.internal.RetryState;

class RetryManager {
    private RetryState retryState;
    private long lastRetry;
    private boolean retrying;

    RetryManager(RetryState retryState) {
        this.retryState = retryState;
    }

    boolean canRetry(long nowNanos) {
        return !this.retrying || nowNanos - this.lastRetry >= this.retryState.getRetryDelay() * 1000000L;
    }

    void recordRetry(long nowNanos) {
        this.lastRetry = nowNanos;
        this.retrying = true;
        this.retryState = this.retryState.nextRetryState();
    }

    void reset() {
        this.retrying = false;
        this.retryState = this.retryState.initialRetryState();
    }
}
