/*
 * Wraps a Runnable with a priority and a creation number so a priority queue runs higher
 * priorities first and, among equal priorities, the task made earlier first. The creation number
 * comes from one counter shared by all instances.
 */
package com.pelvovik.model;

/**
 * A task for a priority queue: a higher priority runs first, equal ones in the order given.
 */
public class RunnablePriority implements Runnable, Comparable<RunnablePriority> {

    /**
     * Shared counter for creation order; it is only read and incremented under the class lock.
     */
    private static long sSequence = 0;
    private final int mPriority;
    private final long mSequence;
    private final Runnable mRunnable;

    /**
     * A task done for a time (ms) of the timeline.
     */
    public interface TimeTask {
        void run(int time);
    }

    public RunnablePriority(int priority, Runnable runnable) {
        mPriority = priority;
        mRunnable = runnable;
        synchronized (RunnablePriority.class) {
            // The class lock keeps two threads that build tasks at once from taking the same
            // number.
            mSequence = sSequence++;
        }
    }

    /**
     * @param time the timeline time (ms) the task is for; it is handed to the task
     */
    public RunnablePriority(int priority, int time, TimeTask task) {
        // The time is captured now, so the task later runs with the value given here.
        this(priority, () -> task.run(time));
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
            // Arguments are reversed so that a higher priority compares as smaller: with
            // priorities 5 and 1, the 5 gives compare(1, 5) = -1 and comes first.
            return Integer.compare(other.mPriority, mPriority);
        }
        // Equal priorities fall back to creation order, so number 3 runs before number 7.
        return Long.compare(mSequence, other.mSequence);
    }
}
