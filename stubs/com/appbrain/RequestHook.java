package com.appbrain;

/** Stand-in for AppBrain's debug hook on request building (AppBrain SDK, not served by a registry). */
public interface RequestHook {
    void onRequest();
}
