// Stand-in for Unity Monetization 3.x of Unity Ads (an ad service, not served by any registry): what a placement holds.
package com.unity3d.services.monetization.placementcontent.core;

public abstract class PlacementContent {
    public abstract String getType();
}
