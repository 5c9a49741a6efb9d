/*
 * On each activity start, fires ACTIVITY_STARTED pings through the task runner unless the started
 * activity passes the interstitial check or the previous started one did. wasShowing carries that
 * result between calls, so the start following an interstitial is also skipped. ActivityMatcher
 * selects ping rules whose interstitial flag equals false and whose activity regex matches the
 * activity's class name.
 */
package com.appbrain.a;

import android.app.Activity;

import androidx.annotation.UiThread;

@UiThread
final class StartedActivityHandler {
  private boolean wasShowing;

  final void onActivityStarted(final Activity activity) {
    boolean hasInterstitialStarted = InterstitialActivityCheck.isInterstitialActivity(activity);
    // Report ACTIVITY_STARTED only when neither this nor the previous call saw the check pass
    if (!hasInterstitialStarted && !wasShowing) {
      com.appbrain.util.TaskRunner.getInstance().execute(new Runnable() {
        @Override
        public final void run() {
          PingManager.getInstance().firePings(
              activity,
              com.appbrain.proto.Ping.Trigger.ACTIVITY_STARTED,
              new ActivityMatcher(activity, false));
        }
      });
    }
    // Saved after the check so the next call sees this activity's result.
    wasShowing = hasInterstitialStarted;
  }

  static final class ActivityMatcher implements PingManager.PingMatcher {
    private final String activityName;
    private final boolean interstitial;

    private ActivityMatcher(Activity activity, boolean interstitial) {
      activityName = activity.getClass().getName();
      this.interstitial = interstitial;
    }

    @Override
    public final boolean matches(com.appbrain.proto.Ping ping) {
      if (interstitial != ping.getRule().isInterstitial()) {
        return false;
      }
      // String.matches needs the regex to match the whole fully qualified class name, not just
      // part of it.
      return activityName.matches(ping.getRule().getActivityRegex());
    }
  }
}
