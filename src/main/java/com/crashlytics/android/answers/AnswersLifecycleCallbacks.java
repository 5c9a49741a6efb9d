/*
 * Turns activity lifecycle callbacks into Answers session events: start, resume, pause and stop
 * each go to the analytics manager as the matching event type, and resume and pause also reach the
 * background manager. Create, destroy and state saving are ignored.
 */
package com.crashlytics.android.answers;

import android.app.Activity;
import android.os.Bundle;

import io.fabric.sdk.android.ActivityLifecycleManager;

class AnswersLifecycleCallbacks extends ActivityLifecycleManager.Callbacks {
    private final BackgroundManager backgroundManager;
    private final SessionAnalyticsManager analyticsManager;

    public AnswersLifecycleCallbacks(SessionAnalyticsManager analyticsManager, BackgroundManager backgroundManager) {
        this.analyticsManager = analyticsManager;
        this.backgroundManager = backgroundManager;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The session event is recorded before the background manager hears of the pause; resume
        // keeps the same order.
        this.analyticsManager.onLifecycle(activity, SessionEvent.Type.PAUSE);
        this.backgroundManager.onActivityPaused();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.analyticsManager.onLifecycle(activity, SessionEvent.Type.RESUME);
        this.backgroundManager.onActivityResumed();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Start and stop reach only the analytics manager, not the background manager.
        this.analyticsManager.onLifecycle(activity, SessionEvent.Type.START);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        this.analyticsManager.onLifecycle(activity, SessionEvent.Type.STOP);
    }
}
