/*
 * Runs one interstitial through a state machine. preload either waits out a retry delay on a
 * main-thread handler, starts a mediated load, or marks the ad preloaded after the throttle check.
 * show launches the ad through InterstitialShowTask, loading on demand if needed, and dismissal
 * returns to CLOSED and replays any preload asked for meanwhile. Each load gets a fresh wrapper
 * listener, and callbacks from an older wrapper are ignored by identity, so the caller's listener
 * only hears about the current load.
 */
package com.appbrain.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.appbrain.InterstitialListener;
import com.appbrain.m.MediationChecker;
import com.appbrain.m.MediationLoader;
import com.appbrain.util.ActivityUtils;
import com.appbrain.util.DebugLog;
import com.appbrain.util.MainThread;
import com.appbrain.proto.ShowOptions;
import com.appbrain.proto.config.LoadConfig;

/**
 * Manages preloading and showing of an interstitial ad.
 */
public class InterstitialManager {

    /**
     * SHOWING follows a preloaded show and SHOWING_WITHOUT_PRELOAD an on-demand load inside show.
     * SHOWING_WITH_PENDING_PRELOAD records that preload was called while showing, so
     * onInterstitialDismissed starts it.
     */
    private enum InterstitialState {
        CLOSED, PRELOADING, PRELOADED, PRELOAD_SCHEDULED, 
        SHOWING, SHOWING_WITHOUT_PRELOAD, SHOWING_WITH_PENDING_PRELOAD
    }

    // Delay trackers shared by all instances: one for no-fill results, one for failed mediated loads.
    private static final RetryTracker noFillTracker = new RetryTracker();
    /**
     * Both trackers are keyed by adRequest.getKey(), and getPreloadDelay waits for the larger of
     * their delays, so either a no-fill or a mediation failure holds back the next load.
     */
    private static final RetryTracker loadFailTracker = new RetryTracker();

    /**
     * Uses the main looper, so the scheduled preload runs on the UI thread as onScheduledPreload
     * expects.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Scheduled preload task, which might be present if state == PRELOAD_SCHEDULED.
    private final Runnable scheduledPreloadTask = new Runnable() {
        @Override
        public void run() {
            onScheduledPreload();
        }
    };

    /**
     * Not final: finishPreload may replace it with a copy carrying extra query parameters, and
     * show restores the earlier one after posting the launch.
     */
    private AdRequest adRequest;
    private final LoadConfig loadConfig;
    /**
     * Current wrapper, handed to the mediation loader and the launcher. createListener replaces
     * it, which makes every older wrapper's callbacks stale.
     */
    private InterstitialListener listener;
    /**
     * The caller's listener. It may be null, in which case events are still tracked but not
     * forwarded.
     */
    private final InterstitialListener adListener;
    private final Runnable closeCallback;
    /**
     * Set by every preloadIfNeeded call and never cleared in this class. onInterstitialDismissed
     * uses it to re-preload after an on-demand show.
     */
    private boolean preloadRequested;
    /**
     * Start time of the last preload, passed to tryLoadOffer as the last interstitial load time.
     * show zeroes it before an on-demand load.
     */
    private long lastPreloadTime;

    private InterstitialState state = InterstitialState.CLOSED;
    private final boolean mediationEnabled;
    @Nullable
    private Activity activity;
    /**
     * Holds the mediated load of the current wrapper. createListener cancels and clears it, so it
     * is null after any non-mediated preload.
     */
    private MediationLoader mediationLoader;

    public InterstitialManager(
            AdRequest req, LoadConfig loadConfig, InterstitialListener listener, Runnable closeCallback, boolean mediationEnabled) {
        this.adRequest = req;
        this.loadConfig = loadConfig;
        this.closeCallback = closeCallback;
        this.adListener = listener;
        this.mediationEnabled = mediationEnabled;
    }

