package com.crashlytics.android;

import com.crashlytics.android.e.l;

import g1.a.a.a.i;
import g1.a.a.a.j;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class a extends i<Void> implements j {
    public final Collection<? extends i> g;

    public a() {
        this(new com.crashlytics.android.c.b(), new com.crashlytics.android.d.a(), new l());
    }

    @Override
    public Collection<? extends i> c() {
        return this.g;
    }

    a(com.crashlytics.android.c.b first, com.crashlytics.android.d.a second, l third) {
        this.g = Collections.unmodifiableCollection(Arrays.asList(new i[]{first, second, third}));
    }

    @Override
    protected Void e() {
        return null;
    }

    @Override
    public String v() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    @Override
    public String x() {
        return "2.10.1.34";
    }
}
