package com.appbrain.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.appbrain.util.AppContext;

/**
 * Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): the SDK's config values, as strings in the
 * SharedPreferences file "appbrain.config" (the server that fills it is not rebuilt).
 */
public final class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    private static String get(String key) {
        SharedPreferences prefs = AppContext.get().getSharedPreferences("appbrain.config", Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    public long getLong(String key, long defaultValue) {
        String value = get(key);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    public int getInt(String key, int defaultValue) {
        String value = get(key);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public double getDouble(String key, double defaultValue) {
        String value = get(key);
        return value == null ? defaultValue : Double.parseDouble(value);
    }

    public String getString(String key, String defaultValue) {
        String value = get(key);
        return value == null ? defaultValue : value;
    }

    public String getUserId() {
        return null;
    }

    public int getLaunchCount() {
        return 0;
    }

    public long getLastLaunchTime() {
        return 0;
    }

    public int getImpressionCount() {
        return 0;
    }

    public int getClickCount() {
        return 0;
    }

    public int getInstallCount() {
        return 0;
    }
}
