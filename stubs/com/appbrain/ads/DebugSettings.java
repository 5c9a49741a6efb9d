package com.appbrain.ads;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): debug mode is off. */
final class DebugSettings {
    static DebugSettings getInstance() {
        return new DebugSettings();
    }

    boolean isDebugEnabled() {
        return false;
    }
}
