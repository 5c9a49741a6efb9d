// Stand-in for the Facebook Audience Network SDK (an ad service, not served by any registry): initialising always succeeds.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
