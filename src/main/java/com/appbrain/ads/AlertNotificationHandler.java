package com.appbrain.ads;

import android.content.Intent;

import com.appbrain.util.MainThread;
import com.appbrain.protobuf.ProtoParseException;
import com.appbrain.proto.AppAlert;

/**
 * Handles intents of alert notifications.
 */
public final class AlertNotificationHandler {

    /**
     * Attempts to handle the AppAlert intent that was used to start an activity, if any.
     * 
     * @param intent the intent that was used to launch the activity
     * @return true if the intent carried a valid alert, false otherwise
     */
    public static boolean handleAlertIntent(final Intent intent) {
        // Intents without the alert extra are not alert launches and are left alone.
        if (!intent.hasExtra("appbrain.internal.AppAlertNotificationManager.Alert")) {
            return false;
        }
        final AppAlert alert;
        try {
            // An unparsable payload returns false, and nothing is marked or opened.
            alert = AppAlert.parseFrom(intent.getByteArrayExtra("appbrain.internal.AppAlertNotificationManager.Alert"));
        } catch (ProtoParseException e) {
            return false;
        }
        // The alert is handled on the main thread without an activity. This method returns true
        // even if the runnable has not run yet.
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                AlertStateStore.setHandled(alert, true);
                AlertUtils.openLink(null, alert.getUrl(), alert.getReferrer());
            }
        });
        return true;
    }
}