    /**
     * Runs from the handler after the retry delay. Resetting to CLOSED first lets preloadIfNeeded
     * recompute the delay and either load now or schedule again.
     */
    @UiThread
    private synchronized void onScheduledPreload() {
        if (state != InterstitialState.PRELOAD_SCHEDULED) {
            // Safety measure
            DebugLog.log("Unexpected state in onScheduledPreload: " + state);
            return;
        }
        setState(InterstitialState.CLOSED);
        preloadIfNeeded();
    }

    /**
     * Every caller (preload, onScheduledPreload, onInterstitialDismissed) holds the instance lock,
     * which covers the state changes made here.
     */
    @AnyThread
    private void preloadIfNeeded() {
        preloadRequested = true;
        switch (state) {
        case CLOSED:
            // Example: a no-fill delay of 30000 ms and a failure delay of 0 give delay 30000, so
            // the preload is posted 30 s later instead of loading now.
            long delay = getPreloadDelay();
            if (delay > 0) {
                Log.println(Log.INFO, "AppBrain", "Scheduling preload in " + (delay / 1000.0) + " sec.");
                setState(InterstitialState.PRELOAD_SCHEDULED);
                // Send a one time task to schedule the next preload
                handler.postDelayed(scheduledPreloadTask, delay);
            } else {
                // Recorded before the load so that show can later hand it to tryLoadOffer.
                lastPreloadTime = System.currentTimeMillis();
                com.appbrain.AdRequest req = AdRequest.toPublicRequest(adRequest.getKey());
                // A mediated request stays PRELOADING until the wrapper's onLoaded or
                // onFailedToLoad arrives. Otherwise finishPreload decides at once.
                if (mediationEnabled && MediationChecker.getInstance().isMediated(req)) {
                    setState(InterstitialState.PRELOADING);
                    // Create a listener so we can intercept the load, show and dismiss events,
                    // and know if the wrapped listener can be used for notifying at a later stage.
                    createListener();
                    // The loader reports to the wrapper created just above. createListener runs
                    // before the assignment, so it cannot cancel this new loader.
                    final MediationLoader loader = MediationLoader.create(activity, req, listener);
                    mediationLoader = loader;
                    loader.start();
                } else {
                    finishPreload(null);
                }
            }
            break;
        case SHOWING:
        case SHOWING_WITHOUT_PRELOAD:
            Log.println(Log.INFO, "AppBrain",
                    "Interstitial is showing, preload is scheduled for when interstitial is closed.");
            // The preload is deferred, not dropped: onInterstitialDismissed calls preloadIfNeeded
            // when it leaves this state.
            setState(InterstitialState.SHOWING_WITH_PENDING_PRELOAD);
            break;
        default:
            // PRELOADING, PRELOADED, PRELOAD_SCHEDULED, SHOWING_WITH_PENDING_PRELOAD
            Log.println(Log.WARN, "AppBrain", "Interstitial already preloaded, ignoring preload");
            break;
        }

    }

    @AnyThread
    private void setState(InterstitialState state) {
        // Every transition drops a pending scheduled preload, so a task posted for
        // PRELOAD_SCHEDULED cannot fire after any later state change.
        handler.removeCallbacks(scheduledPreloadTask);
        this.state = state;
    }

