// Stand-in for the AdColony SDK (an ad service, not served by any registry): the reward for a watched video.
package com.adcolony.sdk;

public class AdColonyReward {
}
