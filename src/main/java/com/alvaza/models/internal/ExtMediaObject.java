/*
 * Wraps one MediaObject together with the engine-side state built for it: the visual object or
 * group that renders it, its timeline range, the effect resources derived from its effect infos,
 * layout rectangles and a draw-frame listener hook. buildEffects builds effects from a preview
 * list, and setLineRange rebuilds them from the media's own effect infos; both shift effect times
 * by the line start. When a draw-frame listener is set, the object registers itself as a broadcast
 * receiver for per-visual draw intents and passes each frame to the listener. reset drops grouping
 * state, recycleVisual frees the visual, and release does both after unregistering the receiver.
 */
package com.alvaza.models.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectType;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.ReceiverManager;
import com.alvaza.utils.internal.AlvaZaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理MediaObject和VisualM之间的关系
 */
public final class ExtMediaObject extends BroadcastReceiver {
    /**
     * Defaults to the whole unit square, 0..1 on each axis, until setCoreShowRect replaces it with
     * a copy.
     */
    private RectF mCoreShowRectF = new RectF(0, 0, 1, 1);
    private RectF mShowRectF;
    private RectF mSceneRect = new RectF();
    private boolean isAvailabled = false;
    private boolean isDarkness = false;
    private Rect mMediaRect = new Rect();
    /**
     * 该属性标记添加到viewgroup中的控件是否由该ExtMediaObject创建
     */
    private boolean isOwned = false;
    private final MediaObject mMediaObject;
    /**
     * 绑定的特效,由buildEffects和setLineRange重建
     */
    private Map<EffectInfo, EffectResourceImpl> effectMap = new HashMap<>();
    /***
     * 区间
     */
    private float nLineFromForVirtual, nLineToForVirtaul;
    private MGroup mMGroup;
    private MGroup childGroup;
    private int nMediaType = 0;
    private VisualM visualM = null;
    /**
     * Keyed by the hashCode of each draw intent action, so onReceive can find which child visual
     * sent a frame. It is filled only when a listener is set and the media sits in an MGroup.
     */
    private SparseArray<VisualM> visualMap = new SparseArray<>();
    /**
     * a flag indicator MediaGroup
     */
    private boolean isMediaGroup = false;

    private boolean pending = false;
    private List<AnimationEffects> animationEffects;
    private List<AnimationEffects> pendingList;
    private ExtraDrawFrameListener drawFrameListener;

    public ExtMediaObject(final MediaObject mediaObject) {
        mMediaObject = mediaObject;
    }


    /**
     * Rebuilds the resource of every effect info on the media against the current line range.
     * Speed effects, whose type ordinals lie from SLOW through REVERSE, keep their own start and
     * end. All other effects go through createEffect, and any that fall outside the range are
     * removed from the media's effect list.
     */
    private void rebuildEffects() {
        ArrayList<EffectInfo> infos = mMediaObject.getEffectInfos();
        if (null != infos) {
            for (int i = 0; i < infos.size(); i++) {
                EffectInfo info = infos.get(i);
                // Dropping the old entry first means an info whose new resource is null leaves no
                // stale resource in the map.
                effectMap.remove(info);
                EffectType effectType = info.getEffectType();
                if (effectType == null) {
                    continue;
                }
                EffectResourceImpl effectResource;
                if (effectType.ordinal() >= EffectType.SLOW.ordinal()
                        && effectType.ordinal() <= EffectType.REVERSE
                        .ordinal()) {
                    effectResource = new EffectResourceImpl(null, -1, 0, effectType,
                            info.getStartTime(), info.getEndTime(), null, 1);
                } else {
                    effectResource = createEffect(info);
                }
                if (null != effectResource) {
                    effectMap.put(info, effectResource);
                } else {
                    // 剔除掉绑在mediaobject上而没有启用的特效
                    mMediaObject.getEffectInfos().remove(info);
                    // After the removal, stepping i back keeps the loop from skipping the element
                    // that now takes this index.
                    i--;
                }
            }
        }
    }

    private void clearEffectMap() {
        // Recreates the map if it is null, so the puts in buildEffects never meet a null map.
        if (effectMap == null) {
            effectMap = new HashMap<>();
        } else
            effectMap.clear();
    }

    public RectF getCoreShowRectF() {
        return mCoreShowRectF;
    }

    /** Place of the media in its scene, as fractions (0..1) of the scene size. */
    public void setSceneRect(final RectF rect) {
        // Stores a copy, so later changes to the caller's rect don't move the media.
        mSceneRect = new RectF(rect);
    }

