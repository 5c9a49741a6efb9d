// Stand-in for the Facebook Audience Network SDK (an ad service, not served by any registry): ad settings; test devices change nothing here.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
