/*
 * Runs the shared GamePlayActivityTest scenarios against GamezopGamePlayActivity with release "1",
 * for which playClaimAndExit expects the points before the bonus to be 11 to 29. The same local
 * backend rule and the same signed-in user with 100 coins and 3 plays are used, and the backend is
 * passed on for the stats and log checks.
 */
package com.dorratia.mash.ui.activities;

import com.dorratia.mash.LocalBackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J23: a release "1" game plays in the Gamezop player, with 10 points to start. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dorratia.mash.util") // FabTimer's clock follows the test clock
public class GamezopGamePlayActivityTest {

    @Rule
    public LocalBackendRule backend = new LocalBackendRule();

    @Before
    public void signedInUser() {
        GamePlayActivityTest.signedInUser();
    }

    @Test
    public void pageLoadedBeforeTheConfigStillCountsAndBackOnTheBonusKeepsItUp() {
        GamePlayActivityTest.pageLoadedBeforeTheConfigStillCounts(GamezopGamePlayActivity.class, "1");
        GamePlayActivityTest.backOnTheBonusDialogDoesNotLeaveTheGamePaused(GamezopGamePlayActivity.class, "1");
    }

    @Test
    public void releaseOneGameCountsClaimsBonusAndCreditsOnExit() throws Exception {
        GamePlayActivityTest.playClaimAndExit(GamezopGamePlayActivity.class, "1", backend);
    }
}
