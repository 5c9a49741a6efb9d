// Stand-in for the inBrain SDK (a survey service, not served by any registry): handleRewards (returning true
// confirms the rewards) and onFailToLoadRewards.
package com.inbrain.sdk.callback;

import com.inbrain.sdk.model.Reward;

import java.util.List;

public interface GetRewardsCallback {
    boolean handleRewards(List<Reward> rewards);

    void onFailToLoadRewards(int errorCode);
}
