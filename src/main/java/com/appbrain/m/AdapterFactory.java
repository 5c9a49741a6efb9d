/*
 * Picks and builds the ad network adapter named by a MediationConfig, and wraps it so that adapter
 * failures are logged instead of thrown. Networks other than AppBrain are loaded by class name
 * through reflection, so a network whose library is absent yields null. The Safe wrapper classes
 * catch any Throwable from the adapter, log it, and return false where a result is expected. The
 * class also turns an AdRequest into an AdSpec for an allowed format, and chooses between the
 * primary and secondary ad unit ids.
 */
package com.appbrain.m;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.appbrain.AdRequest;
import com.appbrain.mediation.AppBrainAppBrainBannerAdapter;
import com.appbrain.mediation.AppBrainAppBrainInterstitialAdapter;
import com.appbrain.mediation.AppBrainBannerAdapter;
import com.appbrain.mediation.AppBrainInterstitialAdapter;
import com.appbrain.proto.AdNetwork;
import com.appbrain.proto.AdSpec;
import com.appbrain.proto.AdSpec.AdFormat;
import com.appbrain.proto.AdSpec.AdSpecBuilder;
import com.appbrain.proto.MediationConfig;

public final class AdapterFactory {

  /**
   * Returns the interstitial adapter to use.
   */
  static SafeInterstitialAdapter createInterstitialAdapter(MediationConfig config) {
    // Without a network nothing can be built. Null is returned here, which is the same result as
    // for an unknown network or an adapter class that fails to load.
    if (!config.hasAdNetwork()) {
      return null;
    }
    AppBrainInterstitialAdapter adapter = null;
    AdNetwork network = config.getAdNetwork();
    // AppBrain is the only network constructed directly. Any network not listed reaches the
    // default branch and leaves the adapter null.
    switch (network) {
      case ADMOB:
        adapter = (AppBrainInterstitialAdapter) instantiateAdapter(
            "com.appbrain.mediation.AdMobAppBrainInterstitialAdapter");
        break;
      case FACEBOOK:
        adapter = (AppBrainInterstitialAdapter) instantiateAdapter(
            "com.appbrain.facebook.FacebookAppBrainInterstitialAdapter");
        break;
      case APPBRAIN:
        adapter = new AppBrainAppBrainInterstitialAdapter();
        break;
      case INMOBI:
        adapter = (AppBrainInterstitialAdapter) instantiateAdapter(
            "com.appbrain.inmobi.InMobiAppBrainInterstitialAdapter");
        break;
      case MOPUB:
        adapter = (AppBrainInterstitialAdapter) instantiateAdapter(
            "com.appbrain.mopub.MoPubAppBrainInterstitialAdapter");
        break;
      case CHARTBOOST:
        adapter = (AppBrainInterstitialAdapter) instantiateAdapter(
            "com.appbrain.chartboost.ChartboostAppBrainInterstitialAdapter");
        break;
      default:
        break;
    }
    // Only a non-null adapter is wrapped, so a SafeInterstitialAdapter never holds a null adapter.
    if (adapter == null) {
      return null;
    }
    return new SafeInterstitialAdapter(adapter, network);
  }

  static AdSpec buildAdRequest(AdRequest adRequest, AdFormat adFormat) {
    boolean allowed = false;
    // Formats other than BANNER and INTERSTITIAL leave allowed false, so they always yield null.
    switch (adFormat) {
      case BANNER:
        allowed = adRequest.isBannerAllowed();
        break;
      case INTERSTITIAL:
        allowed = adRequest.isInterstitialAllowed();
        break;
    }
    if (!allowed) {
      return null;
    }
    AdSpecBuilder adSpecBuilder = AdSpec.newBuilder();
    adSpecBuilder.setFormat(adFormat).setAdId(adRequest.getAdId());
    return adSpecBuilder.build();
  }

  private static Object instantiateAdapter(String className) {
    Object object = null;
    try {
      // Catching Throwable covers a missing class, a failing constructor and linkage errors from
      // an absent network library. Each one is logged at INFO level and null is returned.
      object = Class.forName(className).newInstance();
    } catch (Throwable e) {
      Log.println(Log.INFO, "AppBrain", "Could not create " + className + ", " + e);
    }
    return object;
  }

  static String getAdUnitId(MediationConfig config, boolean isFirstAttempt) {
    // Example: if isFirstAttempt is false and a secondary id is set, the secondary id is returned.
    // If it is true, or no secondary id exists, the primary id is returned. MediatedBanner passes
    // its useSecondary flag here.
    return isFirstAttempt || !config.hasSecondaryAdUnitId()
        ? config.getAdUnitId() : config.getSecondaryAdUnitId();
  }
  
