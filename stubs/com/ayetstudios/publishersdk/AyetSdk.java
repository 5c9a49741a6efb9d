// Stand-in for the AyetStudios publisher SDK (an offerwall service, not served by any registry): AyetSdk. init
// succeeds and reports the user's balance initialised on the main thread; showOfferwall opens the service's own
// offerwall, which the stand-in does not have. Test hook: offerwallShown, the ad slot last opened.
package com.ayetstudios.publishersdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.ayetstudios.publishersdk.interfaces.UserBalanceCallback;
import com.ayetstudios.publishersdk.messages.SdkUserBalance;

public class AyetSdk {
    public static String offerwallShown;

    public static void init(Application application, String externalIdentifier, UserBalanceCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.userBalanceInitialized(new SdkUserBalance()));
    }

    public static void showOfferwall(Application application, String adslotName) {
        offerwallShown = adslotName;
    }
}
