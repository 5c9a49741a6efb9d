/*
 * Displays an AppAlert as a dialog fragment. show serializes the alert into the fragment
 * arguments, and onCreateDialog parses it back and builds either a negative/positive button pair
 * or a single neutral button. Every button and cancel reports the alert to
 * AlertStateStore.setHandled. The per-alert tag from alertTag lets ShowAlertTask skip an alert
 * whose dialog is already attached, and onResume dismisses a dialog that AlertStateStore no longer
 * wants shown.
 */
package com.appbrain.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.appbrain.protobuf.ProtoParseException;
import com.appbrain.proto.AppAlert;

/**
 * Shows an alert dialog to the user.
 */
public final class AlertDialogHelper {

    public static final class AlertDialogFragment extends DialogFragment {
        private AppAlert alert;

        public static void show(FragmentManager fm, AppAlert alert) {
            Bundle args = new Bundle();
            // Storing the alert as bytes in the arguments, not only in a field, lets a fragment
            // recreated by the framework rebuild the same dialog in onCreateDialog.
            args.putByteArray("Alert", alert.toByteArray());
            AlertDialogFragment fragment = new AlertDialogFragment();
            fragment.setArguments(args);
            AlertUtils.showFragment(fm, fragment, alertTag(alert));
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            // Cancelling is recorded the same way as the negative and neutral buttons, with false.
            AlertStateStore.setHandled(alert, false);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            try {
                alert = AppAlert.parseFrom(getArguments().getByteArray("Alert"));
            } catch (ProtoParseException ignored) {
                // ignored
            }
            Activity context = getActivity();
            AppAlert alert = this.alert;
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setMessage(alert.getMessage());
            if (alert.hasTwoButtons()) {
                // An empty negative text falls back to the platform's cancel label.
                dialog.setNegativeButton(
                    TextUtils.isEmpty(alert.getNegativeText()) ? context
                            .getString(android.R.string.cancel) : alert
                            .getNegativeText(), new AlertNegativeClickListener(alert));
                dialog.setPositiveButton(AlertUtils.getPositiveLabel(context, alert),
                        new AlertPositiveClickListener(alert, context));
            } else {
                dialog.setNeutralButton(AlertUtils.getPositiveLabel(context, alert),
                        new AlertNeutralClickListener(alert));
            }
            return dialog.create();
        }

        @Override
        public void onResume() {
            super.onResume();
            // Checked on every resume, so a restored dialog closes itself once AlertStateStore
            // reports that the alert should no longer be shown.
            if (!AlertStateStore.shouldShow(alert)) {
                dismiss();
            }
        }
    }

    /**
     * There is one tag per alert id, so a repeat of the same id is found by findFragmentByTag
     * while alerts with other ids are not blocked.
     */
    static String alertTag(AppAlert alert) {
        return "appbrain.internal.AppAlertDialogManager" + alert.getId();
    }
}
