// Stand-in for the inBrain SDK (a survey service, not served by any registry), under the shortened names the code calls:
// InBrain. showSurveys (a(Context, c)) starts the surveys; getRewards (a(e.a)) hands the callback the rewards not yet
// confirmed, confirming them when it returns true; confirmRewards (a(List)) confirms them. Callbacks come on the
// main thread. Test hooks, standing for what the user does in the surveys: completeSurvey(amount) earns a reward
// of that amount, closeSurveys() closes the surveys (each added callback hears onClosed).
package com.inbrain.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inbrain.sdk.e.b;
import com.inbrain.sdk.e.c;

import java.util.ArrayList;
import java.util.List;

public class a {
    private static final a INSTANCE = new a();
    private final List<com.inbrain.sdk.l.b> pending = new ArrayList<>();
    private final List<b> callbacks = new ArrayList<>();

    public static a d() {
        return INSTANCE;
    }

    // setAppUserId; the stand-in serves one user.
    public void a(String appUserId) {
    }

    public void a(b callback) {
        callbacks.add(callback);
    }

    public void b(b callback) {
        callbacks.remove(callback);
    }

    public void a(Context context, c callback) {
        new Handler(Looper.getMainLooper()).post(callback::a);
    }

    public void a(com.inbrain.sdk.e.a callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<com.inbrain.sdk.l.b> rewards = new ArrayList<>(pending);
            if (callback.a(rewards)) pending.removeAll(rewards);
        });
    }

    public void a(List<com.inbrain.sdk.l.b> rewards) {
        pending.removeAll(rewards);
    }

    public void completeSurvey(float amount) {
        pending.add(new com.inbrain.sdk.l.b(amount));
    }

    public void closeSurveys() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (b callback : new ArrayList<>(callbacks)) callback.a();
        });
    }
}
