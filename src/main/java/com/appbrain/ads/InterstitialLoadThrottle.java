package com.appbrain.ads;

import com.appbrain.util.PrefsReader;
import com.appbrain.util.PrefsStore;
import com.appbrain.proto.config.LoadConfig;

/**
 * Helper to throttle interstitial requests. Used both when pre-loading an interstitial, and when
 * showing one, to ensure we don't do too many interstitial loading calls.
 */
public final class InterstitialLoadThrottle {

    /**
     * The holder class loads on the first getInstance call, and class initialization creates the
     * single instance exactly once.
     */
    static final class InstanceHolder {
        static final InterstitialLoadThrottle instance = new InterstitialLoadThrottle();
    }

    private InterstitialLoadThrottle() {
    }

    public static InterstitialLoadThrottle getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Build the configuration of an interstitial request.
     *
     * @param minDelayKey           the config key to use for delay.
     * @param defaultMinDelaySec    the default min delay (in seconds)
     * @param probabilityConfigKey     the config key to use for probability.
     * @return The load config
     */
    private static LoadConfig buildLoadConfig(String minDelayKey, int defaultMinDelaySec, String probabilityConfigKey) {
        int delaySec = AppConfig.getInstance().getInt(minDelayKey, defaultMinDelaySec);
        double loadProbability = AppConfig.getInstance().getDouble(probabilityConfigKey, 1.0);
        LoadConfig.LoadConfigBuilder loadConfigBuilder = LoadConfig.newBuilder();
        // The cast to long comes before multiplying so large second counts cannot overflow an int,
        // e.g. 86400 s gives 86,400,000 ms.
        loadConfigBuilder.setIntervalMillis((long) delaySec * 1000L);
        loadConfigBuilder.setProbability(loadProbability);
        return loadConfigBuilder.build();
    }


    /**
     * Get the delay configuration for normal interstitials (config is loaded within this method).
     *
     * @return the configuration
     */
    public static LoadConfig getInterstitialLoadConfig() {
        // default delay is set to 0 and does not use the offerwall key
        return buildLoadConfig("intldint", 0, "intldsam");
    }

    /**
     * Get the delay configuration for the offerwall (config is loaded within this method).
     *
     * @return the configuration
     */
    public static LoadConfig getOfferwallConfig() {
        // Offerwall loads default to at least one day apart, with probability 1.0 unless
        // configured.
        return buildLoadConfig("offerwall", 86400, "intshsam");
    }

    /**
     * Checks whether an interstitial load is allowed, based on the last interstitial load time and the given config.
     * Returns true without further checks if loading is enabled and the given load config is null.
     */
    public static boolean isInterstitialLoadAllowed(
            LoadConfig loadConfig) {
        return isLoadAllowed("last_intload_time", loadConfig);
    }

    /**
     * Returns true if loading is enabled, the minimum interval since the time stored under the given key has
     * passed and the random draw falls below the configured probability.
     */
    private static boolean isLoadAllowed(String timeTrackerKey, LoadConfig loadConfig) {
        if (!FeatureFlags.getInstance().isEnabled()
            || !InterstitialLauncher.isSupported()) {
            // Loading is never allowed while disabled or unsupported
            return false;
        }
        // A null config applies no interval and no probability, so only the enabled and supported
        // checks gate it.
        if (loadConfig == null) {
            return true;
        }

        PrefsReader prefsReader = PrefsStore.getInstance().getReader();
        long lastOffer = prefsReader.getLong(timeTrackerKey, 0);
        long now = System.currentTimeMillis();
        // A stored time in the future, e.g. after the clock was set back, is reset to 0 and the
        // interval check is skipped this time.
        if (lastOffer > now) {
            // Reset a stored time that lies in the future
            PrefsStore.save(prefsReader.edit().putLong(timeTrackerKey, 0));
        } else if (lastOffer > now - loadConfig.getIntervalMillis()) {
            // Don't load an ad at all
            return false;
        }
        // Math.random() lies in [0, 1), so a probability of 1.0 always passes and 0 never does.
        double loadProbability = loadConfig.getProbability();

        // If the ad should be loaded
        return Math.random() < loadProbability;
    }

    /**
     * Checks whether an offer may be shown, based on the last offer time and the given config. If it may,
     * stores the given interstitial load time and the current time as the last offer time.
     */
    final synchronized boolean tryLoadOffer(LoadConfig loadConfig, long lastInterstitialLoadTime) {
        // Both times are stored only when the offer is allowed. last_intload_time receives the
        // show's load time, which is 0 for an on-demand load. It then gates
        // isInterstitialLoadAllowed. Being synchronized keeps the check and the store from
        // interleaving.
        boolean nextOffer = isLoadAllowed("last_offer_time", loadConfig);
        if (nextOffer) {
            PrefsStore.save(PrefsStore.getInstance().getReader()
                    .edit().putLong("last_intload_time", lastInterstitialLoadTime)
                    .putLong("last_offer_time", System.currentTimeMillis()));
        }
        return nextOffer;
    }

}
