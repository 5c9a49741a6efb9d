package com.appbrain.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): the activity's content FrameLayout, and the activity behind a Context. */
public final class ActivityUtils {
    /** The activity's content FrameLayout, or null. */
    public static FrameLayout getContentView(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        return content instanceof FrameLayout ? (FrameLayout) content : null;
    }

    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
