/*
 * Stores a blended layer's settings on top of VisualM. Three constructor forms cover file layers,
 * group filters and colour layers, and only the file form sets path, duration and size. Cut range
 * and filter go straight to the base class.
 */
package com.alvaza.internal.editor.modal;

/**
 * A visual blended over the frame: an MV layer from a file (screen, chroma key, mask), a colour
 * layer, or a filter applied to a group.
 */
public class BlendVisualM extends VisualM {
    private int blendMode;
    /**
     * Opacity starts fully opaque at 100.
     */
    private int alpha = 100;
    private int chromaColor;
    private boolean mirrored;
    private String maskPath;
    private MGroup target;
    private int bgColor;

    /** A layer from a media file of the given size and duration (ms). */
    public BlendVisualM(String path, int durationMs, int width, int height) {
        // Blend mode 0 and no mask.
        this(path, durationMs, width, height, 0, null);
    }

    public BlendVisualM(String path, int durationMs, int width, int height, int blendMode) {
        this(path, durationMs, width, height, blendMode, null);
    }

    /** A layer from a file blended with the given mode; the mask file shapes it (mode 4). */
    public BlendVisualM(String path, int durationMs, int width, int height, int blendMode, String maskPath) {
        super();
        setPath(path);
        setDuration(durationMs);
        setSize(width, height, 0);
        this.blendMode = blendMode;
        this.maskPath = maskPath;
    }

    /** A blend of the given mode over a group. */
    public BlendVisualM(int blendMode, MGroup target) {
        super();
        this.blendMode = blendMode;
        // The group is held by reference, not copied.
        this.target = target;
    }

    /** A colour layer of the given mode. */
    public BlendVisualM(int blendMode, int bgColor) {
        super();
        this.blendMode = blendMode;
        // No path, duration or size is set for a colour layer.
        this.bgColor = bgColor;
    }

    public void setBlendMode(int mode) {
        blendMode = mode;
    }

    public int getBlendMode() {
        return blendMode;
    }

    /** Opacity 0..100. */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setChromaColor(int color) {
        chromaColor = color;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    /** Plays only start..end (ms) of the source. */
    public void setCutRange(int startMs, int endMs) {
        // Same base call that AudioObject.setTrimRange makes, so the base class owns the range.
        setClipRange(startMs, endMs);
    }

    /** Applies a filter (by id, with its parameters) to the layer. */
    public void setFilter(int filterId, ParamSet params) {
        setParam(filterId, params);
    }

    public MGroup getTarget() {
        return target;
    }

    @Override
    public M copy() {
        // Always rebuilt with the file constructor; for a group or colour layer that passes
        // whatever path, duration and size the source holds, and target and colour are copied
        // afterwards.
        BlendVisualM copy = new BlendVisualM(getPath(), getDuration(), getWidth(), getHeight(), blendMode, maskPath);
        copy.alpha = alpha;
        copy.chromaColor = chromaColor;
        copy.mirrored = mirrored;
        // Target is shared with the source.
        copy.target = target;
        copy.bgColor = bgColor;
        copy.setTimelineRange(getTimelineStart(), getTimelineEnd());
        return copy;
    }

    @Override
    public int getType() {
        return 6;
    }
}
