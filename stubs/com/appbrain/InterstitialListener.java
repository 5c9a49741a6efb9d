package com.appbrain;

/**
 * Stand-in for AppBrain's interstitial listener (AppBrain SDK, an ad service no registry serves).
 * onCreated and onCreationFailed, the names ListenerRegistry calls, are the presented and
 * failed-to-load events of the same ad.
 */
public interface InterstitialListener {
    enum InterstitialError { NO_FILL, ERROR }

    void onClick();

    void onDismissed(boolean clicked);

    void onLoaded();

    void onFailedToLoad(InterstitialError error);

    void onPresented();

    default void onCreated() {
        onPresented();
    }

    default void onCreationFailed(InterstitialError error) {
        onFailedToLoad(error);
    }
}
