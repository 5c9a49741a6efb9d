package com.appbrain.mediation;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.appbrain.util.MainThread;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): AppBrain's own banner, a plain view whose load succeeds on the main thread. */
public final class AppBrainAppBrainBannerAdapter implements AppBrainBannerAdapter {
    private View view;

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean loadBanner(Context context, String adUnitId, final BannerAdapterListener listener) {
        view = new TextView(context);
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoaded();
            }
        });
        return true;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }
}
