/*
 * Handles the single button of a one-button alert dialog: it records the alert with false and
 * opens nothing.
 */
package com.appbrain.ads;

import android.content.DialogInterface;

import com.appbrain.proto.AppAlert;

final class AlertNeutralClickListener implements DialogInterface.OnClickListener {
    final AppAlert alert;

    AlertNeutralClickListener(AppAlert alert) {
        this.alert = alert;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertStateStore.setHandled(alert, false);
    }
}
