package com.appbrain.proto;

/**
 * Stand-in for a message class of the AppBrain SDK (an ad service no registry serves): a ping fired
 * on a trigger. getRule() holds its activity rule: the interstitial flag and the regex of activity
 * class names.
 */
public final class Ping {
    public enum Trigger { ACTIVITY_STARTED }

    public final Trigger trigger;
    private final ActivityRule rule;

    public Ping(Trigger trigger, boolean interstitial, String activityRegex) {
        this.trigger = trigger;
        this.rule = new ActivityRule(interstitial, activityRegex);
    }

    public ActivityRule getRule() {
        return rule;
    }

    public static final class ActivityRule {
        private final boolean interstitial;
        private final String activityRegex;

        ActivityRule(boolean interstitial, String activityRegex) {
            this.interstitial = interstitial;
            this.activityRegex = activityRegex;
        }

        public boolean isInterstitial() {
            return interstitial;
        }

        public String getActivityRegex() {
            return activityRegex;
        }
    }
}
