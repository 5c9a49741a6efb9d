package com.crashlytics.android.c;

import android.annotation.SuppressLint;
import android.content.Context;

import io.fabric.sdk.android.services.persistence.PreferenceStore;
import io.fabric.sdk.android.services.persistence.PreferenceStoreImpl;

class g {
    private final PreferenceStore a;

    public static g a(Context context) {
        return new g(new PreferenceStoreImpl(context, "settings"));
    }

    @SuppressLint({"CommitPrefEdits"})
    public void b() {
        this.a.save(this.a.edit().putBoolean("analytics_launched", true));
    }

    @SuppressLint({"CommitPrefEdits"})
    public boolean a() {
        return this.a.get().getBoolean("analytics_launched", false);
    }

    g(PreferenceStore preferences) {
        this.a = preferences;
    }
}
