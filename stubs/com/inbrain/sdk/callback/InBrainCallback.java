// Stand-in for the inBrain SDK (a survey service, not served by any registry): onClosed, when the surveys close,
// and didReceiveInBrainRewards.
package com.inbrain.sdk.callback;

import com.inbrain.sdk.model.Reward;

import java.util.List;

public interface InBrainCallback {
    void onClosed();

    boolean didReceiveInBrainRewards(List<Reward> rewards);
}
