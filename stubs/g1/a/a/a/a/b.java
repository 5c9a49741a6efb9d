// Stand-in for the Fabric SDK (io.fabric.sdk.android, shortened to g1.a.a.a), which no registry serves:
// ActivityLifecycleManager.Callbacks; each method does nothing unless overridden.
package g1.a.a.a.a;

import android.app.Activity;
import android.os.Bundle;

public abstract class b {
    public void a(Activity activity) {
    }

    public void a(Activity activity, Bundle bundle) {
    }

    public void b(Activity activity) {
    }

    public void b(Activity activity, Bundle bundle) {
    }

    public void c(Activity activity) {
    }

    public void d(Activity activity) {
    }

    public void e(Activity activity) {
    }
}