    public void clearPendingAnimationEffects() {
        if (pendingList != null) {
            pendingList.clear();
            pendingList = null;
        }
    }

    public void clearDarkness() {
        isDarkness = false;
    }

    /**
     * 是否为未经任何处理的原始视频
     */
    public boolean isPlain() {
        if (mMediaObject.getMediaType() != MediaType.MEDIA_VIDEO_TYPE)
            return false;
        if (mMediaObject.getMixFactor() != 100 || mMediaObject.isAudioMute())
            return false;
        ArrayList<EffectInfo> infos = mMediaObject.getEffectInfos();
        if (infos != null && infos.size() != 0)
            return false;
        FlipType type = mMediaObject.getFlipType();
        if (type != null && type != FlipType.FLIP_TYPE_NONE)
            return false;
        RectF rectf = mMediaObject.getClipRectF();
        if (rectf != null && !rectf.isEmpty())
            return false;
        if (mMediaObject.getSpeed() != 1.0f)
            return false;
        if (mMediaObject.getDuration() != mMediaObject.getIntrinsicDuration())
            return false;
        if (mMediaObject.getAngle() != 0) {
            return false;
        }
        if (mMediaObject.getAspectRatioFitMode() != null
                && mMediaObject.getAspectRatioFitMode() != AspectRatioFitMode.KEEP_ASPECTRATIO)
            return false;
        if (mMediaObject.getAnimGroupList() != null && mMediaObject.getAnimGroupList().size() != 0)
            return false;
        List<VisualFilterConfig> filters = mMediaObject.getFilterList();
        // Filters are checked last. A missing or empty list counts as plain, and so does a list
        // whose single filter reports itself invalid. Any other list, even one of two invalid
        // filters, counts as processed.
        if (filters == null || filters.size() == 0)
            return true;
        if (filters.size() == 1 && !filters.get(0).isValid())
            return true;
        return false;
    }

    /**
     * Brings receiver registration in line with the current listener. With a listener, each child
     * of the MGroup (or else the bound image object) gets setFlag65536Enabled(true) and an intent
     * filter for its action. Without a listener, those flags are turned off and the action map is
     * emptied.
     */
    public void registerDrawFrameIntents() {
        ReceiverManager.getInstance().refresh(this);
        if (drawFrameListener != null) {// 设置了listener,就直接处理
            if (mMGroup != null) {
                for (int i = 0; i < mMGroup.getChildCount(); i++) {
                    VisualM visualM = mMGroup.getChildAt(i);
                    if (visualM != null) {
                        visualM.setFlag65536Enabled(true);
                        String action = ExtraDrawIntent.actionOf(visualM);
                        visualMap.put(action.hashCode(), visualM);
                        ReceiverManager.getInstance().register(this, new IntentFilter(action));
                    }
                }
            } else if (mMediaObject.getBindedImageObject() != null) {
                mMediaObject.getBindedImageObject().setFlag65536Enabled(
                        true);
                // The bound image object's action is registered but not put in visualMap, so
                // onReceive finds no entry for it and falls back to the bound object.
                String action = ExtraDrawIntent.actionOf(mMediaObject.getBindedImageObject());
                ReceiverManager.getInstance().register(this, new IntentFilter(action));
            }
        } else {
            if (mMGroup != null) {
                for (int i = 0; i < mMGroup.getChildCount(); i++) {
                    mMGroup.getChildAt(i).setFlag65536Enabled(false);
                }
            } else if (mMediaObject.getBindedImageObject() != null) {

                mMediaObject.getBindedImageObject().setFlag65536Enabled(
                        false);
            }
            visualMap.clear();
        }
    }

    public boolean isDimmed() {
        return isDarkness;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Intents that arrive with no listener set, or of any type other than ExtraDrawIntent, are
        // ignored and get no result.
        if (drawFrameListener != null) {
            if (intent instanceof ExtraDrawIntent) {
                ExtraDrawIntent extraDrawIntent = (ExtraDrawIntent) intent;
                long timestampInNanos = ((ExtraDrawIntent) intent).time;
                String action = intent.getAction();
                // The action's hashCode is the same key that registerDrawFrameIntents stored the
                // visual under.
                VisualM visualM = action != null ? visualMap.get(action.hashCode()) : null;
                // For video sources, the video's current frame time replaces the time carried by
                // the intent; other visuals keep the intent's time.
                if (visualM instanceof VideoObject) {
                    timestampInNanos = ((VideoObject) visualM).getCurrentFrame();
                } else if (visualM == null && mMediaObject.getBindedImageObject() instanceof VideoObject) {
                    timestampInNanos = ((VideoObject) mMediaObject.getBindedImageObject()).getCurrentFrame();
                }
                extraDrawIntent.result = drawFrameListener.onDrawFrame(extraDrawIntent.getFrame(), timestampInNanos, null);
            }
        }
    }

