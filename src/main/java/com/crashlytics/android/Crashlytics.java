/*
 * Groups the Answers, Beta and CrashlyticsCore kits under one kit that reports its own identifier
 * and version and does no background work itself; the public constructor makes fresh kit
 * instances, and getKits returns them in that order.
 */
package com.crashlytics.android;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.beta.Beta;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;
import io.fabric.sdk.android.KitGroup;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class Crashlytics extends Kit<Void> implements KitGroup {
    public final Collection<? extends Kit> kits;

    public Crashlytics() {
        this(new Answers(), new Beta(), new CrashlyticsCore());
    }

    @Override
    public Collection<? extends Kit> getKits() {
        return this.kits;
    }

    Crashlytics(Answers answers, Beta beta, CrashlyticsCore core) {
        // The list is wrapped read-only, so callers of getKits cannot add or remove kits.
        this.kits = Collections.unmodifiableCollection(Arrays.asList(answers, beta, core));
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
