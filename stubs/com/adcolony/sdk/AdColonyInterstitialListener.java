// Stand-in for the AdColony SDK (an ad service, not served by any registry): what a request reports to the app.
package com.adcolony.sdk;

public interface AdColonyInterstitialListener {
    void onRequestFilled(AdColonyInterstitial ad);

    void onRequestNotFilled(AdColonyZone zone);

    void onExpiring(AdColonyInterstitial ad);
}
