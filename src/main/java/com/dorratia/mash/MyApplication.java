/*
 * Keeps a static handle to the running application, a Volley request queue built on first use, and
 * a setter for the network listener.
 */
package com.dorratia.mash;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dorratia.mash.util.NetworkReceiver;

/**
 * The application: holds the instance, the one Volley queue and the connection status listener.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until onCreate has stored the instance.
        instance = this;
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    private RequestQueue getRequestQueue() {
        // The queue is created on the first request with the application context and reused for
        // every later one.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        getRequestQueue().add(req);
    }

    // register connection status listener
    public void setConnectivityListener(NetworkReceiver.NetworkListener listener) {
        // The listener goes into a static field of NetworkReceiver, so each call replaces the one
        // set before.
        NetworkReceiver.listener = listener;
    }
}
