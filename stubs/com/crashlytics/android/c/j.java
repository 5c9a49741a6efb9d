// Stand-in for Crashlytics 2.10 (com.crashlytics.android, shortened names), which no registry serves:
// Answers' BackgroundManager: a() the app went to the background, b() it came back.
package com.crashlytics.android.c;

class j {
    boolean a;

    void a() {
        this.a = true;
    }

    void b() {
        this.a = false;
    }
}
