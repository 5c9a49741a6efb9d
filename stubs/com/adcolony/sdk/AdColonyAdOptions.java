// Stand-in for the AdColony SDK (an ad service, not served by any registry): options of an ad request.
package com.adcolony.sdk;

public class AdColonyAdOptions {
}
