// Stand-in for the Pollfish SDK 5.x (a survey service, not served by any registry):
// implemented by the activity that starts Pollfish.
package com.pollfish.interfaces;

public interface PollfishUserNotEligibleListener {
    void onUserNotEligible();
}
