// Stand-in for the inBrain SDK (a survey service, not served by any registry): InBrain. showSurveys starts the
// surveys; getRewards hands the callback the rewards not yet confirmed, confirming them when it returns true;
// confirmRewards confirms them. Callbacks come on the main thread. Test hooks, standing for what the user does in
// the surveys: completeSurvey(amount) earns a reward of that amount, closeSurveys() closes the surveys (each added
// callback hears onClosed).
package com.inbrain.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inbrain.sdk.callback.GetRewardsCallback;
import com.inbrain.sdk.callback.InBrainCallback;
import com.inbrain.sdk.callback.StartSurveysCallback;
import com.inbrain.sdk.model.Reward;

import java.util.ArrayList;
import java.util.List;

public class InBrain {
    private static final InBrain INSTANCE = new InBrain();
    private final List<Reward> pending = new ArrayList<>();
    private final List<InBrainCallback> callbacks = new ArrayList<>();

    public static InBrain getInstance() {
        return INSTANCE;
    }

    // The stand-in serves one user.
    public void setAppUserId(String appUserId) {
    }

    public void addCallback(InBrainCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(InBrainCallback callback) {
        callbacks.remove(callback);
    }

    public void showSurveys(Context context, StartSurveysCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }

    public void getRewards(GetRewardsCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<Reward> rewards = new ArrayList<>(pending);
            if (callback.handleRewards(rewards)) pending.removeAll(rewards);
        });
    }

    public void confirmRewards(List<Reward> rewards) {
        pending.removeAll(rewards);
    }

    public void completeSurvey(float amount) {
        pending.add(new Reward(amount));
    }

    public void closeSurveys() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (InBrainCallback callback : new ArrayList<>(callbacks)) callback.onClosed();
        });
    }
}
