/*
 * Places one Lottie fragment on a timeline. It keeps the fragment's start time, trim range and
 * playable duration. Before drawing, it turns an outer progress value into a fraction of the
 * animation and passes that to an AnimationPlayer. The constructor sets the trim range, then calls
 * updateTiming. initNative must create the player before draw, seek or setNativeFlag have any
 * effect, and applyNative needs it as well. release frees the cached bitmap and the player, after
 * which initNative can build a new one.
 */
package com.alvaza.models.internal;

import android.content.Context;

import animation.AnimationPlayer;

import com.alvaza.graphics.BitmapEx;
import com.alvaza.graphics.Canvas;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.utils.internal.LottieThumb;

import java.util.ArrayList;
import java.util.List;

public class FragmentTimeLine implements DrawableFragment {
    private transient AnimationPlayer nativeTimeLine;
    private float startTime;
    private float duration; // 片段时长
    private float trimStart, trimEnd; // 裁剪时间
    private AEFragmentInfo.FlexibleTimeParam flexibleTimeParam;
    private transient List<MGroup> groups;
    private boolean mirrored;
    private String name = "AEFragTimeLineInfo";
    /**
     * trimStartProgress and trimEndProgress are fractions of the animation length in 0..1.
     * actualDurationProgress is their difference, and setProgress sets all three together.
     */
    private float trimStartProgress = 0.f;
    private float trimEndProgress = 1.f;
    private float actualDurationProgress = 1f;// 裁剪后的时长进度
    /**
     * Set by updateTiming when the end time is NaN or infinite; duration is then just 1.
     */
    private boolean unbounded; // 是否是无边界
    private List<LottieThumb> keyframesA;
    private List<LottieThumb> keyframesB;
    /**
     * Offscreen frame kept from the last draw with render type 1. It is recycled when replaced or
     * released.
     */
    private BitmapEx lastBitmap = null;
    public final boolean retained;
    public final AEFragmentInfoImpl info;
    private List<AudioObject> audioObjects;

    public float getTrimStart() {
        return trimStart;
    }

    public FragmentTimeLine(AEFragmentInfoImpl info, float startTime,
                            float trimStart, float trimEnd, boolean retained) {
        this(info, startTime, trimStart, trimEnd, null, retained);
    }

    /**
     * Clears groups, audio objects and the mirror flag, but keeps the player, keyframes and
     * timing.
     */
    public void reset() {
        groups.clear();
        audioObjects.clear();
        mirrored = false;
    }

    public void stopNative() {
        if (nativeTimeLine != null)
            nativeTimeLine.stop();
    }

    public void release() {
        if (lastBitmap != null && !lastBitmap.isRecycled()) {
            lastBitmap.recycle();
        }
        lastBitmap = null;
        groups.clear();
        keyframesA.clear();
        keyframesB.clear();

        // Restores the full trim range, which also resets duration to the animation length. The
        // player is then nulled so that initNative can create a new one.
        setProgress(0, 1);
        if (nativeTimeLine != null) {
            nativeTimeLine.release();
            nativeTimeLine = null;
        }
    }

    public float getTrimEnd() {
        return trimEnd;
    }

    @Override
    public String toString() {
        return "AEFragTimeLineInfo{" + "hash=" + hashCode() + ", mStartTime=" + startTime +
                ", mTrimStartProgress=" + trimStartProgress + ", mTrimEndProgress=" + trimEndProgress +
                ", mActualDurationProgress=" + actualDurationProgress + ", mDuration=" + duration + '}';
    }

