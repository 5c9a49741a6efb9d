/*
 * Drives FabTimer on a MutativeFab by advancing Robolectric's main looper clock, then reads back
 * the label's text and visibility. The assertions hold only because the timer measures elapsed
 * time on the same clock that idleFor advances.
 */
package com.dorratia.mash.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.aniket.mutativefloatingactionbutton.MutativeFab;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J22: the game timer label that GamePlayActivity reads back as the played minutes. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dorratia.mash.util") // its System.currentTimeMillis follows the test clock
public class FabTimerTest {

  @Test
  public void labelCountsMinutesAndSecondsAndShowsEachFullMinute() {
    MutativeFab fab = new MutativeFab(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
    // The Marker is an empty anonymous one, since only the label is checked.
    FabTimer timer = new FabTimer(new Marker() {}, fab, 1000, 0, 0);

    timer.start(null);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
    // 125 s is 2 min 5 s, shown zero-padded; in the middle of a minute the label is hidden.
    assertEquals("02 m 05 s", fab.getFabTextString());
    assertEquals(View.GONE, fab.getFabTextVisibility());

    // 55 s more reaches 180 s, exactly 3 min, so the label reads 03 m 00 s and becomes visible on
    // the full minute.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
    assertEquals("03 m 00 s", fab.getFabTextString());
    assertEquals(View.VISIBLE, fab.getFabTextVisibility());

    // After pause, another 10 s leaves the label unchanged.
    timer.pause();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    assertEquals("03 m 00 s", fab.getFabTextString());
  }
}
