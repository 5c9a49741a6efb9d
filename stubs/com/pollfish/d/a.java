// Stand-in for the Pollfish SDK 5.x (a survey service, not served by any registry), under the shortened names the code calls:
// SurveyInfo, what the service reports of a survey: the reward value it gives for it.
package com.pollfish.d;

public class a {
    private final int rewardValue;

    public a(int rewardValue) {
        this.rewardValue = rewardValue;
    }

    @Override
    public String toString() {
        return "SurveyInfo{rewardValue=" + rewardValue + "}";
    }
}
