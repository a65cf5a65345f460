/*
 * Runs the timeline's thumbnail tasks on one worker thread whose queue is a PriorityBlockingQueue,
 * so waiting tasks are taken in RunnablePriority's order rather than by arrival. execute builds
 * the executor lazily, clearQueue drops the tasks still waiting, and recycler tears the executor
 * down so that the next execute builds a fresh one.
 */
package com.pelvovik.utils;

import com.pelvovik.model.RunnablePriority;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The timeline's thumbnail work: one thread taking the task of the highest priority first.
 */
public class EditThreadPoolUtils {

    private static EditThreadPoolUtils sInstance;
    private ThreadPoolExecutor mExecutor;

    public static synchronized EditThreadPoolUtils getInstance() {
        if (sInstance == null) {
            sInstance = new EditThreadPoolUtils();
        }
        return sInstance;
    }

    private EditThreadPoolUtils() {
    }

    public synchronized void init() {
        if (mExecutor == null || mExecutor.isShutdown()) {
            // One core and one maximum thread with an unbounded queue: tasks are never rejected
            // for capacity and never run in parallel. The priority queue orders by comparing its
            // elements, so RunnablePriority must be Comparable.
            mExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<>());
        }
    }

    public synchronized void execute(RunnablePriority runnable) {
        init();
        mExecutor.execute(runnable);
    }

    /**
     * Drops the tasks not started yet.
     */
    public synchronized void clearQueue() {
        if (mExecutor != null) {
            mExecutor.getQueue().clear();
        }
    }

    /**
     * Tasks waiting.
     */
    public synchronized int size() {
        return mExecutor == null ? 0 : mExecutor.getQueue().size();
    }

    public synchronized void recycler() {
        if (mExecutor != null) {
            // shutdownNow interrupts the running task and drops the queue; nulling the field lets
            // init make a new pool.
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }
}
