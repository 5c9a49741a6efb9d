package com.appbrain.n;

import android.os.Handler;
import android.os.Looper;

import com.appbrain.util.DebugLog;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): the main thread's check and delayed posts. */
public final class MainThread {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void checkMainThread() {
        DebugLog.check(Looper.myLooper() == Looper.getMainLooper(), "Not called on the main thread");
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        handler.postDelayed(runnable, delayMs);
    }
}
