// Stand-in for the Fabric SDK (io.fabric.sdk.android), which no registry serves:
// IdManager: the app's and the device's identifiers. The install id is a UUID kept in the preferences.
package io.fabric.sdk.android.services.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public class IdManager {
    /**
     * Fabric's enum lists further identifier types; this stub keeps only FONT_TOKEN.
     */
    public enum DeviceIdentifierType {
        FONT_TOKEN
    }

    private final Context context;

    public IdManager(Context context) {
        this.context = context;
    }

    public Map<DeviceIdentifierType, String> getDeviceIdentifiers() {
        return new EnumMap<>(DeviceIdentifierType.class);
    }

    public String getAppIdentifier() {
        return this.context.getPackageName();
    }

    public synchronized String getAppInstallIdentifier() {
        SharedPreferences prefs = this.context.getSharedPreferences("com.crashlytics.prefs", Context.MODE_PRIVATE);
        String id = prefs.getString("crashlytics.installation.id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("crashlytics.installation.id", id).apply();
        }
        return id;
    }

    public Boolean isLimitAdTrackingEnabled() {
        return null;
    }

    public String getOsVersionString() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Fabric removes slashes from each part first; this stub joins them unchanged.
     */
    public String getModelName() {
        return Build.MANUFACTURER + "/" + Build.MODEL;
    }
}
