// Stand-in for the StartApp consent dialog (part of an ad service, not served by any registry): an activity that
// implements this hears when the dialog is dismissed.
package com.startapp.consentdialog;

public interface ConsentDialogListener {
    void onConsentDialogDismissed();
}
