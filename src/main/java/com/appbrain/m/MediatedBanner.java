package com.appbrain.m;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.appbrain.AdRequest;
import com.appbrain.ads.AppConfig;
import com.appbrain.util.MainThread;
import com.appbrain.proto.AdSpec.AdFormat;
import com.appbrain.proto.MediationConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A class that loads a mediated banner for the given ad slot, trying the
 * configured networks in turn.
 */
public class MediatedBanner {
  public interface BannerListener {
    /**
     * Called with the loaded banner view, or with null if no banner could be
     * loaded from any network.
     */
    void onBannerReady(View view);

    /**
     * Called when there is no mediation config to load a banner from.
     */
    void onNoFill();

    /**
     * Called when the user clicks a banner.
     */
    void onClick();

    /**
     * Called when a banner should be refreshed.
     */
    void onRefresh();
  }

  /**
   * Holds one BannerAttempt per started adapter load, in start order. cancelAttempts empties it.
   */
  private final List attempts = new ArrayList();
  private final Context context;
  private final long loadTimeoutMs;
  private boolean retryScheduled;

  /**
   * Time in milliseconds, when this banner should refresh.
   */
  final long refreshIntervalMs;
  final BannerListener listener;
  final MediationConfigQueue configQueue;
  /**
   * Starts out true; cleared after a network reports no fill, after which
   * secondary ad unit ids are used where available.
   */
  boolean useSecondary = true;
  AdapterFactory.SafeBannerAdapter banner;
  boolean destroyed;
  final AdRequest adRequest;
  final String adSlot;

  // Asks the listener for a refresh unless this banner has been destroyed.
  final Runnable refreshTask = new Runnable() {
    @Override
    public final void run() {
      if (!destroyed) {
        listener.onRefresh();
      }
    }
  };

  /**
   * Creates a new mediated banner and starts loading its mediation config.
   *
   * @param context the context
   * @param adRequest the ad request to configure targeting for this banner
   * @param listener the listener that will be notified when the banner can be
   *          shown
   */
  public static MediatedBanner create(Context context, AdRequest adRequest,
      BannerListener listener) {
    String adSlot = MediationTracker.getInstance().registerSlot(adRequest, AdFormat.BANNER);
    final MediatedBanner mediatedBanner = new MediatedBanner(context, adRequest, adSlot, listener);
    MediationConfigLoader.getInstance().load(mediatedBanner.adRequest, AdFormat.BANNER,
        new ConfigCallback(mediatedBanner));
    return mediatedBanner;
  }

  private MediatedBanner(Context context, AdRequest adRequest, String adSlot,
      BannerListener listener) {
    this.context = context;
    this.adRequest = adRequest;
    this.adSlot = adSlot;
    configQueue = new MediationConfigQueue();
    this.listener = listener;
    // Per-attempt timeout from app config, 5000 ms when unset. The refresh delay below defaults to
    // 60000 ms.
    loadTimeoutMs = AppConfig.getInstance().getLong("medbaloti", 5000L);
    refreshIntervalMs = AppConfig.getInstance().getLong("medbarefti", 60000L);
  }

  final void handleFailure(MediationConfig attemptedConfig, LoadError loadError) {
    Log.println(Log.DEBUG, "AppBrain", "Failed to load mediated banner from " +
        attemptedConfig.getAdNetwork() + ": " + loadError);
    MediationTracker registry = MediationTracker.getInstance();
    registry.reportError(adSlot, attemptedConfig.getToken(), loadError);

    loadNext();
  }

