// Stand-in for the StartApp SDK (an ad service, not served by any registry): native ads; a load succeeds with the number of
// ads asked for, reported on the main thread.
package com.startapp.sdk.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<>();

    public StartAppNativeAd(Context context) {
    }

    public void loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            nativeAds.clear();
            for (int i = 0; i < preferences.adsNumber; i++) {
                nativeAds.add(new NativeAdDetails(preferences.autoBitmapDownload ? Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) : null));
            }
            listener.onReceiveAd(this);
        });
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
