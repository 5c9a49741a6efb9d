// Stand-in for the AyetStudios publisher SDK (an offerwall service, not served by any registry), under the shortened names the code calls:
// AyetSdk. init (a) succeeds and reports the user's balance initialised on the main thread; showOfferwall (c) opens
// the service's own offerwall, which the stand-in does not have. Test hook: offerwallShown, the ad slot last opened.
package com.ayetstudios.publishersdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.ayetstudios.publishersdk.i.c;
import com.ayetstudios.publishersdk.j.g;

public class a {
    public static String offerwallShown;

    public static void a(Application application, String externalIdentifier, c callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.b(new g()));
    }

    public static void c(Application application, String adslotName) {
        offerwallShown = adslotName;
    }
}
