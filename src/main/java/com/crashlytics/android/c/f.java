package com.crashlytics.android.c;

import android.app.Activity;
import android.os.Bundle;

import io.fabric.sdk.android.ActivityLifecycleManager;

class f extends ActivityLifecycleManager.Callbacks {
    private final j b;
    private final y a;

    public f(y sessionRecorder, j sessionMonitor) {
        this.a = sessionRecorder;
        this.b = sessionMonitor;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        this.a.a(activity, a0.c.PAUSE);
        this.b.a();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.a.a(activity, a0.c.RESUME);
        this.b.b();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.a.a(activity, a0.c.START);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        this.a.a(activity, a0.c.STOP);
    }
}
