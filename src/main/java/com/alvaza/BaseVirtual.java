/*
 * Holds the per-project state that survives between builds of a virtual video, and the operations
 * that every kind of virtual video shares. Subclasses build scenes into extVirtual and fill the
 * result lists. cleanup empties those lists and releases the preview and export editors, while
 * filters, effects and caption templates stay. Caption templates live in a private list and are
 * laid out again into extraConfig on each bindClipGroup, or at once through updateCaptionExtObject
 * when a preview is bound. getInsertAt orders visuals by layer, so a new visual goes below every
 * layer stacked above its own.
 */
package com.alvaza;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.doodle.Doodle;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.Watermark;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.internal.EffectResourceImpl;
import com.alvaza.utils.internal.MediaUtils;
import com.alvaza.utils.internal.MediaVisualManager;
import com.alvaza.utils.internal.TimelineDispatcher;
import com.alvaza.models.caption.CaptionSeo;
import com.alvaza.utils.internal.captionutil.GroupVisualSink;
import com.alvaza.utils.internal.editbridge.VideoEditorBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of a virtual video: the state a project keeps between builds (output size, filters,
 * effects, captions, the editors of preview, snapshot and export) and the operations shared by all
 * kinds of virtual video. {@code T} is the internal editor object that holds the scenes.
 */
public abstract class BaseVirtual<T extends VideoEditorBase> {
    /** Result of a successful export. */
    public static final int RESULT_SUCCESS = 0;
    /** Result of an export cancelled by the caller. */
    public static final int WHAT_EXPORT_CANCEL = -1;

    /**
     * Template layout in bindClipGroup, updateCaptionExtObject and deleteSubtitleObject is skipped
     * while this or view is null.
     */
    protected T extVirtual;
    protected BaseVirtualView view;
    /**
     * Final but mutable: it is changed in place through Size.set, so every holder of the reference
     * sees the new size.
     */
    protected final Size outputSize = new Size(0, 0);
    protected float aspectRatio;
    protected boolean fullRefresh;
    /**
     * Set by applyFilterList: true when the current filters came with an MV.
     */
    protected boolean filterState;
    protected int mvId;
    protected boolean mvMusicRemoved;
    protected EnhanceVideoEditor previewEditor;
    protected EnhanceVideoEditor exportEditor;
    protected MediaVisualManager visualManager;
    protected MediaVisualManager watermarkManager;
    protected final List<M> mediaList = new ArrayList<>();
    protected final List<VisualM> sceneVisuals = new ArrayList<>();
    protected final List<VisualM> backgroundVisuals = new ArrayList<>();
    protected final List<BlendVisualM> blendVisuals = new ArrayList<>();
    protected final List<SEO> captionSeos = new ArrayList<>();
    /**
     * Output of the caption templates: bindClipGroup clears and refills it, and cleanup clears it.
     */
    protected final List<CaptionSeo> extraConfig = new ArrayList<>();
    protected final List<AnimationEffects> effectAnimations = new ArrayList<>();
    protected final List<AnimationEffects> rangeEffectAnimations = new ArrayList<>();
    protected final List<EffectResourceImpl> effectList = new ArrayList<>();
    protected final List<EffectResourceImpl> rangeEffectList = new ArrayList<>();
    protected final List<VisualFilterConfig> filterList = new ArrayList<>();
    protected final List<Doodle> extraItems = new ArrayList<>();
    /**
     * Caption templates added by the caller. Unlike the build lists, cleanup keeps this list so
     * the next bindClipGroup lays the templates out again; only release empties it.
     */
    private final List<CaptionExtObject> subTemplates = new ArrayList<>();
    /**
     * Set by bindClipGroup and cleared by release.
     */
    private TimelineDispatcher boundGroup;

    /** A size in pixels. */
    public static class Size extends EnhanceVideoEditor.Size {
        public Size(int width, int height) {
            super(width, height);
        }

