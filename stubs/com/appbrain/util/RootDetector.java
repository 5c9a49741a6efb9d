package com.appbrain.util;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): does not test for root and answers false. */
public final class RootDetector {
    public static boolean isRooted() {
        return false;
    }
}
