// Stand-in for the Fabric SDK (io.fabric.sdk.android), which no registry serves:
// ActivityLifecycleManager, here only its Callbacks; each method does nothing unless overridden.
package io.fabric.sdk.android;

import android.app.Activity;
import android.os.Bundle;

public class ActivityLifecycleManager {
    public abstract static class Callbacks {
        public void onActivityDestroyed(Activity activity) {
        }

        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }
    }
}
