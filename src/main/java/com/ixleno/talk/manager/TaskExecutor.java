/*
 * Provides one shared thread pool, built by the holder class on the first getInstance call and
 * sized from the CPU count, e.g. 4 cores give 8 core threads and at most 40.
 */
package com.ixleno.talk.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor extends ThreadPoolExecutor {
    
    private static class InstanceHolder {
        private static final TaskExecutor INSTANCE = new TaskExecutor();
    }
    
    public static TaskExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }
    
    private TaskExecutor() {
        // Threads beyond the core count start only once the 1000-slot queue is full; with both
        // full, execute throws RejectedExecutionException.
        super(
            Runtime.getRuntime().availableProcessors() * 2, // 核心线程数
            Runtime.getRuntime().availableProcessors() * 10, // 最大线程数
            60L, // 线程存活时间
            TimeUnit.SECONDS, // 时间单位
            new LinkedBlockingQueue<>(1000), // 任务队列
            new ThreadPoolExecutor.AbortPolicy() // 拒绝策略
        );
    }
}