  /**
   * Returns a banner adapter that is safely wrapped (any crashes will not be
   * propagated from the adapter).
   */
  static SafeBannerAdapter createBannerAdapter(MediationConfig config) {
    if (!config.hasAdNetwork()) {
      return null;
    }
    AppBrainBannerAdapter adapter;
    AdNetwork adNetwork = config.getAdNetwork();
    // Unlike the interstitial switch, there is no CHARTBOOST case, so a Chartboost config falls to
    // default and gets no banner adapter.
    switch (adNetwork) {
      case ADMOB:
        adapter = (AppBrainBannerAdapter) instantiateAdapter(
            "com.appbrain.mediation.AdMobAppBrainBannerAdapter");
        break;
      case FACEBOOK:
        adapter = (AppBrainBannerAdapter) instantiateAdapter(
            "com.appbrain.facebook.FacebookAppBrainBannerAdapter");
        break;
      case APPBRAIN:
        adapter = new AppBrainAppBrainBannerAdapter();
        break;
      case MOPUB:
        adapter = (AppBrainBannerAdapter) instantiateAdapter(
            "com.appbrain.mopub.MoPubAppBrainBannerAdapter");
        break;
      case INMOBI:
        adapter = (AppBrainBannerAdapter) instantiateAdapter(
            "com.appbrain.inmobi.InMobiAppBrainBannerAdapter");
        break;
      default:
        adapter = null;
        break;
    }
    // MediatedBanner reports this null as ADAPTER_NOT_FOUND and moves on to the next config.
    if (adapter == null) {
      return null;
    }
    return new SafeBannerAdapter(adapter, adNetwork);
  }

  /**
   * Forwards calls to one banner adapter and catches any Throwable, so an adapter exception does
   * not reach the caller. The network is kept only for log text and toString.
   */
  static final class SafeBannerAdapter {
    private final AppBrainBannerAdapter adapter;
    private final AdNetwork network;

    SafeBannerAdapter(AppBrainBannerAdapter adapter, AdNetwork network) {
      this.adapter = adapter;
      this.network = network;
    }

    final View getView() {
      return adapter.getView();
    }

    /**
     * Returns the adapter's own result, or false if it threw. On false, MediatedBanner destroys
     * the attempt and reports ERROR.
     */
    final boolean load(Context context, String adUnitId,
        AppBrainBannerAdapter.BannerAdapterListener callback) {
      try {
        return adapter.loadBanner(context, adUnitId, callback);
      } catch (Throwable e) {
        Log.println(Log.INFO, "AppBrain", "Error creating banner: " + network + ", " + e);
        return false;
      }
    }

    final void pause() {
      try {
        adapter.onPause();
      } catch (Throwable e) {
        Log.println(Log.INFO, "AppBrain", "Error pausing banner: " + network + ", " + e);
      }
    }

    final void resume() {
      try {
        adapter.onResume();
      } catch (Throwable e) {
        Log.println(Log.INFO, "AppBrain", "Error resuming banner: " + network + ", " + e);
      }
    }

    final void destroy() {
      try {
        adapter.onDestroy();
      } catch (Throwable e) {
        Log.println(Log.INFO, "AppBrain", "Error destroying banner: " + network + ", " + e);
      }
    }

    @Override
    public final String toString() {
      return network + " adapter (safely wrapped)";
    }
  }

  /**
   * Interstitial counterpart of SafeBannerAdapter, with the same catch-and-log handling around
   * each adapter call.
   */
  static final class SafeInterstitialAdapter {
    private final AppBrainInterstitialAdapter adapter;
    private final AdNetwork network;

    SafeInterstitialAdapter(AppBrainInterstitialAdapter adapter, AdNetwork network) {
      this.adapter = adapter;
      this.network = network;
    }

    final boolean show() {
      try {
        return adapter.showInterstitial();
      } catch (Throwable e) {
        Log.println(Log.INFO, "AppBrain", "Error showing interstitial: " + network + ", " + e);
        return false;
      }
    }

    /**
     * True only means the request call returned without throwing. The outcome of the load arrives
     * later through the callback.
     */
    final boolean requestAd(Context context, String adUnitId,
        AppBrainInterstitialAdapter.InterstitialAdapterListener callback) {
      try {
        adapter.requestInterstitialAd(context, adUnitId, callback);
        return true;
      } catch (Throwable e) {
        Log.println(Log.INFO, "AppBrain", "Error requesting interstitial: "  + network + ", " + e);
        return false;
      }
    }

    final void destroy() {
      try {
        adapter.onDestroy();
      } catch (Throwable e) {
        Log.println(Log.INFO, "AppBrain", "Error destroying interstitial: " + network + ", " + e);
      }
    }
  }
}
