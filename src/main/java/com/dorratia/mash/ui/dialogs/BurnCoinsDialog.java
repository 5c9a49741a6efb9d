/*
 * A dialog fragment that shows the dialog_redeem layout in an AlertDialog with a single Ok button.
 * Pressing Ok closes the dialog and replaces whatever fills R.id.container in the host activity
 * with a new ReferenceCodeFragment.
 */
package com.dorratia.mash.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dorratia.mash.ui.fragments.ReferenceCodeFragment;
import com.makeramen.roundedimageview.RoundedImageView;

import play.mash.games.earnmoney.pro.R;

public class BurnCoinsDialog extends DialogFragment {

    Button removeDialog;
    View view;
    TextView gameName;
    RoundedImageView gameImage;
    ProgressBar loadProgress;
    TextView loadPercent;
    Dialog dialog;
    AlertDialog.Builder builder;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        builder = new AlertDialog.Builder(getActivity());
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_redeem, null);
        gameName = view.findViewById(R.id.load_game_name);
        gameImage = view.findViewById(R.id.load_game_image);
        loadProgress = view.findViewById(R.id.progressBar);
        loadPercent = view.findViewById(R.id.load_percent);

        builder.setView(view).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // This dialog is the DialogInterface passed to the listener, which hides the
                // dialog field of the same name.
                if (dialog != null) {
                    dialog.dismiss();
                }
                loadFragment(new ReferenceCodeFragment());
            }
        });

        dialog = builder.create();

        return dialog;
    }

    // Method to load fragment dynamically in the container

    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
            return true;
        }
        return false;
    }

}
