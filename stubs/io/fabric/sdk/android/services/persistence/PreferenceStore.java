// Stand-in for the Fabric SDK (io.fabric.sdk.android), which no registry serves:
// PreferenceStore: get() reads, edit() edits, save(editor) saves.
package io.fabric.sdk.android.services.persistence;

import android.content.SharedPreferences;

public interface PreferenceStore {
    SharedPreferences get();

    SharedPreferences.Editor edit();

    boolean save(SharedPreferences.Editor editor);
}
