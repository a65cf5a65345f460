/*
 * Describes one catalogue animation package over its life. The name, cover, kind and url are fixed
 * at construction. The catalogue ids, unpack folder and downloaded flag are set as the package is
 * fetched, and the duration and key frames are filled in once it is registered. copy duplicates
 * every field into a new instance, but the key frame objects are shared.
 */
package com.pelvovik.model;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * An animation package of the catalogue (in, out or group animation of a clip, caption or
 * sticker): where it is downloaded from and unpacked to, and once registered
 * ({@link com.pelvovik.model.template.TemplateUtils#registeredAnim}) its key frames.
 */
public class AnimInfo {
    private final String name;
    private final String cover;
    /**
     * Kept exactly as passed in; nothing here checks that it is 1, 2 or 3.
     */
    private final int animType;
    private final String internetFile;
    private String categoryId;
    private String resourceId;
    private String localFilePath;
    /**
     * Set by callers on its own; the class does not tie it to localFilePath.
     */
    private boolean downloaded;
    /**
     * How long the animation runs (s).
     */
    public float mAnimDuration;
    /**
     * Final, so the list object never changes: registration fills it through getList, and copy
     * copies its entries.
     */
    private final List<IRect> list = new ArrayList<>();

    /**
     * @param animType 1 in, 2 out, 3 group
     * @param file     the package's url
     */
    public AnimInfo(String name, String cover, int animType, String file) {
        this.name = name;
        this.cover = cover;
        this.animType = animType;
        this.internetFile = file;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getAnimType() {
        return animType;
    }

    public String getInternetFile() {
        return internetFile;
    }

    /**
     * What tells one package from another: the hash of its url.
     */
    public int getCode() {
        // Equal urls give equal codes, and a null url gives 0; for example, two infos built from
        // the same url have the same code even when their names differ.
        return internetFile == null ? 0 : internetFile.hashCode();
    }

    /**
     * The category and resource the package has in the catalogue.
     */
    public void setNetworkId(String categoryId, String resourceId) {
        this.categoryId = categoryId;
        this.resourceId = resourceId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    /**
     * @param localFilePath the folder the package is unpacked into
     */
    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /**
     * @return how long the animation runs (s)
     */
    public float getAnimDuration() {
        return mAnimDuration;
    }

    public void setAnimDuration(float animDuration) {
        this.mAnimDuration = animDuration;
    }

    /**
     * The key frames, in time order (empty until registered).
     */
    public List<IRect> getList() {
        // Returns the live list, not a copy, so entries a caller adds change this info.
        return list;
    }

    public AnimInfo copy() {
        AnimInfo info = new AnimInfo(name, cover, animType, internetFile);
        info.categoryId = categoryId;
        info.resourceId = resourceId;
        info.localFilePath = localFilePath;
        info.downloaded = downloaded;
        info.mAnimDuration = mAnimDuration;
        // Only references are copied, so the copy holds the same IRect objects, and through them
        // the same PointF corners, as the original.
        info.list.addAll(list);
        return info;
    }

    /**
     * One key frame: at a time (s), the corners of the picture in the package's 1280x1280 scene.
     */
    public static class IRect {
        private final float time;
        private final PointF plt;
        private final PointF prt;
        private final PointF plb;
        private final PointF prb;

        /**
         * The four PointF objects are stored as given, without copying, so later changes made by
         * the caller show through the getters.
         */
        public IRect(float time, PointF plt, PointF prt, PointF plb, PointF prb) {
            this.time = time;
            this.plt = plt;
            this.prt = prt;
            this.plb = plb;
            this.prb = prb;
        }

        public float getTime() {
            return time;
        }

        public PointF getPlt() {
            return plt;
        }

        public PointF getPrt() {
            return prt;
        }

        public PointF getPlb() {
            return plb;
        }

        public PointF getPrb() {
            return prb;
        }
    }
}
