// Stand-in for the AyetStudios publisher SDK (an offerwall service, not served by any registry): what init reports.
package com.ayetstudios.publishersdk.interfaces;

import com.ayetstudios.publishersdk.messages.SdkUserBalance;

public interface UserBalanceCallback {
    void initializationFailed();

    void userBalanceChanged(SdkUserBalance balance);

    void userBalanceInitialized(SdkUserBalance balance);
}
