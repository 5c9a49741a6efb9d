// Stand-in for the inBrain SDK (a survey service, not served by any registry), under the shortened names the code calls:
// Reward, what the service gives for a completed survey; b is its amount.
package com.inbrain.sdk.l;

public class b {
    public final float b;

    public b(float amount) {
        b = amount;
    }
}
