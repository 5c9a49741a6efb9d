// Stand-in for the Pollfish SDK 5.x (a survey service, not served by any registry), under the shortened names the code calls:
// PollfishSurveyCompletedListener, implemented by the activity that starts Pollfish.
package com.pollfish.h;

public interface c {
    void onPollfishSurveyCompleted(com.pollfish.d.a surveyInfo);
}
