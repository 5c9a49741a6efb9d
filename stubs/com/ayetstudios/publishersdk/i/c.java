// Stand-in for the AyetStudios publisher SDK (an offerwall service, not served by any registry), under the shortened names the code calls:
// UserBalanceCallback: initializationFailed, userBalanceChanged and userBalanceInitialized.
package com.ayetstudios.publishersdk.i;

import com.ayetstudios.publishersdk.j.g;

public interface c {
    void a();

    void a(g balance);

    void b(g balance);
}
