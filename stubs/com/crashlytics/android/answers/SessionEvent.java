// Stand-in for Crashlytics 2.10 (com.crashlytics.android), which no registry serves:
// Answers' SessionEvent, here only its Type.
package com.crashlytics.android.answers;

class SessionEvent {
    enum Type {
        START, RESUME, PAUSE, STOP
    }
}
