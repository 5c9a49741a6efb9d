/*
 * Shows an alert dialog on an activity, unless the activity is finishing, pending fragment
 * transactions fail, or a fragment with that alert's tag already exists.
 */
package com.appbrain.ads;

import android.app.Activity;
import android.app.FragmentManager;

import com.appbrain.util.DebugLog;
import com.appbrain.util.MainThread;
import com.appbrain.proto.AppAlert;

/**
 * Runnable that shows the alert.
 */
final class ShowAlertTask implements Runnable {
    final Activity activity;
    final AppAlert alert;

    ShowAlertTask(Activity activity, AppAlert alert) {
        this.activity = activity;
        this.alert = alert;
    }

    @Override
    public void run() {
        if (MainThread.isFinishing(activity)) {
            return;
        }
        final FragmentManager fragmentManager = activity.getFragmentManager();
        try {
            // Running queued transactions first makes a just-committed dialog for the same alert
            // visible to findFragmentByTag, so a repeat post does not add a second one. A failure
            // is logged and the alert is not shown.
            fragmentManager.executePendingTransactions();
        } catch (RuntimeException e) {
            DebugLog.log("appalertdialog executept", e);
            return;
        }
        boolean fragmentExists = (fragmentManager.findFragmentByTag(AlertDialogHelper.alertTag(alert)) != null);
        if (fragmentExists) {
            return;
        }
        AlertDialogHelper.AlertDialogFragment.show(fragmentManager, alert);
    }
}
