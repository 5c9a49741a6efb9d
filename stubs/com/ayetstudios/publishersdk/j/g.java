// Stand-in for the AyetStudios publisher SDK (an offerwall service, not served by any registry), under the shortened names the code calls:
// SdkUserBalance, the user's balance with the offerwall.
package com.ayetstudios.publishersdk.j;

public class g {
}
