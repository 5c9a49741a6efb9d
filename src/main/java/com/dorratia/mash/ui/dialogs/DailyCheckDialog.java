/*
 * A daily check-in dialog with a row of seven day images. Days already in the current streak, read
 * from the host MainActivity, show as opened and the rest as closed. One layout holds two panels:
 * the main panel with cancel, check-in and double-coins buttons, and a congratulations panel that
 * either claim button leads to. The double-coins button also reports the claim to the host through
 * CoinsClaimListener. The collect button on the second panel saves the host's loaded user through
 * UserViewModel and closes the dialog.
 */
package com.dorratia.mash.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.dorratia.mash.ui.activities.MainActivity;
import com.dorratia.mash.viewmodels.UserViewModel;

import play.mash.games.earnmoney.pro.R;

public class DailyCheckDialog extends DialogFragment {

    View view;
    Dialog dialog;
    AlertDialog.Builder builder;
    CardView cancelBtn, checkInBtn, coinsBtn, collectBtn;
    LinearLayout dialogMain, dialogCheckIn;
    FrameLayout mainTop, checkInTop;
    String dClicked;
    private CoinsClaimListener listener;
    UserViewModel userViewModel;
    /**
     * One image per day, with index 0 for the first day of the streak.
     */
    ImageView[] weekImage = new ImageView[7];

    /**
     * Implemented by the host activity so it learns when coins are claimed through the
     * double-coins button.
     */
    public interface CoinsClaimListener {
        public void onCoinsClaimed(Boolean flag);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement CoinsClaimListener, otherwise this cast throws
        // ClassCastException when the dialog attaches.
        listener = (CoinsClaimListener) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        builder = new AlertDialog.Builder(getActivity());
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_daily_check, null);

        cancelBtn = view.findViewById(R.id.cancel_btn);
        checkInBtn = view.findViewById(R.id.check_in_btn);
        coinsBtn = view.findViewById(R.id.coinx2);
        dialogMain = view.findViewById(R.id.main_dialog);
        mainTop = view.findViewById(R.id.main_top);
        dialogCheckIn = view.findViewById(R.id.check_in_dialog);
        checkInTop = view.findViewById(R.id.check_in_top);
        collectBtn = view.findViewById(R.id.collect_btn);
        weekImage[0] = view.findViewById(R.id.roundedImageView1);
        weekImage[1] = view.findViewById(R.id.roundedImageView2);
        weekImage[2] = view.findViewById(R.id.roundedImageView3);
        weekImage[3] = view.findViewById(R.id.roundedImageView4);
        weekImage[4] = view.findViewById(R.id.roundedImageView5);
        weekImage[5] = view.findViewById(R.id.roundedImageView6);
        weekImage[6] = view.findViewById(R.id.roundedImageView7);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);

       // The dialog always opens on the main panel with the congratulations panel hidden.
       mainTop.setVisibility(View.VISIBLE);
       dialogMain.setVisibility(View.VISIBLE);
       dialogCheckIn.setVisibility(View.GONE);
       checkInTop.setVisibility(View.GONE);


       // The host must be MainActivity, and the two loops expect a streak from 0 to 7. For
       // example, with a streak of 3, days 0 to 2 get the opened image at 70% opacity and days 3
       // to 6 get the closed image at full opacity.
       int streak = ((MainActivity)getActivity()).getStreak();
        for(int i=0; i < streak; i++) {
            weekImage[i].setImageResource(R.drawable.checkin_opened);
            weekImage[i].setAlpha(0.7f);
        }

        for (int i = streak; i< 7; i++) {
            weekImage[i].setImageResource(R.drawable.checkin_closed);
            weekImage[i].setAlpha(1f);

        }

        builder.setView(view);

        dialog = builder.create();
        // Transparent window background
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Only this button reports a claim to the listener, passing true. The plain check-in
        // button below switches panels without telling the listener.
        coinsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCoinsClaimed(true);
                showCongratsDialog();

            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the dialog close even after the host has saved its
                // state, where dismiss would throw.
                dismissAllowingStateLoss();
            }
        });

        checkInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCongratsDialog();
            }
        });

       collectBtn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Saves the user object held by MainActivity under the current user id, then closes
               // the dialog.
               userViewModel.setUser(((MainActivity)getActivity()).getLoadedUser(), UserViewModel.getUserId());
               dismissAllowingStateLoss();

           }
       });
        
        return dialog;

    }

    /**
     * Switches from the main panel to the congratulations panel, hiding one pair of views and
     * showing the other so only one panel is visible.
     */
    private void showCongratsDialog() {

        mainTop.setVisibility(View.GONE);
        dialogMain.setVisibility(View.GONE);
        dialogCheckIn.setVisibility(View.VISIBLE);
        checkInTop.setVisibility(View.VISIBLE);
    }
}
