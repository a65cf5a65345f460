/*
 * Describes one texture for a custom filter and writes it into a ByteStream. A texture is either
 * internal, identified by textureId, or path based, identified by resourcePath or by a list of
 * paths keyed by time. The constructors pick the kind, and addResourcePathAtTime switches the
 * object to path based as it appends. writeParcel writes a fixed header and, for path types, a
 * path table; warp and filter modes go out as enum ordinals, so the declaration order of both
 * enums is part of the written format.
 */
package com.alvaza.customFilter;

import com.alvaza.internal.editor.utils.ByteStream;

import java.util.ArrayList;
import java.util.List;

public final class TextureResource {
    /**
     * Starts as internal. The two-string constructor and addResourcePathAtTime set it to
     * TEXTURE_RES_TYPE_PATH, and the longer constructors take any value.
     */
    private int resourceType = 1;
    /**
     * Written as -1 when no id was given, including for path textures.
     */
    private int textureId = -1;
    private TextureWarpMode warpMode = TextureWarpMode.ClampToEdge;

    public enum TextureWarpMode {
        ClampToEdge,
        Repeat,
        MirroredRepeat,
    }


    private String textureName;
    public static final int TEXTURE_RES_TYPE_INTERNAL = 1;
    public static final int TEXTURE_RES_TYPE_PATH = 2;
    private String resourcePath;

    public enum TextureFilterMode {
        Nearest, //点采样
        Linear,  //双线性
    }

    private TextureFilterMode filterMode = TextureFilterMode.Linear;

    /**
     * Kept in insertion order and written in that order; nothing sorts or deduplicates by time.
     */
    private List<TimedPath> timedPaths = new ArrayList<>();

    public TextureResource(String textureName) {
        this.textureName = textureName;
    }

    public TextureResource(String textureName, int textureId) {
        this.textureName = textureName;
        this.textureId = textureId;
    }

    public TextureResource(String textureName, String resourcePath) {
        this(textureName, TEXTURE_RES_TYPE_PATH, resourcePath, TextureWarpMode.ClampToEdge, TextureFilterMode.Linear);
    }

    public TextureResource(String textureName, int resourceType, String resourcePath, TextureWarpMode textureWarpMode) {
        this(textureName, resourceType, resourcePath, textureWarpMode, TextureFilterMode.Linear);
    }

    public TextureResource(String textureName, int resourceType, String resourcePath, TextureWarpMode textureWarpMode, TextureFilterMode textureFilterMode) {
        this.textureName = textureName;
        this.resourceType = resourceType;
        this.resourcePath = resourcePath;
        this.warpMode = textureWarpMode;
        this.filterMode = textureFilterMode;
    }

    public TextureResource addResourcePathAtTime(String resourcePath, int timeUs) {
        timedPaths.add(new TimedPath(resourcePath, timeUs));
        this.resourceType = TEXTURE_RES_TYPE_PATH;
        return this;
    }

    /**
     * Leaves resourceType as it was, so a path texture with no timed paths writes resourcePath at
     * time 0 instead.
     */
    public TextureResource clear() {
        timedPaths.clear();
        return this;
    }

    public static class TimedPath {
        private final String path;
        private final long time;

        private TimedPath(String path, int time) {
            this.path = path;
            this.time = time;
        }

        public static long getTime(TimedPath path) {
            return path.time;
        }

        public static String getPath(TimedPath path) {
            return path.path;
        }
    }

    public String getResourcePath() {
        return this.resourcePath;
    }

    public int getResourceType() {
        return this.resourceType;
    }

    /**
     * Like getWarpMode, this puts the default in place of a null mode, so the ordinal() call in
     * writeParcel always has a value.
     */
    public TextureFilterMode getFilterMode() {
        if (filterMode != null) {
            return filterMode;
        }
        return TextureFilterMode.Linear;
    }

    public String getTextureName() {
        return textureName;
    }

    public TextureWarpMode getWarpMode() {
        if (warpMode == null) {
            return TextureWarpMode.ClampToEdge;
        }
        return warpMode;
    }

    public TextureResource writeParcel(ByteStream out) {
        out.write(getTextureName());
        out.write(getResourceType());
        out.write(textureId);
        out.write(getWarpMode().ordinal());
        out.write(getFilterMode().ordinal());
        if (getResourceType() > TEXTURE_RES_TYPE_INTERNAL) {
            // The count is never below 1, because with no timed paths one entry is written from
            // resourcePath at time 0. Example: three timed paths give count 3 and three time-path
            // pairs; none gives count 1, then 0L and resourcePath.
            out.write(Math.max(1, timedPaths.size()));
            int timeSize = timedPaths.size();
            if (timeSize > 0) {
                for (TimedPath item : timedPaths) {
                    out.write(TimedPath.getTime(item));
                    out.write(TimedPath.getPath(item));
                }
            } else {
                out.write(0L);
                out.write(getResourcePath());
            }
        }
        return this;
    }
}
