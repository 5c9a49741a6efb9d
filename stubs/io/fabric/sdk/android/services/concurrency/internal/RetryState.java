// Stand-in for the Fabric SDK (io.fabric.sdk.android), which no registry serves:
// RetryState: the retries so far with their back-off and policy; the back-off stops growing
// once the policy allows no further retry.
package io.fabric.sdk.android.services.concurrency.internal;

public class RetryState {
    private final int retryCount;
    private final Backoff backoff;
    private final DefaultRetryPolicy retryPolicy;

    public RetryState(Backoff backoff, DefaultRetryPolicy retryPolicy) {
        this(0, backoff, retryPolicy);
    }

    private RetryState(int retryCount, Backoff backoff, DefaultRetryPolicy retryPolicy) {
        this.retryCount = retryCount;
        this.backoff = backoff;
        this.retryPolicy = retryPolicy;
    }

    public long getRetryDelay() {
        return this.backoff.getDelayMillis(this.retryCount);
    }

    public RetryState nextRetryState() {
        return this.retryPolicy.shouldRetry(this.retryCount) ? new RetryState(this.retryCount + 1, this.backoff, this.retryPolicy) : this;
    }

    public RetryState initialRetryState() {
        return new RetryState(0, this.backoff, this.retryPolicy);
    }
}
