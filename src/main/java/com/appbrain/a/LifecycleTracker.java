/*
 * Routes the resume, pause and destroy callbacks of each activity to the listeners registered for
 * that activity. The first register call that passes its checks creates the singleton and installs
 * one ActivityLifecycleCallbacks on that activity's Application; later calls only add listeners.
 * State is a WeakHashMap from activity to a HashSet of listeners, so entries of collected
 * activities drop out, and a destroyed activity's set is removed before its listeners get
 * onDestroy. Every path reads and writes the map on the UI thread.
 */
package com.appbrain.a;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps track of activity lifecycle callbacks.
 */
@UiThread
public final class LifecycleTracker {
  /**
   * Null until the first register call that reaches the creation step; unregister does nothing
   * while it is null.
   */
  private static LifecycleTracker instance;

  /*
   * Map which maps activities to their listeners.
   * Must only be accessed from UI thread.
   */
  private WeakHashMap activityListeners = new WeakHashMap();
  /**
   * Listens to Activity lifecycle callbacks which may be interesting.
   */
  public interface LifecycleListener {
    void onResume();

    void onPause();

    void onDestroy();
  }

  /**
   * Register the given LifecycleListener so that its methods are called when
   * {@link Activity#onPause()}, {@link Activity#onResume()} and {@link Activity#onDestroy()}
   * are called on the given Activity.
   */
  public static LifecycleListener register(@Nullable Activity activity, LifecycleListener listener) {
    // Activity lifecycle callbacks need API 14. Below that, and for a null activity, the listener
    // is returned unregistered, so callers always get their listener back.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      String msg =
          "Can't register lifecycle listener on Android " + Build.VERSION.RELEASE
              + ". Mediated ads may not work optimally.";
      Log.println(Log.WARN, "AppBrain", msg);
      return listener;
    }
    if (activity == null) {
      String msg =
          "Activity not found from Context, couldn't register lifecycle listener."
              + " Mediated ads may not work optimally.";
      Log.println(Log.WARN, "AppBrain", msg);
      return listener;
    }
    // Callbacks are registered once, on the application of the first activity that gets this far.
    if (instance == null) {
      instance = new LifecycleTracker();
      instance.registerCallbacks(activity.getApplication());
    }
    instance.addListener(activity, listener);
    return listener;
  }

  /**
   * Like {@link #register(Activity, LifecycleListener)}, with the Activity found from the
   * given View or one of its parents.
   */
  public static LifecycleListener register(View view, LifecycleListener listener) {
    // Find Activity from Context, or find parent view which has an Activity set
    Activity activity;
    // Tries the view's context, then each parent view in turn; stops when an activity is found or
    // the parent is not a View, and a null activity then gets the warning in the other register
    // method.
    while (true) {
      activity = com.appbrain.util.ActivityUtils.getActivity(view.getContext());
      ViewParent parentView = view.getParent();
      if (activity != null || !(parentView instanceof View)) {
        break;
      }
      view = (View) parentView;
    }
    return register(activity, listener);
  }

  /**
   * Unregisters all occurrences of this listener.
   */
  public static void unregister(LifecycleListener listener) {
    if (instance == null) {
      return;
    }
    // Removes the listener from every activity's set; sets left empty stay in the map until their
    // activity is destroyed or collected.
    Collection listenerSets = instance.activityListeners.values();
    for (Object o : listenerSets) {
      Set listenerSet = (Set) o;
      listenerSet.remove(listener);
    }
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  private void registerCallbacks(Application application) {
    application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle bundle) {
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        // Removing first drops the activity from the map, so its listeners are called exactly once
        // for this destroy.
        Set listeners = (Set) activityListeners.remove(activity);
        if (listeners != null) {
          for (Object listener : listeners) {
            ((LifecycleListener) listener).onDestroy();
          }
        }
      }

      @Override
      public void onActivityPaused(Activity activity) {
        Set listeners = (Set) activityListeners.get(activity);
        // Iterating a copy lets listeners register or unregister during the callback without
        // changing the set being walked.
        List copy = listeners == null ? Collections.emptyList() : new ArrayList(listeners);
        for (Object o : copy) {
          LifecycleListener listener = (LifecycleListener) o;
          listener.onPause();
        }
      }

      @Override
      public void onActivityResumed(Activity activity) {
        Set listeners = (Set) activityListeners.get(activity);
        List copy = listeners == null ? Collections.emptyList() : new ArrayList(listeners);
        for (Object o : copy) {
          LifecycleListener listener = (LifecycleListener) o;
          listener.onResume();
        }
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
      }

      @Override
      public void onActivityStarted(Activity activity) {
      }

      @Override
      public void onActivityStopped(Activity activity) {
      }
    });
  }

  private void addListener(Activity activity, LifecycleListener listener) {
    // isDestroyed() exists from API 17; a listener for an already destroyed activity is not added,
    // since that activity gets no further callbacks.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
      return;
    }
    Set listeners = (Set) activityListeners.get(activity);
    if (listeners == null) {
      listeners = new HashSet();
      activityListeners.put(activity, listeners);
    }
    // A HashSet, so adding the same listener twice for one activity keeps a single entry.
    listeners.add(listener);
  }
}
