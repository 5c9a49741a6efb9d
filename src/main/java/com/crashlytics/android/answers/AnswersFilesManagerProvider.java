/*
 * Builds a session analytics files manager over GZIP queue-file storage in the file store's
 * directory, with an event transform and the system clock, and refuses to run on the main thread.
 */
package com.crashlytics.android.answers;

import android.content.Context;
import android.os.Looper;

import io.fabric.sdk.android.services.common.SystemCurrentTimeProvider;
import io.fabric.sdk.android.services.events.GZIPQueueFileEventStorage;
import io.fabric.sdk.android.services.persistence.FileStore;

import java.io.IOException;

class AnswersFilesManagerProvider {
    final Context context;
    final FileStore fileStore;

    public AnswersFilesManagerProvider(Context context, FileStore fileStore) {
        this.context = context;
        this.fileStore = fileStore;
    }

    public SessionAnalyticsFilesManager getAnalyticsFilesManager() throws IOException {
        // The current thread's looper is compared with the main looper; a call from the UI thread
        // throws IllegalStateException before any storage is made.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("AnswersFilesManagerProvider cannot be called on the main thread");
        }
        // Each call makes a new manager and a new storage; nothing is cached.
        return new SessionAnalyticsFilesManager(this.context, new SessionEventTransform(), new SystemCurrentTimeProvider(), new GZIPQueueFileEventStorage(this.context, this.fileStore.getFilesDir(), "session_analytics.tap", "session_analytics_to_send"));
    }
}
