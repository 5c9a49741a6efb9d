// Stand-in for Crashlytics 2.10 (com.crashlytics.android), which no registry serves:
// Answers' SessionAnalyticsFilesSender; the sending is left to the implementation (no analytics server here).
package com.crashlytics.android.answers;

import java.io.File;
import java.util.List;

interface SessionAnalyticsFilesSender {
    boolean send(List<File> files);
}
