/*
 * Keeps one persisted flag, analytics_launched, in the preference store named settings, read by
 * hasAnalyticsLaunched and set by setAnalyticsLaunched.
 */
package com.crashlytics.android.answers;

import android.annotation.SuppressLint;
import android.content.Context;

import io.fabric.sdk.android.services.persistence.PreferenceStore;
import io.fabric.sdk.android.services.persistence.PreferenceStoreImpl;

class AnswersPreferenceManager {
    private final PreferenceStore prefStore;

    public static AnswersPreferenceManager build(Context context) {
        return new AnswersPreferenceManager(new PreferenceStoreImpl(context, "settings"));
    }

    @SuppressLint({"CommitPrefEdits"})
    public void setAnalyticsLaunched() {
        // The edit puts true and is saved through the store; nothing here sets the flag back to
        // false.
        this.prefStore.save(this.prefStore.edit().putBoolean("analytics_launched", true));
    }

    @SuppressLint({"CommitPrefEdits"})
    public boolean hasAnalyticsLaunched() {
        // Reads false until the flag has been saved once.
        return this.prefStore.get().getBoolean("analytics_launched", false);
    }

    AnswersPreferenceManager(PreferenceStore prefStore) {
        this.prefStore = prefStore;
    }
}
