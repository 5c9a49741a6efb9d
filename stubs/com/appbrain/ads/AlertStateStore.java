package com.appbrain.ads;

import com.appbrain.proto.AppAlert;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): remembers per alert id whether it was handled, and with a click (true) or not. */
public final class AlertStateStore {
    public static final Map<Integer, Boolean> handled = new HashMap<>();

    public static synchronized void setHandled(AppAlert alert, boolean clicked) {
        handled.put(alert.getId(), clicked);
    }

    /** A handled alert is not shown again. */
    public static synchronized boolean shouldShow(AppAlert alert) {
        return !handled.containsKey(alert.getId());
    }
}
