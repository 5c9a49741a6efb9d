// Stand-in for Crashlytics 2.10 (com.crashlytics.android), which no registry serves:
// Answers' SessionAnalyticsManager: keeps the lifecycle events it receives (no analytics server here).
package com.crashlytics.android.answers;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

class SessionAnalyticsManager {
    final List<String> events = new ArrayList<>();

    void onLifecycle(Activity activity, SessionEvent.Type type) {
        this.events.add(type + " " + activity.getClass().getName());
    }
}