    /**
     * Returns false and reports no-fill when the throttle refuses. Otherwise it marks the ad
     * PRELOADED, gives it a fresh wrapper and calls the caller's onLoaded on the main thread.
     */
    @AnyThread
    private boolean finishPreload(String extraParams) {
        // With a null loadConfig this only checks that loading is enabled and supported. Otherwise
        // it also applies the minimum interval since last_intload_time and the load probability.
        if (!InterstitialLoadThrottle.isInterstitialLoadAllowed(loadConfig)) {
            onNoFill();
            return false;
        }
        setState(InterstitialState.PRELOADED);
        // Replace the wrapped listener so that events of an earlier load are ignored.
        createListener();
        // Example: existing params "a=1" and extraParams "not_preloaded" give "a=1&not_preloaded".
        // With empty existing params the result is just "not_preloaded".
        if (!TextUtils.isEmpty(extraParams)) {
            String queryParams = adRequest.getQueryParams();
            queryParams = TextUtils.isEmpty(queryParams) ? extraParams : queryParams + '&' + extraParams;
            adRequest = new AdRequest(adRequest, queryParams);
        }
        // A successful preload clears the no-fill backoff for this key.
        noFillTracker.reset(adRequest.getKey());
        if (adListener != null) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    adListener.onLoaded();
                }
            });
        }
        return true;
    }

    /**
     * Sets the current activity.
     */
    @AnyThread
    private void setActivity(Context context) {
        // One activity per manager is expected. A different one is reported through DebugLog.check
        // but still replaces the stored activity.
        Activity newActivity = ActivityUtils.getActivity(context);
        Activity oldActivity = activity;
        DebugLog.check(oldActivity == null || oldActivity == newActivity,
                "InterstitialBuilder used with multiple activities");
        activity = newActivity;
    }

    /**
     * Public preload entry point. The lock keeps it from interleaving with show and the wrapper
     * callbacks.
     */
    @AnyThread
    public final synchronized void preload(Context context) {
        setActivity(context);
        preloadIfNeeded();
    }

    /**
     * Preloads an ad if necessary and shows it.
     *  
     * @param context The current Context.
     * @param loadConfig the config for the interstitial load. Can be null of no delay or probability 
     *                     should be applied.
     * @param offerwallProb passed on to the launcher.
     * @param options Configuration for the show call.
     * @return true if the interstitial is being launched, false otherwise.
     */
    @AnyThread
    public final synchronized boolean show(Context context, LoadConfig loadConfig,
            double offerwallProb, ShowOptions options) {
        setActivity(context);
        boolean showing = false;
        // Nothing is launched while a load is pending or an ad is already up. Such calls fall
        // through to runCloseCallback and return false.
        if (state == InterstitialState.PRELOADING || state == InterstitialState.PRELOAD_SCHEDULED) {
            Log.println(Log.INFO, "AppBrain", "Interstitial is still preloading.");
        } else if (isShowing()) {
            Log.println(Log.INFO, "AppBrain", "Interstitial is already showing.");
        } else {
            // The same retry delay that postpones preloads also refuses a show until it runs out.
            final long delay = getPreloadDelay();
            if (delay > 0) {
                Log.println(Log.INFO, "AppBrain", "Interstitial will be ready again in " + (delay / 1000.0) + " sec.");
            } else {
                boolean preloaded = state == InterstitialState.PRELOADED;
                // Saved so that the on-demand marker added by finishPreload is undone after this
                // show.
                AdRequest storedRequest = adRequest;
                if (!preloaded) {
                    // Not preloaded yet, so load now.
                    Log.println(Log.INFO, "AppBrain", "Interstitial is not yet preloaded. Preloading now.");
                    // With the load time zeroed, tryLoadOffer stores 0 as last_intload_time for an
                    // on-demand show.
                    lastPreloadTime = 0;
                    // On refusal, finishPreload has already reported no-fill and reset to CLOSED.
                    // The caller's close callback still runs before returning.
                    if (!finishPreload("not_preloaded")) {
                        runCloseCallback();
                        return false;
                    }
                }
                DebugLog.check(listener != null, "Wrapped listener should always be initialized");
                // Mediated loads are not subject to the offer throttle.
                final boolean mayLaunch;
                // mediationLoader is non-null here only after a mediated preload reached
                // PRELOADED, since the createListener call in finishPreload clears it on every
                // other path.
                if (mediationLoader != null) {
                    mayLaunch = true;
                } else {
                    // Writes last_offer_time and last_intload_time only when it allows the offer,
                    // so a refused offer leaves both timers untouched.
                    mayLaunch = InterstitialLoadThrottle.getInstance().tryLoadOffer(loadConfig, lastPreloadTime);
                }
                if (mayLaunch) {
                    showing = true;
                    if (preloaded) {
                        setState(InterstitialState.SHOWING);
                    } else {
                        setState(InterstitialState.SHOWING_WITHOUT_PRELOAD);
                    }
                    // The task captures adRequest as it is now, including any on-demand marker,
                    // before the restore below.
                    MainThread.post(new InterstitialShowTask(activity, loadConfig != null, adRequest, 
                            listener, mediationLoader, offerwallProb, options));
                }
                // The on-demand marker belongs to this show only.
                adRequest = storedRequest;
            }
        }
        // Every path that launches nothing, including a throttled offer, posts the close callback
        // here, except the early return above, which has already posted it.
        if (!showing) {
            runCloseCallback();
        }
        return showing;
    }

    // Returns the currently needed delay until the next preload should be done.
    private long getPreloadDelay() {
        // Example: tracker delays of 5000 and 12000 ms give 12000, so the longer wait wins.
        return Math.max(noFillTracker.getDelay(adRequest.getKey()), loadFailTracker.getDelay(adRequest.getKey()));
    }

    /**
     * Forwards a click only from the current wrapper while showing. A click from the current
     * wrapper in any other state trips DebugLog.check and is dropped.
     */
    @UiThread
    private synchronized boolean onInterstitialClick(InterstitialListener wrappedListener) {
        // Handle the event, if there have been no other
        // interstitials shown in the meantime.
        if (wrappedListener == listener) {
            boolean isShowing = isShowing();
            DebugLog.check(isShowing, "Unexpected state in onInterstitialClick: " + state);
            if (isShowing) {
                return true;
            }
        }
        return false;
    }

    @AnyThread
    private boolean isShowing() {
        return state == InterstitialState.SHOWING || state == InterstitialState.SHOWING_WITHOUT_PRELOAD
                || state == InterstitialState.SHOWING_WITH_PENDING_PRELOAD;
    }

    /**
     * Returns true only for the current wrapper while showing, after moving to CLOSED. The wrapper
     * then forwards onDismissed and runs the close callback.
     */
    @UiThread
    private synchronized boolean onInterstitialDismissed(InterstitialListener wrappedListener) {
        // Handle the event, if there have been no other
        // interstitials shown in the meantime.
        if (wrappedListener != listener) {
            return false;
        }
        if (!isShowing()) {
            DebugLog.log("Unexpected state in onInterstitialDismissed: " + state);
            return false;
        }
        InterstitialState previousState = state;
        setState(InterstitialState.CLOSED);
        if (previousState == InterstitialState.SHOWING_WITH_PENDING_PRELOAD) {
            // A preload was scheduled while the interstitial was showing, do it.
            preloadIfNeeded();
        } else if (previousState == InterstitialState.SHOWING_WITHOUT_PRELOAD && preloadRequested) {
            // Reached when preload was called earlier but the last show had to load on demand, so
            // a fresh preload starts after closing.
            Log.println(Log.WARN, "AppBrain", "Preloaded InterstitialBuilder is being reused unpreloaded, "
                    + "forcing preload now.");
            preloadIfNeeded();
        }
        return true;
    }

    /** 
     * Called when loading is not allowed, so there is no ad to show.
     * */
    @AnyThread
    private void onNoFill() {
        // The new wrapper cancels any mediation loader and makes its pending callbacks stale.
        // Recording the no-fill then extends this key's backoff.
        setState(InterstitialState.CLOSED);
        // Create a brand new listener so it's tied to no preloaded state
        createListener();
        noFillTracker.recordFailure(adRequest.getKey());
        if (adListener != null) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    adListener.onFailedToLoad(InterstitialListener.InterstitialError.NO_FILL);
                }
            });
        }
    }
    
    /**
     * Handles mediation success for the current wrapper by clearing the failure backoff and
     * turning PRELOADING into PRELOADED. Stale or out-of-state callbacks return false, so the
     * caller's listener is not told.
     */
    @UiThread
    private synchronized boolean onInterstitialLoaded(InterstitialListener wrappedListener) {
        if (wrappedListener != listener) {
            // Already discarded.
            return false;
        }
        if (state != InterstitialState.PRELOADING) {
            DebugLog.log("Unexpected state in onInterstitialLoaded: " + state);
            return false;
        }
        DebugLog.check(mediationLoader != null, "wrappedListener.onAdLoaded() should only be called when mediating");
        loadFailTracker.reset(adRequest.getKey());
        setState(InterstitialState.PRELOADED);
        return true;
    }

    @UiThread
    private synchronized boolean onInterstitialFailedToLoad(InterstitialListener wrappedListener) {
        if (wrappedListener != listener) {
            // Already discarded.
            return false;
        }
        // A failure while showing is handled as a dismissal. The wrapper then forwards
        // onFailedToLoad rather than onDismissed, and no close callback is run on this path.
        if (isShowing()) {
            Log.println(Log.WARN, "AppBrain", "Interstitial loading error while showing");
            // Simulate dismissal.
            return onInterstitialDismissed(wrappedListener);
        }
        if (state != InterstitialState.PRELOADING) {
            DebugLog.log("Unexpected state in onInterstitialFailedToLoad: " + state);
            return false;
        }
        DebugLog.check(mediationLoader != null, "wrappedListener.onAdFailedToLoad() should only be called when mediating");
        // Only a mediated preload failure extends the load-fail backoff. Returning to CLOSED lets
        // the next preload retry once that delay has passed.
        loadFailTracker.recordFailure(adRequest.getKey());
        setState(InterstitialState.CLOSED);
        return true;
    }

    /**
     * Forwards onPresented only for the current wrapper in a showing state.
     */
    @UiThread
    private synchronized boolean onInterstitialPresented(InterstitialListener wrappedListener) {
        if (wrappedListener != listener) {
            return false;
        }
        boolean isShowing = isShowing();
        DebugLog.check(isShowing, "Unexpected state in onInterstitialPresented: " + state);
        if (!isShowing) {
            return false;
        }
        return true;
    }

    /**
     * Each call makes a new anonymous wrapper whose methods pass themselves to the handlers above.
     * Comparing against listener by identity tells whether an event belongs to the current load.
     */
    @AnyThread
    private void createListener() {
        listener = new InterstitialListener() {
            @Override
            public void onClick() {
                if (onInterstitialClick(this) && adListener != null) {
                    adListener.onClick();
                }
            }

            @Override
            public void onDismissed(boolean clicked) {
                if (onInterstitialDismissed(this)) {
                    if (adListener != null) {
                        adListener.onDismissed(clicked);
                    }
                    runCloseCallback();
                }
            }

            @Override
            public void onFailedToLoad(InterstitialError reason) {
                if (onInterstitialFailedToLoad(this) && adListener != null) {
                    adListener.onFailedToLoad(reason);
                }
            }

            @Override
            public void onLoaded() {
                if (onInterstitialLoaded(this) && adListener != null) {
                    adListener.onLoaded();
                }
            }

            @Override
            public void onPresented() {
                if (onInterstitialPresented(this) && adListener != null) {
                    adListener.onPresented();
                }
            }
        };
        // The old loader belonged to the old wrapper. Cancelling it here leaves at most one
        // mediated load tied to the manager.
        final MediationLoader loader = mediationLoader;
        if (loader != null) {
            loader.cancel();
            mediationLoader = null;
        }
    }

    /**
     * Posted through MainThread rather than run inline. A null closeCallback means nothing is
     * posted.
     */
    private void runCloseCallback() {
        if (closeCallback != null) {
            MainThread.post(closeCallback);
        }
    }
}
