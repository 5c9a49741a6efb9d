// Stand-in for Crashlytics 2.10 (com.crashlytics.android), which no registry serves:
// the Beta kit; it does no background work here.
package com.crashlytics.android.beta;

import io.fabric.sdk.android.Kit;

public class Beta extends Kit<Void> {
    @Override
    protected Void doInBackground() {
        return null;
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:beta";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }
}