    /**
     * Builds the engine object from the media's intrinsic duration, converted by s2ms. Video
     * becomes a VideoObject. Anything else becomes an ImageObject loaded from the path or, when
     * the path is null or empty, from the media's bytes.
     */
    public ImageObject createVisualObject() {
        String path = mMediaObject.getMediaPath();
        int duration = MiscUtils.s2ms(mMediaObject.getIntrinsicDuration());
        if (mMediaObject.getMediaType() != MediaType.MEDIA_VIDEO_TYPE) {
            if (!TextUtils.isEmpty(path)) {
                return new ImageObject(path, duration, mMediaObject.getWidthInternal(), mMediaObject.getHeightInternal());
            } else {
                ImageObject image = new ImageObject(1004, mMediaObject.getBytes(), mMediaObject.getWidthInternal(), mMediaObject.getHeightInternal());
                image.setDuration(duration);
                return image;
            }
        } else {
            return new VideoObject(path, duration, mMediaObject.getWidthInternal(), mMediaObject.getHeightInternal(), false);
        }
    }

    /**
     * Drops the visual, group links, pending flag and queued animation effects without calling
     * release on the visual; recycleVisual or release frees it.
     */
    public void reset() {
        visualM = null;
        mMGroup = null;
        childGroup = null;
        isMediaGroup = false;
        pending = false;
        clearPendingAnimationEffects();
        ReceiverManager.getInstance().refresh(this);
    }

    public boolean isEnabled() {
        return isAvailabled;
    }

