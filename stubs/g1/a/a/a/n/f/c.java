// Stand-in for the Fabric SDK (io.fabric.sdk.android, shortened to g1.a.a.a), which no registry serves:
// PreferenceStore: get() reads, a() edits, a(editor) saves.
package g1.a.a.a.n.f;

import android.content.SharedPreferences;

public interface c {
    SharedPreferences get();

    SharedPreferences.Editor a();

    boolean a(SharedPreferences.Editor editor);
}
