/*
 * Wraps an engine object that keeps media data in numbered native fields, and gives typed getters
 * and setters that read and write those fields through the native_* calls. Strings sit in fields
 * numbered slot + 100, with their times in array field 3, and entry 0 of array field 4 is the flag
 * word used by hasFlags, addFlags and clearFlags. Some fields are shared by several setters
 * through bit masks: field 2 holds a track index in its high 32 bits and a layer index in its low
 * 32, and fields 9 and 10 are split into 16-bit and 8-bit slices. Setters whose change the engine
 * must see append a code to changeLog, which setFlag131072 serialises into field 131072. The class
 * and every constructor call EnhanceVideoEditor.isInitialized() first, so the editor must be
 * initialised before the class loads, and writeToParcel and readFromParcel must keep the same
 * field order.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.internal.state.ChangeLog;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Locale;

/**
 * The object of media. Define the interface for multimedia data
 */
public abstract class M implements Parcelable {
    public static int acknowledgeLimit = 4096;
    /**
     * Created once by the second static block, which runs after native_init because static blocks
     * run in the order they are written.
     */
    public static Matrix identityMatrix;
    /**
     * Non-zero while an engine object is attached; releaseNative checks it before native_finalize,
     * and MGroup hands it to the engine as a reference to each child.
     */
    public long m_lNativeHandle;
    /**
     * Goes into a parcel only when it is Serializable or Parcelable; any other value is written as
     * tag 0 and is not restored.
     */
    private Object extra;
    private String mimeType = "*/*";
    private int layer;
    /**
     * Held in Java only: setSize compares and updates them, and nothing here writes them to the
     * engine.
     */
    private int width, height, depth;

    static {
        // Throwing here makes class loading fail, so the exception reaches the first caller
        // wrapped in an ExceptionInInitializerError, and native_init is never called.
        if (!EnhanceVideoEditor.isInitialized()) {
            throw new IllegalStateException("AlvaZa not initialized!");
        }
        native_init();

    }

    static {
        identityMatrix = new Matrix();
    }

    /**
     * Integer.MIN_VALUE marks an unset weight: isUnset tests for it and clearSortWeight restores
     * it.
     */
    private int sortWeight = Integer.MIN_VALUE;
    /**
     * Setters append 1L for level, size or offset changes and 3L for clip or timeline range
     * changes; MGroup also logs 4L and 5L with a child id.
     */
    public ChangeLog changeLog = new ChangeLog();
    public final int kind = 0;

    /**
     * Creates a new engine object of getType(); because this runs before subclass field
     * initialisers, getType must not depend on subclass fields. The id is then set to hashCode(),
     * and the levels become volume 100, speed 100 and alpha 0 without a changeLog entry.
     */
    public M() {
        if (!EnhanceVideoEditor.isInitialized()) {
            throw new IllegalStateException("AlvaZa not initialized!");
        }
        native_setup_t(getType());
        setId(hashCode());
        setLevels(100, 100, 0, false);
    }

    /**
     * native_setup builds the engine object from m. The id is then replaced with this instance's
     * hashCode(), so a copy does not keep the source's id, and field 0 is rewritten with this
     * object's type.
     */
    public M(M m) {
        if (!EnhanceVideoEditor.isInitialized()) {
            throw new IllegalStateException("AlvaZa not initialized!");
        }
        native_setup(m);
        setId(hashCode());
        native_setData(0, getType());
    }

    /**
     * Centres a rect of the given aspect that covers the whole box, so one side may run past it
     * with a negative left or top. For example, aspect 1 in 1920x1080 gives newWidth 1920 and
     * newHeight round(1920/1) = 1920, so the rect is (0,-420,1920,1500).
     */
    public static void fitRect(float aspect, int WANTED_WIDTH,
                               int WANTED_HEIGHT, Rect outRect) {
        int newWidth, newHeight;
        float curaspect = (float) WANTED_WIDTH / WANTED_HEIGHT;
        if (curaspect > aspect) {
            newWidth = WANTED_WIDTH;
        } else {
            newWidth = Math.round(WANTED_HEIGHT * aspect);
        }
        if (curaspect < aspect) {
            newHeight = WANTED_HEIGHT;
        } else {
            newHeight = Math.round(WANTED_WIDTH / aspect);
        }
        outRect.left = (WANTED_WIDTH - newWidth) / 2;
        outRect.right = outRect.left + newWidth;
        outRect.top = (WANTED_HEIGHT - newHeight) / 2;
        outRect.bottom = outRect.top + newHeight;
    }

