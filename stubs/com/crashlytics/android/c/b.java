// Stand-in for Crashlytics 2.10 (com.crashlytics.android, shortened names), which no registry serves:
// the Answers kit; it does no background work here.
package com.crashlytics.android.c;

public class b extends g1.a.a.a.i<Void> {
    @Override
    protected Void e() {
        return null;
    }

    @Override
    public String v() {
        return "com.crashlytics.sdk.android:answers";
    }

    @Override
    public String x() {
        return "stand-in";
    }
}
