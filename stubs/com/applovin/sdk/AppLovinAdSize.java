// Stand-in for the AppLovin SDK (an ad service, not served by any registry): ad sizes.
package com.applovin.sdk;

public enum AppLovinAdSize {
    INTERSTITIAL
}
