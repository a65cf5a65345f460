/*
 * Wraps an engine MediaObject as a picture-in-picture and keeps its timeline placement consistent.
 * The media's timeline range is the source of the start and end in ms. updateLineTime writes a new
 * range to the media and mirrors it in ms to subInfo, while the trim and speed updates first
 * derive a range and then go through updateLineTime. Alpha is held here, apart from the media, so
 * that it survives hiding.
 */
package com.pelvovik.model;

import android.util.Log;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture-in-picture: a media shown over the main video during its timeline range, on a layer.
 */
public class CollageInfo {

    private static final String TAG = "CollageInfo";

    private int id;
    private int level;
    private MediaObject mediaObject;
    private String thumbPath;
    private SubInfo subInfo;
    /**
     * Display scale of the media in the frame (1 = its own fit).
     */
    private float disf = 1f;
    /**
     * Alpha kept while the picture is hidden; the media then shows nothing.
     */
    private float alpha = 1f;
    private boolean visible = true;
    public int groupId;
    public String identifier;

    /**
     * @param thumbPath picture standing for the media on the timeline
     * @param subInfo   its place on the timeline and id (null: from the media)
     */
    public CollageInfo(MediaObject mediaObject, String thumbPath, SubInfo subInfo) {
        this.mediaObject = mediaObject;
        this.thumbPath = thumbPath;
        this.subInfo = subInfo;
        // Taking the id from subInfo makes the picture and its timeline entry share one id;
        // without subInfo, the id comes from Utils.getId.
        this.id = subInfo != null ? subInfo.getId() : Utils.getId();
        if (mediaObject != null) {
            // Alpha starts from the media's own alpha; with no media it stays at 1.
            this.alpha = mediaObject.getAlpha();
        }
    }

    public CollageInfo(CollageInfo info) {
        // The media comes from its copy method, and subInfo is rebuilt from the same start, end
        // and id, so the two pictures hold separate SubInfo objects.
        this(info.mediaObject != null ? info.mediaObject.copy() : null, info.thumbPath,
                info.subInfo != null ? new SubInfo(info.subInfo.getStart(), info.subInfo.getEnd(), info.subInfo.getId()) : null);
        id = info.id;
        level = info.level;
        disf = info.disf;
        // The this() call set alpha from the copied media; this line restores the kept alpha,
        // which can differ from the media's while the picture is hidden.
        alpha = info.alpha;
        visible = info.visible;
        groupId = info.groupId;
        identifier = info.identifier;
    }

    public CollageInfo copy() {
        return new CollageInfo(this);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public MediaObject getMediaObject() {
        return mediaObject;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    /**
     * Replaces the media (and its timeline picture), keeping its place on the timeline.
     */
    public void setMedia(MediaObject media, String thumbPath) {
        if (mediaObject != null && media != null) {
            // The new media is placed on the old one's timeline range; when the old media or the
            // new one is null, no range is carried over.
            media.setTimelineRange(mediaObject.getTimelineFrom(), mediaObject.getTimelineTo());
        }
        this.mediaObject = media;
        this.thumbPath = thumbPath;
    }

    public SubInfo getSubInfo() {
        return subInfo;
    }

    /**
     * 毫秒
     */
    public int getStart() {
        // Reads the media rather than subInfo, so the media must be set; a null media throws here.
        return Utils.s2ms(mediaObject.getTimelineFrom());
    }

    /**
     * 毫秒
     */
    public int getEnd() {
        return Utils.s2ms(mediaObject.getTimelineTo());
    }

    /**
     * Moves the picture on the timeline (s).
     */
    public void updateLineTime(float from, float to) {
        mediaObject.setTimelineRange(from, to);
        if (subInfo != null) {
            // SubInfo takes ms while the media takes seconds; both are updated so they report the
            // same range.
            subInfo.setTimeLine(Utils.s2ms(from), Utils.s2ms(to));
        }
    }

    /**
     * Cuts the picture to this timeline range (s): the played part of the media follows.
     */
    public void updateTrimTime(float from, float to) {
        // Read before updateLineTime moves the timeline start, because the offsets below are
        // measured from the old start.
        float lineFrom = mediaObject.getTimelineFrom();
        float speed = mediaObject.getSpeed();
        float trimStart = mediaObject.getTrimStart();
        // Offsets on the timeline become offsets in the file scaled by speed: with a timeline
        // start of 2, speed 2 and trim start 1, cutting to 3..5 plays the file from 1+(3-2)*2 = 3
        // to 1+(5-2)*2 = 7.
        mediaObject.setTimeRange(trimStart + (from - lineFrom) * speed, trimStart + (to - lineFrom) * speed);
        updateLineTime(from, to);
    }

    /**
     * Plays the media at this speed; its length on the timeline follows.
     */
    public void updateSpeed(float speed, boolean holdPitch) {
        mediaObject.setSpeed(speed, holdPitch);
        float from = mediaObject.getTimelineFrom();
        // The timeline length is the trimmed part's length divided by speed: a 6 s trim at speed 2
        // takes 3 s, from the same start.
        updateLineTime(from, from + (mediaObject.getTrimEnd() - mediaObject.getTrimStart()) / speed);
    }

    public void changeFilterList(List<VisualFilterConfig> configs) {
        try {
            mediaObject.changeFilterList(configs);
        } catch (InvalidArgumentException e) {
            Log.e(TAG, "changeFilterList: " + e.getMessage());
        }
    }

    public float getDisf() {
        return disf;
    }

    public void setDisf(float disf) {
        this.disf = disf;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * The alpha the picture takes when it is shown.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * Key of the timeline thumbnail at this time (ms) of the picture.
     */
    public String getKey(int time) {
        // For example, id 7 at 250 ms gives "7_250", so thumbnails of different pictures never
        // share a key.
        return id + "_" + time;
    }

    /**
     * Time (ms) in the media file a thumbnail time of {@link #getTime()} shows: the thumbnail times
     * are already times in the file (the strip lays out the whole file, the trim shifting it).
     */
    public int getThumbTime(int time) {
        return time;
    }

    /**
     * Times (ms into the media file) of the timeline thumbnails: the middle of each step of the
     * picture track's thumbnail width over the file, at least one.
     */
    public ArrayList<Integer> getTime() {
        ArrayList<Integer> list = new ArrayList<>();
        // The step in ms is one second scaled by PIP_WIDTH over THUMB_WIDTH; the float division
        // keeps the ratio from being cut to an integer before the cast.
        int step = (int) (Utils.s2ms(1.0f) * (EditValueUtils.PIP_WIDTH * 1.0f / EditValueUtils.THUMB_WIDTH));
        int duration = Utils.s2ms(mediaObject.getIntrinsicDuration());
        // Each time sits in the middle of its step: with a step of 500 and a 1200 ms file the list
        // is 250 and 750, and the loop stops because 1250 is not below 1200.
        int time = step / 2;
        do {
            list.add(time);
            time += step;
        } while (time < duration);
        return list;
    }
}
