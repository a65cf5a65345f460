/*
 * Holds one effect placed on a timeline: a filter id, a start and an end time, a color, an enum
 * type, a separate string type, a name, a numeric id and a Rect. It is a plain mutable holder. The
 * two constructors differ only in whether nId is set.
 */
package com.pelvovik.model;

import android.graphics.Rect;

import com.alvaza.models.EffectType;

public class FilterEffectItem {
    /**
     * Starts as EffectType.NONE. Only setType changes it; neither constructor does.
     */
    private EffectType type = EffectType.NONE;
    private int color;
    private float startTime;
    private float endTime;
    /**
     * Created once per item and changed in place by setSpecialRect. getSpecialRect hands out this
     * same Rect, so a caller that changes it changes the item.
     */
    private Rect specialRect = new Rect();
    /**
     * Both constructors assign this from their argument, and there is no setter. It stays -1 only
     * when -1 is passed in.
     */
    private int filterId = -1;
    /* 名称*/
    private String name;
    /**
     * Stays 0 with the four-argument constructor until setNId is called.
     */
    private int nId;

    public String getEffectType() {
        return mEffectType;
    }

    public void setEffectType(String effectType) {
        mEffectType = effectType;
    }

    /**
     * A string type kept apart from the enum type field. The two are set and read independently of
     * each other.
     */
    private String mEffectType;
    public void setNId(int id){
        nId = id;
    }

    public int getNId() {
        return nId;
    }

    public FilterEffectItem(int filterId, float start, float end, int color){
        this.filterId=filterId;
        this.startTime=start;
        this.endTime=end;
        this.color=color;
    }
    public FilterEffectItem(int filterId, float start, float end, int color,int id){
        this.nId = id;
        this.filterId=filterId;
        this.startTime=start;
        this.endTime=end;
        this.color=color;
    }

    public int getFilterId() {
        return filterId;
    }

    public int getColor() {
        return color;
    }

    public float getEndTime() {
        return endTime;
    }

    public float getStartTime() {
        return startTime;
    }

    public Rect getSpecialRect() {
        return specialRect;
    }

    public EffectType getType() {
        return type;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setEndTime(float endTime) {
        this.endTime = endTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSpecialRect(int left, int top, int right, int bottom) {
        specialRect.set(left,top,right,bottom);
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public void setType(EffectType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "FilterEffectItem{" +
                "type=" + type +
                ", color=" + color +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", specialRect=" + specialRect +
                ", filterId=" + filterId +
                ", name='" + name + '\'' +
                ", mEffectType='" + mEffectType + '\'' +
                ", nId=" + nId +
                '}';
    }
}
