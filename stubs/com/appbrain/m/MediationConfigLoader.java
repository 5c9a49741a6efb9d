package com.appbrain.m;

import com.appbrain.AdRequest;
import com.appbrain.util.ResultCallback;
import com.appbrain.proto.AdNetwork;
import com.appbrain.proto.AdResponse;
import com.appbrain.proto.MediationConfig;
import com.appbrain.proto.AdSpec.AdFormat;
import com.appbrain.util.MainThread;

/**
 * Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): where AppBrain's server would answer, the
 * response names AppBrain's own network for the request's ad id, delivered on the main thread.
 */
public final class MediationConfigLoader {
    public static MediationConfigLoader getInstance() {
        return new MediationConfigLoader();
    }

    public void load(final AdRequest request, AdFormat format, final ResultCallback callback) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(new AdResponse("token",
                        new MediationConfig(AdNetwork.APPBRAIN, request.getAdId(), null, "token")));
            }
        });
    }
}
