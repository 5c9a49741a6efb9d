/*
 * Shows a full-screen dialog built from dialog_alert with a retry card. Each tap on retry opens a
 * "Checking Internet Connection" progress dialog and runs a five-second countdown that raises its
 * progress every second, then closes it through hideProgress. The progress dialog is held in a
 * field, so the timer and hideProgress act on the most recently opened one.
 */
package com.dorratia.mash.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import play.mash.games.earnmoney.pro.R;

public class NoInternetDialog extends DialogFragment {
    AlertDialog.Builder builder;
    Dialog dialog;
    View view;
    CardView retrybtn;
    ProgressDialog progressDialog;
    Activity activity;
    /**
     * Counts ticks and finish calls across every retry tap on this instance, since nothing resets
     * it.
     */
    int tickCount=0;
    /**
     * Dismisses the progress dialog only while it is showing and, when its base context is an
     * Activity, only if that activity is neither finishing nor destroyed. The field is cleared in
     * every case, so later timer callbacks skip their progress updates.
     */
    public void hideProgress(){
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                // Only dismiss while the owning activity is still alive
                Context context = ((ContextWrapper) progressDialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if(!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()){
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                }
            }
            progressDialog = null;
        }
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The device-default full-screen theme without an action bar makes the dialog cover the
        // whole screen.
        builder = new AlertDialog.Builder
                (getActivity(), android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_alert, null);
        retrybtn = view.findViewById(R.id.retrybtn);
        retrybtn.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Checking Internet Connection");
                progressDialog.create();
                progressDialog.show();
                new CountDownTimer(5000,1000){

                    @Override
                    public void onFinish() {
                        tickCount++;
                        if (progressDialog!=null)
                            progressDialog.setProgress(100);
                        hideProgress();
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        Log.v("Log_tag", "Tick of Progress"+ tickCount + millisUntilFinished);
                        tickCount++;
                        if (progressDialog!=null)
                            progressDialog.setProgress((tickCount*100)/5);
                    }
                }.start();

            }
        });
        builder.setView(view);
        dialog = builder.create();
        return dialog;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }
}
