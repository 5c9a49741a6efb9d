/*
 * Shows an animated splash GIF for a short, fixed delay, then opens IntroActivity or MainActivity
 * depending on the user lookup. A background thread waits out the delay and then starts the next
 * activity. Meanwhile, the same connectivity handling as the sign-in screen registers a
 * NetworkReceiver between onResume and onPause and shows or dismisses a tagged no-internet dialog.
 * The Facebook Audience Network SDK is initialized here, before later screens load ads.
 */
package com.dorratia.mash.ui.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.dorratia.mash.MyApplication;
import com.dorratia.mash.ui.dialogs.NoInternetDialog;
import com.dorratia.mash.util.NetworkReceiver;
import com.dorratia.mash.viewmodels.UserViewModel;
import com.facebook.ads.AudienceNetworkAds;

import play.mash.games.earnmoney.pro.R;

@SuppressWarnings({"ConstantConditions"})
public class SplashActivity extends AppCompatActivity implements NetworkReceiver.NetworkListener{

    private UserViewModel userViewModel;
    // Read by the wait loop on the background thread; setting it false ends the wait early.
    protected boolean active = true;
    // The wait budget in milliseconds, as counted by the loop below.
    protected int splashtime = 1500; // time to display the splash screen in ms
    private ImageView imageViewGif;
    String tag_json_obj = "json_obj_req";

    private NetworkReceiver connectivityReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AudienceNetworkAds.initialize(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash);
        connectivityReceiver = new NetworkReceiver();

        imageViewGif = findViewById(R.id.imageViewGif);
        Glide.with(this)
        .load(Uri.parse("file:///android_asset/mash_ico.gif")).into(imageViewGif);
        new Thread(){
            public void run(){
                try{
                    int waited = 0;
                    // Each pass sleeps 80 ms but counts 100 ms, so the 1500 budget takes 15
                    // passes, about 1200 ms of real time.
                    while(active & (waited < splashtime))
                    {
                        sleep(80);

                        waited += 100;
                    }
                }
                catch(Exception e) {

                }
                finally{
                    // The finally block runs after the loop whether the wait ended normally or
                    // threw, so the app always moves on from the splash screen.
                    userViewModel = ViewModelProviders.of(SplashActivity.this).get(UserViewModel.class);
                    // The null test is on the object that getUser returns, not on a value read
                    // from it; in OfferwallActivity that return is a LiveData whose user is read
                    // through an observer. A non-null return opens MainActivity.
                    if(userViewModel.getUser(userViewModel.getUserId()) == null) {
                        startActivity(new Intent(SplashActivity.this, IntroActivity.class));
                        finish();
                    }else {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    }
                }
            }

        }.start();

    }

    // Finds the dialog by its "alert_dialog" tag, so reconnecting dismisses the one a disconnect
    // showed, and repeated disconnects never stack dialogs.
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
            Log.e("INTERNET_STATUS","DISCONNECTED");
            FragmentManager fm = getSupportFragmentManager();
            DialogFragment noInternetDialog = new NoInternetDialog();
            noInternetDialog.setCancelable(false);
            noInternetDialog.show(fm, "alert_dialog");
        }
    }

    // Unregistering here pairs with registering in onResume, which always runs before a pause.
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
        // Each resume makes this activity the application's connectivity listener, so network
        // callbacks reach the screen in front.
        MyApplication.getInstance().setConnectivityListener(this);
    }
}
