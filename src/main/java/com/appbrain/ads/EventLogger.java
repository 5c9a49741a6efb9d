package com.appbrain.ads;

import com.appbrain.proto.LogEvent;

/**
 * Logs named events.
 */
public final class EventLogger {
    private static EventLogger instance;

    /**
     * Private constructor, use getInstance to get instance.
     */
    private EventLogger() {
    }

    /**
     * Returns the single instance.
     */
    public static synchronized EventLogger getInstance() {
        if (instance == null) {
            instance = new EventLogger();
        }
        return instance;
    }

    /**
     * Log a named and optionally valued event.
     * 
     * @param eventName the name of the event.
     * @param eventValue an optional value, or 0
     */
    public final void logEvent(String eventName, final int eventValue) {
        // Nothing is logged while the feature is disabled or while the "convoff" config value is
        // nonzero.
        if (!FeatureFlags.getInstance().isEnabled() || AppConfig.getInstance().getInt("convoff", 0) != 0) {
            return;
        }

        // Names longer than 20 characters keep only their first 20; shorter names and null pass
        // through unchanged.
        final String name = (eventName != null && eventName.length() > 20) ? eventName.substring(0, 20) : eventName;
        final LogEvent.Builder builder = LogEvent.newBuilder();
        builder.setTimestamp(System.currentTimeMillis());
        builder.setName(name);
        builder.setValue(eventValue);
        EventSender.getInstance().send(builder.build(), 10000L);
    }
}
