package com.appbrain.n;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves), under its shortened name: the SDK's task runner; runs each task at once. */
public final class d0 {
    private static final d0 instance = new d0();

    public static d0 e() {
        return instance;
    }

    public void b(Runnable task) {
        task.run();
    }
}
