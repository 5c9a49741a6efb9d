// Stand-in for the AyetStudios publisher SDK (an offerwall service, not served by any registry): the user's balance
// with the offerwall.
package com.ayetstudios.publishersdk.messages;

public class SdkUserBalance {
}
