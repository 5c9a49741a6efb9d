/*
 * Builds a dialog fragment around an AlertDialog whose body is the dialog_loading layout. It looks
 * up the game name, game image, progress bar and percent text once and keeps them in
 * package-visible fields.
 */
package com.dorratia.mash.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.makeramen.roundedimageview.RoundedImageView;

import play.mash.games.earnmoney.pro.R;

public class LoadingDialog extends DialogFragment {

    AlertDialog.Builder builder;
    Dialog dialog;
    View view;
    TextView gameName, loadPercent;
    RoundedImageView gameImage;
    ProgressBar loadProgress;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        builder = new AlertDialog.Builder(getActivity());
        // Inflated without a parent because the AlertDialog attaches it through setView, so the
        // layout parameters on the layout's root are not applied.
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null);
        gameName = view.findViewById(R.id.load_game_name);
        gameImage = view.findViewById(R.id.load_game_image);
        loadProgress = view.findViewById(R.id.progressBar);
        loadPercent = view.findViewById(R.id.load_percent);
        builder.setView(view);
        dialog = builder.create();
        return dialog;
    }
}
