package com.appbrain.proto;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): the ad networks a mediation config can name. */
public enum AdNetwork {
    ADMOB, FACEBOOK, APPBRAIN, INMOBI, MOPUB, CHARTBOOST
}
