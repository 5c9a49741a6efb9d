package com.crashlytics.android;

import com.crashlytics.android.e.l;

import io.fabric.sdk.android.Kit;
import io.fabric.sdk.android.KitGroup;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class a extends Kit<Void> implements KitGroup {
    public final Collection<? extends Kit> g;

    public a() {
        this(new com.crashlytics.android.c.b(), new com.crashlytics.android.d.a(), new l());
    }

    @Override
    public Collection<? extends Kit> getKits() {
        return this.g;
    }

    a(com.crashlytics.android.c.b first, com.crashlytics.android.d.a second, l third) {
        this.g = Collections.unmodifiableCollection(Arrays.asList(new Kit[]{first, second, third}));
    }

    @Override
    protected Void doInBackground() {
        return null;
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    @Override
    public String getVersion() {
        return "2.10.1.34";
    }
}
