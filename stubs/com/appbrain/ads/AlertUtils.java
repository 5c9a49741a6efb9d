package com.appbrain.ads;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.appbrain.proto.AppAlert;
import com.appbrain.util.AppContext;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): opens an alert's link, shows its dialog fragment, labels its button. */
public final class AlertUtils {
    /** Opens the url in a viewer; without an activity, from the application as a new task. */
    public static void openLink(Activity activity, String url, String referrer) {
        Context context = activity != null ? activity : AppContext.get();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void showFragment(FragmentManager fm, DialogFragment fragment, String tag) {
        fragment.show(fm, tag);
    }

    public static CharSequence getPositiveLabel(Activity activity, AppAlert alert) {
        return activity.getString(android.R.string.ok);
    }
}