    /**
     * Returns null, not an empty list, when no effects are built, so callers must check for null.
     * The order follows the HashMap's iteration, not the media's effect list.
     */
    public List<EffectResourceImpl> getEffectList() {
        List<EffectResourceImpl> effects = null;
        if (null != effectMap && effectMap.size() > 0) {
            effects = new ArrayList<>();
            for (Map.Entry<EffectInfo, EffectResourceImpl> entry : effectMap
                    .entrySet()) {
                if (entry != null) {
                    EffectResourceImpl effect = entry.getValue();
                    if (effect != null) {
                        effects.add(effect);
                    }
                }
            }
        }
        return effects;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setMediaGroup(boolean mediaGroup) {
        isMediaGroup = mediaGroup;
    }

    public void setShowRect(final RectF rect) {
        // Unlike setCoreShowRect and setSceneRect, this keeps the caller's rect object itself, so
        // later changes to it show through; setMediaRect does the same.
        mShowRectF = rect;
    }

    public void setCoreShowRect(final RectF rectF) {
        mCoreShowRectF = new RectF(rectF);
    }

    public void setEnabled(boolean enabled) {
        isAvailabled = enabled;
    }

    public void setMediaRect(Rect rect) {
        mMediaRect = rect;
    }

    public void setMGroup(MGroup mGroup) {
        mMGroup = mGroup;
    }

    public void setChildGroup(MGroup childGroup) {
        this.childGroup = childGroup;
    }

    public void setMediaType(int type) {
        nMediaType = type;
    }

    public void setAnimationEffects(List<AnimationEffects> list) {
        animationEffects = list;
    }

    /**
     * The list is created lazily and set back to null by clearPendingAnimationEffects, so
     * getPendingAnimationEffects may return null.
     */
    public void addPendingAnimationEffect(AnimationEffects effect) {
        if (pendingList == null) {
            pendingList = new ArrayList<>();
        }
        pendingList.add(effect);
    }

    public void setVisualM(VisualM visualObject) {
        visualM = visualObject;
    }

    /**
     * The range is stored before effects are rebuilt, because createEffect offsets and clamps
     * every effect by these two values.
     */
    public void setLineRange(float nFrom, float nTo) {
        nLineFromForVirtual = nFrom;
        nLineToForVirtaul = nTo;
        if (mMediaObject != null)
            rebuildEffects();
    }

    public void setOwned(boolean owned) {
        isOwned = owned;
    }

    public RectF getSceneRect() {
        return mSceneRect;
    }

    public void setDimmed(boolean darkness) {
        isDarkness = darkness;
    }

    /**
     * Places an effect info on the timeline by shifting its start and end by the line start, then
     * clipping the end to the line end when that is positive. Example: a line of 2..5 with an
     * effect at 1..4 gives 3..5. An effect at 4..6 gives start 6 and end min(5, 8) = 5, so null is
     * returned and the effect is dropped. A line end of 0 or below leaves the end unclipped.
     */
    private EffectResourceImpl createEffect(
            final EffectInfo effectInfo, Object... objects) {
        float start = nLineFromForVirtual + effectInfo.getStartTime();
        float end = nLineFromForVirtual + effectInfo.getEndTime();
        if (nLineToForVirtaul > 0)
            end = Math.min(nLineToForVirtaul, end);
        if (start < end)
            return new EffectResourceImpl(effectInfo.getFilterConfig(), effectInfo.getFilterId(), MiscUtils.s2ms(effectInfo.getDuration()), effectInfo.getEffectType(), start, end,
                    effectInfo.getPIPMediaobject(), effectInfo.getApplyRange(), objects);
        else
            return null;
    }

    /**
     * 根据预览特效创建特效资源
     *
     * @param mPreviewEffects 预览特效
     * @param mExportEffects  输出:被采用的特效
     * @param imageObject
     */
    public void buildEffects(
            final ArrayList<EffectInfo> mPreviewEffects,
            final ArrayList<EffectInfo> mExportEffects, ImageObject imageObject) {
        // The map is cleared even on the early return, so an empty or null preview list leaves no
        // effects bound.
        clearEffectMap();
        if (mPreviewEffects == null || mMediaObject == null
                || mPreviewEffects.size() <= 0) {
            if (imageObject != null)
                imageObject.setMode(0);
            return;
        }
        int size = mPreviewEffects.size();
        for (int i = 0; i < size; i++) {
            EffectInfo effectInfo = mPreviewEffects.get(i);
            if (effectInfo == null) {
                continue;
            }
            // Infos with a filter id other than -1 are exported unchanged but get no resource in
            // the map, so getEffectList leaves them out.
            if (-1 != effectInfo.getFilterId()) {
                mExportEffects.add(effectInfo);
                continue;
            }

            if (effectInfo.getEffectType() == null) {
                continue;
            }
            EffectType effectType = effectInfo.getEffectType();
            // Speed effects are exported and mapped with their own times, without the line offset
            // or clipping that createEffect applies.
            if (effectType.ordinal() >= EffectType.SLOW.ordinal()
                    && effectType.ordinal() <= EffectType.REVERSE
                    .ordinal()) {
                EffectResourceImpl speedEffect = new EffectResourceImpl(null, -1, 0, effectType,
                        effectInfo.getStartTime(), effectInfo.getEndTime(), null, 1);
                mExportEffects.add(effectInfo);
                effectMap.put(effectInfo, speedEffect);
            } else {
                EffectResourceImpl effectInfoResource = createEffect(effectInfo);
                // Effects that createEffect rejects as lying outside the range are neither mapped
                // nor exported.
                if (effectInfoResource != null) {
                    mExportEffects.add(effectInfo);
                    effectMap.put(effectInfo, effectInfoResource);
                }
            }
        }
        // The media's output aspect ratio is applied to the given image object after all effects
        // are placed.
        AlvaZaUtils.applyAspectRatio(mMediaObject, mMediaObject.getOutputAspectRatio(), Collections.singletonList(imageObject));
    }

    /**
     * 设置绘制帧回调,并重新注册绘制帧广播
     *
     * @param listener
     */
    public void setDrawFrameListener(
            ExtraDrawFrameListener listener) {
        drawFrameListener = listener;
        // Registration must follow the assignment, because registerDrawFrameIntents branches on
        // whether a listener is set.
        registerDrawFrameIntents();
    }

    public MGroup getGroup() {
        return mMGroup;
    }

    public int getMediaType() {
        return nMediaType;
    }

    /***
     * @return 区间长度 ms
     */
    public int getDuration() {
        // The range length (end minus start) is converted by s2ms. An end left at 0 with a
        // positive start gives a negative length.
        return MiscUtils.s2ms(nLineToForVirtaul - nLineFromForVirtual);
    }

    public MGroup getChildGroup() {
        return childGroup;
    }

    public Rect getMediaRect() {
        return mMediaRect;
    }

    public VisualM getVisualM() {
        return visualM;
    }

    public List<AnimationEffects> getAnimationEffects() {
        return animationEffects;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean hasDrawFrameListener() {
        return drawFrameListener != null;
    }

    public boolean isOwned() {
        return isOwned;
    }

    public List<AnimationEffects> getPendingAnimationEffects() {
        return pendingList;
    }

    @Override
    public String toString() {
        return "ExtMediaObject{" +
                "mCoreShowRectF=" + mCoreShowRectF +
                ", mShowRectF=" + mShowRectF +
                ", mSceneRect=" + mSceneRect +
                ", mMediaObject=" + mMediaObject +
                ", nLineFromForVirtual=" + nLineFromForVirtual +
                ", nLineToForVirtaul=" + nLineToForVirtaul +
                ", mMGroup=" + mMGroup +
                ", childGroup=" + childGroup +
                ", nMediaType=" + nMediaType +
                ", isMediaGroup=" + isMediaGroup +
                '}';
    }

    private Rect canvasRegion, parentRegion;
    private int startOffset;
    private int timeStamp;
    private boolean animated;
    private RectF layout;

    /** A new scene holds the media: its earlier grouping is dropped. */
    public void onAddedToScene() {
        reset();
    }

    /** Frees the media's visual in the engine. */
    public void recycleVisual() {
        // Releasing before clearing frees the engine object once; a second call finds null and
        // does nothing.
        if (visualM != null) {
            visualM.release();
            visualM = null;
        }
    }

    /** Forgets the effects built for the media; they are rebuilt from its effect infos. */
    public void resetEffects() {
        // Only the map and the animation list are emptied. The media's effect infos stay, so
        // setLineRange or buildEffects can build the effects again.
        effectMap.clear();
        animationEffects = null;
    }

    /** Frees the media's engine objects and stops receiving its draw intents. */
    public void release() {
        // Unregisters first, so no draw intent reaches this receiver while the visual is being
        // released.
        ReceiverManager.getInstance().unregister(this);
        recycleVisual();
        reset();
    }

    /** Registers again for the draw intents of the visuals just built. */
    public void refreshState() {
        registerDrawFrameIntents();
    }

    /** A media laid out alone (not as part of a media group). */
    public boolean isStandalone() {
        return !isMediaGroup;
    }

    /** True when the file was missing and a placeholder shows instead. */
    public boolean isPlaceholder() {
        return visualM != null && visualM.missingMedia;
    }

    public void clearPlaceholder() {
        if (visualM != null) {
            visualM.missingMedia = false;
        }
    }

    /**
     * True when exporting the media means copying its file: a video shown whole, at normal speed,
     * without effects, filters, animations, clip, flip or rotation.
     */
    public boolean canPassthrough() {
        // Unlike isPlain, this also requires an empty speed-curve list and checks the shown angle
        // rather than getAngle. Mix factor, mute and fit mode are not checked. getSpeedCurvePoints
        // must not return null here.
        return mMediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE
                && mMediaObject.getSpeed() == 1f
                && mMediaObject.getSpeedCurvePoints().isEmpty()
                && mMediaObject.getDuration() == mMediaObject.getIntrinsicDuration()
                && (mMediaObject.getEffectInfos() == null || mMediaObject.getEffectInfos().isEmpty())
                && (mMediaObject.getFilterList() == null || mMediaObject.getFilterList().isEmpty())
                && !mMediaObject.existsAnimation()
                && (mMediaObject.getClipRectF() == null || mMediaObject.getClipRectF().isEmpty())
                && (mMediaObject.getFlipType() == null || mMediaObject.getFlipType() == FlipType.FLIP_TYPE_NONE)
                && mMediaObject.getShowAngle() == 0;
    }

    /** The output area and the area the media is laid out in, px. */
    public void setCanvasRegion(Rect region) {
        // Copies the rect, so later edits by the caller don't reach it; null clears the stored
        // region. setParentRegion and setLayout follow the same rule.
        canvasRegion = region != null ? new Rect(region) : null;
    }

    public void setParentRegion(Rect region) {
        parentRegion = region != null ? new Rect(region) : null;
    }

    /** Offset (ms) of the media inside its scene group. */
    public void setStartOffset(int offsetMs) {
        startOffset = offsetMs;
    }

    /** Time (ms) of the media's first frame shown. */
    public void setTimeStamp(int ms) {
        timeStamp = ms;
    }

    /** Whether the media has a key-frame animation bound. */
    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /** Where the media was laid out (0..1 of the output). */
    public void setLayout(RectF layout) {
        this.layout = layout != null ? new RectF(layout) : null;
    }

    private boolean flipped;

    /** Whether the media's picture is shown mirrored. */
    public void setFlip(boolean flipped) {
        this.flipped = flipped;
    }
}
