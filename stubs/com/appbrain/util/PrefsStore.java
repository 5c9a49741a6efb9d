package com.appbrain.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): the SDK's SharedPreferences file "appbrain.prefs". */
public final class PrefsStore {
    private static final PrefsStore instance = new PrefsStore();

    public static PrefsStore getInstance() {
        return instance;
    }

    public PrefsReader getReader() {
        return new PrefsReader(AppContext.get().getSharedPreferences("appbrain.prefs", Context.MODE_PRIVATE));
    }

    public static void save(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
