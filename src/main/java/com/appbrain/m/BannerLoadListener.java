/*
 * Receives the callbacks of one banner adapter for a single MediatedBanner attempt and applies
 * them to the owner on the main thread. Each callback checks the attempt's state first, so calls
 * that arrive after the attempt was destroyed are ignored.
 */
package com.appbrain.m;

import android.util.Log;

import com.appbrain.m.MediatedBanner.AttemptState;
import com.appbrain.m.MediatedBanner.BannerAttempt;
import com.appbrain.mediation.AppBrainBannerAdapter;
import com.appbrain.util.MainThread;
import com.appbrain.proto.MediationConfig;

final class BannerLoadListener implements AppBrainBannerAdapter.BannerAdapterListener {
  final MediationConfig config;
  final BannerAttempt attempt;
  final MediatedBanner owner;
  
  BannerLoadListener(MediatedBanner owner, BannerAttempt attempt, MediationConfig config) {
    this.owner = owner;
    this.attempt = attempt;
    this.config = config;
  }

  @Override
  public final void onLoaded() {
    MainThread.checkMainThread();
    // A timed-out attempt can still succeed late, and it wins here as long as it has not been
    // destroyed.
    if (attempt.state == AttemptState.requested || attempt.state == AttemptState.timedOut) {
      Log.println(Log.DEBUG, "AppBrain", "Successfully loaded mediated banner from " +
          config.getAdNetwork());
      attempt.state = AttemptState.loaded;
      // This attempt is already marked loaded, so cancelAttempts destroys the other pending
      // attempts but not this one, then empties the list.
      owner.cancelAttempts();
      MediationTracker registry = MediationTracker.getInstance();
      registry.setToken(owner.adSlot, config.getToken());
      registry.reportLoaded(owner.adSlot);
      registry.setLoadedToken(owner.adSlot, config.getToken());
      owner.banner = attempt.banner;
      owner.listener.onBannerReady(owner.banner.getView());
      // Schedule the refresh
      MainThread.postDelayed(owner.refreshTask, owner.refreshIntervalMs);
    }
  }

  @Override
  public final void onError(LoadError loadError) {
    MainThread.checkMainThread();
    if (attempt.state == AttemptState.requested || attempt.state == AttemptState.timedOut) {
      attempt.banner.destroy();
      // The attempt must leave the requested state before handleFailure, because loadNext returns
      // early while any attempt is still requested.
      attempt.state = AttemptState.destroyed;
      if (loadError == LoadError.NO_FILL) {
        // After a no fill, later requests may use secondary ad unit ids.
        owner.useSecondary = false;
      }
      owner.handleFailure(config, loadError);
    }
  }

  @Override
  public final void onClick() {
    MainThread.checkMainThread();
    // Clicks are reported only for an attempt that has loaded.
    if (attempt.state == AttemptState.loaded) {
      Log.println(Log.DEBUG, "AppBrain",
          "Mediated banner from " + config.getAdNetwork() + " clicked");
      MediationTracker.getInstance().reportClick(owner.adSlot);
      owner.listener.onClick();
    }
  }
}
