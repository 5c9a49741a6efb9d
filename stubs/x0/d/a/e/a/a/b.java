// Stand-in for Play Core's AppUpdateManager: an app store that answers "no update available",
// so no update flow starts and no install state is ever reported. A test may set info to offer an
// update and read in started the types of the update flows the app started.
package x0.d.a.e.a.a;

import android.app.Activity;
import android.content.IntentSender;

import java.util.ArrayList;
import java.util.List;

public class b {
    /** What getAppUpdateInfo answers: UPDATE_NOT_AVAILABLE (1), install status UNKNOWN (0). */
    public static a info = new a(1, 0);
    /** The update type of each flow started, in order. */
    public static final List<Integer> started = new ArrayList<>();

    /** getAppUpdateInfo(). */
    public x0.d.a.e.a.e.c<a> b() {
        return new x0.d.a.e.a.e.c<>(info);
    }

    /** startUpdateFlowForResult: only noted; no store screen opens. */
    public void a(a appUpdateInfo, int appUpdateType, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        started.add(appUpdateType);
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
