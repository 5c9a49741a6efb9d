package com.appbrain.util;

import android.util.Log;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): debug messages and failed checks go to the log under "AppBrain". */
public final class DebugLog {
    public static void log(String message) {
        Log.println(Log.WARN, "AppBrain", message);
    }

    public static void log(String message, Throwable throwable) {
        log(message + "\n" + Log.getStackTraceString(throwable));
    }

    public static void check(boolean condition, String message) {
        if (!condition) {
            log("Check failed: " + message);
        }
    }
}
