// Stand-in for the Pollfish SDK 5.x (a survey service, not served by any registry):
// what the service reports of a survey: the reward value it gives for it.
package com.pollfish.classes;

public class SurveyInfo {
    private final int rewardValue;

    public SurveyInfo(int rewardValue) {
        this.rewardValue = rewardValue;
    }

    @Override
    public String toString() {
        return "SurveyInfo{rewardValue=" + rewardValue + "}";
    }
}
