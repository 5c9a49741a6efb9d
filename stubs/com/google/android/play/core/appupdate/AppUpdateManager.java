// Stand-in for Play Core's AppUpdateManager: an app store that answers "no update available",
// so no update flow starts and no install state is ever reported. A test may set info to offer an
// update and read in started the types of the update flows the app started.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManager {
    /** What getAppUpdateInfo answers: UPDATE_NOT_AVAILABLE, install status UNKNOWN. */
    public static AppUpdateInfo info = new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.UNKNOWN);
    /** The update type of each flow started, in order. */
    public static final List<Integer> started = new ArrayList<>();

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(info);
    }

    /** Only noted; no store screen opens. */
    public void startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        started.add(appUpdateType);
    }

    /** Nothing was downloaded. */
    public void completeUpdate() {
    }

    /** No install runs, so the listener is never called. */
    public void registerListener(InstallStateUpdatedListener listener) {
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
    }
}
