/*
 * Drives the interstitial builder through preload and show on a Robolectric activity, logging each
 * listener callback as a string in events and counting done-callback runs. The main looper is
 * idled after each step so posted work has run before each check.
 */
package com.appbrain;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.appbrain.ads.InterstitialLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's interstitial builder over InterstitialManager, its throttle and its back-off. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialBuilderTest {
  private final List<String> events = new ArrayList<>();
  private int done;
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  /**
   * Each builder writes to the same events list and done counter, so a test sees the whole
   * callback order across preloads and shows.
   */
  private InterstitialBuilder builder(AdId adId) {
    InterstitialBuilder builder = InterstitialBuilder.create();
    builder.setAdId(adId);
    builder.setListener(new InterstitialListener() {
      @Override public void onClick() { events.add("click"); }
      @Override public void onDismissed(boolean clicked) { events.add("dismissed " + clicked); }
      @Override public void onLoaded() { events.add("loaded"); }
      @Override public void onFailedToLoad(InterstitialError error) { events.add("failed " + error); }
      @Override public void onPresented() { events.add("presented"); }
    });
    builder.setOnDoneCallback(() -> done++);
    return builder;
  }

  @Test
  public void preloadThenShowReportsLoadedPresentedDismissedAndRunsTheDoneCallback() {
    InterstitialBuilder builder = builder(AdId.INTERSTITIAL);
    builder.preload(activity);
    shadowOf(getMainLooper()).idle();
    assertEquals(Arrays.asList("loaded"), events);

    assertTrue(builder.show(activity));
    shadowOf(getMainLooper()).idle();
    // The listener got false, so the ad closed with no click; done counts one finished show.
    assertEquals(Arrays.asList("loaded", "presented", "dismissed false"), events);
    assertEquals(1, done);
  }

  @Test
  public void aLoadTheThrottleRefusesReportsNoFillAndBacksOff() {
    // Loads are 60 s apart, and one was just made.
    activity.getSharedPreferences("appbrain.config", 0).edit().putString("intldint", "60").commit();
    activity.getSharedPreferences("appbrain.prefs", 0).edit()
        .putLong("last_intload_time", System.currentTimeMillis()).commit();
    InterstitialBuilder builder = builder(new AdId("refused"));
    builder.preload(activity);
    shadowOf(getMainLooper()).idle();
    // The refused preload reaches the listener only as a NO_FILL failure.
    assertEquals(Arrays.asList("failed NO_FILL"), events);

    // With nothing loaded, show returns false yet the done callback still runs once.
    assertFalse(builder.show(activity));
    shadowOf(getMainLooper()).idle();
    assertEquals(1, done);

    // After the 30 s back-off, and with the last load a minute old, the show loads on demand.
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
    // Stamping the last load 61 s back puts it one second past the 60 s gap, so the throttle
    // allows a load.
    activity.getSharedPreferences("appbrain.prefs", 0).edit()
        .putLong("last_intload_time", System.currentTimeMillis() - 61000).commit();
    assertTrue(builder.show(activity));
    shadowOf(getMainLooper()).idle();
    // The preload asked for earlier is made again once the ad closes.
    assertEquals(Arrays.asList("failed NO_FILL", "loaded", "presented", "dismissed false", "loaded"), events);
    // done counts two runs: the refused show and this one.
    assertEquals(2, done);
  }

  @Test
  public void eachShowWithoutPreloadIsMarkedOnceAndAPreloadedShowIsNotMarked() {
    InterstitialBuilder builder = builder(new AdId("on-demand"));
    for (int show = 0; show < 2; show++) {
      assertTrue(builder.show(activity));
      shadowOf(getMainLooper()).idle();
      // Checked inside the loop, so the marker must be set on the second on-demand show as well as
      // the first.
      assertEquals("not_preloaded", InterstitialLauncher.lastQueryParams);
    }
    builder.preload(activity);
    assertTrue(builder.show(activity));
    shadowOf(getMainLooper()).idle();
    // After a preload the show sends no query parameter, so lastQueryParams is null.
    assertNull(InterstitialLauncher.lastQueryParams);
  }
}
