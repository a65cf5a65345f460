/*
 * Runs the album's background tasks on a single shared pool of three threads. execute calls init
 * first, so a task can be submitted even after recycler has shut the pool down, and a fresh pool
 * is made for it. Every method is synchronized on the one instance, so a submit cannot race a
 * shutdown.
 */
package com.pelvovik.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The album's background work (scanning the media store, thumbnails): a pool of a few threads,
 * made by {@link #init()} and stopped by {@link #recycler()}.
 */
public class AlbumThreadPoolUtils {

    private static AlbumThreadPoolUtils sInstance;
    private ExecutorService mExecutor;

    public static synchronized AlbumThreadPoolUtils getInstance() {
        if (sInstance == null) {
            sInstance = new AlbumThreadPoolUtils();
        }
        return sInstance;
    }

    private AlbumThreadPoolUtils() {
    }

    public synchronized void init() {
        if (mExecutor == null || mExecutor.isShutdown()) {
            // A shut-down pool cannot be restarted, so a new one replaces it.
            mExecutor = Executors.newFixedThreadPool(3);
        }
    }

    public synchronized void execute(Runnable runnable) {
        init();
        mExecutor.execute(runnable);
    }

    /**
     * Stops the pool; the tasks not started are dropped.
     */
    public synchronized void recycler() {
        if (mExecutor != null) {
            // shutdownNow also interrupts tasks that are already running. Whether they stop
            // depends on whether they check for interruption.
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }
}
