package com.crashlytics.android.c;

import android.app.Activity;
import android.os.Bundle;

class f extends g1.a.a.a.a.b {
    private final j b;
    private final y a;

    public f(y sessionRecorder, j sessionMonitor) {
        this.a = sessionRecorder;
        this.b = sessionMonitor;
    }

    @Override
    public void a(Activity activity) {
    }

    @Override
    public void a(Activity activity, Bundle bundle) {
    }

    @Override
    public void b(Activity activity) {
        this.a.a(activity, a0.c.PAUSE);
        this.b.a();
    }

    @Override
    public void b(Activity activity, Bundle bundle) {
    }

    @Override
    public void c(Activity activity) {
        this.a.a(activity, a0.c.RESUME);
        this.b.b();
    }

    @Override
    public void d(Activity activity) {
        this.a.a(activity, a0.c.START);
    }

    @Override
    public void e(Activity activity) {
        this.a.a(activity, a0.c.STOP);
    }
}
