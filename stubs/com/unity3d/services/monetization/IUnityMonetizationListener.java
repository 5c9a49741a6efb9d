// Stand-in for Unity Monetization 3.x of Unity Ads (an ad service, not served by any registry): what the service reports to the app.
package com.unity3d.services.monetization;

import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public interface IUnityMonetizationListener {
    void onPlacementContentReady(String placementId, PlacementContent placementContent);

    void onPlacementContentStateChange(String placementId, PlacementContent placementContent,
            UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState);

    void onUnityServicesError(UnityServices.UnityServicesError error, String message);
}
