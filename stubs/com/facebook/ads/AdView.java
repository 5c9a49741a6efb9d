// Stand-in for the Facebook Audience Network SDK (an ad service, not served by any registry): a banner, a plain view; a load reports success on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null && !destroyed) listener.onAdLoaded(this);
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
