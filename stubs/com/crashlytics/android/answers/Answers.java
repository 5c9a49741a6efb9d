// Stand-in for Crashlytics 2.10 (com.crashlytics.android), which no registry serves:
// the Answers kit; it does no background work here.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit<Void> {
    @Override
    protected Void doInBackground() {
        return null;
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:answers";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }
}
