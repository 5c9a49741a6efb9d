// Stand-in for Play Core's AppUpdateManager: an app store that always answers "no update available",
// so no update flow ever starts and no install state is ever reported.
package x0.d.a.e.a.a;

import android.app.Activity;
import android.content.IntentSender;

public class b {
    /** getAppUpdateInfo(): UPDATE_NOT_AVAILABLE (1), install status UNKNOWN (0). */
    public x0.d.a.e.a.e.c<a> b() {
        return new x0.d.a.e.a.e.c<>(new a(1, 0));
    }

    /** startUpdateFlowForResult: there is never an update to start. */
    public void a(a appUpdateInfo, int appUpdateType, Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }

    /** completeUpdate: nothing was downloaded. */
    public void a() {
    }

    /** registerListener: no install runs, so the listener is never called. */
    public void a(x0.d.a.e.a.b.c listener) {
    }

    /** unregisterListener. */
    public void b(x0.d.a.e.a.b.c listener) {
    }
}
