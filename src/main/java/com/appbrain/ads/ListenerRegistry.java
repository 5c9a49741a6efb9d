/*
 * Maps interstitial listeners to integer ids so ad code can carry a plain int and later fire
 * callbacks for it. register hands out the id at once, but the entry is stored inside a runnable
 * given to MainThread.post. dispatchEvent also posts, and looks the entry up when that runnable
 * runs. The shared SparseArray is read and written only inside these posted runnables. Terminal
 * events (dismissal or creation failure) remove the entry, so later events for that id only log
 * "unknown".
 */
package com.appbrain.ads;

import android.util.SparseArray;

import com.appbrain.InterstitialListener;
import com.appbrain.util.DebugLog;
import com.appbrain.util.MainThread;

import java.util.concurrent.atomic.AtomicInteger;

public class ListenerRegistry {
    /**
     * Keyed by id, values are ListenerEntry objects holding per-listener flags.
     */
    private static final SparseArray listeners = new SparseArray();
    /**
     * Starts at 0, so the first id handed out is 1.
     */
    private static final AtomicInteger nextId = new AtomicInteger();

    public enum Event {
        CREATED,
        CREATION_FAILED,
        DISMISSED,
        AD_CLICKED
    }

    /**
     * A null listener gets -1, which dispatchEvent ignores, so callers can forward the id without
     * checking it.
     */
    public static int register(final InterstitialListener listener) {
        int newId;
        if (listener == null) {
            return -1;
        }
        // -1 is reserved for "no listener"
        do {
            // After Integer.MAX_VALUE the counter wraps to negative values and counts up toward
            // -1; the loop skips that one value.
            newId = nextId.incrementAndGet();
        } while (newId == -1);
        final int id = newId;
        // The id is returned before the entry exists; a dispatch for it finds the entry only if
        // this runnable has run first.
        MainThread.post(new Runnable() {
            @Override
            public final void run() {
                ListenerRegistry.listeners.put(id, new ListenerRegistry.ListenerEntry(listener));
            }
        });
        return id;
    }

    public static void dispatchEvent(final int id, final Event event) {
        if (id == -1) {
            return;
        }
        MainThread.post(new Runnable() {
            @Override
            public final void run() {
                ListenerRegistry.ListenerEntry listenerEntry = (ListenerRegistry.ListenerEntry) ListenerRegistry.listeners.get(id);
                // Stays true only when the entry saw a click; it becomes the argument to
                // onDismissed.
                boolean clicked = true;
                if (listenerEntry == null) {
                    DebugLog.log("Event listener ID unknown: " + String.valueOf(event) + " id " + id);
                    return;
                }
                try {
                    Event currentEvent = event;
                    if (currentEvent != Event.CREATED) {
                        if (currentEvent != Event.CREATION_FAILED) {
                            if (currentEvent == Event.AD_CLICKED) {
                                // onClick is forwarded at most once per entry; repeated clicks are
                                // dropped.
                                if (!listenerEntry.adClicked) {
                                    listenerEntry.adClicked = true;
                                    listenerEntry.listener.onClick();
                                    return;
                                }
                                return;
                            } else if (currentEvent != Event.DISMISSED) {
                                return;
                            } else {
                                try {
                                    InterstitialListener interstitialListener = listenerEntry.listener;
                                    if (!listenerEntry.adClicked) {
                                        clicked = false;
                                    }
                                    interstitialListener.onDismissed(clicked);
                                    return;
                                } finally {
                                    // Runs even if onDismissed throws, so the entry is always
                                    // removed; the exception is then swallowed by the outer catch.
                                    ListenerRegistry.listeners.remove(id);
                                }
                            }
                        }
                        try {
                            // A failure arriving after the ad was already created is reported as a
                            // dismissal rather than a creation failure; either way the entry is
                            // removed.
                            if (listenerEntry.created) {
                                InterstitialListener interstitialListener = listenerEntry.listener;
                                if (!listenerEntry.adClicked) {
                                    clicked = false;
                                }
                                interstitialListener.onDismissed(clicked);
                                return;
                            }
                            listenerEntry.listener.onCreationFailed(InterstitialListener.InterstitialError.ERROR);
                            return;
                        } finally {
                            ListenerRegistry.listeners.remove(id);
                        }
                    }
                    // onCreated fires only once; the entry stays registered for later events.
                    if (!listenerEntry.created) {
                        listenerEntry.created = true;
                        listenerEntry.listener.onCreated();
                    }
                } catch (Throwable th) {
                    // Listener exceptions are printed and swallowed so they do not escape the
                    // posted runnable.
                    th.printStackTrace();
                }
            }
        });
    }

    /**
     * Per-listener state: created guards onCreated and picks the failure path, adClicked guards
     * onClick and sets the dismissal flag.
     */
    private static final class ListenerEntry {
        boolean created;
        boolean adClicked;
        final InterstitialListener listener;

        ListenerEntry(InterstitialListener interstitialListener) {
            this.listener = interstitialListener;
        }
    }
}
