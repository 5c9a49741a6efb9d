/*
 * Puts retry throttling in front of the session analytics sender: a send is tried only when the
 * retry manager allows it, success resets the retry state, and a failure records the attempt.
 * build wires a random backoff over an exponential backoff and a default retry policy.
 */
package com.crashlytics.android.answers;

import io.fabric.sdk.android.services.concurrency.internal.DefaultRetryPolicy;
import io.fabric.sdk.android.services.concurrency.internal.ExponentialBackoff;
import io.fabric.sdk.android.services.concurrency.internal.RetryState;
import io.fabric.sdk.android.services.events.FilesSender;

import java.io.File;
import java.util.List;

class AnswersRetryFilesSender implements FilesSender {
    private final RetryManager retryManager;
    private final SessionAnalyticsFilesSender filesSender;

    AnswersRetryFilesSender(SessionAnalyticsFilesSender filesSender, RetryManager retryManager) {
        this.filesSender = filesSender;
        this.retryManager = retryManager;
    }

    public static AnswersRetryFilesSender build(SessionAnalyticsFilesSender filesSender) {
        return new AnswersRetryFilesSender(filesSender, new RetryManager(new RetryState(new RandomBackoff(new ExponentialBackoff(1000L, 8), 0.1d), new DefaultRetryPolicy(5))));
    }

    @Override
    public boolean send(List<File> files) {
        // One clock reading serves both the check and the recorded retry.
        long nowNanos = System.nanoTime();
        if (this.retryManager.canRetry(nowNanos)) {
            if (this.filesSender.send(files)) {
                this.retryManager.reset();
                return true;
            }
            this.retryManager.recordRetry(nowNanos);
        }
        // A send the retry manager refuses returns false without calling the inner sender or
        // recording anything.
        return false;
    }
}
