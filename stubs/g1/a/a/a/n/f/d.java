// Stand-in for the Fabric SDK (io.fabric.sdk.android, shortened to g1.a.a.a), which no registry serves:
// PreferenceStoreImpl over the app's SharedPreferences of the given name.
package g1.a.a.a.n.f;

import android.content.Context;
import android.content.SharedPreferences;

public class d implements c {
    private final SharedPreferences a;

    public d(Context context, String name) {
        this.a = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public SharedPreferences get() {
        return this.a;
    }

    @Override
    public SharedPreferences.Editor a() {
        return this.a.edit();
    }

    @Override
    public boolean a(SharedPreferences.Editor editor) {
        return editor.commit();
    }
}
