package com.appbrain.util;

import android.content.pm.PackageManager;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): the app's PackageManager. */
public final class PackageManagerHolder {
    public static PackageManager get() {
        return AppContext.get().getPackageManager();
    }
}
