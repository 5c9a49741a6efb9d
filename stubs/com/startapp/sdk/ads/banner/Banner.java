// Stand-in for the StartApp SDK (an ad service, not served by any registry): a banner, a plain view.
package com.startapp.sdk.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Activity activity) {
        super(activity);
    }
}
