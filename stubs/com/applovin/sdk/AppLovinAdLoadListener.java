// Stand-in for the AppLovin SDK (an ad service, not served by any registry): what a load reports to the app.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
