// Stand-in for Crashlytics 2.10 (com.crashlytics.android, shortened names), which no registry serves:
// Answers' RetryManager: a(now) says whether the back-off since the last failure has passed,
// b(now) records a failure, a() resets after a success. Times in System.nanoTime().
package com.crashlytics.android.c;

import io.fabric.sdk.android.services.concurrency.internal.RetryState;

class u {
    private RetryState a;
    private long b;
    private boolean c;

    u(RetryState retryState) {
        this.a = retryState;
    }

    boolean a(long nowNanos) {
        return !this.c || nowNanos - this.b >= this.a.getRetryDelay() * 1000000L;
    }

    void b(long nowNanos) {
        this.b = nowNanos;
        this.c = true;
        this.a = this.a.nextRetryState();
    }

    void a() {
        this.c = false;
        this.a = this.a.initialRetryState();
    }
}
