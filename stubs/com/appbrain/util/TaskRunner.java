package com.appbrain.util;

/** Stand-in for an internal part of the AppBrain SDK (an ad service no registry serves): the SDK's task runner; runs each task at once. */
public final class TaskRunner {
    private static final TaskRunner instance = new TaskRunner();

    public static TaskRunner getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        task.run();
    }
}