        /**
         * Mutates in place, which is how final fields such as outputSize change.
         */
        public void set(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /** The longer side. */
        public int max() {
            return Math.max(width, height);
        }

        /** The shorter side. */
        public int min() {
            return Math.min(width, height);
        }

        @Override
        public String toString() {
            // For example 1280x720.
            return width + "x" + height;
        }
    }

    /** A size in floating point units (for example 0..1 of a frame). */
    public static class SizeF implements Parcelable {
        private float width;
        private float height;

        public SizeF(float width, float height) {
            this.width = width;
            this.height = height;
        }

        public SizeF(SizeF other) {
            this(other.width, other.height);
        }

        /**
         * Reads width then height, the order writeToParcel writes them; swapping either side would
         * swap the sides of every copy.
         */
        protected SizeF(Parcel in) {
            width = in.readFloat();
            height = in.readFloat();
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }

        public void setSize(float width, float height) {
            this.width = width;
            this.height = height;
        }

        public void set(float width, float height) {
            setSize(width, height);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(width);
            dest.writeFloat(height);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so there are no content flags.
            return 0;
        }

        /**
         * Android requires this public static CREATOR field to rebuild a SizeF from a Parcel.
         */
        public static final Creator<SizeF> CREATOR = new Creator<SizeF>() {
            @Override
            public SizeF createFromParcel(Parcel in) {
                return new SizeF(in);
            }

            @Override
            public SizeF[] newArray(int size) {
                return new SizeF[size];
            }
        };
    }

    public T getExtVirtual() {
        return extVirtual;
    }

    /** A music track from a file, to add with addMusic. */
    public static Music createMusic(String path) {
        return new Music(path);
    }

    /**
     * Probes a media file.
     *
     * @return its duration in seconds, or a negative value when it cannot be read
     */
    public static float getMediaInfo(String path, VideoConfig config) {
        return MediaUtils.getMediaInfo(path, config, false);
    }

    /**
     * Fills size with the output size for the scenes shown at the given ratio (0 or less to take
     * the ratio from the media), the longer side staying at size's longer side.
     *
     * @return the aspect ratio used
     */
    public static float getMediaObjectOutSize(List<Scene> scenes, float ratio, Size size) {
        return getMediaObjectOutSize(scenes, ratio, size, false, false);
    }

    /**
     * As {@link #getMediaObjectOutSize(List, float, Size)}; with align16 both sides are made
     * multiples of 16 (hardware encoders need it), with square a mix of landscape and portrait
     * media gives a square.
     */
    public static float getMediaObjectOutSize(List<Scene> scenes, float ratio, Size size, boolean align16, boolean square) {
        // A positive ratio is used as given; 0 or below asks the engine for one, computed from
        // every media object of every scene.
        float asp = ratio;
        if (asp <= 0) {
            List<MediaObject> all = new ArrayList<>();
            for (Scene scene : scenes) {
                all.addAll(scene.getAllMedia());
            }
            asp = EnhanceVideoEditor.calculateDisAspectRatio(all, null, 0, 0, false, square);
        }
        // Falls back to 16:9 when the media give no usable ratio either.
        if (asp <= 0) {
            asp = 16f / 9f;
        }
        // The longer side is taken from the size passed in, or is 1280 when that size is still 0
        // by 0.
        int max = size.max() > 0 ? size.max() : 1280;
        // Landscape or square keeps the width at max, so 16:9 with max 1280 gives 1280x720;
        // portrait keeps the height, so 9:16 gives 720x1280.
        if (asp >= 1) {
            size.set(max, Math.round(max / asp));
        } else {
            size.set(Math.round(max * asp), max);
        }
        // Integer division rounds each side down to a multiple of 16: 1920 at ratio 1.85 gives a
        // height of 1038, which becomes 1024.
        if (align16) {
            size.set(size.width / 16 * 16, size.height / 16 * 16);
        }
        // Returns the ratio actually used, which differs from the argument whenever the ratio had
        // to be worked out.
        return asp;
    }

