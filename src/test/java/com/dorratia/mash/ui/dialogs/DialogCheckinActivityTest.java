/*
 * Builds and fully sets up the check-in activity, then uses Robolectric's WebView shadow to
 * compare the last URL the WebView loaded with the expected game page.
 */
package com.dorratia.mash.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import play.mash.games.earnmoney.pro.R;

/** J24: the check-in screen opens its game page. */
@RunWith(RobolectricTestRunner.class)
public class DialogCheckinActivityTest {

    @Test
    public void opensTheCheckInPage() {
        // When setup() returns, the activity has been created, started and resumed, so the page
        // load has already been requested before the shadow is read.
        Activity activity = Robolectric.buildActivity(DialogCheckinActivity.class).setup().get();
        assertEquals("https://www.gamezop.com/g/SkhljT2fdgb?id=YOUR_GAMEZOP_PUBLISHER_ID",
                shadowOf((android.webkit.WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
