/*
 * Decides whether a URL's host is on a block list read from the "hosts" asset, one host per line,
 * and supplies a blank response to serve in place of blocked content. The list lives in a
 * synchronized static set that preloadHosts fills on a background task; until that finishes,
 * isBlockedUrl reports false for every URL.
 */
package com.dorratia.mash.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import androidx.annotation.WorkerThread;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HostBlocker {

    private static final Set<String> blockedHosts = Collections.synchronizedSet(new HashSet<String>());

    public static void preloadHosts(final Context context) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // An IOException from the asset is swallowed, leaving whatever lines were read
                    // before it in the set.
                    loadHostsFromAssets(context);
                }
                catch(IOException ioe) {
                    //Do nothing
                }
                return null;
            }
        }.execute();
    }

    @WorkerThread
    private static void loadHostsFromAssets(Context context) throws IOException {
        InputStream is = context.getAssets().open("hosts");
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        String host;
        // Lines are added exactly as read, with no trimming, so a line with extra spaces matches
        // no host.
        while((host = br.readLine()) != null)
            blockedHosts.add(host);
        br.close();
        isr.close();
        is.close();
    }

    public static boolean isBlockedUrl(String url) {
        try {
            String host = UrlUtils.getHost(url);
            return isBlockedHost(host);
        } catch (MalformedURLException ex) {
            Log.d("AmniX", ex.toString());
            // A URL whose host cannot be parsed is logged and treated as not blocked.
            return false;
        }
    }

    /**
     * Checks the host and then each suffix after a dot: "ads.example.com" tests itself, then
     * "example.com", then stops at "com" because it has no dot, so a single-label entry never
     * matches.
     */
    private static boolean isBlockedHost(String host) {
        if(TextUtils.isEmpty(host))
            return false;
        boolean result = false;
        int index = host.indexOf(".");
        if(index >= 0) {
            result = blockedHosts.contains(host);
            if(!result && index + 1 < host.length())
                result = isBlockedHost(host.substring(index + 1));
        }
        return result;
    }

    public static WebResourceResponse blockedResponse() {
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
    }
}
