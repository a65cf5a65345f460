package com.pelvovik.model;

/**
 * A task for a priority queue: a higher priority runs first, equal ones in the order given.
 */
public class RunnablePriority implements Runnable, Comparable<RunnablePriority> {

    private static long sSequence = 0;
    private final int mPriority;
    private final long mSequence;
    private final Runnable mRunnable;

    public RunnablePriority(int priority, Runnable runnable) {
        mPriority = priority;
        mRunnable = runnable;
        synchronized (RunnablePriority.class) {
            mSequence = sSequence++;
        }
    }

    public int getPriority() {
        return mPriority;
    }

    @Override
    public void run() {
        mRunnable.run();
    }

    @Override
    public int compareTo(RunnablePriority other) {
        if (mPriority != other.mPriority) {
            return Integer.compare(other.mPriority, mPriority);
        }
        return Long.compare(mSequence, other.mSequence);
    }
}
