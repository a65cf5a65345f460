/*
 * Describes a speed curve preset: a fixed id, a cover given either as a drawable id or as a
 * picture path, and a list of SpeedCurveInfo points. The name is the only field set after
 * construction. copy() gives a preset whose point list can be edited without touching this one.
 */
package com.pelvovik.model;

import java.util.ArrayList;

/**
 * A speed curve preset: its points, and its name and cover in the list.
 */
public class CurveInfo {
    private final int id;
    private String name;
    private final String cover;
    private final int coverId;
    private final ArrayList<SpeedCurveInfo> list;

    /**
     * @param cover   picture path of the cover, read when coverId is -1
     * @param coverId drawable of the cover, -1 for none
     */
    public CurveInfo(int id, String cover, int coverId, ArrayList<SpeedCurveInfo> list) {
        this.id = id;
        this.cover = cover;
        this.coverId = coverId;
        this.list = list;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public int getCoverId() {
        return coverId;
    }

    public ArrayList<SpeedCurveInfo> getList() {
        return list;
    }

    public CurveInfo copy() {
        // Each point is rebuilt from its time ratio and speed, so edits to the copy's points never
        // reach this preset. A null list becomes an empty one in the copy.
        ArrayList<SpeedCurveInfo> points = new ArrayList<>();
        if (list != null) {
            for (SpeedCurveInfo info : list) {
                points.add(new SpeedCurveInfo(info.getTimeRatio(), info.getSpeed()));
            }
        }
        CurveInfo copy = new CurveInfo(id, cover, coverId, points);
        // The name is not a constructor argument, so it is set on the copy directly.
        copy.name = name;
        return copy;
    }
}
