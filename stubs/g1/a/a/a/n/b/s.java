// Stand-in for the Fabric SDK (io.fabric.sdk.android, shortened to g1.a.a.a), which no registry serves:
// IdManager: the app's and the device's identifiers. The install id is a UUID kept in the preferences.
package g1.a.a.a.n.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public class s {
    public enum a {
        FONT_TOKEN
    }

    private final Context b;

    public s(Context context) {
        this.b = context;
    }

    public Map<a, String> e() {
        return new EnumMap<>(a.class);
    }

    public String c() {
        return this.b.getPackageName();
    }

    public synchronized String d() {
        SharedPreferences prefs = this.b.getSharedPreferences("com.crashlytics.prefs", Context.MODE_PRIVATE);
        String id = prefs.getString("crashlytics.installation.id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("crashlytics.installation.id", id).apply();
        }
        return id;
    }

    public Boolean k() {
        return null;
    }

    public String j() {
        return Build.VERSION.RELEASE;
    }

    public String g() {
        return Build.MANUFACTURER + "/" + Build.MODEL;
    }
}
