/*
 * Lazily creates one process-wide executor that runs matting tasks in the background. It keeps two
 * core threads and grows to four only once the 100-slot queue is full. Extra threads exit after
 * one idle second, and each thread's name carries a rising counter.
 */
package com.alvaza.matting.internal;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MattingThreadPool {
    private static MattingThreadPool sharedInstance;
    private ThreadPoolExecutor executor;
    private final AtomicInteger threadCounter = new AtomicInteger();
    private MattingThreadPool(){
        // When four threads are busy and 100 tasks are queued, the oldest queued task is dropped,
        // and that task's listeners are never called.
        executor = new ThreadPoolExecutor(
                2,
                4,
                1,
                TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(100),
                new ThreadFactory() {
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "VE matting thread pool-" + threadCounter.getAndIncrement());
                    }
                },
                new ThreadPoolExecutor.DiscardOldestPolicy()
        );

    }

    public static MattingThreadPool instance() {
        if (sharedInstance == null) {
            sharedInstance = new MattingThreadPool();
        }
        return sharedInstance;
    }
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
