/*
 * Image-sequence media object built on ImageObject. The constructors preset looping, frame rate,
 * frame count and flags, and later calls add frame files, key frames, display rects and parameter
 * sets, which are pushed to the engine through native slots and changeLog entries. openPath stores
 * a timed path and, when the file is missing, falls back once to the library's placeholder media;
 * the resolved flag then short-circuits later calls. setContentInfo records a border area that
 * setParamList turns into a type 3 set at the head of the list. Parcelling adds the key-frame list
 * after the superclass state.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.ByteStream;
import com.alvaza.internal.editor.utils.Logger;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class SEO extends ImageObject {
    /**
     * Own copy of the last key frames given; null until setKeyFrames or readFromParcel fills it.
     */
    private List<VisualM.KeyFrame> keyFrames;
    /**
     * Non-null once setContentInfo has run, and from then on setParamList builds the border set.
     */
    private RectF borderArea;
    private int contentWidth;
    private int contentHeight;

    public SEO() {
    }

    public SEO(int width, int height) {
        setWidth(width);
        setHeight(height);
        setLoopCount(0);
        setFrameRate(-1);
        setMaxFrames(-1);
        setOptions(true, false);
        setFlag128(true);
        setFlag1(true);
        native_removeArrayData(3);
        setFlag262144(true);

    }

    /**
     * The size presets run before the path check, and an empty or null path throws
     * InvalidParameterException. The gif test is case-sensitive and checks only the ending:
     * "a.gif" clears flag 128, "a.GIF" does not.
     */
    public SEO(String path, int width, int height) {
        this(width, height);
        if (TextUtils.isEmpty(path)) {
            throw new InvalidParameterException("Invalid path");
        }

        setPath(path);
        if (path.endsWith("gif")) {
            setFlag128(false);
        }

    }

    /**
     * Sets only part of the presets of SEO(int, int): frame rate, max frames and flag 1 are left
     * untouched, and array data 3 is not removed.
     */
    public SEO(int id, byte[] data, int width, int height) {
        super(id, data, width, height);
        setLoopCount(0);
        setOptions(true, false);
        setFlag128(true);
        setFlag262144(true);
    }

    /**
     * Uses the fixed id 1004 with the byte-array constructor.
     */
    public SEO(byte[] data, int width, int height) {
        this(1004, data, width, height);
    }

    /**
     * Everything comes from the parcel, with none of the constructor presets applied.
     */
    public SEO(Parcel in) {
        super();
        readFromParcel(in);
    }

    public void setFlag262144(boolean b) {
        if (b) {
            addFlags(262144L);
        } else {
            clearFlags(262144L);
        }
    }

    public void clearPath() {
        setPath((String) null);
        native_removeArrayData(3);
    }

    /**
     * Besides returning type 5, every call stores this object's hashCode as the type key.
     */
    @Override
    public int getType() {
        setTypeKey(hashCode());
        return 5;
    }

    @Override
    public void setRects(Rect firstRect, Rect lastRect) {
        // A null first rect is sent as 0.
        long firstCode = firstRect == null ? 0 : this.encodeRect(firstRect);
        native_setData(16, firstCode);
        // For any animation type past STATIC, a non-empty first rect with a missing or empty last
        // rect is copied as the last rect, so the animation starts and ends in the same place.
        // Example: first (0, 0, 100, 100) and last null send the code of (0, 0, 100, 100) to both
        // slots 16 and 17.
        if (getAnimationType().ordinal() > VisualM.AnimationType2.STATIC.ordinal() && firstRect != null
                && !firstRect.isEmpty() && (lastRect == null || lastRect.isEmpty())) {
            lastRect = new Rect(firstRect);
        }
        long lastCode = lastRect == null ? 0 : this.encodeRect(lastRect);
        native_setData(17, lastCode);
        changeLog.add(1L);
    }

    public void setContentInfo(RectF borderArea, int width, int height) {
        // Null and empty areas are treated alike.
        borderArea = borderArea == null || borderArea.isEmpty() ? null : borderArea;
        this.borderArea = new RectF(borderArea);
        this.contentWidth = width;
        this.contentHeight = height;


        // When the engine has no data in slot 65537, parameters are cleared from index 0.
        byte[] byteArray = native_getByteArray(65537);
        if (byteArray == null) {
            clearParams(0);
        }
    }

    @Override
    public void readFromParcel(Parcel in) {
        // Same order as writeToParcel: superclass state first, then the typed key-frame list.
        super.readFromParcel(in);
        this.keyFrames = in.createTypedArrayList(VisualM.KeyFrame.CREATOR);

    }

    @Override
    public void setMainMediaEnabled(boolean value) {
        Logger.log("AlvaZa(MediaObject)", "enableMainMedia not support. ");
    }


    public boolean openPath(long timeStamp, String path) {
        // Once a fallback has happened, every later call returns true at once and stores nothing.
        if (resolved) {
            return true;
        }

        // A missing media file falls back to the library's placeholder media
        if (!EnhanceVideoEditor.fileExists(path) && EnhanceVideoEditor.fileExists(EnhanceVideoEditor.getLibraryPath())) {
            resolved = true;
            MediaParams param = new MediaParams();
            EnhanceVideoEditor.getMediaInfo(EnhanceVideoEditor.getLibraryPath(),
                    param, null);

            // The object takes the placeholder's size, not the size it was built with.
            setWidth(param.getWidth());
            setHeight(param.getHeight());
            Logger.log("AlvaZa(MediaObject)", "Media path " + path + " not exists.");
            // Stored with index -1 at the given timestamp, the same call addFilePath makes.
            return setTimedString(-1, timeStamp, EnhanceVideoEditor.getLibraryPath());
        }
        return setTimedString(-1, timeStamp, path);
    }

    @Override
    public boolean setClipRange(int start, int duration) {
        // Refused with false; setTimeRange reaches the superclass implementation directly.
        Logger.log("AlvaZa(MediaObject)", "SEO not support setTimeRange");
        return false;
    }

    @Override
    public boolean setTimelineRange(int start, int duration) {
        return super.setTimelineRange(start, duration);
    }


    public SEO setMaxFrames(int nFrames) {
        setIntParam(4, nFrames);
        return this;
    }

    @Override
    public void setParamList(List<VisualM.ParamSet> paramList) {
        VisualM.ParamSet set = null;
        if (borderArea != null) {
            set = new VisualM.ParamSet().put("contentSize", new PointF(contentWidth, contentHeight))
                    .put("inputSize", new PointF(getBaseHeight(), getBaseWidth()))
                    .put("borderArea", borderArea);
            set.type = 3;
        }
        // With no list, the border set alone is applied at its type, or parameters are cleared
        // from index 0 when there is no border.
        if (paramList == null || paramList.size() == 0) {
            if (set != null) {
                applyParamsAt(set.type, set);
            } else {
                clearParams(0);
            }
        } else {
            // The border set replaces any existing border entry and a leading type 0 entry
            if (set != null) {
                // Works on a copy, so the caller's list stays as passed.
                List<VisualM.ParamSet> list = new ArrayList<>(paramList);
                for (int i = 0; i < list.size(); i++) {
                    // Removing at i and stepping back re-checks the same index, so a whole run of
                    // leading type 0 entries is removed. Example: types [0, 0, 1, 3, 0] become [1,
                    // 0], then [3, 1, 0] once the border set is inserted.
                    if ((list.get(i).type == 0 && i == 0) || (list.get(i).type == 3)) {
                        list.remove(i);
                        i--;
                    }
                }
                list.add(0, set);
                paramList = list;
            }
            for (int i = 0; i < paramList.size(); i++) {
                // Only the first entry gets isFirst true.
                applyParam(paramList.get(i).type, paramList.get(i), i == 0);
            }
            // Reached only on the non-empty path.
            setFlagDefault(true);
        }
    }

    /**
     * 设置若干关键帧
     */
    public SEO setKeyFrames(List<VisualM.KeyFrame> keyFrames) {
        // Reuses any existing list, so a null or empty argument leaves it empty rather than null.
        if (this.keyFrames == null) {
            this.keyFrames = new ArrayList<>();
        } else {
            this.keyFrames.clear();
        }
        if (keyFrames != null) {
            this.keyFrames.addAll(keyFrames);
        }
        if (this.keyFrames.size() > 0) {
            ByteStream bs = ByteStream.obtain();
            // Blob layout: the frame count, then each frame written by its own writeTo.
            bs.write(this.keyFrames.size());
            for (int i = 0; i < this.keyFrames.size(); i++) {
                this.keyFrames.get(i).writeTo(bs);
            }
            native_setData(65542, bs.toByteArray());
            bs.recycle();
        } else {
            // An empty list clears slot 65542 with null.
            native_setData(65542, null);
        }
        changeLog.add(1L);
        return this;
    }

    public SEO setFrameRate(int nFps) {
        setIntParam(3, nFps);
        return this;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.keyFrames);
    }

    public static final Parcelable.Creator<SEO> CREATOR = new Parcelable.Creator<SEO>() {
        @Override
        public SEO createFromParcel(Parcel in) {
            return new SEO(in);
        }

        @Override
        public SEO[] newArray(int size) {
            return new SEO[size];
        }
    };

    private int loopCount;
    private boolean keepAspect, repeat;
    private int typeKey;
    /** Set once a missing file was replaced by the placeholder. */
    protected boolean resolved;
    private int fadeIn, fadeOut;
    private List<?> segments;

    /** Times the frames play (0: forever). */
    public void setLoopCount(int count) {
        loopCount = count;
    }

    /** Keep the frames' aspect ratio, and repeat them to fill the time. */
    public void setOptions(boolean keepAspect, boolean repeat) {
        this.keepAspect = keepAspect;
        this.repeat = repeat;
    }

    /** Key the engine caches the frames under. */
    public void setTypeKey(int key) {
        typeKey = key;
    }

    /**
     * Writes the value into the array entry at index; setFrameRate uses 3 and setMaxFrames uses 4.
     */
    public SEO setIntParam(int index, int value) {
        setArrayEntry(index, value);
        return this;
    }

    /** Fade in and out, ms. */
    public void setFadeInOut(int fadeInMs, int fadeOutMs) {
        fadeIn = fadeInMs;
        fadeOut = fadeOutMs;
    }

    /** Moves the frames from one rect to another over their time. */
    public void setAnimationRect(Rect from, Rect to) {
        setDisplayRects(from, to);
    }

    /** With true the frames are drawn again (their content changed). */
    public void setDirty(boolean dirty) {
        // false adds nothing and does not withdraw earlier change entries.
        if (dirty) {
            changeLog.add(1L);
        }
    }

    /** Caption segments drawn by these frames, or null to clear them. */
    public void setSegments(List<?> segments) {
        this.segments = segments;
        changeLog.add(1L);
    }

    /** Lays the frames out for an output of the given size. */
    public void attach(int width, int height, EnhanceVideoEditor editor) {
        onSizeChanged(width, height, editor);
    }

    /** Where the frames show (output rect) and the part of them shown (px). */
    public void setShowRectangle(Rect show, Rect clip) {
        // Takes show first but passes clip first, so it ends in the same setDisplayRects(clip,
        // show) call as setClipRectangle.
        setDisplayRects(clip, show);
    }

    public void setShowRectangle(RectF clip, RectF show) {
        setRectF(clip, show);
    }

    public void setClipRectangle(Rect clip, Rect show) {
        setDisplayRects(clip, show);
    }

    /** Plays the frames from start to end (ms) of their time. */
    public boolean setTimeRange(int startMs, int endMs) {
        // Calls the superclass setClipRange directly, bypassing this class's override that
        // refuses.
        return super.setClipRange(startMs, endMs);
    }

    /** Size of the frames' pictures, px. */
    public void setIntrinsicSize(int width, int height) {
        setSize(width, height, 0);
    }

    /** Repeat the frames to fill their time. */
    public void enableRepeat(boolean enabled) {
        // Keeps the current keepAspect value and changes only repeat.
        setOptions(keepAspect, enabled);
    }

    /** Adds a frame picture at the time (ms). */
    public boolean addFilePath(long timeMs, String filePath) {
        // Unlike openPath, there is no existence check and no fallback.
        return setTimedString(-1, timeMs, filePath);
    }

    /** Drops the frames and their parameters. */
    public void reset() {
        reset(0xffff);
    }

    private String tag;
    private int angle;
    private boolean editable;

    /** Name of the caption segment the frames show. */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /** Rotation of the frames, degrees. */
    public void setAngle(int angle) {
        this.angle = angle;
        // Keeps the value and also forwards it as the rotation.
        setRotationDegrees(angle);
    }

    /** Whether the user can pick and move the frames in the preview. */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setDarkness(boolean darkness) {
        enableDarkness(darkness);
    }

    /** Fade in and out times, ms. */
    public void setFadeTimes(int fadeInMs, int fadeOutMs) {
        setFadeInOut(fadeInMs, fadeOutMs);
    }
}