    /** Keeps the preview the project is shown in. */
    protected void bindView(BaseVirtualView view) {
        this.view = view;
    }

    /**
     * The visual that visuals of the given layer (0 scenes, 2 picture-in-picture, 3 effects, 4
     * captions, 5 caption templates, 6 blends, 7 watermark) are inserted before: the first visual
     * of the lowest layer above it that has one, or null (on top).
     */
    public VisualM getInsertAt(int layer) {
        VisualM first = null;
        // Scans the layers above, going upward, and stops at the first one that has a visual.
        // Layer 1 is not a case of firstVisual and always gives null. Layer 7 has nothing above
        // it, so it always gets null.
        for (int above = layer + 1; first == null && above <= 7; above++) {
            first = firstVisual(above);
        }
        return first;
    }

    /**
     * Layers 2 and 7 come from their managers and give null while the manager is unset. The others
     * come from the first element of their list; layer 5 asks the first template config for its
     * insertion point instead of using the config itself.
     */
    private VisualM firstVisual(int layer) {
        switch (layer) {
            case 2:
                return visualManager != null ? visualManager.findVisual(visualManager.getFirst()) : null;
            case 3:
                return effectAnimations.isEmpty() ? null : effectAnimations.get(0);
            case 4:
                return captionSeos.isEmpty() ? null : captionSeos.get(0);
            case 5:
                return extraConfig.isEmpty() ? null : extraConfig.get(0).getInsertAt();
            case 6:
                return blendVisuals.isEmpty() ? null : blendVisuals.get(0);
            case 7:
                return watermarkManager != null ? watermarkManager.findVisual(watermarkManager.getFirst()) : null;
            default:
                return null;
        }
    }

    /** Remembers the group helper of the current build; ext captions are laid out for it. */
    protected void bindClipGroup(TimelineDispatcher group) {
        // Clearing first keeps repeated builds from stacking a second copy of every template's
        // output.
        boundGroup = group;
        extraConfig.clear();
        // Without a bound preview or engine object the templates are kept, but nothing is laid out
        // until a later call.
        if (view != null && extVirtual != null) {
            for (CaptionExtObject o : subTemplates) {
                // Only collected here: the build hands extraConfig to the engine.
                extVirtual.addExtCaption(new GroupVisualSink(null), o, extraConfig, getInsertAt(5), false);
            }
        }
    }

    /** Shows the changes of a build in the preview. */
    protected void applyChanges() {
        if (view != null) {
            view.refresh();
        }
    }

    /** Called when an export ends: the export editor is released. */
    protected void onExportFinished() {
        // The field is cleared before release, so a second call, for example from cleanup after an
        // export already ended, finds null and releases nothing twice.
        EnhanceVideoEditor editor = exportEditor;
        exportEditor = null;
        if (editor != null) {
            editor.release();
        }
    }

    /** Adds a caption template (text with its own layout and animations). */
    public BaseVirtual<T> addSubTemplate(CaptionExtObject object) {
        // Ignores null and templates already present (compared by equals), and returns this so
        // calls can be chained; the template is laid out at the next bindClipGroup.
        if (object != null && !subTemplates.contains(object)) {
            subTemplates.add(object);
        }
        return this;
    }

    /** Lays a caption template out again after it changed. */
    public void updateCaptionExtObject(CaptionExtObject object, boolean addOnly) {
        // A template not yet known is recorded first, so it also survives later builds.
        if (!subTemplates.contains(object)) {
            subTemplates.add(object);
        }
        if (view != null && extVirtual != null) {
            // Unless addOnly is set, the template's earlier output is first taken out of
            // extraConfig and the preview, so laying it out again leaves no stale copy.
            if (!addOnly) {
                extVirtual.removeExtCaption(view.getExtVirtualView(), object, extraConfig);
            }
            // Inserted below the layers above templates (blends and watermark), then the preview
            // redraws.
            extVirtual.addExtCaption(view.getExtVirtualView(), object, extraConfig, getInsertAt(5), addOnly);
            view.refresh();
        }
    }

