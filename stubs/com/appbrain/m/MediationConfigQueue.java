package com.appbrain.m;

import com.appbrain.proto.AdResponse;
import com.appbrain.proto.MediationConfig;

import java.util.ArrayDeque;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): the response's configs, handed out one at a time. */
final class MediationConfigQueue {
    private final ArrayDeque<MediationConfig> configs = new ArrayDeque<>();

    void setResponse(AdResponse response) {
        configs.addAll(response.configs);
    }

    MediationConfig next() {
        return configs.poll();
    }
}
