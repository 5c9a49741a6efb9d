// Stand-in for the Facebook Audience Network SDK (an ad service, not served by any registry): the ad that listeners are told about.
package com.facebook.ads;

public interface Ad {
}
