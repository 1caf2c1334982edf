/*
 * Static factories that each return one java.util.concurrent.Executors pool, either directly or
 * with a caller-supplied ThreadFactory. The class holds no state, and each call builds a new pool
 * that the caller must shut down.
 */
package com.evrebex.tv.common.concurrent;

import android.os.Build;
import android.support.annotation.RequiresApi;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public class ThreadPoolCreator {

    /**
     * 创建可缓存线程池
     *
     * @return 可缓存线程池
     */
    public static ExecutorService createCached() {
        // Creates threads on demand with no upper bound, reuses idle ones, and ends a thread after
        // 60 seconds idle.
        return Executors.newCachedThreadPool();
    }

    public static ExecutorService createCached(ThreadFactory threadFactory) {
        return Executors.newCachedThreadPool(threadFactory);
    }

    /**
     * 创建指定大小的固定线程池
     *
     * @param nThreads 线程池大小
     * @return 指定大小的固定线程池
     */
    public static ExecutorService createFixed(int nThreads) {
        // Throws IllegalArgumentException when nThreads is zero or negative; queued tasks wait in
        // an unbounded queue.
        return Executors.newFixedThreadPool(nThreads);
    }

    /**
     * 创建指定大小的延时线程池
     *
     * @param corePoolSize 线程池大小
     * @return 创建延时执行线程池
     */
    public static ScheduledExecutorService createScheduled(int corePoolSize) {
        // A negative corePoolSize throws IllegalArgumentException; zero is accepted.
        return Executors.newScheduledThreadPool(corePoolSize);
    }

    public static ScheduledExecutorService createScheduled(int corePoolSize, ThreadFactory threadFactory) {
        return Executors.newScheduledThreadPool(corePoolSize, threadFactory);
    }

    /**
     * 创建单线程的固定线程池，使用LinkedBlockingQueue
     */
    public static ExecutorService createSingle() {
        return Executors.newSingleThreadExecutor();
    }

    public static ExecutorService createSingle(ThreadFactory threadFactory) {
        // Returns a single-thread scheduled executor typed as ExecutorService. Its queue is a
        // delay queue, not the LinkedBlockingQueue of the no-argument form.
        return Executors.newSingleThreadScheduledExecutor(threadFactory);
    }

    /**
     * 创建单线程延时线程池
     *
     * @return 单线程的延时线程池
     */
    public static ScheduledExecutorService createSingleScheduled() {
        return Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * 创建单线程延时线程池
     *
     * @param threadFactory 自定义ThreadFactory
     * @return 单线程的延时线程池
     */
    public static ScheduledExecutorService createSingleScheduled(ThreadFactory threadFactory) {
        return Executors.newSingleThreadScheduledExecutor(threadFactory);
    }

    /**
     * 创建抢占式线程池
     *
     * @return 抢占式线程池
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static ExecutorService createWorkStealing() {
        // Returns a ForkJoinPool whose parallelism equals the number of available processors; its
        // worker threads are daemon threads and task order is not guaranteed.
        return Executors.newWorkStealingPool();
    }

    /**
     * 创建抢占式线程池
     *
     * @return 创建抢占式线程池
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static ExecutorService createWorkStealing(int parallelism) {
        // A parallelism of zero or less throws IllegalArgumentException.
        return Executors.newWorkStealingPool(parallelism);
    }

}
