/*
 * Unit tests for the Answers pieces. They check that SessionMetadataCollector copies ids and
 * versions, and that AnswersFilesManagerProvider refuses to build on the main thread and creates
 * its files on a worker. They also check that lifecycle callbacks turn into recorded session
 * events and update BackgroundManager, that AnswersPreferenceManager keeps a launched flag in the
 * "settings" preferences, and that AnswersRetryFilesSender stops retrying during a backoff after a
 * failure.
 */
package com.crashlytics.android.answers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import io.fabric.sdk.android.services.common.IdManager;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnswersTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void sessionMetadataCarriesAppInstallAndVersion() {
    IdManager ids = new IdManager(context);
    // The third argument comes back as versionCode and the fourth as versionName.
    SessionEventMetadata metadata = new SessionMetadataCollector(context, ids, "1.1.20", "120").getMetadata();
    assertEquals(context.getPackageName(), metadata.appBundleId);
    assertEquals(ids.getAppInstallIdentifier(), metadata.installationId);
    // UUID.fromString throws on a malformed string, so this call checks the form of executionId.
    UUID.fromString(metadata.executionId);
    assertEquals("1.1.20", metadata.versionCode);
    assertEquals("120", metadata.versionName);
  }

  @Test
  public void filesManagerIsBuiltOffTheMainThreadOnly() throws Exception {
    AnswersFilesManagerProvider provider = new AnswersFilesManagerProvider(context, context::getFilesDir);
    // The test thread is Robolectric's main thread, so the call throws IllegalStateException
    // there.
    assertThrows(IllegalStateException.class, provider::getAnalyticsFilesManager);
    AtomicReference<Object> built = new AtomicReference<>();
    Thread worker = new Thread(() -> {
      try {
        built.set(provider.getAnalyticsFilesManager());
      } catch (Exception ex) {
        // Keeps the exception, so the instanceof check below fails visibly rather than the error
        // being lost on the worker thread.
        built.set(ex);
      }
    });
    worker.start();
    // Waits for the worker to finish, so built holds its result before it is read.
    worker.join();
    assertTrue(built.get() instanceof SessionAnalyticsFilesManager);
    // Building the manager creates the "session_analytics_to_send" directory and the
    // "session_analytics.tap" file under getFilesDir.
    assertTrue(new File(context.getFilesDir(), "session_analytics_to_send").isDirectory());
    assertTrue(new File(context.getFilesDir(), "session_analytics.tap").isFile());
  }

  @Test
  public void lifecycleBecomesSessionEvents() {
    SessionAnalyticsManager recorder = new SessionAnalyticsManager();
    BackgroundManager background = new BackgroundManager();
    AnswersLifecycleCallbacks callbacks = new AnswersLifecycleCallbacks(recorder, background);
    Activity activity = Robolectric.buildActivity(Activity.class).get();
    callbacks.onActivityStarted(activity);
    callbacks.onActivityResumed(activity);
    callbacks.onActivityPaused(activity);
    // The background flag is already set after pause, before stop arrives.
    assertTrue(background.inBackground);
    callbacks.onActivityStopped(activity);
    String name = " " + Activity.class.getName();
    // Each event is recorded as its type, a space, then the activity's class name.
    assertArrayEquals(new String[] {"START" + name, "RESUME" + name, "PAUSE" + name, "STOP" + name}, recorder.events.toArray());
  }

  @Test
  public void analyticsLaunchedIsRemembered() {
    // The flag reads false until it is set. Each build reads the same stored preference, so a
    // fresh instance still sees it.
    assertFalse(AnswersPreferenceManager.build(context).hasAnalyticsLaunched());
    AnswersPreferenceManager.build(context).setAnalyticsLaunched();
    assertTrue(AnswersPreferenceManager.build(context).hasAnalyticsLaunched());
    assertTrue(context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("analytics_launched", false));
  }

  @Test
  public void failedSendWaitsForTheBackoffAndSuccessSendsAgain() {
    List<File> files = Collections.singletonList(new File("session.tap"));
    AtomicInteger tries = new AtomicInteger();
    // The counter is always positive after incrementing, so this sender always reports failure.
    AnswersRetryFilesSender failing = AnswersRetryFilesSender.build(sent -> tries.incrementAndGet() < 0);
    assertFalse(failing.send(files));
    // The second send does not reach the sender, and tries stays at 1, because the backoff after
    // the first failure is still running.
    assertFalse(failing.send(files));
    assertEquals(1, tries.get());
    // A newly built sender starts without a backoff. Both sends reach the sender and succeed,
    // taking tries to 3.
    AnswersRetryFilesSender working = AnswersRetryFilesSender.build(sent -> tries.incrementAndGet() > 0);
    assertTrue(working.send(files));
    assertTrue(working.send(files));
    assertEquals(3, tries.get());
  }
}
