package com.crashlytics.android;

import android.content.Context;

import io.fabric.sdk.android.services.common.DataCollectionArbiter;

class b implements CrashlyticsInitProvider.a {
    b() {
    }

    @Override
    public boolean a(Context context) {
        return DataCollectionArbiter.getInstance(context).isDataCollectionEnabled();
    }
}
