// Stand-in for the AdColony SDK (an ad service, not served by any registry): options of the app; they change nothing here.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    public AdColonyAppOptions setUserID(String userId) {
        return this;
    }

    public AdColonyAppOptions setKeepScreenOn(boolean keepScreenOn) {
        return this;
    }
}