    public static void fitRect(int WANTED_WIDTH, int WANTED_HEIGHT,
                               float aspect, Rect outRect) {
        // Same as the five-argument version with montion false, so no 2-pixel margin is added.
        fitRect(WANTED_WIDTH, WANTED_HEIGHT, aspect, outRect, false);
    }

    /**
     * Fits a rect of the given aspect inside the box, with the branches reversed from the overload
     * above. In 1920x1080 with aspect 1, newHeight stays 1080 and newWidth starts as round(1080*1)
     * = 1080 before EditorUtils.alignTo(…, 2); the rect is centred horizontally at (1920 -
     * newWidth) / 2.
     */
    public static void fitRect(int WANTED_WIDTH, int WANTED_HEIGHT,
                               float aspect, Rect outRect, boolean montion) {
        int newWidth, newHeight;
        final float curaspect = (float) WANTED_WIDTH / WANTED_HEIGHT;
        if (aspect > curaspect) {
            newWidth = WANTED_WIDTH;
        } else {
            newWidth = Math.round(WANTED_HEIGHT * aspect);
            newWidth = EditorUtils.alignTo(newWidth, 2);
        }
        if (aspect < curaspect) {
            newHeight = WANTED_HEIGHT;
        } else {
            newHeight = Math.round(WANTED_WIDTH / aspect);
            newHeight = EditorUtils.alignTo(newHeight, 2);
        }
        // Grows both sides by 2, which moves left and top back by 1 after the halving: a 1080-high
        // rect in a 1080 box gets top -1 and bottom 1081.
        if (montion) {
            newWidth += 2;
            newHeight += 2;
        }
        outRect.left = (WANTED_WIDTH - newWidth) / 2;
        outRect.right = outRect.left + newWidth;
        outRect.top = (WANTED_HEIGHT - newHeight) / 2;
        outRect.bottom = outRect.top + newHeight;
    }

