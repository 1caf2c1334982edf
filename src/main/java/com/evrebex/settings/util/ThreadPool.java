/*
 * Holds one process-wide cached thread pool, shared by all callers, that creates threads on
 * demand.
 */
package com.evrebex.settings.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 */

public final class ThreadPool {
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    public static ExecutorService getExecutorService() {
        return executorService;
    }
}
