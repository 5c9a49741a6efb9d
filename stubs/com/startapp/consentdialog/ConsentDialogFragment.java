// Stand-in for the StartApp consent dialog (part of an ad service, not served by any registry): asks the user to accept
// or decline, saves the decision, and tells the activity (a ConsentDialogListener) once it is dismissed.
package com.startapp.consentdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class ConsentDialogFragment extends DialogFragment {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("startapp_consent", Context.MODE_PRIVATE);
    }

    public static boolean isUserDecisionSaved(Context context) {
        return prefs(context).contains("consent");
    }

    public static void show(FragmentActivity activity) {
        new ConsentDialogFragment().show(activity.getSupportFragmentManager(), "ConsentDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage("May ads use your data to be more relevant?")
                .setPositiveButton("Accept", (dialog, which) -> prefs(requireContext()).edit().putBoolean("consent", true).apply())
                .setNegativeButton("Decline", (dialog, which) -> prefs(requireContext()).edit().putBoolean("consent", false).apply())
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof ConsentDialogListener) ((ConsentDialogListener) getActivity()).onConsentDialogDismissed();
    }
}
