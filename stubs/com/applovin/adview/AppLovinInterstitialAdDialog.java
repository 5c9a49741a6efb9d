// Stand-in for the AppLovin SDK (an ad service, not served by any registry): an interstitial; showing an ad plays its video
// to the end, reported to the playback listener on the main thread.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinInterstitialAdDialog {
    private AppLovinAdVideoPlaybackListener playbackListener;

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        playbackListener = listener;
    }

    public void showAndRender(AppLovinAd ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (playbackListener == null) return;
            playbackListener.videoPlaybackBegan(ad);
            playbackListener.videoPlaybackEnded(ad, 100, true);
        });
    }
}
