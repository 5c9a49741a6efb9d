// Stand-in for Crashlytics 2.10 (com.crashlytics.android, shortened names), which no registry serves:
// Answers' SessionEvent; c is its Type.
package com.crashlytics.android.c;

class a0 {
    enum c {
        START, RESUME, PAUSE, STOP
    }
}
