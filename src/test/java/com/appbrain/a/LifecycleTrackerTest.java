/*
 * Checks that LifecycleTracker passes resume, pause and destroy to listeners registered on an
 * activity or on a view inside it, until they are unregistered, and that StartedActivityHandler
 * fires only the expected one of three started-activity pings.
 */
package com.appbrain.a;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.appbrain.proto.Ping;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** LifecycleTracker forwards an activity's lifecycle; StartedActivityHandler fires its pings. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTrackerTest {

  /**
   * recorder writes each callback's name into the given list so the order can be compared.
   */
  private static LifecycleTracker.LifecycleListener recorder(final List<String> calls) {
    return new LifecycleTracker.LifecycleListener() {
      @Override public void onResume() { calls.add("resume"); }
      @Override public void onPause() { calls.add("pause"); }
      @Override public void onDestroy() { calls.add("destroy"); }
    };
  }

  // The tracker hooks only the first Application it sees, so one test registers on an activity.
  @Test
  public void aRegisteredListenerHearsResumePauseAndDestroy() {
    ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    Activity activity = controller.get();
    // A view whose own Context is no Activity is traced through its parent.
    View view = new View(activity.getApplicationContext());
    ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view);
    List<String> calls = new ArrayList<>();
    List<String> viewCalls = new ArrayList<>();
    // Registering after setup means the resume from setup is not recorded.
    LifecycleTracker.register(activity, recorder(calls));
    LifecycleTracker.LifecycleListener viewListener = LifecycleTracker.register(view, recorder(viewCalls));

    // This pause reaches both listeners; the view listener is then removed, so it hears nothing
    // more.
    controller.pause();
    LifecycleTracker.unregister(viewListener);
    // The listener has no stop method, so the activity list reads pause, resume, pause, destroy.
    controller.resume().pause().stop().destroy();
    assertEquals(Arrays.asList("pause", "resume", "pause", "destroy"), calls);
    assertEquals(Collections.singletonList("pause"), viewCalls);
  }

  @Test
  public void aStartedActivityFiresThePingsWhoseRuleFullyMatchesItsClassName() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Ping matching = new Ping(Ping.Trigger.ACTIVITY_STARTED, false, ".*\\.Activity");
    // PingManager is a shared instance, so its lists are cleared before this test's three pings go
    // in.
    PingManager.getInstance().pings.clear();
    PingManager.getInstance().fired.clear();
    PingManager.getInstance().pings.addAll(Arrays.asList(matching, new Ping(Ping.Trigger.ACTIVITY_STARTED, true, ".*"),
        new Ping(Ping.Trigger.ACTIVITY_STARTED, false, "Activity")));
    new StartedActivityHandler().onActivityStarted(activity);
    // Only matching fires; the bare pattern Activity does not match the full name
    // android.app.Activity.
    assertEquals(Collections.singletonList(matching), PingManager.getInstance().fired);
  }
}
