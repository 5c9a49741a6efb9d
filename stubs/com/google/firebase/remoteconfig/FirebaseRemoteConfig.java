/*
 * Stand-in for Firebase Remote Config, which no registry serves. A small working replacement:
 * setDefaultsAsync reads the app's defaults XML (<entry><key/><value/></entry>), the "server" is
 * a store in this process that a run or a test fills with setServerValues, fetchAndActivate makes
 * the stored values active over the defaults, and the typed getters convert the active value.
 * Tasks complete on the main thread.
 */
package com.google.firebase.remoteconfig;

import android.app.Application;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Map<String, String> serverValues = new HashMap<>();
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Replaces what the Remote Config server holds; the app sees it after its next fetchAndActivate. */
    public static void setServerValues(Map<String, String> values) {
        synchronized (serverValues) {
            serverValues.clear();
            serverValues.putAll(values);
        }
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> read = new HashMap<>();
        try (XmlResourceParser parser = application().getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if (parser.getName().equals("entry") && key != null) read.put(key.trim(), value == null ? "" : value);
                    if (parser.getName().equals("entry")) key = value = null;
                    tag = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            defaults.clear();
            defaults.putAll(read);
        }
        return Tasks.forResult(null);
    }

    /** Activates what the server store holds; the result tells whether the active values changed. */
    public Task<Boolean> fetchAndActivate() {
        synchronized (serverValues) {
            synchronized (this) {
                boolean changed = !active.equals(serverValues);
                active.clear();
                active.putAll(serverValues);
                return Tasks.forResult(changed);
            }
        }
    }

    public synchronized String getString(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        String value = getString(key).trim();
        if (value.isEmpty()) return 0L;
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L; // as documented for the SDK: a value that is no long reads as DEFAULT_VALUE_FOR_LONG
        }
    }

    public boolean getBoolean(String key) {
        String value = getString(key).trim().toLowerCase();
        if (value.matches("1|true|t|yes|y|on")) return true;
        if (value.matches("|0|false|f|no|n|off")) return false;
        throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a boolean.");
    }

    private static Application application() throws ReflectiveOperationException {
        // The real SDK reads the app's resources through FirebaseApp; the app never starts one.
        return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }
}
