// Stand-in for the StartApp SDK (an ad service, not served by any registry): an ad, as listeners are told about it.
package com.startapp.sdk.adsbase;

public class Ad {
}
