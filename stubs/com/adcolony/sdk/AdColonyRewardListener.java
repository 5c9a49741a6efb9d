// Stand-in for the AdColony SDK (an ad service, not served by any registry): hears the reward for a watched video.
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
