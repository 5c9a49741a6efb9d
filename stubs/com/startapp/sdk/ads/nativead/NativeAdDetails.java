// Stand-in for the StartApp SDK (an ad service, not served by any registry): one native ad, with its own plain texts; a
// registered view gets no clicks.
package com.startapp.sdk.ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

public class NativeAdDetails {
    private final Bitmap image;

    NativeAdDetails(Bitmap image) {
        this.image = image;
    }

    public String getTitle() {
        return "Sponsored ad";
    }

    public String getDescription() {
        return "An app you may like";
    }

    public Bitmap getImageBitmap() {
        return image;
    }

    public boolean isApp() {
        return true;
    }

    public void registerViewForInteraction(View view) {
    }
}
