// Stand-in for the inBrain SDK (a survey service, not served by any registry): onSuccess and onFail.
package com.inbrain.sdk.callback;

public interface StartSurveysCallback {
    void onSuccess();

    void onFail(String error);
}
