/*
 * Holds one undo step, fixed when it is built: its mode, its name and a raw list of earlier data
 * whose element type nothing here fixes.
 */
package com.pelvovik.model;

import java.util.ArrayList;

/**
 * One step of the undo list: what kind of edit it was (mode), the name shown for it and the data
 * as it was before.
 */
public class UndoInfo {
    private final int mode;
    private final String name;
    /**
     * Stored as passed and not copied, so later changes to the caller's list also change this
     * step.
     */
    private final ArrayList list;

    public UndoInfo(int mode, String name, ArrayList list) {
        this.mode = mode;
        this.name = name;
        this.list = list;
    }

    public int getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    /**
     * The data as it was before the step (a copy, as {@code EditDataHandler.getStepData} made it).
     */
    public ArrayList getList() {
        return list;
    }
}
