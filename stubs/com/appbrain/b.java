package com.appbrain;

/** Stand-in for AppBrain's ad id (shortened name com.appbrain.b; AppBrain SDK, not served by a registry). */
public final class b {
    public static final b k = new b("k");

    private final String id;

    b(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
