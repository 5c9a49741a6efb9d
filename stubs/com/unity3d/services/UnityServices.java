// Stand-in for Unity Monetization 3.x of Unity Ads (an ad service, not served by any registry): service errors; the stand-in raises none.
package com.unity3d.services;

public class UnityServices {
    public enum UnityServicesError {
    }
}
