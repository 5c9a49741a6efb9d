package com.crashlytics.android.c;

import android.annotation.SuppressLint;
import android.content.Context;

class g {
    private final g1.a.a.a.n.f.c a;

    public static g a(Context context) {
        return new g(new g1.a.a.a.n.f.d(context, "settings"));
    }

    @SuppressLint({"CommitPrefEdits"})
    public void b() {
        this.a.a(this.a.a().putBoolean("analytics_launched", true));
    }

    @SuppressLint({"CommitPrefEdits"})
    public boolean a() {
        return this.a.get().getBoolean("analytics_launched", false);
    }

    g(g1.a.a.a.n.f.c preferences) {
        this.a = preferences;
    }
}
