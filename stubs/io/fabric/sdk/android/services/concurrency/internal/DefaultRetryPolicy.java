// Stand-in for the Fabric SDK (io.fabric.sdk.android), which no registry serves:
// DefaultRetryPolicy: shouldRetry(retries) allows a further retry while retries < max.
package io.fabric.sdk.android.services.concurrency.internal;

public class DefaultRetryPolicy {
    private final int maxRetries;

    public DefaultRetryPolicy(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public boolean shouldRetry(int retries) {
        return retries < this.maxRetries;
    }
}