  /**
   * Keeps at most one load in flight. It does nothing once a banner is shown, or while any attempt
   * is still requested.
   */
  final void loadNext() {
    if (banner != null) {
      return;
    }
    // We don't look at destroyed here, because if the banner is destroyed, we
    // destroy all requested ones anyway.
    for (int i = 0, l = attempts.size(); i < l; i++) {
      BannerAttempt attempt = (BannerAttempt) attempts.get(i);
      if (attempt.state == AttemptState.requested) {
        return;
      }
    }
    final MediationConfig config = configQueue.next();
    // The queue is exhausted. A timed-out attempt may still deliver late, so a retry is scheduled
    // instead of reporting no fill.
    if (config == null) {
      // Look if there is a timed-out request. If yes, we can not display
      // NO_FILL because we will try to load the banner again, eventually.
      boolean hasTimedOut = false;
      for (int i = 0, l = attempts.size(); i < l; i++) {
        BannerAttempt attempt = (BannerAttempt) attempts.get(i);
        if (attempt.state == AttemptState.timedOut) {
          hasTimedOut = true;
          break;
        }
      }
      if (hasTimedOut) {
        // This flag keeps repeated calls from posting more than one retry task.
        if (!retryScheduled) {
          retryScheduled = true;
          long wait = AppConfig.getInstance().getLong("medbawati", 5000L);
          MainThread.postDelayed(new BannerRetryTask(this), wait);
        }
        // Don't display anything yet.
        return;
      }
      reportNoFill();
      return;
    }
    // config is not null
    Log.println(Log.DEBUG, "AppBrain", "Loading mediated banner from " + config.getAdNetwork());
    final AdapterFactory.SafeBannerAdapter safeBanner = AdapterFactory.createBannerAdapter(config);
    // handleFailure calls back into loadNext, so this moves straight on to the next config.
    if (safeBanner == null) {
      // Couldn't create banner, continue with next network.
      handleFailure(config, LoadError.ADAPTER_NOT_FOUND);
      return;
    }
    String adUnitId = AdapterFactory.getAdUnitId(config, useSecondary);
    final BannerAttempt attempt = new BannerAttempt(safeBanner);
    attempts.add(attempt);
    BannerLoadListener callback = new BannerLoadListener(this, attempt, config);
    // The attempt is destroyed and marked before handleFailure. Otherwise the requested-attempt
    // check above would block the next config.
    if (!safeBanner.load(context, adUnitId, callback)) {
      attempt.banner.destroy();
      attempt.state = AttemptState.destroyed;
      handleFailure(config, LoadError.ERROR);
      return;
    }
    // Now that we have started a request, we register a timeout for it.
    MainThread.postDelayed(new Runnable() {
      @Override
      public final void run() {
        if (attempt.state == AttemptState.requested) {
          attempt.state = AttemptState.timedOut;
          handleFailure(config, LoadError.TIMEOUT);
        }
      }
    }, loadTimeoutMs);
  }

  /**
   * Reports the miss with a null view. onNoFill is used instead when no config came back at all.
   */
  final void reportNoFill() {
    MediationTracker registry = MediationTracker.getInstance();
    registry.reportNoFill(adSlot);
    listener.onBannerReady(null);
  }

  /**
   * Destroys every adapter still in flight. The winning attempt is skipped because its state is
   * already loaded.
   */
  final void cancelAttempts() {
    for (int i = 0, l = attempts.size(); i < l; i++) {
      BannerAttempt attempt = (BannerAttempt) attempts.get(i);
      if (attempt.state == AttemptState.requested || attempt.state == AttemptState.timedOut) {
        attempt.banner.destroy();
        attempt.state = AttemptState.destroyed;
      }
    }
    attempts.clear();
  }

  /**
   * Returns true if this banner is ready, false otherwise.
   */
  public final boolean isReady() {
    return banner != null;
  }

  /**
   * state starts as requested and moves to timedOut, loaded or destroyed. Only requested and
   * timedOut attempts still accept load results.
   */
  static final class BannerAttempt {
    int state = AttemptState.requested;
    final AdapterFactory.SafeBannerAdapter banner;

    private BannerAttempt(AdapterFactory.SafeBannerAdapter banner) {
      this.banner = banner;
    }
  }

  /**
   * The state of a single banner attempt
   */
  static final class AttemptState {
    /**
     * The attempt has been started, but not completed yet.
     */
    public static final int requested = 1;
    /**
     * The attempt did not complete in time.
     */
    public static final int timedOut = 2;
    /**
     * The attempt has successfully loaded.
     */
    public static final int loaded = 3;
    /**
     * The attempt's adapter has been destroyed.
     */
    public static final int destroyed = 4;

    protected AttemptState() {
    }
  }

  /**
   * To be called when this view is being paused.
   */
  public final void pause() {
    AdapterFactory.SafeBannerAdapter banner = this.banner;
    if (banner != null) {
      banner.pause();
    }
  }

  /**
   * To be called when this view is being resumed.
   */
  public final void resume() {
    AdapterFactory.SafeBannerAdapter banner = this.banner;
    if (banner != null) {
      banner.resume();
    }
  }

  /**
   * To be called when this view is being removed.
   */
  public final void destroy() {
    // reportDestroyed is sent only for a banner that actually loaded. Setting destroyed stops the
    // pending refresh and any late config response.
    AdapterFactory.SafeBannerAdapter banner = this.banner;
    if (banner != null) {
      banner.destroy();
      MediationTracker.getInstance().reportDestroyed(adSlot);
    }
    cancelAttempts();
    destroyed = true;
  }
}
