package com.appbrain.n;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves), under its shortened name: the activity's content FrameLayout, or null. */
public final class i {
    public static FrameLayout a(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        return content instanceof FrameLayout ? (FrameLayout) content : null;
    }
}
