// Stand-in for the Fabric SDK (io.fabric.sdk.android), which no registry serves:
// DataCollectionArbiter: isDataCollectionEnabled() says whether Crashlytics starts by itself, from the manifest meta-data
// "firebase_crashlytics_collection_enabled" (true when absent).
package io.fabric.sdk.android.services.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class DataCollectionArbiter {
    private final Context context;

    private DataCollectionArbiter(Context context) {
        this.context = context;
    }

    public static DataCollectionArbiter getInstance(Context context) {
        return new DataCollectionArbiter(context.getApplicationContext());
    }

    public boolean isDataCollectionEnabled() {
        try {
            Bundle metaData = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null || metaData.getBoolean("firebase_crashlytics_collection_enabled", true);
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
