// Stand-in for Unity Monetization 3.x of Unity Ads (an ad service, not served by any registry): initialising succeeds and makes the
// placements of the stand-in's game ready, each reported to the listener on the main thread. The game has the
// placements the app's code starts from: "video", "rewardedVideo" (rewarded) and "interstitial".
package com.unity3d.services.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.util.HashMap;
import java.util.Map;

public class UnityMonetization {
    private static final Map<String, PlacementContent> READY = new HashMap<>();

    public enum PlacementContentState {
    }

    public static void initialize(Activity activity, String gameId, IUnityMonetizationListener listener, boolean testMode) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (String placementId : new String[]{"video", "rewardedVideo", "interstitial"}) {
                PlacementContent content = new ShowAdPlacementContent(placementId, placementId.equals("rewardedVideo"));
                READY.put(placementId, content);
                listener.onPlacementContentReady(placementId, content);
            }
        });
    }

    public static boolean isReady(String placementId) {
        return READY.containsKey(placementId);
    }

    public static PlacementContent getPlacementContent(String placementId) {
        return READY.get(placementId);
    }
}
