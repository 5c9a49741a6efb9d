// Stand-in for the inBrain SDK (a survey service, not served by any registry), under the shortened names the code calls:
// StartSurveysCallback: onSuccess and onFail.
package com.inbrain.sdk.e;

public interface c {
    void a();

    void a(String error);
}
