// Stand-in for the StartApp SDK (an ad service, not served by any registry): interstitials, shown with no listener of the
// app's; the stand-in only counts them. Test hook: adsShown, the number of ads shown (on request or on Back).
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    public static int adsShown;

    public static void disableSplash() {
    }

    public static void showAd(Context context) {
        adsShown++;
    }

    public static void onBackPressed(Context context) {
        adsShown++;
    }
}
