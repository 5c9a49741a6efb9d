package com.appbrain.ads;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): session statistics, none recorded (day and week counts -1, unknown). */
final class SessionStats {
    static SessionStats load() {
        return new SessionStats();
    }

    Object get() {
        return new Snapshot();
    }

    static final class Snapshot {
        int getCount() {
            return 0;
        }

        int getDayCount() {
            return -1;
        }

        int getWeekCount() {
            return -1;
        }

        int[] getValues() {
            return new int[0];
        }

        long getTimeMillis() {
            return 0;
        }
    }
}
