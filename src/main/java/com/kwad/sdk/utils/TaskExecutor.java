package com.kwad.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs Runnables on one shared cached thread pool that is never shut down.
 */
public final class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        // Idle threads are reused; when none is free, a new thread is started.
        EXECUTOR.execute(task);
    }
}
