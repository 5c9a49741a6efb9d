/*
 * Registers an InterstitialListener that records each callback as a string, dispatches
 * ListenerRegistry events by id, idles the main looper, and compares the recorded order. The
 * expected lists show the mapping: CREATED gives onPresented, AD_CLICKED gives onClick, and
 * DISMISSED gives onDismissed with whether a click came first. CREATION_FAILED gives
 * onFailedToLoad before creation and onDismissed(false) after it. The listener and its events list
 * are shared by every registration within a test.
 */
package com.appbrain.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.appbrain.InterstitialListener;
import com.appbrain.ads.ListenerRegistry.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ListenerRegistry hands each event of a registered id to its listener once. */
@RunWith(RobolectricTestRunner.class)
public class ListenerRegistryTest {
  private final List<String> events = new ArrayList<>();
  private final InterstitialListener listener = new InterstitialListener() {
    @Override public void onClick() { events.add("click"); }
    @Override public void onDismissed(boolean clicked) { events.add("dismissed " + clicked); }
    @Override public void onLoaded() { events.add("loaded"); }
    @Override public void onFailedToLoad(InterstitialError error) { events.add("failed " + error); }
    @Override public void onPresented() { events.add("presented"); }
  };

  @Test
  public void eventsForARegisteredIdReachItsListenerOnce() {
    int id = ListenerRegistry.register(listener);
    // Six events yield three callbacks. The second CREATED and second AD_CLICKED are dropped, and
    // the AD_CLICKED after DISMISSED is dropped too. The dismissal reports true because a click
    // preceded it.
    for (Event event : new Event[] {Event.CREATED, Event.CREATED, Event.AD_CLICKED, Event.AD_CLICKED,
        Event.DISMISSED, Event.AD_CLICKED}) {
      ListenerRegistry.dispatchEvent(id, event);
    }
    // The recorded list is compared only after the main looper has run, so callbacks posted there
    // are delivered first.
    shadowOf(getMainLooper()).idle();
    assertEquals(Arrays.asList("presented", "click", "dismissed true"), events);
  }

  @Test
  public void aFailureBeforeCreationIsAnErrorAfterItADismissal() {
    int failed = ListenerRegistry.register(listener);
    // Fails before any CREATED, so the listener receives onFailedToLoad with ERROR.
    ListenerRegistry.dispatchEvent(failed, Event.CREATION_FAILED);
    int created = ListenerRegistry.register(listener);
    ListenerRegistry.dispatchEvent(created, Event.CREATED);
    // The same event after CREATED arrives as a dismissal without a click.
    ListenerRegistry.dispatchEvent(created, Event.CREATION_FAILED);
    shadowOf(getMainLooper()).idle();
    assertEquals(Arrays.asList("failed ERROR", "presented", "dismissed false"), events);
    // A null listener is not registered, and -1 comes back in place of an id.
    assertEquals(-1, ListenerRegistry.register(null));
  }
}
