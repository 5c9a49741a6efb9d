// Stand-in for Crashlytics 2.10 (com.crashlytics.android, shortened names), which no registry serves:
// the CrashlyticsCore kit; it does no background work here.
package com.crashlytics.android.e;

public class l extends g1.a.a.a.i<Void> {
    @Override
    protected Void e() {
        return null;
    }

    @Override
    public String v() {
        return "com.crashlytics.sdk.android:crashlytics-core";
    }

    @Override
    public String x() {
        return "stand-in";
    }
}
