package com.appbrain.util;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): receives an asynchronous result. */
public interface ResultCallback {
    void onResult(Object result);
}
