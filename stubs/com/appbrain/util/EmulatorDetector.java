package com.appbrain.util;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): does not test for an emulator and answers false. */
public final class EmulatorDetector {
    public static boolean isEmulator() {
        return false;
    }
}
