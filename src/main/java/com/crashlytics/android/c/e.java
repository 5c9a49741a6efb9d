package com.crashlytics.android.c;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;

class e {
    final Context a;
    final g1.a.a.a.n.f.a b;

    public e(Context context, g1.a.a.a.n.f.a fileStore) {
        this.a = context;
        this.b = fileStore;
    }

    public w a() throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("AnswersFilesManagerProvider cannot be called on the main thread");
        }
        c0 transformer = new c0();
        w filesManager = new w(this.a, transformer, new g1.a.a.a.n.b.w(), new g1.a.a.a.n.d.g(this.a, this.b.a(), "session_analytics.tap", "session_analytics_to_send"));
        return filesManager;
    }
}
