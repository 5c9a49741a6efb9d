// Stand-in for Crashlytics 2.10 (com.crashlytics.android, shortened names), which no registry serves:
// CrashlyticsInitProvider; a is its EnabledCheckStrategy.
package com.crashlytics.android;

import android.content.Context;

public class CrashlyticsInitProvider {
    public interface a {
        boolean a(Context context);
    }
}
