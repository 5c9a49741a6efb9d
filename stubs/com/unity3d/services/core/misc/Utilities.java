// Stand-in for Unity Monetization 3.x of Unity Ads (an ad service, not served by any registry): runs a task on the main thread.
package com.unity3d.services.core.misc;

import android.os.Handler;
import android.os.Looper;

public class Utilities {
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
