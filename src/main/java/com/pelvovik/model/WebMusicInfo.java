/*
 * Describes one cloud music track: fixed id, name, url and duration, plus a local path and a
 * cached exists flag. setLocalPath always re-runs checkExists, so the flag matches the path at the
 * moment it was set. Callers must call checkExists again if the file may have been added or
 * deleted since then.
 */
package com.pelvovik.model;

import android.text.TextUtils;

import java.io.File;

/**
 * A piece of cloud music.
 */
public class WebMusicInfo {

    private final String id;
    private final String musicName;
    private final String musicUrl;
    /**
     * 毫秒
     */
    private final long duration;
    private String localPath;
    private boolean exists;

    public WebMusicInfo(String id, String musicName, String musicUrl, long duration) {
        this.id = id;
        this.musicName = musicName;
        this.musicUrl = musicUrl;
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public long getDuration() {
        return duration;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        // Re-checks at once so that isExists never reflects an earlier path.
        this.localPath = localPath;
        checkExists();
    }

    /**
     * Looks again whether the local file is on disk.
     */
    public void checkExists() {
        // A null or empty path counts as absent without touching the disk.
        exists = !TextUtils.isEmpty(localPath) && new File(localPath).exists();
    }

    public boolean isExists() {
        // Returns the cached result of the last check, not a fresh disk lookup.
        return exists;
    }

    @Override
    public String toString() {
        return "WebMusicInfo{musicName='" + musicName + "', duration=" + duration + "}";
    }
}
