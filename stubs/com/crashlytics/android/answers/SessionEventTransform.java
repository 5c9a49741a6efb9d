// Stand-in for Crashlytics 2.10 (com.crashlytics.android), which no registry serves:
// Answers' SessionEventTransform.
package com.crashlytics.android.answers;

class SessionEventTransform {
}
