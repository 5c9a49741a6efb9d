package com.appbrain.ads;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): long config values, read from the same store as AppConfig2. */
public final class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public long getLong(String key, long defaultValue) {
        String value = AppConfig2.get(key);
        return value == null ? defaultValue : Long.parseLong(value);
    }
}
