package com.crashlytics.android;

import android.content.Context;

import g1.a.a.a.n.b.l;

class b implements CrashlyticsInitProvider.a {
    b() {
    }

    @Override
    public boolean a(Context context) {
        return l.a(context).b();
    }
}
