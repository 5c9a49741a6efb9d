// Stand-in for Crashlytics 2.10 (com.crashlytics.android), which no registry serves:
// CrashlyticsInitProvider, here only its EnabledCheckStrategy.
package com.crashlytics.android;

import android.content.Context;

public class CrashlyticsInitProvider {
    public interface EnabledCheckStrategy {
        boolean isCrashlyticsEnabled(Context context);
    }
}
