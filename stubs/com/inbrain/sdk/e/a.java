// Stand-in for the inBrain SDK (a survey service, not served by any registry), under the shortened names the code calls:
// GetRewardsCallback: handleRewards (returning true confirms the rewards) and onFailToLoadRewards.
package com.inbrain.sdk.e;

import java.util.List;

public interface a {
    boolean a(List<com.inbrain.sdk.l.b> rewards);

    void a(int errorCode);
}
