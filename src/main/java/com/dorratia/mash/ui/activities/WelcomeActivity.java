/*
 * Entry screen of the welcome flow: depending on the launching intent, it either opens
 * WelcomeAccountActivity with a click type or shows WelcomeEmailFragment in its own container.
 * While it is in the foreground, it listens for connectivity changes. When the connection drops it
 * shows a no-internet dialog the player cannot cancel, and it dismisses that dialog on reconnect.
 */
package com.dorratia.mash.ui.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dorratia.mash.MyApplication;
import com.dorratia.mash.ui.dialogs.NoInternetDialog;
import com.dorratia.mash.ui.fragments.WelcomeEmailFragment;
import com.dorratia.mash.util.NetworkReceiver;

import play.mash.games.earnmoney.pro.R;

public class WelcomeActivity extends AppCompatActivity implements NetworkReceiver.NetworkListener {

    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 101;

    /**
     * Swaps the given fragment into welcome_container; for null it does nothing and returns false.
     */
    private boolean loadFragment(Fragment fragment) {

        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.welcome_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }

    private NetworkReceiver connectivityReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_welcome);



        // Created once here but registered only between onResume and onPause.
        connectivityReceiver = new NetworkReceiver();


        // The light status bar flag exists from API 23 (M); older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // profileClick wins if both extras are set. In both account branches this activity stays
        // under the account screen and loads no fragment.
        if (getIntent().getBooleanExtra("profileClick", false)) {

            Intent intent = new Intent(WelcomeActivity.this, WelcomeAccountActivity.class);
            intent.putExtra("clickType", "profileClick");
            startActivity(intent);

        } else if (getIntent().getBooleanExtra("taskClick", false)) {

            Intent intent = new Intent(WelcomeActivity.this, WelcomeAccountActivity.class);
            intent.putExtra("clickType", "taskClick");
            startActivity(intent);

        } else
            loadFragment(new WelcomeEmailFragment());
    }








    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        Log.e("Ntwk ", "Status Changed to " + isConnected );
        if (isConnected) {
            // The dialog is found by its tag, so only the instance shown below under
            // "alert_dialog" is dismissed.
            Fragment prev = getSupportFragmentManager().findFragmentByTag("alert_dialog");
            if (prev != null) {
                DialogFragment df = (DialogFragment) prev;
                df.dismiss();

            }
        } else if (!isConnected && getSupportFragmentManager().findFragmentByTag("alert_dialog") == null) {
            // One dialog at a time: the reconnect branch dismisses only the one it finds.
            Log.e("INTERNET_STATUS","DISCONNECTED");

            FragmentManager fragmentManager = getSupportFragmentManager();
            NoInternetDialog noInternetDialog = new NoInternetDialog();
            // Not cancelable, so only a reconnect callback closes it.
            noInternetDialog.setCancelable(false);

            noInternetDialog.show(fragmentManager, "alert_dialog");

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
        // Registers this activity as the connectivity listener with the application object each
        // time it resumes.
        MyApplication.getInstance()
                .setConnectivityListener(this);
    }


}
