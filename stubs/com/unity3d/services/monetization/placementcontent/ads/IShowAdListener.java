// Stand-in for Unity Monetization 3.x of Unity Ads (an ad service, not served by any registry): what a shown ad reports to the app.
package com.unity3d.services.monetization.placementcontent.ads;

import com.unity3d.ads.UnityAds;

public interface IShowAdListener {
    void onAdStarted(String placementId);

    void onAdFinished(String placementId, UnityAds.FinishState finishState);
}
