// Stand-in for Crashlytics 2.10 (com.crashlytics.android), which no registry serves:
// the CrashlyticsCore kit; it does no background work here.
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit<Void> {
    @Override
    protected Void doInBackground() {
        return null;
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics-core";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }
}
