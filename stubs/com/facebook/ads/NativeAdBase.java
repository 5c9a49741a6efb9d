// Stand-in for the Facebook Audience Network SDK (an ad service, not served by any registry): what all native ads share.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {
    boolean destroyed;

    public enum MediaCacheFlag {
        ALL
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }
}
