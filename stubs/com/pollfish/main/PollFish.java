// Stand-in for the Pollfish SDK 5.x (a survey service, not served by any registry): PollFish. initWith reports to
// the activity, on the main thread, that a survey was received (with no details before one is taken) or, if the
// service has none, that none is available; show reports it opened.
// Test hooks, standing for what the user does in the survey: surveyAvailable (whether the service has a survey for
// the next initWith), completeSurvey(rewardValue) (completed, then closed) and rejectUser() (not eligible, then closed).
package com.pollfish.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.pollfish.classes.SurveyInfo;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;

public class PollFish {
    public static boolean surveyAvailable = true;
    private static Activity activity;

    // The options change nothing here. a(boolean) and b(boolean) are two of its mode switches.
    public static class ParamsBuilder {
        public ParamsBuilder(String apiKey) {
        }

        public ParamsBuilder a(boolean mode) {
            return this;
        }

        public ParamsBuilder b(boolean mode) {
            return this;
        }

        public ParamsBuilder userLayout(ViewGroup userLayout) {
            return this;
        }

        public ParamsBuilder requestUUID(String requestUuid) {
            return this;
        }

        public ParamsBuilder build() {
            return this;
        }
    }

    public static void initWith(Activity activity, ParamsBuilder params) {
        PollFish.activity = activity;
        boolean available = surveyAvailable;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (available && activity instanceof PollfishSurveyReceivedListener) ((PollfishSurveyReceivedListener) activity).onPollfishSurveyReceived(null);
            if (!available && activity instanceof PollfishSurveyNotAvailableListener) ((PollfishSurveyNotAvailableListener) activity).onPollfishSurveyNotAvailable();
        });
    }

    public static void show() {
        Activity current = activity;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (current instanceof PollfishOpenedListener) ((PollfishOpenedListener) current).onPollfishOpened();
        });
    }

    public static void completeSurvey(int rewardValue) {
        Activity current = activity;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (current instanceof PollfishSurveyCompletedListener) ((PollfishSurveyCompletedListener) current).onPollfishSurveyCompleted(new SurveyInfo(rewardValue));
            if (current instanceof PollfishClosedListener) ((PollfishClosedListener) current).onPollfishClosed();
        });
    }

    public static void rejectUser() {
        Activity current = activity;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (current instanceof PollfishUserNotEligibleListener) ((PollfishUserNotEligibleListener) current).onUserNotEligible();
            if (current instanceof PollfishClosedListener) ((PollfishClosedListener) current).onPollfishClosed();
        });
    }
}
