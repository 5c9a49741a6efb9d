// Stand-in for Unity Monetization 3.x of Unity Ads (an ad service, not served by any registry): how a shown ad finished.
package com.unity3d.ads;

public class UnityAds {
    public enum FinishState {
        COMPLETED
    }
}
