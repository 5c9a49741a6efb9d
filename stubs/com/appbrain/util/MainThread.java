package com.appbrain.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): the main thread's handler and checks. */
public final class MainThread {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        handler.postDelayed(runnable, delayMs);
    }

    /** Runs now when on the main thread, else posts. */
    public static void runOnMain(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public static boolean isFinishing(Activity activity) {
        return activity.isFinishing();
    }

    public static void checkMainThread() {
        DebugLog.check(isMainThread(), "Not called on the main thread");
    }

    public static void checkNotMainThread() {
        DebugLog.check(!isMainThread(), "Called on the main thread");
    }
}
