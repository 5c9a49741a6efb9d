// Stand-in for the Fabric SDK (io.fabric.sdk.android, shortened to g1.a.a.a), which no registry serves:
// CommonUtils: n(Context) is the build id from the string resource "com.crashlytics.android.build_id", or null.
package g1.a.a.a.n.b;

import android.content.Context;

public class i {
    public static String n(Context context) {
        int id = context.getResources().getIdentifier("com.crashlytics.android.build_id", "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
