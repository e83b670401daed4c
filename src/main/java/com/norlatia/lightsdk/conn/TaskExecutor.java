/*
 * Shares one lazily created pool of five threads; the static methods are synchronized so creating,
 * using and shutting down the pool never race, and shutdown lets already submitted tasks finish.
 */
package com.norlatia.lightsdk.conn;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static ExecutorService executor = null;

    private static final int THREAD_COUNT = 5;

    public static synchronized void execute(Runnable task){
        if(executor == null){
            executor = Executors.newFixedThreadPool(THREAD_COUNT);
        }

        executor.execute(task);
    }

    public static synchronized void shutdownExecutor(){
        if(executor != null) {
            executor.shutdown();
            // the next execute makes a new pool
            executor = null;
        }
    }
}
