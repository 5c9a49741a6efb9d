package com.crashlytics.android.c;

import android.content.Context;
import android.os.Looper;

import io.fabric.sdk.android.services.common.SystemCurrentTimeProvider;
import io.fabric.sdk.android.services.events.GZIPQueueFileEventStorage;
import io.fabric.sdk.android.services.persistence.FileStore;

import java.io.IOException;

class e {
    final Context a;
    final FileStore b;

    public e(Context context, FileStore fileStore) {
        this.a = context;
        this.b = fileStore;
    }

    public w a() throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("AnswersFilesManagerProvider cannot be called on the main thread");
        }
        c0 transformer = new c0();
        w filesManager = new w(this.a, transformer, new SystemCurrentTimeProvider(), new GZIPQueueFileEventStorage(this.a, this.b.getFilesDir(), "session_analytics.tap", "session_analytics_to_send"));
        return filesManager;
    }
}
