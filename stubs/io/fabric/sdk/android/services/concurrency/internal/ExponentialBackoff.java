// Stand-in for the Fabric SDK (io.fabric.sdk.android), which no registry serves:
// ExponentialBackoff: base * power^retries milliseconds.
package io.fabric.sdk.android.services.concurrency.internal;

public class ExponentialBackoff implements Backoff {
    private final long baseMillis;
    private final int power;

    public ExponentialBackoff(long baseMillis, int power) {
        this.baseMillis = baseMillis;
        this.power = power;
    }

    @Override
    public long getDelayMillis(int retries) {
        return (long) (this.baseMillis * Math.pow(this.power, retries));
    }
}
