package com.appbrain.m;

import com.appbrain.AdRequest;
import com.appbrain.proto.AdSpec.AdFormat;

import java.util.concurrent.atomic.AtomicInteger;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): names each ad slot; the reports it would send to AppBrain's server are dropped. */
public final class MediationTracker {
    private static final MediationTracker instance = new MediationTracker();
    private final AtomicInteger slots = new AtomicInteger();

    public static MediationTracker getInstance() {
        return instance;
    }

    public String registerSlot(AdRequest request, AdFormat format) {
        return format + "-" + slots.incrementAndGet();
    }

    public void setToken(String slot, String token) {
    }

    public void reportLoaded(String slot) {
    }

    public void setLoadedToken(String slot, String token) {
    }

    public void reportClick(String slot) {
    }

    public void reportError(String slot, String token, LoadError error) {
    }

    public void reportNoFill(String slot) {
    }

    public void reportDestroyed(String slot) {
    }
}
