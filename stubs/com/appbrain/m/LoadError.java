package com.appbrain.m;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): why a mediated load failed. */
public enum LoadError {
    NO_FILL, ERROR, TIMEOUT, ADAPTER_NOT_FOUND
}
