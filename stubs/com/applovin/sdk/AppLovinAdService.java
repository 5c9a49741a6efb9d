// Stand-in for the AppLovin SDK (an ad service, not served by any registry): loads ads; a load succeeds and hands the
// listener a new ad on the main thread.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    public void loadNextAd(AppLovinAdSize adSize, AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.adReceived(new AppLovinAd()));
    }
}
