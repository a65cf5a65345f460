/*
 * Holds a picture-in-picture's timeline span, which setTimeLine moves, and an id that never
 * changes.
 */
package com.pelvovik.model;

/**
 * Where a picture-in-picture lies on the timeline (ms) and its id.
 */
public class SubInfo {

    private int start;
    private int end;
    private final int id;

    public SubInfo(int start, int end, int id) {
        this.start = start;
        this.end = end;
        this.id = id;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /**
     * Sets both ends at once: moving 1000..3000 by 500 is setTimeLine(1500, 3500).
     */
    public void setTimeLine(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getId() {
        return id;
    }
}
