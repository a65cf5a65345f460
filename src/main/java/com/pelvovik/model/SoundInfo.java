package com.pelvovik.model;

import com.alvaza.Music;

/**
 * A piece of music on the timeline: where it lies (start/end, ms), which part of the file is
 * played (trimStart/trimEnd, ms) and how loud it is mixed (0..100).
 */
public class SoundInfo {

    private int id;
    private String name;
    private String path;
    private int start;
    private int end;
    private int trimStart;
    private int trimEnd;
    private int mixFactor = 50;
    private Music mMusic;

    public SoundInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getTrimStart() {
        return trimStart;
    }

    public void setTrimStart(int trimStart) {
        this.trimStart = trimStart;
    }

    public int getTrimEnd() {
        return trimEnd;
    }

    public void setTrimEnd(int trimEnd) {
        this.trimEnd = trimEnd;
    }

    public int getMixFactor() {
        return mixFactor;
    }

    public void setMixFactor(int mixFactor) {
        this.mixFactor = mixFactor;
    }

    /**
     * The engine's music this sound was added to the video as.
     */
    public Music getMusic() {
        return mMusic;
    }

    public void setMusic(Music music) {
        mMusic = music;
    }

    /**
     * Drops the engine's music before the sound is filled anew.
     */
    public void recycle() {
        mMusic = null;
    }

    @Override
    public String toString() {
        return "SoundInfo{id=" + id + ", name='" + name + "', path='" + path + "', start=" + start + ", end=" + end
                + ", trimStart=" + trimStart + ", trimEnd=" + trimEnd + ", mixFactor=" + mixFactor + "}";
    }
}
