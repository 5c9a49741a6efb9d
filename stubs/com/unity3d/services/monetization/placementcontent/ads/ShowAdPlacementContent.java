// Stand-in for Unity Monetization 3.x of Unity Ads (an ad service, not served by any registry): a video ad; show reports it started and
// then finished as completed, on the main thread.
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class ShowAdPlacementContent extends PlacementContent {
    private final String placementId;
    private final boolean rewarded;

    public ShowAdPlacementContent(String placementId, boolean rewarded) {
        this.placementId = placementId;
        this.rewarded = rewarded;
    }

    @Override
    public String getType() {
        return "SHOW_AD";
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public void show(Activity activity, IShowAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdStarted(placementId);
            listener.onAdFinished(placementId, UnityAds.FinishState.COMPLETED);
        });
    }
}
