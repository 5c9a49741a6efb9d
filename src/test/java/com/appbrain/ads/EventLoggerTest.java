/*
 * Checks EventLogger.logEvent by reading the queue of the EventSender singleton. The singleton
 * outlives each test, so @Before empties its queue first. The second test turns logging off
 * through a stored preference before it logs.
 */
package com.appbrain.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appbrain.proto.LogEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** EventLogger hands a named, valued event to the sender. */
@RunWith(RobolectricTestRunner.class)
public class EventLoggerTest {
  @Before
  public void emptyQueue() {
    EventSender.getInstance().queue.clear();
  }

  @Test
  public void anEventIsSentWithItsNameCutTo20CharactersAndItsValue() {
    long before = System.currentTimeMillis();
    EventLogger.getInstance().logEvent("level_completed_world_three", 3);
    LogEvent event = EventSender.getInstance().queue.get(0);
    // The 27-character name keeps only its first 20 characters, "level_completed_worl".
    assertEquals("level_completed_worl", event.name);
    assertEquals(3, event.value);
    // The event time must fall between wall-clock readings taken before and after the call.
    assertTrue(event.timestamp >= before && event.timestamp <= System.currentTimeMillis());
  }

  @Test
  public void nothingIsSentWhileConversionLoggingIsOff() {
    // Sets "convoff" to "1" in the "appbrain.config" preferences. commit writes at once, so the
    // setting is in place before logEvent runs.
    RuntimeEnvironment.getApplication().getSharedPreferences("appbrain.config", 0).edit()
        .putString("convoff", "1").commit();
    EventLogger.getInstance().logEvent("install", 1);
    assertTrue(EventSender.getInstance().queue.isEmpty());
  }
}
