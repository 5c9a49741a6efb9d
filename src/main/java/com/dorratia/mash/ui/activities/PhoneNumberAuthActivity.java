/*
 * Hosts the phone-number sign-in flow by placing WelcomeMobileNoFragment in its container, and
 * reacts to connectivity changes. A NetworkReceiver is registered in onResume and unregistered in
 * onPause, and the activity sets itself as the application's connectivity listener, so
 * onNetworkConnectionChanged shows a blocking no-internet dialog when the connection drops and
 * dismisses it when the connection returns.
 */
package com.dorratia.mash.ui.activities;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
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
import com.dorratia.mash.ui.fragments.WelcomeMobileNoFragment;
import com.dorratia.mash.util.NetworkReceiver;

import play.mash.games.earnmoney.pro.R;

@SuppressWarnings({"ConstantConditions"})
public class PhoneNumberAuthActivity extends AppCompatActivity implements NetworkReceiver.NetworkListener {

    private NetworkReceiver connectivityReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_welcome);
        connectivityReceiver = new NetworkReceiver();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        Fragment fragment = new WelcomeMobileNoFragment();
        loadFragment(fragment);
    }

    // Replaces whatever is in welcome_container; returns false only for a null fragment, in which
    // case nothing is committed.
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

    // The dialog is found by its "alert_dialog" tag, so reconnecting dismisses the one a
    // disconnect showed, and a second disconnect while it is up adds no duplicate.
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        Log.e("Ntwk ", "Status Changed to " + isConnected);
        if(isConnected)
        {
            Fragment prev = getSupportFragmentManager().findFragmentByTag("alert_dialog");
            if (prev != null) {
                DialogFragment df = (DialogFragment) prev;
                df.dismiss();
            }
        }
        else if(!isConnected && getSupportFragmentManager().findFragmentByTag("alert_dialog") == null)
        {
            // One dialog at a time: the reconnect branch dismisses only the one it finds.
            Log.e("INTERNET_STATUS","DISCONNECTED");
            FragmentManager fm = getSupportFragmentManager();
            DialogFragment noInternetDialog = new NoInternetDialog();
            noInternetDialog.setCancelable(false);
            noInternetDialog.show(fm, "alert_dialog");
        }
    }

    // Unregistering here pairs with registering in onResume; each unregister needs a registration
    // before it, which the lifecycle order gives.
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentfilter=new IntentFilter();
        intentfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver,intentfilter);
        // Registers this activity on the application each resume, so network callbacks reach
        // whichever screen was resumed most recently.
        MyApplication.getInstance().setConnectivityListener(this);
    }
}
