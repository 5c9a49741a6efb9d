// Stand-in for Crashlytics 2.10 (com.crashlytics.android), which no registry serves:
// Answers' SessionAnalyticsFilesManager over its event storage.
package com.crashlytics.android.answers;

import android.content.Context;

import io.fabric.sdk.android.services.common.SystemCurrentTimeProvider;
import io.fabric.sdk.android.services.events.GZIPQueueFileEventStorage;

class SessionAnalyticsFilesManager {
    SessionAnalyticsFilesManager(Context context, SessionEventTransform transform, SystemCurrentTimeProvider time, GZIPQueueFileEventStorage storage) {
    }
}
