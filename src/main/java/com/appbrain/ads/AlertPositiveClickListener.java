/*
 * Handles the positive button of a two-button alert dialog. It records the alert in
 * AlertStateStore with true, then opens the alert's URL and referrer using the activity the dialog
 * was built on.
 */
package com.appbrain.ads;

import android.app.Activity;
import android.content.DialogInterface;

import com.appbrain.proto.AppAlert;

final class AlertPositiveClickListener implements DialogInterface.OnClickListener {

    final AppAlert alert;
    final Activity activity;

    AlertPositiveClickListener(AppAlert alert, Activity activity) {
        this.alert = alert;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertStateStore.setHandled(alert, true);
        AlertUtils.openLink(activity, alert.getUrl(), alert.getReferrer());
    }
}
