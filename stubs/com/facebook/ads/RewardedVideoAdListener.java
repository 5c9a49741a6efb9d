// Stand-in for the Facebook Audience Network SDK (an ad service, not served by any registry): what a rewarded video reports to the app.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
