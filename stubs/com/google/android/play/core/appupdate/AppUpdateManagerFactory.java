// Stand-in for Play Core's in-app update, which no registry here serves: the factory of AppUpdateManager.
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {
    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
