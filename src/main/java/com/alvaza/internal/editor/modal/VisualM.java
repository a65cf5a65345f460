/*
 * Holds the editing state of one visual clip and pushes each change to native storage under
 * integer codes through native_setData and native_setArrayData, appending 1L to changeLog after
 * most edits. Anchor, keyframe time and layer are kept in fields and re-encoded by
 * setAnchorAndLayer whenever the animation, rects or output size change, so the stored anchor
 * follows the current crop and output rects. Filter and colour values are built as ParamSet maps
 * of ParamValue entries, serialized by writeParams into a ByteStream that applyParams either
 * appends to or swaps for the blob under code 65537. The time points written are collected in
 * pendingValues, and setFlagDefault later copies the first one into the low 32 bits of code 4. The
 * nested SizedRect and KeyFrame classes each define their own byte layout.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.ByteStream;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.internal.editor.utils.Logger;
import com.alvaza.models.BlendParameters;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class VisualM extends M implements IntOwner, ResizableMedia {

    /**
     * When true, storeParamAt writes every parameter set at time point 0 instead of the given
     * time.
     */
    private boolean fixedStart;
    /**
     * Raised by setPath when the given file is absent and the placeholder is used; from then on
     * setAnimMode ignores calls, setDisplayRects stores no rects, and setRects returns early
     * unless the applyOutputRectangle feature is on.
     */
    public boolean missingMedia;
    /**
     * Starts at 1; the constructors re-send it through setAnimMode so native array entry 1 matches
     * the field.
     */
    private int animMode = 1;
    /**
     * When false, a resetting writeParams writes one block at the given time instead of splitting
     * the colour keys into a separate block at time 0.
     */
    private boolean splitEnabled = true;
    /**
     * Custom interpolator from the last setAnimation call; when present it adjusts a copy of the
     * anchor against the crop and output rects before encoding.
     */
    private com.alvaza.internal.editor.modal.Interpolator interpolator;
    /**
     * Anchor as callers gave it, before any interpolator adjustment, so refreshLayout can derive
     * the encoded value again from the raw point.
     */
    private PointF anchorPoint;
    private int keyFrameTime;
    private int layer;
    private BlendParameters blendParameters;
    private MGroup group;
    private SizedRect sizedRect;
    /**
     * Time points recorded by the latest parameter writes, in write order; setFlagDefault reads
     * index 0, and storeParamAt with overwrite puts its returned point in front.
     */
    private List<Integer> pendingValues = new ArrayList();
    /**
     * Cleared on every setTimelineRange call.
     */
    public boolean clipLocked;

    /**
     * Defaults are applied in an order that matters: setFlag256(true) has to run before
     * setFloatParam, which otherwise returns false and stores nothing.
     */
    public VisualM() {
        setGroup(null);
        setPath(null);
        updateFlag64(true, false);
        setFlag1(false);
        setAnimMode(getAnimMode());
        // The anchor starts centred with keyframe time and layer 0; noti is false, so this step
        // adds nothing to changeLog.
        setAnchorAndLayer(0, 0, new PointF(0.5f, 0.5f), false);
        setArrayEntry(2, 0L);
        setFlag256(true);
        // With bit 256 set, 0.45f times 100 truncates to 45, which lands in the high 32 bits of
        // array entry 2 next to the type 65547.
        setFloatParam(65547, 0.45f);
    }

    /**
     * Field initializers run after super returns, so animMode is 1 here and that value is re-sent
     * to native array entry 1.
     */
    public VisualM(M m) {
        super(m);

        setAnimMode(getAnimMode());
    }

    /**
     * Stores the caller's anchor (centre when null), then encodes keyFrameTime, layer and the
     * possibly adjusted anchor as two ints and two floats under code 65541.
     */
    private void setAnchorAndLayer(int keyFrameTime, int layer, PointF p, boolean noti) {
        if (p == null)
            this.anchorPoint = new PointF(0.5F, 0.5F);
        else {
            // A new PointF is taken so later edits to the caller's point don't change the stored
            // anchor.
            this.anchorPoint = new PointF(p.x, p.y);
        }
        PointF anchor;
        // The interpolator gets a fresh copy, so whatever it changes never reaches anchorPoint and
        // a repeated refreshLayout starts again from the raw value.
        if (this.interpolator != null) {
            anchor = new PointF(this.anchorPoint.x, this.anchorPoint.y);
            this.interpolator.apply(anchor, getCropRect(),
                    getOutputRect());
        } else {
            anchor = this.anchorPoint;
        }
        this.keyFrameTime = keyFrameTime;
        this.layer = layer;
        // Byte layout is keyFrameTime, layer, anchor x, anchor y; the constructor defaults give 0,
        // 0, 0.5f, 0.5f.
        ByteStream bs = ByteStream.obtain();
        bs.writeInt(keyFrameTime);
        bs.writeInt(layer);
        bs.writeFloat(anchor.x);
        bs.writeFloat(anchor.y);
        native_setData(65541, bs.toByteArray());
        bs.recycle();
        // Only the public setAnchor passes true; refreshLayout and the constructor re-encode
        // without a change entry.
        if (noti)
            this.changeLog.add(1L);
    }

    /**
     * Resolves the curve type in the order explicit type, then the custom interpolator's mode,
     * then LINER, packs it with the animation type under code 13, and re-encodes the anchor
     * because the interpolator takes part in it.
     */
    private void setAnimation(AnimationType2 type,
                              InterpolatorType interpolatorType, com.alvaza.internal.editor.modal.Interpolator interpolator) {
        if (interpolatorType == null && interpolator != null) {
            interpolatorType = interpolator.getMode();
        }
        if (interpolatorType == null) {
            interpolatorType = InterpolatorType.LINER;
        }
        // High 32 bits hold the interpolator ordinal and the low bits the animation ordinal; e.g.
        // ZOOM_IN with DECELERATE gives (3 << 32) | 2, and getAnimationType reads back the low 16
        // bits.
        long data = interpolatorType.ordinal();
        data <<= 32;
        data |= type.ordinal();
        native_setData(13, data);
        // Code 65539 is written only when a custom interpolator is given, while the field below is
        // always replaced, null included.
        if (interpolator != null) {
            native_setData(65539, interpolator.getCode());
        }
        this.interpolator = interpolator;
        changeLog.add(1L);
        // Must follow the field update, since setAnchorAndLayer reads this.interpolator.
        refreshLayout();
    }

    /**
     * Re-encodes the stored anchor, keyframe time and layer against the current interpolator and
     * rects without a change entry; runs after animation, rect and size changes.
     */
    private void refreshLayout() {
        setAnchorAndLayer(this.keyFrameTime, this.layer, this.anchorPoint,
                false);
    }

    /**
     * Adds or clears bit 64 only when its current state differs from the wanted one and returns
     * this for chaining; the constructor and enableDarkness go through here.
     */
    private com.alvaza.internal.editor.modal.VisualM updateFlag64(boolean enabled,
                                                                  boolean notify) {
        if (isFlag64Set() != enabled) {
            if (enabled) {
                addFlags(64L);
            } else {
                clearFlags(64L);
            }
        }
        return this;
    }

    /**
     * Every range change, including the one applyToEditor makes, clears clipLocked before M stores
     * the range.
     */
    @Override
    public boolean setTimelineRange(int i, int j) {
        clipLocked = false;
        return super.setTimelineRange(i, j);
    }

    /**
     * With overwrite the stored blob under 65537 is cleared and the stream starts empty; otherwise
     * the stored bytes are copied in first so the new block lands after them. The finally block
     * stores the stream even when writeParams throws, then recycles it; the return value is the
     * time point writeParams reports.
     */
    private int applyParams(int timePoint, ParamSet param, boolean overwrite) {
        ByteStream bs = ByteStream.obtain();
        try {
            if (overwrite) {
                native_setData(65537, null);
            } else {
                byte[] bytes = native_getByteArray(65537);
                if (bytes != null && bytes.length > 0) {
                    // Bytes go in one by one so the following writes land after the existing data.
                    for (byte b : bytes) {
                        bs.write(b);
                    }
                }
            }
            return writeParams(timePoint, param, bs, overwrite);
        } finally {
            native_setData(65537, bs.toByteArray());
            bs.recycle();
        }
    }

    /**
     * Serializes one ParamSet into bs, first writing its time point and recording it in
     * pendingValues when withTimePoint is set. A null set becomes an empty one and that instance
     * is returned, so callers go on with a non-null set.
     */
    private com.alvaza.internal.editor.modal.VisualM.ParamSet addParam(int timePoint,
                                                                       com.alvaza.internal.editor.modal.VisualM.ParamSet param,
                                                                       ByteStream bs, boolean withTimePoint) {
        if (withTimePoint) {
            bs.writeInt(timePoint);
            pendingValues.add(Integer.valueOf(timePoint));
        }
        if (param == null)
            param = new ParamSet();
        // Above 512 the colour keys are stripped from param itself, so the caller's set loses
        // them. The single-value sets from writeFilterParams (e.g. code 65555) hold only
        // "default", so nothing is removed from them.
        if (timePoint > 512) {
            param.removeColorParams();
        }
        param.writeTo(bs);
        return param;
    }

    public int getPlayMode() {
        return native_getInteger(21);
    }

    /**
     * Stores the mode under code 21 and logs a change; getPlayMode reads the same code.
     */
    public void setPlayMode(int mode) {
        native_setData(21, mode);
        changeLog.add(1L);
    }

    public String getSourcePath() {
        return getStringAt(1);
    }

    /**
     * Prefers the primary rect (code 16) and falls back to the rotation-aware size, e.g. a
     * 1920x1080 source rotated 90 gives 1080 / 1920 = 0.5625. Float division means a zero height
     * yields Infinity, or NaN when the width is 0 too.
     */
    public float getAspectRatio() {
        Rect r = getPrimaryRect();
        if (r.isEmpty()) {
            return (float) getWidth() / getHeight();
        }
        return (float) r.width() / r.height();
    }

    /**
     * Sets or clears bit 16384 with no change entry and returns this.
     */
    public com.alvaza.internal.editor.modal.VisualM setFlag16384(boolean enabled) {
        if (enabled) {
            addFlags(16384L);
        } else {
            clearFlags(16384L);
        }
        return this;
    }

    public int getInTransitionId() {
        return native_getInteger(11);
    }

    /**
     * With resetValues, pendingValues restarts. If splitting is off or timePoint is under 512, the
     * set is written once with no time prefix and timePoint is returned. Otherwise a colour-only
     * copy is written at 0 through a recursive call, then the time point and the rest follow, and
     * 0 is returned. Without reset a negative time is written as 0, but the unclamped input is
     * returned.
     */
    public int writeParams(int timePoint, com.alvaza.internal.editor.modal.VisualM.ParamSet param,
                           ByteStream bs, boolean resetValues) {
        int ret = timePoint;

        if (resetValues) {
            pendingValues.clear();
            // E.g. reset at 1000 with brightness and "default": the copy writes brightness at 0
            // with no prefix, then 1000 and the set without brightness follow; pendingValues ends
            // as [1000].
            if (!this.splitEnabled || timePoint < 512) {
                param = addParam(ret, param, bs, false);
                writeFilterParams(ret, param, bs);
                return ret;
            }
            // 先在时间点0写入只含颜色参数的副本
            com.alvaza.internal.editor.modal.VisualM.ParamSet colorParams = null;
            if (param != null) {
                colorParams = param.copy();
                colorParams.keepColorParams();
            }
            // The recursion takes the under-512 branch because its time is 0; it clears
            // pendingValues again, which is still empty at this point.
            writeParams(0, colorParams, bs, true);
            ret = 0;
        }
        if (timePoint < 0)
            timePoint = 0;
        bs.writeInt(timePoint);
        pendingValues.add(Integer.valueOf(timePoint));
        // param is reassigned from addParam, so writeFilterParams gets a non-null set even when
        // null came in; at 512 and above writeFilterParams writes nothing.
        param = addParam(timePoint, param, bs, false);
        writeFilterParams(timePoint, param, bs);
        return ret;
    }

    /**
     * Writes at ms, or at 0 with fixedStart, through applyParams. With overwrite the returned
     * point goes in front of pendingValues: a split write at 1000 returns 0, giving [0, 1000], so
     * setFlagDefault picks 0.
     */
    public com.alvaza.internal.editor.modal.VisualM storeParamAt(int ms,
                                                                 com.alvaza.internal.editor.modal.VisualM.ParamSet param, boolean overwrite) {
        int i = fixedStart ? 0 : ms;
        i = applyParams(i, param, overwrite);
        if (overwrite)
            pendingValues.add(0, Integer.valueOf(i));
        return this;
    }

    /**
     * Passes -1 for width and height, with the given depth, through setSize.
     */
    public void setLayerDepth(int depth) {
        setSize(-1, -1, depth);
    }

    /**
     * The two ints become setAnchor's keyframe time and layer with a centred anchor, so a change
     * is logged.
     */
    public void setDefaultPosition(int x, int y) {
        setAnchor(x, y, new PointF(0.5f, 0.5f));
    }

    public com.alvaza.internal.editor.modal.VisualM setSplitEnabled(boolean splitEnabled) {
        this.splitEnabled = splitEnabled;
        return this;
    }

    /**
     * Uses the one value as both keyframe time and layer via setAnchor(int, PointF).
     */
    public void setDefaultPosition(int type) {
        setAnchor(type, new PointF(0.5f, 0.5f));
    }

    /**
     * Stores the group and writes its native handle to slot 0 of array 2, or 0L for none; release
     * later reads the field to leave the group.
     */
    public com.alvaza.internal.editor.modal.VisualM setGroup(MGroup group) {
        this.group = group;
        native_setArrayData(2, 0, group != null ? group.m_lNativeHandle : 0L);
        return this;
    }

    public com.alvaza.internal.editor.modal.VisualM setBlendParameters(
            BlendParameters p) {
        // Compared by reference: the same instance mutated and passed again sends nothing, while
        // an equal but different instance is re-sent. Null clears code 65540.
        if (p != blendParameters) {
            blendParameters = p;
            if (p == null) {
                native_setData(65540, null);
            } else {
                native_setData(65540, p.marshall());
            }
            changeLog.add(1L);
        }
        return this;
    }

    /**
     * 摘要 获取mediaobject所属的group,没有返回null
     */
    public MGroup getGroup() {
        return group;
    }

    /**
     * Builds the candidate SizedRect first, which copies r, and writes the path, the rect bytes
     * under 65546 and a change entry only when path or SizedRect differ by EditorUtils.equalsSafe.
     */
    public com.alvaza.internal.editor.modal.VisualM setSourceRect(String path, int w, int h,
                                                                  Rect r) {
        com.alvaza.internal.editor.modal.VisualM.SizedRect sr = new com.alvaza.internal.editor.modal.VisualM.SizedRect(
                w, h, r);
        if (!EditorUtils.equalsSafe(path, getSourcePath()) || !EditorUtils.equalsSafe(sizedRect, sr)) {
            setTimedString(1, 0L, path);
            sizedRect = new com.alvaza.internal.editor.modal.VisualM.SizedRect(sr);
            native_setData(65546, sizedRect.toBytes());
            changeLog.add(1L);
        }
        return this;
    }

    /**
     * Base dimensions swap when rotation is not a multiple of 180; e.g. 1280x720 at 270 gives
     * width 720. Negative angles behave the same, since -90 % 180 is -90, not 0.
     */
    @Override
    public int getWidth() {
        if (getRotation() % 180 == 0) {
            return getBaseWidth();
        } else {
            return getBaseHeight();
        }
    }

    @Override
    public int getHeight() {
        if (getRotation() % 180 == 0) {
            return getBaseHeight();
        } else {
            return getBaseWidth();
        }
    }

    /**
     * Unrotated width straight from M; setHeight keeps this value rather than the swapped one.
     */
    public int getBaseWidth() {
        return super.getWidth();
    }

    public int getBaseHeight() {
        return super.getHeight();
    }

    /**
     * Always passes true as the fourth argument of M.setSize; setWidth and setHeight pass depth 0.
     */
    public void setSize(int w, int h, int depth) {
        super.setSize(w, h, depth, true);
    }

    public void setAnchor(int time, int layer, PointF p) {
        setAnchorAndLayer(time, layer, p, true);
    }

    /**
     * Passes time as both keyframe time and layer, e.g. setAnchor(3, p) stores time 3 and layer 3.
     */
    public void setAnchor(int time, PointF p) {
        setAnchor(time, time, p);
    }

    /**
     * Copies the first pending time point into the low half of code 4 without a change entry, then
     * re-encodes the anchor against the current rects.
     */
    @Override
    public void onSizeChanged(int width, int height, EnhanceVideoEditor editor) {
        setFlagDefault(false);
        refreshLayout();
    }

    public int getOutTransitionId() {
        return native_getInteger(12);
    }

    /**
     * Decodes the long under code 14; together with the output rect (code 15) it feeds the
     * interpolator in setAnchorAndLayer.
     */
    public Rect getCropRect() {
        return decodeRect(native_getLong(14));
    }

    public Rect getOutputRect() {
        return decodeRect(native_getLong(15));
    }

    /**
     * Below time 512, reads four named floats from param and writes each as its own single-value
     * set, prefixed by the code 65555, 4, 5 or 6, which also goes into pendingValues. A missing
     * key reads as negative infinity and fails every test. sharpen and fadeColor need a value
     * above 0, while highlights and lightsensation accept -1 and up, so a 0 is written for the
     * last two only.
     */
    public void writeFilterParams(int timePoint, com.alvaza.internal.editor.modal.VisualM.ParamSet param,
                                  ByteStream bs) {
        if (timePoint < 512) {
            float value = com.alvaza.internal.editor.modal.VisualM.ParamSet.getFloat(param, "sharpen");
            if (value > 0.0f) {
                com.alvaza.internal.editor.modal.VisualM.ParamSet p = new com.alvaza.internal.editor.modal.VisualM.ParamSet(value);
                addParam(65555, p, bs, true);
            }
            value = com.alvaza.internal.editor.modal.VisualM.ParamSet.getFloat(param, "highlights");
            if (value >= -1.0f) {
                com.alvaza.internal.editor.modal.VisualM.ParamSet p = new com.alvaza.internal.editor.modal.VisualM.ParamSet(value);
                addParam(4, p, bs, true);
            }
            value = com.alvaza.internal.editor.modal.VisualM.ParamSet.getFloat(param, "lightsensation");
            if (value >= -1.0f) {
                com.alvaza.internal.editor.modal.VisualM.ParamSet p = new com.alvaza.internal.editor.modal.VisualM.ParamSet(value);
                addParam(5, p, bs, true);
            }
            value = com.alvaza.internal.editor.modal.VisualM.ParamSet.getFloat(param, "fadeColor");
            if (value > 0.0f) {
                com.alvaza.internal.editor.modal.VisualM.ParamSet p = new com.alvaza.internal.editor.modal.VisualM.ParamSet(value);
                addParam(6, p, bs, true);
            }
        }
    }

    public int getAnimMode() {
        return animMode;
    }

    /**
     * Ignored once missingMedia is set, so neither the field nor native array entry 1 changes;
     * setPath sets 1 before raising that flag.
     */
    public void setAnimMode(int mode) {
        if (!missingMedia) {
            animMode = mode;
            setArrayEntry(1, mode);
        }
    }

    /**
     * Sets bit 2048, writes code as four little-endian bytes under key 0 (258 goes as 02 01 00
     * 00), and writes the payload under key 1 only when it is non-empty.
     */
    public void setRawData(int code, byte[] bytes) {
        addFlags(2048L);
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.rewind();
        buffer.putInt(code);
        native_setData(0, buffer.array());
        if (bytes != null && bytes.length > 0) {
            native_setData(1, bytes);
        }
    }

    public boolean isFlag64Set() {
        return hasFlags(64L);
    }

    public int getKeyFrameTime() {
        return keyFrameTime;
    }

    /**
     * Input goes under 16 and output under 17, with 0L meaning no rect; with missing media both
     * are forced to null. Any animation type other than STATIC, given a non-empty input and no
     * usable output, stores the input under both codes, e.g. MOVE with (0,0,100,100) and null
     * output. Always logs a change.
     */
    public void setDisplayRects(Rect input, Rect output) {
        if (missingMedia) {
            input = null;
            output = null;
        }
        native_setData(16,
                input != null ? encodeRect(input) : 0L);
        Rect outputRect = output;
        if (getAnimationType().ordinal() > AnimationType2.STATIC.ordinal()
                && input != null && !input.isEmpty()
                && (output == null || output.isEmpty())) {
            outputRect = new Rect(input);
        }
        native_setData(17,
                outputRect != null ? encodeRect(outputRect) : 0L);
        changeLog.add(1L);
    }

    /**
     * Passes null input, so code 16 gets 0L and output is never copied from input.
     */
    public void setDisplayRect(Rect output) {
        setDisplayRects(null, output);
    }

    /**
     * Low 32 bits of code 4, the same half setFlagDefault overwrites with the first pending time
     * point.
     */
    public int getFlagBits() {
        return (int) (native_getLong(4) & 0xffffffffL);
    }

    /**
     * Unlike setSourceRect this always writes and adds no change entry.
     */
    public void setSourcePath(String picPath) {
        setTimedString(1, 0L, picPath);
    }

    /**
     * Logs a change after M stores the rects, but unlike setRects does not re-encode the anchor.
     */
    @Override
    public void setRectF(RectF input, RectF output) {
        super.setRectF(input, output);
        changeLog.add(1L);
    }

    /**
     * Null or empty goes through clearParams(0), which comes back here with one empty set at 0
     * that replaces the blob. Otherwise each set is stored at its paramType, the first with
     * overwrite so the blob restarts and the rest append, then the first pending time point goes
     * into code 4 with a change logged.
     */
    public void setParamList(List<ParamSet> params) {
        if (params == null || params.size() == 0) {
            clearParams(0);
        } else {
            for (int i = 0; i < params.size(); i++) {
                storeParamAt(params.get(i).paramType, params.get(i), i == 0);
            }
            setFlagDefault(true);
        }
    }

    /**
     * Bit 256 gates setFloatParam.
     */
    public void setFlag256(boolean enabled) {
        if (enabled)
            addFlags(256L);
        else
            clearFlags(256L);
    }

    public void setFlag128(boolean enabled) {
        if (enabled)
            addFlags(128L);
        else
            clearFlags(128L);
    }

    public VisualM setFlag1(boolean enabled) {
        if (enabled)
            addFlags(1L);
        else
            clearFlags(1L);
        return this;
    }

    /**
     * Bit 1048576 is only ever set while 524288 is: it follows mode when enabling and is cleared
     * with it when disabling. Always logs a change.
     */
    public void setFlag524288(boolean enabled, boolean mode) {
        if (enabled) {
            addFlags(524288L);
            if (mode) {
                addFlags(1048576L);
            } else {
                clearFlags(1048576L);
            }
        } else {
            clearFlags(524288L);
            clearFlags(1048576L);
        }
        changeLog.add(1L);
    }

    public boolean isFlag512Set() {
        return hasFlags(512L);
    }

    /**
     * Writes and logs only on a real change, so repeating the same state adds no changeLog entry.
     */
    public void setFlag512(boolean enabled, boolean notify) {
        if (isFlag512Set() != enabled) {
            if (enabled) {
                addFlags(512L);
            } else {
                clearFlags(512L);
            }
            if (notify)
                changeLog.add(1L);
        }
    }

    public void setFlag512Enabled(boolean enabled) {
        setFlag512(enabled, true);
    }

    /**
     * Enabling sets both bits because mode is true; disabling clears both.
     */
    public void setFlag524288And1048576(boolean enabled) {
        setFlag524288(enabled, true);
    }

    public int getRotation() {
        return native_getInteger(20);
    }

    /**
     * Integer division rounds toward zero to a multiple of 90 (135 gives 90, -100 gives -90); only
     * the low 32 bits of code 20 are replaced and the high half is kept.
     */
    public void setRotationDegrees(int degrees) {
        degrees = degrees / 90 * 90;
        native_setData(20, ((native_getLong(20) & ~0xffffffffL)
                | degrees));

        changeLog.add(1L);
    }

    /**
     * Empties arrays 5 and 6; setQuad(Quad2) calls this before writing four corner values into
     * array 5.
     */
    @Deprecated
    public void clearArrayData() {
        native_removeArrayData(5);
        native_removeArrayData(6);
    }

    public void setQuad(Quad2 quad) {
        clearArrayData();
        // Interval -1 means nothing is written to array 6.
        setQuad(quad, -1, 0);
    }

    /**
     * Writes four packed corners to array 5 in the order top-left, top-right, bottom-left,
     * bottom-right, or four zeros for null. For an interval of 0 or more, index goes in the high
     * 32 bits and interval in the low bits of an array-6 entry, e.g. index 2 and interval 500 give
     * (2 << 32) | 500.
     */
    @Deprecated
    public void setQuad(com.alvaza.internal.editor.modal.Quad2 quad, int interval, int index) {
        long bottomRight;
        if (quad != null) {
            native_setArrayData(5, -1, quad.packTopLeft());
            native_setArrayData(5, -1, quad.packTopRight());
            native_setArrayData(5, -1, quad.packBottomLeft());
            bottomRight = quad.packBottomRight();
        } else {
            bottomRight = 0L;
            native_setArrayData(5, -1, 0L);
            native_setArrayData(5, -1, 0L);
            native_setArrayData(5, -1, 0L);
        }
        native_setArrayData(5, -1, bottomRight);
        if (interval >= 0)
            native_setArrayData(6, -1, ((long) index << 32)
                    | interval);
        changeLog.add(1L);
    }

    /**
     * transition must be non-null; its id goes under code 11, read back by getInTransitionId, with
     * no change entry.
     */
    public void setInTransition(T transition) {
        native_setData(11, transition.getId());
    }

    /**
     * LINER curve with no custom interpolator, so any custom interpolator set earlier is dropped.
     */
    public void setAnimation(AnimationType2 animationType) {
        setAnimation(animationType, InterpolatorType.LINER);
    }

    public void setAnimation(AnimationType2 animationType, InterpolatorType interpolator) {
        setAnimation(animationType, interpolator, null);
    }

    /**
     * The curve type comes from interpolator.getMode(), or LINER when the interpolator is null.
     */
    public void setAnimation(AnimationType2 animationType, com.alvaza.internal.editor.modal.Interpolator interpolator) {
        setAnimation(animationType, null, interpolator);
    }

    /**
     * A non-null path not starting with "main" in any case, missing on disk while the placeholder
     * exists, is swapped for the placeholder: track index and order come from the placeholder's
     * media info, anim mode becomes 1 unless media type is 5, and the display rect is cleared.
     * setAnimMode must run before missingMedia is raised, or it would be ignored. Otherwise the
     * path passes through unchanged.
     */
    @Override
    public void setPath(String path) {
        if (path != null && !path.toLowerCase().startsWith("main")
                && !EnhanceVideoEditor.fileExists(path)
                && EnhanceVideoEditor.fileExists(EnhanceVideoEditor.getPlaceholderPath())) {
            MediaParams mp = new MediaParams();
            EnhanceVideoEditor.getMediaInfo(
                    EnhanceVideoEditor.getPlaceholderPath(), mp, null);
            setTrackIndex(mp.getTrackIndex());
            setTrackOrder(mp.getTrackOrder());
            if (this.getMediaType() != 5) {
                this.setAnimMode(1);
            }
            Logger.warn("AlvaZa(MediaObject)", "Media path " + path
                    + " not exists.");
            setDisplayRect(null);
            missingMedia = true;
            path = EnhanceVideoEditor.getPlaceholderPath();
        }
        super.setPath(path);
    }

    /**
     * Input rect under code 16 as set by setDisplayRects; getAspectRatio falls back to width and
     * height when it is empty.
     */
    public Rect getPrimaryRect() {
        return readPrimaryRect();
    }

    /**
     * In anim mode 0 a non-empty crop rect decides the ratio, e.g. a 400x300 crop gives 1.333;
     * otherwise getAspectRatio decides.
     */
    @Override
    public float getDisAspectRatio(float screenRadio) {
        Rect r=getCropRect();
        if (getAnimMode() == 0&&!r.isEmpty()) {
            return (float) r.width() / r.height();
        }

        return getAspectRatio();
    }

    public Rect readPrimaryRect() {
        return decodeRect(native_getLong(16));
    }

    /**
     * Codes outside the enum map to STATIC through AnimationType2.valueOf(int).
     */
    public AnimationType2 getAnimationType() {
        return AnimationType2.valueOf(native_getInteger(13) & 0xffff);
    }

    /**
     * Appends, because overwrite is false.
     */
    public com.alvaza.internal.editor.modal.VisualM applyParamsAt(int time,
                                                                  com.alvaza.internal.editor.modal.VisualM.ParamSet params) {
        return storeParamAt(time, params, false);
    }

    public void setFixedStart(boolean started) {
        this.fixedStart = started;
    }

    /**
     * Keeps the high 32 bits of code 4 and puts the first pending time point, or 0 when there is
     * none, in the low half; e.g. [0, 1000] stores 0 and [1000] stores 1000.
     */
    public com.alvaza.internal.editor.modal.VisualM setFlagDefault(boolean notify) {
        native_setData(4,
                (native_getLong(4) & 0xFFFFFFFF00000000L)
                        | (pendingValues.size() > 0 ? pendingValues.get(0) : 0L));
        if (notify) {
            changeLog.add(1L);
        }
        return this;
    }

    /**
     * Acts only with bit 256 set and type 65547 or 65548, and NaN becomes 0.45. The value times
     * 100, truncated to a long, goes in the high 32 bits of array entry 2 with type in the low
     * bits, e.g. 0.5f gives (50 << 32) | 65547; code 4 is then rebuilt from its high half and
     * getFlagBits.
     */
    public boolean setFloatParam(int type, float value){
        if(hasFlags(256L)){
            if(type==65547||type==65548){
                if (Float.isNaN(value))
                    value = 0.45f;
                setArrayEntry(2,type| ((long) (value * 100) << 32) );
                native_setData(4,(native_getLong(4) & 0xFFFFFFFF00000000L)
                        | (getFlagBits()));
                return true;
            }
        }
        return false;
    }

    /**
     * transition must be non-null; its id goes under code 12 with no change entry.
     */
    public void setOutTransition(T transition) {
        native_setData(12, transition.getId());
    }

    /**
     * Goes to bit 64 through updateFlag64, which adds no change entry.
     */
    public com.alvaza.internal.editor.modal.VisualM enableDarkness(boolean enabled) {
        return updateFlag64(enabled, true);
    }

    /**
     * Bit 131072 follows force only while 65536 is set; clearing 65536 clears both. Always logs a
     * change.
     */
    public void setFlag65536(boolean partialRemap, boolean force) {
        if (partialRemap) {
            addFlags(65536L);
            if (force)
                addFlags(131072L);
            else
                clearFlags(131072L);
        } else {
            clearFlags(65536L);
            clearFlags(131072L);
        }
        changeLog.add(1L);
    }

    public com.alvaza.internal.editor.modal.VisualM enableFlag() {
        return setFlagDefault(true);
    }

    /**
     * The rect becomes the input rect, with null output, through setRects.
     */
    public void setRect__Deprecated(Rect rect) {
        this.setRects(rect, null);
    }

    /**
     * Calls M's setters through super, so the setTrackOrder override here is not re-entered.
     */
    public void setTrack(int trackIndex, int order) {
        super.setTrackIndex(trackIndex);
        super.setTrackOrder(order);
    }

    /**
     * Stores one empty set tagged with type, replacing the whole stored blob.
     */
    public void clearParams(int type) {
        setParam(type, null);
    }

    /**
     * With missing media this does nothing unless the applyOutputRectangle feature is on;
     * otherwise M stores the rects, a change is logged and the anchor is re-encoded against them.
     */
    @Override
    public void setRects(Rect input, Rect output) {
        if (missingMedia && !EditorUtils.isFeatureEnabled("applyOutputRectangle"))
            return;
        super.setRects(input, output);
        changeLog.add(1L);
        refreshLayout();
    }

    /**
     * Sets paramType on the caller's set itself, then stores it alone, so it replaces every
     * earlier parameter.
     */
    public void setParam(int type, com.alvaza.internal.editor.modal.VisualM.ParamSet param) {
        if (param == null)
            param = new ParamSet();
        param.paramType = type;
        setParamList(Collections.singletonList(param));
    }

    public void setRectF(RectF rect) {
        setRectF(rect, null);
    }

    /**
     * Leaves the group before M releases.
     */
    @Override
    public void release() {
        MGroup group = this.group;
        if (group != null) {
            group.remove(this);
        }
        super.release();
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // Reads animMode and then anchorPoint back, in the order writeToParcel writes them.
        // setAnimMode is a no-op when missingMedia is set.
        setAnimMode(in.readInt());
        anchorPoint = (PointF) in.readValue(PointF.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(animMode);
        dest.writeValue(anchorPoint);
    }

    public void setFlag65536Enabled(boolean enabled) {
        setFlag65536(enabled, true);
    }

    /**
     * Keyed map of typed values plus a string map and four ints, serialized by writeTo in the
     * layout addParam uses; put methods without a key store under "default" and most return this
     * for chaining.
     */
    public static final class ParamSet {
        /**
         * removeColorParams and keepColorParams swap in a new map; copy() gives each set its own
         * map while sharing the ParamValue objects.
         */
        private HashMap<String, com.alvaza.internal.editor.modal.VisualM.ParamValue<?>> values = new HashMap<>();
        /**
         * Only one filter path from here is serialized (see getFilterPath); other strings stay in
         * memory.
         */
        private HashMap<String, String> strings = new HashMap<>();

        public int paramType;
        private int groupId;
        private int subId;
        public int flags;
        public int id;
        /** Time point (ms) the values are applied at. */
        public int type;

        /**
         * set must be non-null; returns negative infinity when key is missing or not a float.
         */
        public static float getFloat(com.alvaza.internal.editor.modal.VisualM.ParamSet set, String key) {
            return set.getFloat(key);
        }

        /**
         * Takes the first key present in the fixed order acvfitlerpath, lookupfilterpath,
         * path_resource, stringshader, so at most one path is written; null when none is present.
         */
        private String getFilterPath() {
            String key;
            if (strings.containsKey("acvfitlerpath"))
                key = "acvfitlerpath";
            else if (strings.containsKey("lookupfilterpath"))
                key = "lookupfilterpath";
            else if (strings.containsKey("path_resource"))
                key = "path_resource";
            else if (strings.containsKey("stringshader"))
                key = "stringshader";
            else
                return null;
            return strings.get(key);
        }

        /**
         * Starts empty: putFloat skips a NaN start, so no "default" entry is made.
         */
        public ParamSet() {
            this(Float.NaN);
        }

        /**
         * One float stored under "default" with equal start and end.
         */
        public ParamSet(float time) {
            this(time, time, InterpolatorType.LINER);
        }

        public ParamSet(float min, float max, InterpolatorType interpolator) {
            putFloat(min, max, interpolator);
        }

        /**
         * Int "default" entry with equal start and end.
         */
        public ParamSet(int value) {
            this(value, value);
        }

        public ParamSet(int min, int max) {
            putInt("default", min, max);
        }

        public ParamSet(RectF rect) {
            putRectF("default", rect);
        }

        /**
         * Returns negative infinity for missing or non-float entries; writeFilterParams relies on
         * this failing its > 0 and >= -1 tests.
         */
        private float getFloat(String key) {
            if (!values.containsKey(key)
                    || !(values.get(key) instanceof FloatValue)) {
                return Float.NEGATIVE_INFINITY;
            }
            FloatValue mfv = (FloatValue) values.get(key);
            return mfv.getValue().floatValue();
        }

        /**
         * this() gives empty maps, then entries are copied by reference, so ParamValue objects are
         * shared rather than cloned.
         */
        public ParamSet(com.alvaza.internal.editor.modal.VisualM.ParamSet other) {
            this();
            values.putAll(other.values);
            strings.putAll(other.strings);
            groupId = other.groupId;
            subId = other.subId;
            flags = other.flags;
            id = other.id;
            paramType = other.paramType;
        }

        public com.alvaza.internal.editor.modal.VisualM.ParamSet putFloat(float value) {
            return putFloat(value, value, InterpolatorType.LINER);
        }

        public com.alvaza.internal.editor.modal.VisualM.ParamSet putFloat(float min, float max, InterpolatorType interpolator) {
            return putFloat("default", min, max, interpolator);
        }

        public com.alvaza.internal.editor.modal.VisualM.ParamSet putFloat(String key, float value) {
            return putFloat(key, value, value);
        }

        public com.alvaza.internal.editor.modal.VisualM.ParamSet putFloat(String key, float min,
                                                                          float max) {
            return putFloat(key, min, max, InterpolatorType.LINER);
        }

        /**
         * A NaN start leaves the set unchanged; a NaN end becomes the start, e.g. putFloat("x",
         * 0.2f, NaN) stores 0.2 to 0.2.
         */
        public com.alvaza.internal.editor.modal.VisualM.ParamSet putFloat(String key, float min, float max, InterpolatorType interpolator) {
            if (!Float.isNaN(min)) {
                if (Float.isNaN(max))
                    max = min;
                values.put(key, new FloatValue(min, max, interpolator));
            }
            return this;
        }

        public com.alvaza.internal.editor.modal.VisualM.ParamSet setId(int id) {
            this.id = id;
            return this;
        }

        public com.alvaza.internal.editor.modal.VisualM.ParamSet setGroupIds(int groupId,
                                                                             int subId) {
            this.groupId = groupId;
            this.subId = subId;
            return this;
        }

        public com.alvaza.internal.editor.modal.VisualM.ParamSet putInt(String key, int value) {
            return putInt(key, value, value, InterpolatorType.LINER);
        }

        public com.alvaza.internal.editor.modal.VisualM.ParamSet putInt(String key, int min, int max) {
            return putInt(key, min, max, InterpolatorType.LINER);
        }

        public com.alvaza.internal.editor.modal.VisualM.ParamSet putInt(String key, int min, int max,
                                                                        InterpolatorType interpolator) {
            values.put(key, new IntValue(min, max, interpolator));
            return this;
        }

        public com.alvaza.internal.editor.modal.VisualM.ParamSet putPoint(String key, Point point) {
            // The one-point form stores null as the end value.
            return putPoint(key, point, null, InterpolatorType.LINER);
        }

        public com.alvaza.internal.editor.modal.VisualM.ParamSet putPoint(String key, Point min, Point max, InterpolatorType interpolator) {
            values.put(key, new PointValue(min, max, interpolator));
            return this;
        }

        public com.alvaza.internal.editor.modal.VisualM.ParamSet putPointF(String key, PointF point) {
            return putPointF(key, point, null, InterpolatorType.LINER);
        }

        public com.alvaza.internal.editor.modal.VisualM.ParamSet putPointF(String key, PointF min, PointF max) {
            return putPointF(key, min, max, InterpolatorType.LINER);
        }

        public com.alvaza.internal.editor.modal.VisualM.ParamSet putPointF(String key, PointF min, PointF max, InterpolatorType interpolator) {
            values.put(key, new PointFValue(min, max, interpolator));
            return this;
        }

        public com.alvaza.internal.editor.modal.VisualM.ParamSet putRect(String key, Rect rect) {
            return putRect(key, rect, null, InterpolatorType.LINER);
        }

        public com.alvaza.internal.editor.modal.VisualM.ParamSet putRect(String key, Rect min, Rect max, InterpolatorType interpolator) {
            values.put(key, new RectValue(min, max, interpolator));
            return this;
        }

        public com.alvaza.internal.editor.modal.VisualM.ParamSet putRectF(String key, RectF rect) {
            return putRectF(key, rect, null, InterpolatorType.LINER);
        }

        public com.alvaza.internal.editor.modal.VisualM.ParamSet putRectF(String key, RectF min,
                                                                          RectF max, InterpolatorType interpolator) {
            values.put(key, new RectFValue(min, max, interpolator));
            return this;
        }

        public com.alvaza.internal.editor.modal.VisualM.ParamSet putString(String key, String value) {
            strings.put(key, value);
            return this;
        }

        /**
         * Byte and point-array values carry no end value or interpolator; ParamValue.writeTo
         * writes 0 for the missing interpolator.
         */
        public com.alvaza.internal.editor.modal.VisualM.ParamSet putBytes(String key, byte[] value) {
            values.put(key, new com.alvaza.internal.editor.modal.VisualM.ByteArrayValue(value));
            return this;
        }

        public com.alvaza.internal.editor.modal.VisualM.ParamSet putPointFArray(String key, PointF[] pointF) {
            values.put(key, new com.alvaza.internal.editor.modal.VisualM.PointFArrayValue(pointF));
            return this;
        }

        /**
         * setFlags masks to the low 16 bits and clearFlags does not; 16 fits either way.
         */
        public com.alvaza.internal.editor.modal.VisualM.ParamSet setFlag16(boolean enabled) {
            if (enabled) {
                setFlags(16);
            } else {
                clearFlags(16);
            }
            return this;
        }

        /**
         * Keeps every key except the eleven colour and tone names, whatever the value type; the
         * new map replaces values and strings stay untouched.
         */
        public void removeColorParams() {
            HashMap<String, ParamValue<?>> temp = new HashMap<String, ParamValue<?>>();
            for (String k : values.keySet()) {
                if (!k.equals("brightness") &&
                        !k.equals("contrast") &&
                        !k.equals("exposure") &&
                        !k.equals("saturation") &&
                        !k.equals("temperature") &&
                        !k.equals("tint") &&
                        !k.equals("feather") &&
                        !k.equals("sharpen") &&
                        !k.equals("highlights") &&
                        !k.equals("lightsensation") &&
                        !k.equals("fadeColor")) {
                    temp.put(k, values.get(k));
                }
            }
            values = temp;
        }

        /**
         * Layout: flags, id, groupId, subId, entry count, then each key string and its value's
         * writeTo, and last the filter path string, which may be null. HashMap iteration order
         * decides entry order. A null value still counts and is written as a null key with a zero
         * FloatValue, so the count matches the entries.
         */
        public void writeTo(ByteStream bs) {
            bs.writeInt(flags);
            bs.writeInt(id);
            bs.writeInt(groupId);
            bs.writeInt(subId);
            bs.writeInt(values.size());
            for (String k : values.keySet()) {
                ParamValue<?> v = values.get(k);
                if (v != null) {
                    bs.writeString(k);
                    v.writeTo(bs);
                } else {
                    bs.writeString(null);
                    new FloatValue(0, 0, InterpolatorType.LINER).writeTo(bs);
                }
            }
            bs.writeString(getFilterPath());
        }

        /**
         * The put overloads below are short forms of the typed put methods with the same storage.
         */
        public ParamSet put(String key, float value) {
            return putFloat(key, value);
        }

        public ParamSet put(String key, float from, float to) {
            return putFloat(key, from, to);
        }

        public ParamSet put(String key, int value) {
            return putInt(key, value);
        }

        public ParamSet put(String key, int from, int to) {
            return putInt(key, from, to);
        }

        public ParamSet put(String key, String value) {
            return putString(key, value);
        }

        public ParamSet put(String key, byte[] value) {
            return putBytes(key, value);
        }

        public ParamSet put(String key, RectF value) {
            return putRectF(key, value);
        }

        public ParamSet put(String key, PointF value) {
            return putPointF(key, value);
        }

        public ParamSet put(String key, PointF from, PointF to) {
            return putPointF(key, from, to);
        }

        public ParamSet put(String key, PointF[] value) {
            return putPointFArray(key, value);
        }

        /** Sets the default value. */
        public ParamSet put(float value) {
            return putFloat(value);
        }

        public ParamSet put(int value) {
            return putInt("default", value);
        }

        public ParamSet put(int from, int to) {
            return putInt("default", from, to);
        }

        /** Id of the animation these values drive. */
        public ParamSet setAnimId(int animId) {
            subId = animId;
            return this;
        }

        /**
         * Same as put(int): an int "default" entry.
         */
        public ParamSet setValue(int value) {
            return put(value);
        }

        /** Time range (ms) the values apply in. */
        public ParamSet setRange(int startMs, int endMs) {
            // Stored as an IntValue, not an IntRangeValue, so its serialized mode is 0.
            putInt("range", startMs, endMs);
            return this;
        }

        /** Length (ms) of the effect the values drive. */
        public ParamSet setDurationMs(int durationMs) {
            return putInt("duration", durationMs);
        }

        /** Length (ms) of one cycle of a repeating animation. */
        public ParamSet setCycleDuration(int durationMs) {
            return putInt("cycle", durationMs);
        }

        /** Effect type the shader parameters belong to. */
        public ParamSet setEffectType(int type) {
            return putInt("effect_type", type);
        }

        /** Writes these values after the data already in the stream. */
        public ParamSet setStream(ByteStream stream) {
            writeTo(stream);
            return this;
        }

        public com.alvaza.internal.editor.modal.VisualM.ParamSet copy() {
            return new ParamSet(this);
        }

        public com.alvaza.internal.editor.modal.VisualM.ParamSet clearFlags(int mask) {
            flags &= ~mask;
            return this;
        }

        /**
         * Only the low 16 bits of mask are OR-ed in, e.g. setFlags(0x10010) adds just 0x10.
         */
        public com.alvaza.internal.editor.modal.VisualM.ParamSet setFlags(int mask) {
            flags |= (mask & 0xffff);
            return this;
        }

        /**
         * Keeps the same eleven keys removeColorParams drops, zeroes groupId and subId and empties
         * strings, so the result is serialized with no filter path; flags, id and paramType stay.
         */
        public void keepColorParams() {
            HashMap<String, ParamValue<?>> temp = new HashMap<String, ParamValue<?>>();
            for (String k : values.keySet()) {
                if (k.equals("brightness") ||
                        k.equals("contrast") ||
                        k.equals("exposure") ||
                        k.equals("saturation") ||
                        k.equals("temperature") ||
                        k.equals("tint") ||
                        k.equals("sharpen") ||
                        k.equals("highlights") ||
                        k.equals("lightsensation") ||
                        k.equals("fadeColor") ||
                        k.equals("feather")) {
                    temp.put(k, values.get(k));
                }
            }
            setGroupIds(0, 0);
            values = temp;
            strings.clear();
        }

        /**
         * IntRangeValue sets mode 1, written after the interpolator, unlike putInt's mode 0; its
         * interpolator is null and goes out as 0.
         */
        public com.alvaza.internal.editor.modal.VisualM.ParamSet putIntRange(String key, int value) {
            return putIntRange(key, value, value, null);
        }

        public com.alvaza.internal.editor.modal.VisualM.ParamSet putIntRange(String key, int min, int max) {
            return putIntRange(key, min, max, null);
        }

        public com.alvaza.internal.editor.modal.VisualM.ParamSet putIntRange(String key, int min, int max, InterpolatorType mode) {
            values.put(key, new IntRangeValue(min, max, mode));
            return this;
        }
    }


    /** Set by groups laying their children out one after another on the timeline. */
    public boolean autoTimeline;
    /**
     * These fields and the ones after them live only in Java: their setters log a change but write
     * no native data.
     */
    private int flip;
    private boolean grayEnabled;
    private String maskPath;
    private int maskWidth, maskHeight;
    private Object maskData;

    private boolean enabled = true;
    private boolean visible = true;

    public int getMediaType() {
        return getType();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        changeLog.add(1L);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changeLog.add(1L);
    }

    public int getRotationDegrees() {
        return getRotation();
    }

    public void setAnimationType(AnimationType2 type) {
        setAnimation(type);
    }

    /**
     * Keeps the unrotated height with depth 0, so width here is the base width even when getWidth
     * reports a swapped value.
     */
    public void setWidth(int width) {
        setSize(width, getBaseHeight(), 0);
    }

    public void setHeight(int height) {
        setSize(getBaseWidth(), height, 0);
    }

    /** Where the visual shows in the output. */
    public void setRect(Rect output) {
        setDisplayRect(output);
    }

    /** Where the visual shows in the output (px, rounded). */
    public void setRect(RectF output) {
        // RectF.round takes each edge to the nearest int, e.g. left 10.6 becomes 11.
        Rect r = new Rect();
        output.round(r);
        setRect(r);
    }

    /** Moves the visual from one rect to another over its time. */
    public void setAnimationRects(RectF from, RectF to) {
        setRectF(from, to);
    }

    /** Where the visual shows in the output, and the part of the source shown (null: all). */
    public void setRect(Rect output, Rect source) {
        // Source becomes the input rect under code 16, so the arguments swap order.
        setDisplayRects(source, output);
    }

    public Rect getDisplayRect() {
        return getOutputRect();
    }

    public void setTrackOrder(int order) {
        // Keeps the current track index and goes through setTrack, which calls M directly.
        setTrack(getTrackIndex(), order);
    }

    /** The output size changed (groups lay their children out again). */
    public void updateRenderSize(int width, int height, EnhanceVideoEditor editor) {
        onSizeChanged(width, height, editor);
    }

    /** Applies a filter's parameters; with replace the earlier values of that filter go. */
    public void applyFilter(int filterId, ParamSet params, boolean replace) {
        if (params == null) {
            params = new ParamSet();
        }
        // filterId both tags the set and serves as storeParamAt's time argument.
        params.paramType = filterId;
        storeParamAt(filterId, params, replace);
    }

    /** Takes the visual out of its group (and, with enable, keeps it enabled on its own). */
    public M detach(boolean enable) {
        // Removes the visual through removeChild, then clears the native group link via
        // setGroup(null); returns this either way.
        MGroup g = getGroup();
        if (g != null) {
            g.removeChild(this);
            setGroup(null);
        }
        return this;
    }

    /** Mirroring: 0 none, 1 horizontal, 2 vertical, 3 both. */
    public void setFlip(int flip) {
        this.flip = flip;
        changeLog.add(1L);
    }

    public void setGrayEnabled(boolean enabled) {
        grayEnabled = enabled;
        changeLog.add(1L);
    }

    /** A mask picture (path, size) limiting where the visual shows; null path removes it. */
    public void setMediaMask(String path, int width, int height, Object data) {
        maskPath = path;
        maskWidth = width;
        maskHeight = height;
        maskData = data;
        changeLog.add(1L);
    }

    /** Sets the output rect and the source rect. */
    public void applyRects(Rect dest, Rect src) {
        // Arguments are reordered into setRects' input-then-output order, so its missing-media
        // check and anchor refresh apply.
        setRects(src, dest);
    }

    private boolean mainMediaEnabled = true;

    /** Whether the main media of the visual is drawn (with its extra layers). */
    public void setMainMediaEnabled(boolean enabled) {
        mainMediaEnabled = enabled;
        changeLog.add(1L);
    }

    /** Applies the parameters of a filter (the first of a list replaces the earlier ones). */
    public VisualM applyParam(int index, ParamSet params, boolean isFirst) {
        return storeParamAt(index, params, isFirst);
    }

    /** Adds the visual to the editor at the given place and start time (ms). */
    public void applyToEditor(int index, int start, EnhanceVideoEditor editor) {
        // Moves the range only for a positive start that differs from the current one, keeping the
        // duration: start 2000 with duration 3000 gives 2000 to 5000, while start 0 keeps the old
        // range.
        if (start > 0 && getTimelineStart() != start) {
            setTimelineRange(start, start + getDuration());
        }
        editor.add(this);
    }

    public void setSourceQuad(Quad2 quad) {
        setQuad(quad);
    }

    /**
     * Width, height and a private copy of a rect, compared by value in setSourceRect and
     * serialized as two ints followed by the rect.
     */
    public static class SizedRect {
        private int width;
        private int height;
        private Rect rect;

        public SizedRect(int width, int height, Rect r) {
            this.width = width;
            this.height = height;
            // The copy keeps later edits to the caller's Rect out of the stored value.
            rect = new Rect(r);
        }

        public SizedRect(SizedRect sr) {
            this(sr.width, sr.height, sr.rect);
        }

        public byte[] toBytes() {
            ByteStream bs = ByteStream.obtain();
            try {
                bs.writeInt(width);
                bs.writeInt(height);
                bs.writeRect(rect);
                return bs.toByteArray();
            } finally {
                bs.recycle();
            }

        }

        @Override
        public boolean equals(Object o) {
            // super.equals is Object identity, so the same instance returns early; otherwise
            // class, rect, width and height must all match.
            if (super.equals(o))
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            SizedRect other = (SizedRect) o;
            return EditorUtils.equalsSafe(other.rect, rect) && other.width == width && other.height == height
                    ;
        }
    }

    public static class ByteArrayValue extends
            com.alvaza.internal.editor.modal.VisualM.ParamValue<byte[]> {
        public ByteArrayValue(byte[] value) {
            super(value, null, null);
        }
    }

    public static class PointFArrayValue extends
            com.alvaza.internal.editor.modal.VisualM.ParamValue<PointF[]> {
        public PointFArrayValue(PointF[] value) {
            super(value, null, null);
        }
    }

    /**
     * Start and end value with an interpolator and a mode int; writeTo emits them as value, end
     * value, interpolator ordinal (0 when null), mode.
     */
    public static class ParamValue<T> {
        private InterpolatorType interpolator;
        private T value;
        private T endValue;
        /**
         * 0 unless setMode is called; IntRangeValue sets 1.
         */
        private int mode;

        public ParamValue(T value, T endValue, InterpolatorType interpolator) {
            this.interpolator = interpolator;
            this.value = value;
            this.endValue = endValue;
        }

        public com.alvaza.internal.editor.modal.VisualM.ParamValue<T> setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public T getValue() {
            return value;
        }

        public void writeTo(ByteStream bs) {
            bs.writeValue(value);
            bs.writeValue(endValue);
            bs.writeInt(interpolator != null ? interpolator.ordinal() : 0);
            bs.writeInt(mode);
        }
    }

    public static class FloatValue extends
            com.alvaza.internal.editor.modal.VisualM.ParamValue<Float> {
        public FloatValue(float value, float endValue,
                          InterpolatorType interpolator) {
            super(value, endValue, interpolator);
        }
    }

    public static class IntValue extends
            com.alvaza.internal.editor.modal.VisualM.ParamValue<Integer> {
        public IntValue(int value, int endValue, InterpolatorType interpolator) {
            super(value, endValue, interpolator);
        }
    }

    public static class RectValue extends
            com.alvaza.internal.editor.modal.VisualM.ParamValue<Rect> {
        public RectValue(Rect value, Rect endValue, InterpolatorType interpolator) {
            super(value, endValue, interpolator);
        }
    }

    public static class RectFValue extends
            com.alvaza.internal.editor.modal.VisualM.ParamValue<RectF> {
        public RectFValue(RectF value, RectF endValue,
                          InterpolatorType interpolator) {
            super(value, endValue, interpolator);
        }
    }

    public static class PointValue extends
            com.alvaza.internal.editor.modal.VisualM.ParamValue<Point> {
        public PointValue(Point value, Point endValue,
                          InterpolatorType interpolator) {
            super(value, endValue, interpolator);
        }
    }

    public static class PointFValue extends
            com.alvaza.internal.editor.modal.VisualM.ParamValue<PointF> {
        public PointFValue(PointF value, PointF endValue,
                           InterpolatorType interpolator) {
            super(value, endValue, interpolator);
        }
    }

    public static class IntRangeValue extends
            com.alvaza.internal.editor.modal.VisualM.ParamValue<Integer> {
        public IntRangeValue(int value, int endValue, InterpolatorType interpolator) {
            super(value, endValue, interpolator);
            setMode(1);
        }
    }

    /**
     * Ordinals are what gets serialized by setAnimation, ParamValue.writeTo and KeyFrame, so
     * reordering the constants changes what stored data means.
     */
    public static enum InterpolatorType {
        LINER, // liner
        ACCELERATE_DECELERATE, // accelerate and decelerate
        ACCELERATE, // accelerate
        DECELERATE, // decelerate
        CYCLE;

        public static com.alvaza.internal.editor.modal.VisualM.InterpolatorType valueOf(int code) {
            // Codes outside the enum fall back to LINER instead of throwing.
            if (code < 0 || code >= com.alvaza.internal.editor.modal.VisualM.InterpolatorType.values().length)
                return com.alvaza.internal.editor.modal.VisualM.InterpolatorType.LINER;
            return values()[code];
        }
    }

    /**
     * The ordinal goes into the low bits of code 13 and into KeyFrame data; setDisplayRects treats
     * every type after STATIC as animated.
     */
    public enum AnimationType2 {
        /**
         * no animation
         */
        STATIC,
        /**
         * move animation
         */
        MOVE,
        /**
         * zoom in animation
         */
        ZOOM_IN,
        /**
         * zoom out animation
         */
        ZOOM_OUT,
        /**
         * show animation
         */
        FADE_IN,
        /**
         * hide animation
         */
        FADE_OUT,
        /**
         * expand animation
         */
        EXPAND,
        /**
         * scroll animation
         */
        SCROLL,
        /**
         * shake animation
         */
        SHAKE,
        /**
         * stretch animation
         */
        STRETCH;

        public static AnimationType2 valueOf(int code) {
            // Codes outside the enum fall back to STATIC.
            if (code < 0 || code >= values().length)
                return AnimationType2.STATIC;
            return values()[code];
        }
    }

    /**
     * Key frame animation data
     */
    public static class KeyFrame implements Parcelable {
        /**
         * Two layouts exist, writeTo for the byte stream and writeToParcel with CREATOR for
         * Parcel; position and value reach both only through rect, which setPoint fills, and alpha
         * and angle go into neither.
         */
        private long time;
        private int index;
        private int flags;
        /**
         * Centre by default; the RectF constructors overwrite it, with null when no anchor is
         * given.
         */
        private PointF anchor = new PointF(0.5f, 0.5f);
        private RectF bounds;
        private RectF rect;
        private Quad2 quad;

        private AnimationType2 animationType = AnimationType2.MOVE;
        private InterpolatorType interpolator = InterpolatorType.LINER;

        private PointF position = new PointF();
        private float value = Float.NaN;

        private int alpha = 255;

        private int angle;

        /** Rotation at this key frame, degrees. */
        public KeyFrame setAngle(int angle) {
            this.angle = angle;
            return this;
        }

        /** Opacity at this key frame, 0..255. */
        public KeyFrame setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        /**
         * setPoint caps value at 32.
         */
        public KeyFrame(long time, PointF position, float value) {
            this.time = time;
            setPoint(position, value);
        }

        public KeyFrame(long time, RectF rect, int value) {
            this(time, rect, value, null);
        }

        public KeyFrame(long time, RectF rect, int value, PointF anchor) {
            this.time = time;
            this.rect = rect;
            this.flags = value;
            this.anchor = anchor;
        }

        public KeyFrame(long time, Quad2 quad) {
            this.time = time;
            setQuad(quad);
        }

        /**
         * Reads in exactly the order writeToParcel writes, quad last; position, value, alpha and
         * angle keep their defaults.
         */
        public KeyFrame(Parcel source) {
            this.time = source.readLong();
            this.index = source.readInt();
            this.flags = source.readInt();
            this.anchor = source.readParcelable(PointF.class
                    .getClassLoader());
            this.bounds = source.readParcelable(RectF.class.getClassLoader());
            this.rect = source.readParcelable(RectF.class.getClassLoader());
            this.animationType = AnimationType2.valueOf(source.readInt());
            this.interpolator = com.alvaza.internal.editor.modal.VisualM.InterpolatorType.valueOf(source.readInt());
            this.quad = source.readParcelable(Quad2.class.getClassLoader());
        }

        public float getValue() {
            return this.value;
        }

        public KeyFrame setIndex(int index) {
            this.index = index;
            return this;
        }

        /**
         * Returns early only when position and value are unchanged and value is a number. Value is
         * capped at 32; a numeric value turns rect into (x, y, value*1000, value*1000), e.g. point
         * (10, 20) with 1.5 gives (10, 20, 1500, 1500). A null p keeps the old position.
         */
        public KeyFrame setPoint(PointF p, float v) {
            if (this.position.equals(p) && this.value == v
                    && !Float.isNaN(this.value))
                return this;
            if (p != null) {
                this.position = new PointF(p.x, p.y);
            }
            this.value = Float.isNaN(v) ? v : Math.min(32.0f, v);
            if (this.rect == null)
                this.rect = new RectF();
            if (!Float.isNaN((this.value))) {
                this.rect.set(this.position.x, this.position.y, this.value * 1000,
                        this.value * 1000);
            }
            return this;
        }

        public KeyFrame setQuad(Quad2 quad) {
            // Keeps a new Quad2 built from the given one, so later edits to the argument don't
            // reach this frame.
            this.quad = new Quad2(quad);
            return this;
        }

        /**
         * Layout: time, index, flags, anchor, bounds, rect, animation and interpolator ordinals,
         * then four quad corners; without a quad a single null point is written, so that record is
         * three points shorter.
         */
        public void writeTo(ByteStream bs) {
            bs.writeLong(time);
            bs.writeInt(index);
            bs.writeInt(flags);
            bs.writePointF(anchor);
            bs.writeRectF(bounds);
            bs.writeRectF(rect);
            bs.writeInt(animationType.ordinal());
            bs.writeInt(interpolator.ordinal());
            PointF p;
            if (quad == null)
                p = null;
            else {
                bs.writePointF(quad.getTopLeft());
                bs.writePointF(quad.getTopRight());
                bs.writePointF(quad.getBottomLeft());
                p = quad.getBottomRight();
            }
            bs.writePointF(p);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public KeyFrame setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.time);
            dest.writeInt(this.index);
            dest.writeInt(this.flags);
            dest.writeParcelable(this.anchor, flags);
            dest.writeParcelable(this.bounds, flags);
            dest.writeParcelable(this.rect, flags);
            dest.writeInt(this.animationType.ordinal());
            dest.writeInt(this.interpolator.ordinal());
            dest.writeParcelable(this.quad, flags);
        }

        public static final Creator<KeyFrame> CREATOR = new Creator<KeyFrame>() {
            @Override
            public KeyFrame createFromParcel(Parcel source) {
                return new KeyFrame(source);
            }

            @Override
            public KeyFrame[] newArray(int size) {
                return new KeyFrame[size];
            }
        };
    }
}
