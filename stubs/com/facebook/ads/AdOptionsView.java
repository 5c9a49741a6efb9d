// Stand-in for the Facebook Audience Network SDK (an ad service, not served by any registry): the ad's options (AdChoices) icon, a plain view.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdOptionsView extends FrameLayout {
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
