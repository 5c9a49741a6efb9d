// Stand-in for the Fabric SDK (io.fabric.sdk.android), which no registry serves:
// CommonUtils: resolveBuildId(Context) is the build id from the string resource "com.crashlytics.android.build_id", or null.
package io.fabric.sdk.android.services.common;

import android.content.Context;

public class CommonUtils {
    public static String resolveBuildId(Context context) {
        int id = context.getResources().getIdentifier("com.crashlytics.android.build_id", "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
