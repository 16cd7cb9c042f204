package com.druson.cycle.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the com.druson.cycle utility library's ThreadPool: runs tasks on one shared pool
 * of background (daemon) threads.
 */
public class ThreadPool {

    private static final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ThreadPool");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void start(Runnable runnable) {
        pool.execute(runnable);
    }

}
