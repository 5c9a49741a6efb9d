// Stand-in for the AdColony SDK (an ad service, not served by any registry): a filled interstitial. Showing it plays the video
// to the end, which the reward listener hears on the main thread; a shown ad is used up (expired).
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {
    private boolean expired;

    public boolean isExpired() {
        return expired;
    }

    public void show() {
        if (expired) return;
        expired = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AdColony.rewardListener != null) AdColony.rewardListener.onReward(new AdColonyReward());
        });
    }
}
