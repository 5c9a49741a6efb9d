package com.appbrain.proto;

import java.util.Arrays;
import java.util.List;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): the server's mediation answer, a token and the configs to try in order. */
public final class AdResponse {
    private final String token;
    public final List<MediationConfig> configs;

    public AdResponse(String token, MediationConfig... configs) {
        this.token = token;
        this.configs = Arrays.asList(configs);
    }

    public int getConfigCount() {
        return configs.size();
    }

    public String getToken() {
        return token;
    }
}
