// Stand-in for Crashlytics 2.10 (com.crashlytics.android, shortened names), which no registry serves:
// Answers' SessionAnalyticsFilesManager over its event storage.
package com.crashlytics.android.c;

import android.content.Context;

class w {
    w(Context context, c0 transform, g1.a.a.a.n.b.w time, g1.a.a.a.n.d.g storage) {
    }
}
