// Stand-in for Crashlytics 2.10 (com.crashlytics.android, shortened names), which no registry serves:
// Answers' SessionAnalyticsManager: keeps the lifecycle events it receives (no analytics server here).
package com.crashlytics.android.c;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

class y {
    final List<String> a = new ArrayList<>();

    void a(Activity activity, a0.c type) {
        this.a.add(type + " " + activity.getClass().getName());
    }
}
