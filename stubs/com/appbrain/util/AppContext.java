package com.appbrain.util;

import android.content.Context;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): the application Context, taken from the running process. */
public final class AppContext {
    public static Context get() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
