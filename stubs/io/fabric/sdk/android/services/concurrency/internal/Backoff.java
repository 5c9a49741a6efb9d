// Stand-in for the Fabric SDK (io.fabric.sdk.android), which no registry serves:
// Backoff: getDelayMillis(retries) is the wait in milliseconds before the next try.
package io.fabric.sdk.android.services.concurrency.internal;

public interface Backoff {
    long getDelayMillis(int retries);
}
