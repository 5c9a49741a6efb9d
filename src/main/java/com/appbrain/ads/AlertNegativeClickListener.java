/*
 * Handles the negative button of a two-button alert dialog by reporting the alert to
 * AlertStateStore with false, without opening its link.
 */
package com.appbrain.ads;

import android.content.DialogInterface;

import com.appbrain.proto.AppAlert;

final class AlertNegativeClickListener implements DialogInterface.OnClickListener {

    final AppAlert alert;

    AlertNegativeClickListener(AppAlert alert) {
        this.alert = alert;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertStateStore.setHandled(alert, false);
    }
}
