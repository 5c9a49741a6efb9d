// Stand-in for the Pollfish SDK 5.x (a survey service, not served by any registry), under the shortened names the code calls:
// PollfishUserNotEligibleListener, implemented by the activity that starts Pollfish.
package com.pollfish.h;

public interface f {
    void onUserNotEligible();
}
