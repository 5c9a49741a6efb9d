// Stand-in for the inBrain SDK (a survey service, not served by any registry): Reward, what the service gives for
// a completed survey.
package com.inbrain.sdk.model;

public class Reward {
    public final float amount;

    public Reward(float amount) {
        this.amount = amount;
    }
}
