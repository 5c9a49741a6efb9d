// Stand-in for the StartApp SDK (an ad service, not served by any registry): what a native-ad load asks for.
package com.startapp.sdk.ads.nativead;

public class NativeAdPreferences {
    int adsNumber = 1;
    boolean autoBitmapDownload;

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        this.autoBitmapDownload = autoBitmapDownload;
        return this;
    }
}
