// Stand-in for the Pollfish SDK 5.x (a survey service, not served by any registry), under the shortened names the code calls:
// PollFish. initWith (b) reports to the activity, on the main thread, that a survey was received (with no details
// before one is taken) or, if the service has none, that none is available; show (e) reports it opened.
// Test hooks, standing for what the user does in the survey: surveyAvailable (whether the service has a survey for
// the next initWith), completeSurvey(rewardValue) (completed, then closed) and rejectUser() (not eligible, then closed).
package com.pollfish.i;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class a {
    public static boolean surveyAvailable = true;
    private static Activity activity;

    // ParamsBuilder; the options change nothing here.
    public static class f {
        public f(String apiKey) {
        }

        public f a(boolean mode) {
            return this;
        }

        public f b(boolean mode) {
            return this;
        }

        public f a(ViewGroup userLayout) {
            return this;
        }

        public f a(String requestUuid) {
            return this;
        }

        public f a() {
            return this;
        }
    }

    public static void b(Activity activity, f params) {
        a.activity = activity;
        boolean available = surveyAvailable;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (available && activity instanceof com.pollfish.h.e) ((com.pollfish.h.e) activity).onPollfishSurveyReceived(null);
            if (!available && activity instanceof com.pollfish.h.d) ((com.pollfish.h.d) activity).onPollfishSurveyNotAvailable();
        });
    }

    public static void e() {
        Activity current = activity;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (current instanceof com.pollfish.h.b) ((com.pollfish.h.b) current).onPollfishOpened();
        });
    }

    public static void completeSurvey(int rewardValue) {
        Activity current = activity;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (current instanceof com.pollfish.h.c) ((com.pollfish.h.c) current).onPollfishSurveyCompleted(new com.pollfish.d.a(rewardValue));
            if (current instanceof com.pollfish.h.a) ((com.pollfish.h.a) current).onPollfishClosed();
        });
    }

    public static void rejectUser() {
        Activity current = activity;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (current instanceof com.pollfish.h.f) ((com.pollfish.h.f) current).onUserNotEligible();
            if (current instanceof com.pollfish.h.a) ((com.pollfish.h.a) current).onPollfishClosed();
        });
    }
}
