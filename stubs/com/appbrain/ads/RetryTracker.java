package com.appbrain.ads;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): a back-off per key. The n-th failure in a row
 * waits 30 s doubled n-1 times, at most an hour; a reset clears it.
 */
final class RetryTracker {
    private final Map<String, long[]> failures = new HashMap<>();

    synchronized long getDelay(String key) {
        long[] entry = failures.get(key);
        if (entry == null) {
            return 0;
        }
        long wait = Math.min(30000L << Math.min(entry[0] - 1, 7), 3600000L);
        return Math.max(0, entry[1] + wait - SystemClock.elapsedRealtime());
    }

    synchronized void reset(String key) {
        failures.remove(key);
    }

    synchronized void recordFailure(String key) {
        long[] entry = failures.get(key);
        failures.put(key, new long[] {entry == null ? 1 : entry[0] + 1, SystemClock.elapsedRealtime()});
    }
}