    public FragmentTimeLine(AEFragmentInfoImpl info, float startTime, float trimStart, float trimEnd,
                            AEFragmentInfo.FlexibleTimeParam flexibleTimeParam, boolean retained) {
        this.retained = retained;
        this.info = info;
        this.startTime = startTime;
        groups = new ArrayList<>();
        keyframesA = new ArrayList<>();
        keyframesB = new ArrayList<>();
        audioObjects = new ArrayList<>();
        float ts, te;
        // Trim times are clamped to 0..animation length and turned into fractions. For example, a
        // 10 s animation trimmed 2..6 gives 0.2..0.6 and a duration of 4 s. A trimEnd of zero or
        // less means no trimming.
        if (trimEnd > 0) {
            ts = Math.max(0, Math.min(trimStart, getInfoDuration()));
            te = Math.max(0, Math.min(trimEnd, getInfoDuration()));
            this.trimStart = ts;
            this.trimEnd = te;
            setProgress(ts / getInfoDuration(), te / getInfoDuration());
        } else {
            duration = getInfoDuration();
            this.trimStart = 0;
            this.trimEnd = duration;
            setProgress(0, 1);
        }
        // Passes startTime + duration as the end, so duration normally stays as computed above. It
        // is replaced by the animation length only when that end is zero or below.
        updateTiming(startTime, startTime + duration, flexibleTimeParam);
    }

    public void addGroup(MGroup group) {
        groups.add(group);
    }

    public void setNativeFlag(boolean flag) {
        if (nativeTimeLine != null) {
            nativeTimeLine.setFlag(flag);
        }
    }

