package com.crashlytics.android.c;

import io.fabric.sdk.android.services.concurrency.internal.DefaultRetryPolicy;
import io.fabric.sdk.android.services.concurrency.internal.ExponentialBackoff;
import io.fabric.sdk.android.services.concurrency.internal.RetryState;
import io.fabric.sdk.android.services.events.FilesSender;

import java.io.File;
import java.util.List;

class h implements FilesSender {
    private final u b;
    private final x a;

    h(x controllableSender, u limiter) {
        this.a = controllableSender;
        this.b = limiter;
    }

    public static h a(x controllableSender) {
        return new h(controllableSender, new u(new RetryState(new t(new ExponentialBackoff(1000L, 8), 0.1d), new DefaultRetryPolicy(5))));
    }

    @Override
    public boolean send(List<File> files) {
        long nowNanos = System.nanoTime();
        if (this.b.a(nowNanos)) {
            if (this.a.a(files)) {
                this.b.a();
                return true;
            }
            this.b.b(nowNanos);
        }
        return false;
    }
}
