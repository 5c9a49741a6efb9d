package com.appbrain.s;

/**
 * Stand-in for a message class of the AppBrain SDK (an ad service no registry serves), under its
 * shortened name: a ping fired on a trigger. v() holds its activity rule: i() the interstitial flag,
 * g() the regex of activity class names.
 */
public final class b0 {
    public enum d { ACTIVITY_STARTED }

    public final d trigger;
    private final a rule;

    public b0(d trigger, boolean interstitial, String activityRegex) {
        this.trigger = trigger;
        this.rule = new a(interstitial, activityRegex);
    }

    public a v() {
        return rule;
    }

    public static final class a {
        private final boolean interstitial;
        private final String activityRegex;

        a(boolean interstitial, String activityRegex) {
            this.interstitial = interstitial;
            this.activityRegex = activityRegex;
        }

        public boolean i() {
            return interstitial;
        }

        public String g() {
            return activityRegex;
        }
    }
}