    public void addAudioObject(AudioObject audioObject) {
        audioObjects.add(audioObject);
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    /**
     * A NaN or negative start keeps the current start time. A finite end above zero gives duration
     * = end - start, so start 3 and end 7 give 4. An end of zero or below gives the animation
     * length. The trim fractions are not touched, so the plain bounded draw path still maps over
     * the same trim range.
     */
    public void updateTiming(float start, float end, AEFragmentInfo.FlexibleTimeParam flexibleTimeParam) {
        this.flexibleTimeParam = flexibleTimeParam;
        if (!Float.isNaN(start) && start >= 0)
            this.startTime = start;
        if (Float.isNaN(end) || Float.isInfinite(end)) {
            unbounded = true;
            duration = 1;
        } else {
            unbounded = false;
            if (end > 0) {
                duration = end - startTime;
            } else {
                duration = getInfoDuration();
            }
        }
    }

    public float getInfoDuration() {
        return info.getDuration();
    }

    @Override
    public void draw(Canvas canvas, float progress) {
        // Draws nothing until initNative has created the player.
        if (nativeTimeLine == null)
            return;
        float p;
        if (unbounded) {//计算裁剪值
            if (flexibleTimeParam != null) {
                p = computeProgress(flexibleTimeParam, getInfoDuration(), Float.POSITIVE_INFINITY, progress);
            } else {
                float t = getInfoDuration();
                // Without flexible timing, an unbounded fragment treats progress as seconds and
                // loops over the animation. For example, a length of 4 s and progress 9 give 9 % 4
                // / 4 = 0.25.
                p = progress % t / t;
            }
        } else {
            if (flexibleTimeParam != null) {
                // Converts the 0..1 progress to seconds of the fragment's duration before applying
                // flexible timing.
                p = computeProgress(flexibleTimeParam, getInfoDuration(), getDuration(), progress * getDuration());
            } else {
                // Maps progress 0..1 into the trim range and caps it at the range's end. For
                // example, trim 0.2..0.6 and progress 0.5 give 0.2 + 0.5 * 0.4 = 0.4.
                p = Math.min(trimStartProgress + progress * actualDurationProgress, trimEndProgress);
            }

        }
        nativeTimeLine.setProgress(p);
        // Render type 1 draws into a new canvas-sized bitmap and copies it onto the canvas. That
        // bitmap is kept as lastBitmap and the previous one is recycled.
        if (info.getRenderType() == 1) {
            BitmapEx bitmapEx = BitmapEx.createBitmap(canvas.getWidth(), canvas.getHeight(), BitmapEx.Config.ARGB_8888);
            Canvas canvasEx = new Canvas(bitmapEx);
            nativeTimeLine.draw(canvasEx);
            canvas.drawBitmap(bitmapEx, 0, 0, null);
            if (lastBitmap != null && !lastBitmap.isRecycled()) {
                lastBitmap.recycle();
            }
            lastBitmap = bitmapEx;
        } else {
            nativeTimeLine.draw(canvas);
        }
    }

    /**
     * Creates the player only once; later calls, even with a different renderAsVideo, leave it
     * unchanged.
     */
    public void initNative(Context context, boolean renderAsVideo) {
        if (nativeTimeLine == null) {
            nativeTimeLine = new AnimationPlayer(context);
            nativeTimeLine.setRenderAsVideo(renderAsVideo);
            nativeTimeLine.setFragmentInfo(info);
            nativeTimeLine.setImagesFolder(info.getImagesFolder());
            nativeTimeLine.setComposition(info.getComposition());
        }
    }

    public void seek(float progress) {
        if (nativeTimeLine != null) {
            nativeTimeLine.seekTo(progress * 1000);
        }
    }

    /**
     * Takes fractions of the animation length and sets duration from them, so it overrides any
     * duration set by updateTiming.
     */
    public FragmentTimeLine setProgress(float trimStart, float trimEnd) {
        trimStartProgress = trimStart;
        trimEndProgress = trimEnd;
        actualDurationProgress = trimEnd - trimStart;
        duration = actualDurationProgress * info.getDuration();
        return this;
    }

    /**
     * 计算裁剪值
     */
    public static float computeProgress(AEFragmentInfo.FlexibleTimeParam flexibleTimeParam, float infoDuration,
                                        float duration, float progress) {
        // Works in seconds. Progress in the last fixedEnd seconds of duration plays the
        // animation's tail linearly. Earlier progress loops the middle part between fixedStart and
        // fixedEnd. Example with animation 10, fixedStart 2, fixedEnd 3, duration 20 and a visible
        // start: progress 1 gives 0.1; 8 gives (8-2)%5+2 = 3, so 0.3; 18 gives 10-3+1 = 8, so 0.8.
        // An infinite duration never reaches the tail.
        float p;
        if (Float.isInfinite(progress) ||
                !(progress >= duration - flexibleTimeParam.getFixedEnd())) {
            float middleDuration = infoDuration - flexibleTimeParam.getFixedStart() - flexibleTimeParam.getFixedEnd();
            if (flexibleTimeParam.isFixedStartVisibility())
                progress -= flexibleTimeParam.getFixedStart();
            // With a visible start, progress below fixedStart is negative here, skips the modulo
            // and is restored unchanged below, so the opening part plays once instead of looping.
            if (progress >= 0)
                progress = progress % middleDuration;
            p = flexibleTimeParam.isFixedStartVisibility() ?
                    progress + flexibleTimeParam.getFixedStart() : progress;
        } else {
            p = infoDuration - flexibleTimeParam.getFixedEnd() + (progress - (duration - flexibleTimeParam.getFixedEnd()));
        }
        p /= infoDuration;
        return p;
    }

    public List<LottieThumb> getKeyframesA() {
        return keyframesA;
    }

    public List<AudioObject> getAudioObjects() {
        return audioObjects;
    }

    @Override
    public float getDuration() {
        return duration;
    }

    public List<LottieThumb> getKeyframesB() {
        return keyframesB;
    }

    public AnimationPlayer getNativeTimeLine() {
        return nativeTimeLine;
    }

    public List<MGroup> getGroups() {
        return groups;
    }

    public AEFragmentInfo getAEFragmentInfo() {
        return info;
    }

    @Override
    public float getEndTime() {
        // For an unbounded fragment this is start + 1, because updateTiming sets duration to 1.
        return startTime + getDuration();
    }

    @Override
    public float getStartTime() {
        return startTime;
    }

    public boolean isMirrored() {
        return mirrored;
    }

    public AEFragmentInfoImpl getInfo() {
        return info;
    }

    public void applyNative() {
        // Must follow initNative, because the player is used without a null check.
        nativeTimeLine.apply(keyframesA, keyframesB, info);
    }

    /** Frees the cached frame; the fragment draws again from its player when needed. */
    public void releaseFrames(boolean atStart) {
        if (lastBitmap != null && !lastBitmap.isRecycled()) {
            lastBitmap.recycle();
        }
        lastBitmap = null;
    }
}