    public void deleteSubtitleObject(CaptionExtObject object) {
        // Dropped from the list even when no preview is bound, so the next bindClipGroup leaves it
        // out.
        subTemplates.remove(object);
        if (view != null && extVirtual != null) {
            extVirtual.removeExtCaption(view.getExtVirtualView(), object, extraConfig);
            view.refresh();
        }
    }

    /** Sets the aspect ratio of the preview the project is shown in. */
    public void setPreviewAspectRatio(float ratio) {
        if (view != null) {
            view.setPreviewAspectRatio(ratio);
        }
    }

    /**
     * Draws the frame at the given time (seconds) into the bitmap; blocks, so it must not run on
     * the main thread.
     */
    public boolean getSnapshot(Context context, float time, Bitmap bitmap, boolean accurate) {
        // Defaults to no full render and option 0; the six-argument form is the one subclasses
        // implement.
        return getSnapshot(context, time, bitmap, accurate, false);
    }

    public boolean getSnapshot(Context context, float time, Bitmap bitmap, boolean accurate, boolean fullRender) {
        return getSnapshot(context, time, bitmap, accurate, fullRender, 0);
    }

    public abstract boolean getSnapshot(Context context, float time, Bitmap bitmap, boolean accurate, boolean fullRender, int option);

    /** Frees the editors and the engine objects of the project. */
    public void release() {
        // Where cleanup keeps the caption templates, release also empties them and drops the
        // preview and the group, so applyChanges and template updates do nothing until a view is
        // bound again.
        cleanup();
        subTemplates.clear();
        boundGroup = null;
        view = null;
    }

    /** Frees the preview, snapshot and export editors and forgets what the last build made. */
    public void cleanup() {
        // Takes the field before releasing, as onExportFinished does, so a repeated cleanup does
        // not release the preview editor twice.
        EnhanceVideoEditor editor = previewEditor;
        previewEditor = null;
        if (editor != null) {
            editor.release();
        }
        onExportFinished();
        // Only build output is cleared; filterList, effectList, rangeEffectList and extraItems
        // stay, so settings carry into the next build.
        mediaList.clear();
        sceneVisuals.clear();
        backgroundVisuals.clear();
        blendVisuals.clear();
        captionSeos.clear();
        extraConfig.clear();
        effectAnimations.clear();
        rangeEffectAnimations.clear();
    }

    public abstract void reset();

    public abstract BaseVirtual<T> copy();

    public abstract List<VisualFilterConfig> getFilterList();

    public abstract void changeFilter(int id, float... param) throws InvalidArgumentException;

    public abstract void changeFilter(VisualFilterConfig config) throws InvalidArgumentException;

    public abstract void changeFilterList(List<VisualFilterConfig> filterList) throws InvalidArgumentException;

    /** Sets the colour filters of the whole video (isFromMV: they come with the MV). */
    public void applyFilterList(List<VisualFilterConfig> configs, boolean isFromMV) throws InvalidArgumentException {
        // The list is replaced, not merged, and null leaves it empty; nothing is rebuilt here.
        filterList.clear();
        if (configs != null) {
            filterList.addAll(configs);
        }
        filterState = isFromMV;
    }

    public abstract void applyWatermark(Watermark watermark, EnhanceVideoEditor editor);

    public abstract void updateSubtitleObject(BaseVirtualView view, CaptionLiteObject object);

    public abstract void deleteCaption(BaseVirtualView view, CaptionObject object);

    public abstract void updateCaption(BaseVirtualView view, CaptionObject object);

    public abstract void deleteDewatermark(BaseVirtualView view, DewatermarkObject object);

    public abstract void updateDewatermark(BaseVirtualView view, DewatermarkObject object);
}
