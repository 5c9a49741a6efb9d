// Stand-in for the Fabric SDK (io.fabric.sdk.android, shortened to g1.a.a.a), which no registry serves:
// DataCollectionArbiter: b() says whether Crashlytics starts by itself, from the manifest meta-data
// "firebase_crashlytics_collection_enabled" (true when absent).
package g1.a.a.a.n.b;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class l {
    private final Context a;

    private l(Context context) {
        this.a = context;
    }

    public static l a(Context context) {
        return new l(context.getApplicationContext());
    }

    public boolean b() {
        try {
            Bundle metaData = this.a.getPackageManager().getApplicationInfo(this.a.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null || metaData.getBoolean("firebase_crashlytics_collection_enabled", true);
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
