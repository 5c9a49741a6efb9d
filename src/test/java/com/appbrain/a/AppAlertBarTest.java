/*
 * Checks the alert bar AppAlertBar adds to an activity's content view: its text and text colour,
 * that tapping it removes it, opens the alert's link and marks the alert handled, and that its
 * close button removes it without opening the link. Bars are found through their view tag.
 */
package com.appbrain.a;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appbrain.ads.AlertStateStore;
import com.appbrain.proto.AppAlert;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The alert bar at the bottom of an activity. */
@RunWith(RobolectricTestRunner.class)
public class AppAlertBarTest {
  private static final String TAG = "appbrain.internal.AppAlertSliderManager";
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final FrameLayout content = activity.findViewById(android.R.id.content);

  private ViewGroup show(AppAlert alert) {
    AppAlertBar.show(activity, alert);
    // Showing the same alert twice is expected to leave a single bar, as the first test checks.
    AppAlertBar.show(activity, alert);
    // A bar shown after a close comes 200 ms later.
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    return content.findViewWithTag(TAG);
  }

  private int bars() {
    int bars = 0;
    for (int i = 0; i < content.getChildCount(); i++) {
      // Only children whose tag equals TAG are counted, so other content views are ignored.
      bars += TAG.equals(content.getChildAt(i).getTag()) ? 1 : 0;
    }
    return bars;
  }

  @Test
  public void tappingAClickableBarRemovesItMarksTheAlertHandledAndOpensItsLink() {
    ViewGroup bar = show(new AppAlert(31, "Try the new game", "market://details?id=bar", "", "", false, 1, true));
    assertEquals(1, bars());
    // The bar's first child is its text and its second the close button.
    TextView text = (TextView) bar.getChildAt(0);
    assertEquals("Try the new game", text.getText().toString());
    assertEquals(Color.BLACK, text.getCurrentTextColor());

    bar.performClick();
    assertEquals(0, bars());
    // The tap started an activity with the alert's link as its data, and alert 31 maps to true in
    // the handled store.
    assertEquals("market://details?id=bar", shadowOf(activity).getNextStartedActivity().getDataString());
    assertEquals(Boolean.TRUE, AlertStateStore.handled.get(31));
  }

  @Test
  public void theCloseButtonRemovesTheBarWithoutOpeningTheLink() {
    ViewGroup bar = show(new AppAlert(32, "Dark bar", "market://details?id=dark", "", "", false, 0, false));
    assertEquals(Color.WHITE, ((TextView) bar.getChildAt(0)).getCurrentTextColor());

    bar.getChildAt(1).performClick();
    assertEquals(0, bars());
    assertNull(shadowOf(activity).getNextStartedActivity());
    // No activity was started, and alert 32 is stored as false, recorded but not handled.
    assertEquals(Boolean.FALSE, AlertStateStore.handled.get(32));
  }
}
