// Stand-in for Crashlytics 2.10 (com.crashlytics.android), which no registry serves:
// Answers' BackgroundManager: onActivityPaused() the app went to the background, onActivityResumed() it came back.
package com.crashlytics.android.answers;

class BackgroundManager {
    boolean inBackground;

    void onActivityPaused() {
        this.inBackground = true;
    }

    void onActivityResumed() {
        this.inBackground = false;
    }
}
