// Stand-in for the StartApp SDK (an ad service, not served by any registry): initialising succeeds.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
