// Stand-in for the Fabric SDK (io.fabric.sdk.android), which no registry serves:
// PreferenceStoreImpl over the app's SharedPreferences of the given name.
package io.fabric.sdk.android.services.persistence;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStoreImpl implements PreferenceStore {
    private final SharedPreferences sharedPreferences;

    public PreferenceStoreImpl(Context context, String name) {
        this.sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public SharedPreferences get() {
        return this.sharedPreferences;
    }

    @Override
    public SharedPreferences.Editor edit() {
        return this.sharedPreferences.edit();
    }

    @Override
    public boolean save(SharedPreferences.Editor editor) {
        return editor.commit();
    }
}
