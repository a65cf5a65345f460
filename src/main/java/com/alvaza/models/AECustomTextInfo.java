/*
 * Holds one text string with the start and end times at which it applies; the constructor sets all
 * three, and no setters exist.
 */
package com.alvaza.models;

/**
 * ae文本
 */
public class AECustomTextInfo {

    private String text;
    private float startTime;
    private float endTime;


    public AECustomTextInfo(String text, float startTime, float endTime) {
        this.text = text;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public float getEndTime() {
        return endTime;
    }

    public float getStartTime() {
        return startTime;
    }

    public String getText() {
        return text;
    }
}
