// Stand-in for the Facebook Audience Network SDK (an ad service, not served by any registry): what an interstitial reports to the app.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
