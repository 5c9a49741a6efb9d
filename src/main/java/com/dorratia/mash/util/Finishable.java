package com.dorratia.mash.util;

/**
 * Simple completion callback.
 */
@SuppressWarnings("unused")
public interface Finishable {
    /**
     * Carries no result or error; callers learn only that work ended.
     */
    void onFinished();
}
