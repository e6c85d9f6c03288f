/*
 * Runs background work, such as HTTP requests, on one process-wide fixed pool. Callers get the
 * single instance from getThreadPool and pass Runnables to executeTask.
 */
package com.brinerio.privater.shop.httpurlconnection;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理类: one shared pool that runs the HTTP requests off the UI thread.
 */
public class ThreadPoolWrap {

    /**
     * At most five tasks run at once. More tasks wait in the executor's queue until a thread is
     * free.
     */
    private static final int POOL_SIZE = 5;

    private static ThreadPoolWrap instance;

    private final ExecutorService executor;

    private ThreadPoolWrap() {
        executor = Executors.newFixedThreadPool(POOL_SIZE);
    }

    /**
     * The method is synchronized, so concurrent first calls still create exactly one pool.
     */
    public static synchronized ThreadPoolWrap getThreadPool() {
        if (instance == null) {
            instance = new ThreadPoolWrap();
        }
        return instance;
    }

    public void executeTask(Runnable task) {
        executor.execute(task);
    }
}
