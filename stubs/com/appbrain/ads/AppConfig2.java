package com.appbrain.ads;

import android.content.SharedPreferences;

import com.appbrain.util.AppContext;

/**
 * Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): the SDK's config values, as strings in the
 * SharedPreferences file "appbrain.config" (the server that fills it is not rebuilt).
 */
public final class AppConfig2 {
    public static final class ConfigValuesHolder {
        public static final AppConfig2 instance = new AppConfig2();
    }

    public static final class holder {
        public static final AppConfig2 config = ConfigValuesHolder.instance;
    }

    static String get(String key) {
        SharedPreferences prefs = AppContext.get().getSharedPreferences("appbrain.config", 0);
        return prefs.getString(key, null);
    }

    public static int getInt(String key, int defaultValue) {
        String value = get(key);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public static double getDouble(String key, double defaultValue) {
        String value = get(key);
        return value == null ? defaultValue : Double.parseDouble(value);
    }

    public static String getString(String key, String defaultValue) {
        String value = get(key);
        return value == null ? defaultValue : value;
    }

    public static String getUserId() {
        return null;
    }

    public static int getLaunchCount() {
        return 0;
    }

    public static long getLastLaunchTime() {
        return 0;
    }

    public static int getImpressionCount() {
        return 0;
    }

    public static int getClickCount() {
        return 0;
    }

    public static int getInstallCount() {
        return 0;
    }
}
