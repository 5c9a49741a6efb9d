// Stand-in for the inBrain SDK (a survey service, not served by any registry), under the shortened names the code calls:
// InBrainCallback: onClosed, when the surveys close, and didReceiveInBrainRewards.
package com.inbrain.sdk.e;

import java.util.List;

public interface b {
    void a();

    boolean a(List<com.inbrain.sdk.l.b> rewards);
}
