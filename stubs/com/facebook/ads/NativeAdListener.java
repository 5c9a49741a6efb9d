// Stand-in for the Facebook Audience Network SDK (an ad service, not served by any registry): what a native ad reports to the app.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
