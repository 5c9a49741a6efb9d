package com.appbrain.ads;

import com.appbrain.proto.LogEvent;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): queues the events to send; the upload to AppBrain's server is not rebuilt. */
public final class EventSender {
    private static final EventSender instance = new EventSender();
    final List<LogEvent> queue = new ArrayList<>();

    public static EventSender getInstance() {
        return instance;
    }

    public synchronized void send(LogEvent event, long timeoutMs) {
        queue.add(event);
    }
}