    /**
     * Rounds through the decimal string, so 2.25f becomes 2.3. NaN is returned unchanged, but an
     * infinite x makes the BigDecimal constructor throw NumberFormatException because
     * Float.toString gives "Infinity".
     */
    public static float roundToTenth(float x) {
        if (Float.isNaN(x))
            return x;
        // The shortest decimal form of the float is rounded half up to one decimal, so 0.3f
        // stays 0.3.
        BigDecimal bd = new BigDecimal(Float.toString(x));
        bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    private static native void native_init();

    @Override
    public int describeContents() {
        return 0;
    }

    private native void native_finalize();

    private native int native_reset(int operation);

    private native void native_setup(M self);

    private native void native_setup_t(int kind);

    /**
     * Raw access to the engine object's numbered fields and arrays; every typed accessor in this
     * class goes through these.
     */
    public native final long native_getArrayData(int field, int index);
    public native final int native_getArrayDataSize(int field);
    public native final byte[] native_getByteArray(int field);
    public native final int native_getInteger(int field);
    public native final long native_getLong(int field);

    public native final int native_removeArrayData(int field);
    public native final int native_setData(int field, byte[] data);

    public native final void native_setArrayData(int field, int index, long value);
    public native final void native_setData(int field, int value);

    public native final void native_setData(int field, long value);

    public void setId(int id) {
        native_setData(1, id);
    }

    /**
     * A stored end of 0 means no end was set, so the full duration is used instead: field 6 = 0
     * with duration 5000 gives 5000.
     */
    public int getClipEnd() {
        int clipEnd = native_getInteger(6);
        return clipEnd == 0 ? getDuration() : clipEnd;
    }

    public abstract M copy();

    /**
     * Keeps the track index in the high 32 bits and writes the index into the low 32; negative
     * indexes are ignored, so no sign bits spread into the track half. For example, track 2 and
     * layer 7 give (2 << 32) | 7.
     */
    public void setLayerIndex(int index) {
        if (index >= 0) {
            long orig = native_getLong(2);
            native_setData(2, ((orig >> 32) << 32) | index);
        }
    }

    /**
     * Builds field 2 from the new track index in the high half and the current getLayerIndex() in
     * the low half; track 3 with layer 5 gives 0x0000000300000005.
     */
    public void setTrackIndex(int index) {
        if (index >= 0) {
            long orig = native_getLong(2);
            native_setData(2, ((((long) index) << 32))
                    | getLayerIndex());
        }
    }

    public abstract int getType();

    /**
     * Packs left, top, right and bottom as 16-bit slices at bits 0, 16, 32 and 48. A negative
     * value gets 65535 added so that it fits, and decodeRect undoes this: left -10 is stored as
     * 65525. Only coordinates from -32767 to 32767 come back unchanged, and a null rect encodes as
     * 0.
     */
    public long encodeRect(Rect rect) {
        if (null == rect) {
            return 0;
        }
        long result = 0;
        long temp = rect.left;
        if (temp < 0) { // 负数
            temp += 65535;
        }
        result |= temp;
        temp = rect.top;
        if (temp < 0) { // 负数
            temp += 65535;
        }
        result |= (temp << 16);
        temp = rect.right;
        if (temp < 0) { // 负数
            temp += 65535;
        }
        result |= (temp << 32);

        temp = rect.bottom;
        if (temp < 0) { // 负数
            temp += 65535;
        }
        result |= (temp << 48);
        return result;
    }

    /**
     * Each edge is rounded with Math.round (halves go up) before packing; callers check for null
     * first, as setRects does.
     */
    public long encodeRect(RectF rectFs) {
        return encodeRect(new Rect(Math.round(rectFs.left),
                Math.round(rectFs.top), Math.round(rectFs.right),
                Math.round(rectFs.bottom)));
    }

    public void setDuration(int value) {
        native_setData(3, value);
    }

    /**
     * Field 9 keeps its low 16 bits (setOffset's value) and its high 32 bits; alpha goes into bits
     * 24-31 and volume into bits 16-23. An alpha or volume outside 0..100 keeps the stored value.
     * Speed fills bits 16-31 of field 10 and is written only when it is within 0..100. 1L is
     * logged only when notify is set.
     */
    public void setLevels(int volume, int speed, int alpha, boolean notify) {
        long orig = native_getLong(9);
        if (alpha < 0 || alpha > 100) {
            alpha = (int) (orig >> 24);
        }
        if (volume < 0 || volume > 100) {
            volume = (int) (orig >> 16 & 0xFF);
        }
        native_setData(9, (orig & 0xFFff) | ((orig >> 32) << 32 | alpha << 24 | volume << 16));
        if (speed >= 0 && speed <= 100) {
            orig = native_getLong(10);
            native_setData(10, (orig >> 32) << 32
                    | (speed << 16) | (orig & 0xFFff));
        }
        if (notify) {
            changeLog.add(1L);
        }

    }

    /**
     * Index 0 of array field 4 is the flag word; readFromParcel passes -1 here when it appends the
     * parcelled entries.
     */
    public void setArrayEntry(int index, long value) {
        native_setArrayData(4, index, value);
    }

    /**
     * Sets the destination and source rects; a null rect clears it.
     */
    public void setRects(RectF dest, RectF src) {
        native_setData(14, dest != null ? encodeRect(dest) : 0);
        native_setData(15, src != null ? encodeRect(src) : 0);
    }

    /**
     * Reads in exactly the order writeToParcel writes: mime type, sort weight, the 22 long fields
     * 0..21, the time/string pairs, the field-4 entries, and finally a tag byte for extra (1
     * Serializable, 2 Parcelable, anything else none).
     */
    public void readFromParcel(Parcel parcel) {
        mimeType = parcel.readString();
        sortWeight = parcel.readInt();
        for (int field = 0; field <= 21; field++) {
            native_setData(field, parcel.readLong());
        }
        int lenm = parcel.readInt();
        for (int i = 0; i < lenm && lenm > 0; i++) {
            // The times were divided by 1000 on write and setTimedString multiplies by 1000 again,
            // so a stored 2000 is parcelled as 2 and stored as 2000 once more.
            setTimedString(i, parcel.readLong(), parcel.readString());
        }
        lenm = parcel.readInt();
        for (int i = 0; i < lenm && lenm > 0; i++) {
            setArrayEntry(-1, parcel.readLong());
        }

        byte extraType = parcel.readByte();
        Object extra;
        if (extraType == 1) {
            extra = parcel.readSerializable();
        } else if (extraType == 2) {
            extra = parcel.readParcelable(getClass().getClassLoader());
        } else {
            // With no extra in the parcel, the extra field keeps whatever value it already had.
            return;
        }
        setExtra(extra);
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void addString(String content) {
        setTimedString(-1, 0, content);

    }

    /**
     * Stores a time and a string at the given index; an index out of range appends a new entry.
     */
    public boolean setTimedString(int counter, long time, String value) {
        boolean isNew = !(counter >= 0 && counter < native_getArrayDataSize(3));
        native_setArrayData(3, counter, time * 1000);
        if (isNew) {
            counter = native_getArrayDataSize(3) - 1;
        }
        if (counter >= 65436) {
            return false;
        }

        boolean updated = true;

        // The value is replaced by EditorUtils.appendFileName's result before the emptiness check,
        // and an empty result is stored as null.
        value = EditorUtils.appendFileName(EnhanceVideoEditor.getContext(), value);
        if (TextUtils.isEmpty(value)) {
            value = null;
        }
        if (native_setData(counter + 100, value != null ? value.getBytes()
                : null) < 0) {
            updated = false;
        }
        return updated;
    }

    /**
     * A negative flag word counts as 0. The result is true only when every bit of flags is set, so
     * word 0b1010 with flags 0b1000 is true, and flags 0 is always true.
     */
    public boolean hasFlags(long flags) {
        return (Math.max(0, getArrayEntry(0)) & flags) == flags;
    }

    public long getArrayEntry(int index) {
        return native_getArrayData(4, index);
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Returns the time stored at the given index, or 0 if there is none.
     */
    public long getArrayTime(int index) {
        long value = native_getArrayData(3, index);
        return value >= 0 ? (value / 1000) : 0;
    }

    public String getPath() {
        return getStringAt(0);
    }

    public void onChanged() {
    }

    /**
     * 设置开始剪切的时间与结束时间
     *
     * @param start        开始时间
     * @param end          结束时间
     * @return 是否设置成功
     */
    public boolean setClipRange(int start, int end) {
        // Rejects start > end, and start == end except for the pair 0,0; with that pair field 6
        // becomes 0, so getClipEnd falls back to the duration. Both ends are then capped at
        // getDuration(): with duration 3000, (1000, 5000) stores 1000..3000.
        if (start >= end && (start != end || start != 0))
            return false;
        start = Math.min(start, getDuration());
        end = Math.min(end, getDuration());
        // Compares against raw field 6 rather than getClipEnd(), so a stored 0 counts as 0 and not
        // as the duration; 3L is logged only when something changed.
        if (getClipStart() != start || native_getInteger(6) != end) {
            native_setData(5, start);
            native_setData(6, end);
            changeLog.add(3L);
        }
        return true;
    }

    public boolean reset(int mask) {
        // True only when the native reset returns a positive result.
        return native_reset(mask) > 0;
    }

    /**
     * Does no range check; 3L is logged only when start or end differs from the stored value, and
     * the result is always true.
     */
    public boolean setTimelineRange(int start, int end) {
        if (getTimelineStart() != start || getTimelineEnd() != end) {
            native_setData(7, start);
            native_setData(8, end);
            changeLog.add(3L);
        }
        return true;
    }

    public void clearSortWeight() {
        sortWeight = Integer.MIN_VALUE;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Relies on copy() instead of Object.clone, so each subclass's copy() must make the full
        // duplicate.
        return copy();
    }

    public int getDuration() {
        return native_getInteger(3);
    }

    /**
     * Reverses encodeRect: any slice above 0x7FFF is taken as negative by subtracting 0xFFFF, so
     * 65525 decodes to -10.
     */
    public Rect decodeRect(long l) {
        Rect rect = new Rect();
        rect.left = (int) (l & 0xFFFF);
        if (rect.left > 0x7FFF) {
            rect.left -= 0xFFFF;
        }
        rect.top = (int) ((l >> 16) & 0xFFFF);
        if (rect.top > 0x7FFF) {
            rect.top -= 0xFFFF;
        }
        rect.right = (int) ((l >> 32) & 0xFFFF);
        if (rect.right > 0x7FFF) {
            rect.right -= 0xFFFF;
        }
        rect.bottom = (int) ((l >> 48) & 0xFFFF);
        if (rect.bottom > 0x7FFF) {
            rect.bottom -= 0xFFFF;
        }
        return rect;
    }

    /**
     * The engine object is released when the collector finalises this object, and super.finalize
     * still runs if releaseNative throws.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            releaseNative();
        } finally {
            super.finalize();
        }
    }

    public Object getExtra() {
        return extra;
    }

    public String getStringAt(int counter) {
        // The bytes are decoded with the platform default charset, the same one String.getBytes()
        // uses in setTimedString; an empty slot gives null.
        byte[] bytes = native_getByteArray(counter + 100);
        return bytes != null ? new String(bytes) : null;
    }

    public int getTimelineEnd() {
        return native_getInteger(8);
    }

    public int getClipLength() {
        return computeClipLength(false);
    }

    public int getTimelineStart() {
        return native_getInteger(7);
    }

    /**
     * @return the track index (upper 32 bits of the order value)
     */
    public int getTrackIndex() {
        // Shifting the long right by 32 leaves the track half, which the cast then keeps.
        return (int) (native_getLong(2) >> 32);
    }

    public void resetChangeLog() {
        changeLog.clear();
    }

    public int getLayerIndex() {
        // The cast keeps only the low 32 bits, which is the layer half of field 2.
        return (int) native_getLong(2);
    }

    /**
     * Writes the serialised change log to field 131072, passing fixProject to ChangeLog.toBytes;
     * MGroup overrides this to cover its children as well.
     */
    public M setFlag131072(boolean fixProject) {
        native_setData(
                131072,
                changeLog.toBytes(fixProject));
        return this;
    }

    public void setSortWeight(int value) {
        sortWeight = value;
    }

    /**
     * Sets the low 16 bits of the two level values; out-of-range values are ignored.
     */
    public M setOffset(int transFormDu, int transEndMiniSecond) {
        // 1L is logged even when both values are out of range and nothing was written. For
        // example, 500 with field 9 = 0x64640000 gives 0x646401F4.
        if (transFormDu >= 0 && transFormDu < 65535) {
            long orig = native_getLong(9);
            native_setData(9, orig >> 16 << 16
                    | transFormDu);
        }
        if (transEndMiniSecond >= 0 && transEndMiniSecond < 65535) {
            long orig = native_getLong(10);
            native_setData(10, orig >> 16 << 16
                    | transEndMiniSecond);
        }
        changeLog.add(1L);
        return this;
    }

    public void clearFlags(long flags) {
        // A negative flag word is treated as 0 before the bits are cleared, just as addFlags and
        // hasFlags do.
        setArrayEntry(0, Math.max(0, getArrayEntry(0)) & (~flags));
    }

    public int getClipStart() {
        return native_getInteger(5);
    }

    public int getId() {
        return native_getInteger(1);
    }

    /**
     * The result ignores di and is never negative: clip start 4000 with a clip end of 3000 gives
     * 0.
     */
    public int computeClipLength(boolean di) {
        final int clipEnd = getClipEnd();
        return Math.max(clipEnd - getClipStart(), 0);
    }

    public M setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    /**
     * Calls native_finalize only while a handle is attached; MGroup's override detaches its
     * children first.
     */
    public void releaseNative() {
        if (m_lNativeHandle != 0) {
            native_finalize();
        }
    }

    public void addFlags(long flags) {
        setArrayEntry(0, (Math.max(0, getArrayEntry(0))) | flags);
    }

    /**
     * Sets the destination and source rects; a null or empty rect clears it.
     */
    public void setRects(Rect dest, Rect src) {
        native_setData(14,
                (dest != null) && (!dest.isEmpty()) ? encodeRect(dest) : 0);
        native_setData(15,
                (src != null) && (!src.isEmpty()) ? encodeRect(src) : 0);
    }

    public int getSortWeight() {
        return sortWeight;
    }

    @Override
    public String toString() {
        // In the duration pair, the first number is the clip length and the second is the full
        // duration.
        return String.format(Locale.getDefault(), "Media path:%s,sort weight:%d"
                        + ",clip time(%d,%d)" + ",timeline(%d,%d)"
                        + ",duration(%d,#%d),%s", getPath(),
                getSortWeight(), getClipStart(), getClipEnd(),
                getTimelineStart(), getTimelineEnd(), getClipLength(),
                getDuration(), super.toString());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mimeType);
        out.writeInt(sortWeight);
        for (int field = 0; field <= 21; field++) {
            out.writeLong(native_getLong(field));
        }
        int lenm = native_getArrayDataSize(3);
        out.writeInt(lenm);
        for (int i = 0; i < lenm && lenm > 0; i++) {
            out.writeLong(getArrayTime(i));
            out.writeString(getStringAt(i));
        }
        lenm = native_getArrayDataSize(4);
        out.writeInt(lenm);
        for (int i = 0; i < lenm; i++) {
            out.writeLong(getArrayEntry(i));
        }
        if (extra instanceof Serializable) {
            out.writeByte((byte) 1);
            out.writeSerializable((Serializable) extra);
        } else if (extra instanceof Parcelable) {
            out.writeByte((byte) 2);
            out.writeParcelable((Parcelable) extra, flags);
        } else {
            out.writeByte((byte) 0);
        }
    }

    public boolean isUnset() {
        return sortWeight == Integer.MIN_VALUE;
    }


    /** Sets the media file (string slot 0). */
    public void setPath(String path) {
        // Overwrites slot 0 with time 0 when the slot exists; on an empty engine object the path
        // is appended as the first entry.
        setTimedString(0, 0, path);
    }

    /** The source file the media was made from (string slot 1, else the path). */
    public String getSourcePath() {
        String source = getStringAt(1);
        return source != null ? source : getPath();
    }

    /** Start of the media on the timeline, ms. */
    public int getStart() {
        return getTimelineStart();
    }

    /** End of the media on the timeline, ms. */
    public int getEnd() {
        return getTimelineEnd();
    }

    /** Where the media ends on the timeline (its timeline end, or its start plus its length), ms. */
    public int getEndPosition() {
        // A timeline end of 0 or less falls back to start plus duration: start 1000 and duration
        // 4000 give 5000.
        int end = getTimelineEnd();
        return end > 0 ? end : getTimelineStart() + getDuration();
    }

    /** Drawing order among media of the same track. */
    public void setOrder(int order) {
        setSortWeight(order);
    }

    /** Layer of the media; negative layers are hidden under the others. */
    public void setLayer(int layer) {
        // A negative layer is kept only in the Java field, and the engine's layer index is left as
        // it was.
        this.layer = layer;
        if (layer >= 0) {
            setLayerIndex(layer);
        }
    }

    public int getLayer() {
        return layer;
    }

    /** Marks the media as changed, so the engine reads it again. */
    public void invalidate() {
        changeLog.add(1L);
    }

    /** Frees the engine object. */
    public void release() {
        releaseNative();
    }

    public void recycle() {
        releaseNative();
    }

    /** A ratio rounded to two decimals, to compare ratios of sizes in whole pixels. */
    public static float normalizeRatio(float ratio) {
        // 16/9 = 1.7777… becomes round(177.77)/100 = 1.78.
        return Math.round(ratio * 100f) / 100f;
    }

    /** The largest rect of the given ratio centred in width x height. */
    public static void computeClipRect(int width, int height, float ratio, Rect outRect) {
        int w = width;
        // Tries full width first and falls back to full height when the rect would be too tall.
        // For example, 1920x1080 with ratio 1 gives h = 1920 > 1080, so w = h = 1080 and the rect
        // is (420,0,1500,1080).
        int h = Math.round(width / ratio);
        if (h > height) {
            h = height;
            w = Math.round(height * ratio);
        }
        outRect.left = (width - w) / 2;
        outRect.top = (height - h) / 2;
        outRect.right = outRect.left + w;
        outRect.bottom = outRect.top + h;
    }

    /** Width of the media's picture, px. */
    public int getWidth() {
        return width;
    }

    /** Height of the media's picture, px. */
    public int getHeight() {
        return height;
    }

    /** Sets the picture size and depth; with notify the change is logged for the engine. */
    public void setSize(int width, int height, int depth, boolean notify) {
        // Nothing is logged unless a value actually changes and notify is set.
        if (this.width != width || this.height != height || this.depth != depth) {
            this.width = width;
            this.height = height;
            this.depth = depth;
            if (notify) {
                changeLog.add(1L);
            }
        }
    }

    /** Duration, ms (speedDuration: as played, else of the source; M has no speed of its own). */
    public int getDuration(boolean speedDuration) {
        return getDuration();
    }

    /** Output and source rects, px (rounded: the engine keeps whole 16-bit coordinates). */
    public void setRectF(RectF dest, RectF src) {
        setRects(dest, src);
    }

    /** Order of the media on its track (the layer index). */
    public void setTrackOrder(int order) {
        setLayerIndex(order);
    }
}
