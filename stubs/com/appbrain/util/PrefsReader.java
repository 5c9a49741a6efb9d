package com.appbrain.util;

import android.content.SharedPreferences;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): reads the SDK's preferences and opens an editor on them. */
public final class PrefsReader {
    private final SharedPreferences prefs;

    PrefsReader(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }
}
