package com.appbrain.proto;

/** Stand-in for a message class of the AppBrain SDK (an ad service no registry serves): options of an interstitial show, only passed through. */
public final class ShowOptions {
}
