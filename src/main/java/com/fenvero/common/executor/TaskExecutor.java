/*
 * Process-wide thread pool created lazily as a single shared instance, sized from the CPU count,
 * that rejects new work once both its queue and its threads are full.
 */
package com.fenvero.common.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor extends ThreadPoolExecutor {

    /**
     * The JVM initializes InstanceHolder only on its first access, so the pool is built once,
     * lazily and thread-safely, without locking.
     */
    public static TaskExecutor getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private final static TaskExecutor instance = new TaskExecutor();
    }

    private TaskExecutor() {
        // For example, with 8 cores there are 16 core threads and up to 400 threads. Threads
        // beyond 16 start only after 1000 tasks are queued, and they exit after 60 s idle. Further
        // submits then throw RejectedExecutionException.
        super(Runtime.getRuntime().availableProcessors() * 2,
                Runtime.getRuntime().availableProcessors() * 50,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(1000),
                new AbortPolicy()
        );
    }
}
