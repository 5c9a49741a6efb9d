/*
 * Reports connectivity changes to a single static listener: on each broadcast it re-reads the
 * active network through the application context rather than the intent, and passes the result on.
 * Assigning listener replaces any earlier one, and null stops the callbacks.
 */
package com.dorratia.mash.util;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorratia.mash.MyApplication;

public class NetworkReceiver extends BroadcastReceiver {

    public interface NetworkListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
    public static NetworkListener listener;

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as available, and no active network gives
        // false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        final boolean isConnected = isNetworkAvailable();
        if (listener != null) {
            listener.onNetworkConnectionChanged(isConnected);
        }
    }
}
