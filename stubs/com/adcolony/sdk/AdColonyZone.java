// Stand-in for the AdColony SDK (an ad service, not served by any registry): an ad zone.
package com.adcolony.sdk;

public class AdColonyZone {
}
