/*
 * Still-picture layer whose source is either a file path or raw bytes held under native key 0. On
 * resize, onSizeChanged sets the bounds by fit mode, adds a 1.05 zoom for the two zoom animations
 * and then lets the superclass run. The setters keep values in fields or forward them to inherited
 * helpers or native storage, and some add 1L or 2L to changeLog. Speed is stored natively in
 * hundredths and divides the reported duration. Parcelling writes the superclass state, the native
 * bytes and the fit mode, and reads them back in that order.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.EnhanceVideoEditor;

import java.util.Arrays;

public class ImageObject extends VisualM {
    /**
     * A reused layout rect: it is reset to the full surface on each resize, set by setBounds and
     * copied by the copy constructor.
     */
    private Rect bounds = new Rect();

    public ImageObject() {
        super();
    }

    /** A picture shown for durationMs (0: no length of its own). */
    public ImageObject(int durationMs) {
        super();
        // A zero or negative duration keeps the superclass duration.
        if (durationMs > 0) {
            setDuration(durationMs);
        }
    }

    public ImageObject(int texTime, int width, int height) {
        // Same as the four-argument form with no raw data.
        this(texTime, null, width, height);
    }

    public ImageObject(int texTime, byte[] rawData, int width, int height) {
        this();
        setWidth(width);
        setHeight(height);
        setSource(texTime, rawData);
    }

    public ImageObject(ImageObject source) {
        super(source);
        // The zoom rects are copied into new RectF objects, so the copy and the source never share
        // them.
        fitMode = source.fitMode;
        bounds.set(source.bounds);
        zoomFrom = source.zoomFrom != null ? new RectF(source.zoomFrom) : null;
        zoomTo = source.zoomTo != null ? new RectF(source.zoomTo) : null;
    }


    public ImageObject(String filePath,
                       int durationMs,
                       int width,
                       int height) {
        this(durationMs);
        setWidth(width);
        setHeight(height);
        setPath(filePath);
        setAnimationType(VisualM.AnimationType2.STATIC);
    }

    public static final Parcelable.Creator<ImageObject> CREATOR = new Parcelable.Creator<ImageObject>() {

        @Override
        public ImageObject createFromParcel(Parcel source) {
            // Creates an empty picture, then reads its fields in writeToParcel order.
            ImageObject vm = new ImageObject();
            vm.readFromParcel(source);
            return vm;
        }

        @Override
        public ImageObject[] newArray(int size) {
            return new ImageObject[size];
        }
    };

    /**
     * Little-endian, so 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
     */
    private byte[] intToBytes(int value) {
        byte[] result = new byte[4];
        result[0] = (byte) (value & 0xff);
        result[1] = (byte) ((value >> 8) & 0xff);
        result[2] = (byte) ((value >> 16) & 0xff);
        result[3] = (byte) ((value >> 24) & 0xff);
        return result;
    }


    @Override
    public M copy() {
        return new ImageObject(this);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void setTrackIndex(int trackIndex) {
        super.setTrackIndex(trackIndex);
    }

    @Override
    public void onSizeChanged(int newWidth, int newHeight, EnhanceVideoEditor enhanceVideoEditor) {
        // Starts from the full surface; fit mode 0 leaves the bounds there and skips setShowRect.
        bounds.set(0, 0, newWidth, newHeight);
        boolean boundsSet = false;
        float ratio = getAspectRatio();
        int aspectMode = getFitMode();
        if (aspectMode != 0) {
            // Only ratios that still differ after normalizeRatio change the bounds. Equal ratios
            // keep the full surface, which is still set as the show rect.
            if (M.normalizeRatio(ratio) != M.normalizeRatio(1.0f * newWidth / newHeight)) {
                if (aspectMode == 2) {
                    M.fitRect(ratio, newWidth, newHeight, bounds);
                } else { // center crop
                    // Other nonzero modes centre a rect of the picture's ratio inside the surface.
                    // With ratio 0.5 on 1000x800, w = 400 fits, giving 300,0,700,800. With ratio
                    // 2.0, w = 1600 is too wide, so h = 500 and the bounds become 0,150,1000,650.
                    int w = Math.round(newHeight * ratio);
                    if (newWidth >= w) {
                        bounds.left = (newWidth - w) / 2;
                        bounds.right = bounds.left + w;
                        bounds.top = 0;
                        bounds.bottom = newHeight;
                    } else {
                        int h = (int) (newWidth / ratio);
                        bounds.left = 0;
                        bounds.right = newWidth;
                        bounds.top = (newHeight - h) / 2;
                        bounds.bottom = bounds.top + h;
                    }
                }
            }
            boundsSet = true;
        }
        if (boundsSet) {
            setShowRect(bounds, null);
        }
        // ZOOM_OUT runs from the bounds to the bounds scaled by 1.05 about the surface centre. For
        // full bounds on 1000x800 the end rect is -25,-20,1025,820.
        if (getAnimationType() == VisualM.AnimationType2.ZOOM_OUT) {
            RectF realstart = new RectF(bounds);
            RectF realend = new RectF();
            M.identityMatrix.reset();
            M.identityMatrix.setScale(1.05f,
                    1.05f,
                    newWidth / 2f, newHeight / 2f);
            M.identityMatrix.mapRect(realend, realstart);

            applyZoom(realstart, realend);
        } else if (getAnimationType() == VisualM.AnimationType2.ZOOM_IN) {
            RectF realstart = new RectF();
            RectF realend = new RectF(bounds);
            M.identityMatrix.reset();
            M.identityMatrix.setScale(1.05f,
                    1.05f,
                    newWidth / 2f, newHeight / 2f);
            M.identityMatrix.mapRect(realstart, realend);

            applyZoom(realstart, realend);
        }
        // The superclass runs last, after the bounds and zoom are set.
        super.onSizeChanged(newWidth, newHeight, enhanceVideoEditor);
    }

    /**
     * Sets or clears flag bit 2.
     */
    public void setFlag2(boolean forward) {
        if (forward) {
            addFlags(2L);
        } else {
            clearFlags(2L);
        }
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        // The order matches writeToParcel: superclass, native bytes, then fit mode.
        native_setData(0, parcel.createByteArray());
        setFitMode(parcel.readInt());
    }

    /**
     * 设置播放倍数,最小0.1倍,最大100倍
     * @param speed
     * @return 是否设置成功
     */
    public boolean setSpeed(float speed) {
        // The range 0.1..100 is inclusive, and the value is stored truncated to hundredths, so 1.5
        // becomes 150 and 2.257 becomes 225. Out-of-range values change nothing and return false.
        if (speed >= 0.1 && speed <= 100) {
            long speedId = (long) (speed * 100);
            native_setData(19, speedId);
            return true;
        }
        return false;
    }

    public float getSpeed() {
        // Takes the low 16 bits, which hold the largest stored value of 10000, and divides by 100,
        // so 150 reads back as 1.5.
        return (0xFFFFL & native_getLong(19)) / 100F;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }


    /**
     * Sets or clears flag bit 8.
     */
    public void setFlag8(boolean freeComposite) {
        if (freeComposite) {
            addFlags(8L);
        } else {
            clearFlags(8L);
        }
    }

    /**
     * 时长; speedDuration为false且设置了倍速时, 返回除以倍速后的时长
     * @param speedDuration
     * @return 时长
     */
    @Override
    public int getDuration(boolean speedDuration) {
        // With speed 2.0, a 10000 ms item reports 5000 ms when speedDuration is false; a speed of
        // 0 skips the division.
        if (!speedDuration && getSpeed() != 0) {
            return (int) (super.getDuration(false) / getSpeed());
        }
        return super.getDuration(speedDuration);
    }

    /**
     * 以整数的小端字节作为素材数据.
     * @param texTime
     */
    public ImageObject setMediaSourceInt(int texTime) {
        return setMediaSourceBytes(intToBytes(texTime), 1, 1);
    }

    public ImageObject setMediaSourceBytes(byte[] rawTimes,
                                           int width,
                                           int height) {
        // Does nothing when the bytes equal the current ones, and two nulls count as equal.
        // Otherwise the path is cleared first so the bytes become the only source, followed by the
        // size, the data and change entry 2.
        if (!Arrays.equals(native_getByteArray(0), rawTimes)) {
            setPath((String) null);
            setWidth(width);
            setHeight(height);
            native_setData(0, rawTimes);
            changeLog.add(2L);
        }
        return this;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Of the Java fields only fitMode is written, and readFromParcel reads it last.
        super.writeToParcel(out, flags);
        out.writeByteArray(native_getByteArray(0));
        out.writeInt(fitMode);
    }

    private int fitMode;
    private int bgColor;
    private int mode;
    private int clipMode;
    private int renderMode;
    private int showMode;
    private int style;
    private int index;
    private int showAngle;
    private boolean built;
    private Rect clipRect;
    /**
     * Copies of the rects from the last applyZoom; they stay null until a zoom is applied.
     */
    private RectF zoomFrom, zoomTo;

    /** How the picture fits its bounds when their ratios differ: 0 stretch, 1 crop, 2 fit. */
    public int getFitMode() {
        return fitMode;
    }

    public void setFitMode(int mode) {
        fitMode = mode;
    }

    /** A solid colour picture (scene backgrounds). */
    public ImageObject setBgColor(int color) {
        bgColor = color;
        // Adds change entry 1.
        changeLog.add(1L);
        return this;
    }

    /** Where the picture shows in the output (px). */
    public void setBounds(Rect rect) {
        // Copies the rect into bounds and shows it with no source clip.
        bounds.set(rect);
        setShowRect(rect, null);
    }

    /** Output rect and source clip of the picture. */
    public void setShowRect(Rect output, Rect clip) {
        setRect(output, clip);
    }

    public void setRegion(Rect output, Rect clip) {
        setShowRect(output, clip);
    }

    /** The part of the source shown. */
    public void setClipRect(Rect clip) {
        setClipRect(clip, null);
    }

    /** The part of the source shown, and where it shows (null: unchanged). */
    public void setClipRect(Rect clip, Rect output) {
        // Keeps a copy of clip; a null output falls back to the current output rect.
        clipRect = clip != null ? new Rect(clip) : null;
        setDisplayRects(clip, output != null ? output : getOutputRect());
    }

    /** A zoom of the picture from one rect to another over its time. */
    public void applyZoom(RectF from, RectF to) {
        // Stored as copies, so later changes to the caller's rects do not alter them.
        zoomFrom = new RectF(from);
        zoomTo = new RectF(to);
        setRectF(from, to);
    }

    /** Plays only start..end (ms) of the source. */
    public void setCutRange(int startMs, int endMs) {
        setClipRange(startMs, endMs);
    }

    public void setAnimationMode(int mode) {
        setAnimMode(mode);
    }

    /** Rotation the picture shows at, degrees. */
    public void setAngle(int angle) {
        setShowAngle(angle);
    }

    /**
     * Stored and logged as change entry 1, the same entry setBgColor adds.
     */
    public void setShowAngle(int angle) {
        showAngle = angle;
        changeLog.add(1L);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setClipMode(int mode) {
        clipMode = mode;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setShowMode(int mode) {
        showMode = mode;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /** Position among the pictures of its group. */
    public void setIndex(int index) {
        this.index = index;
    }

    /** Replaces the engine flags of the picture. */
    public void setFlags(int flags) {
        // Clears all 64 bits, then adds the int widened to long: 5 leaves bits 1 and 4 set, while
        // -1 sign-extends and sets every bit.
        clearFlags(~0L);
        addFlags(flags);
    }

    /** Marks the picture as laid out. */
    public void setBuilt(boolean built) {
        this.built = built;
    }


    /** The picture's source: raw bytes of the given kind (a time code for kind 1). */
    public void setSource(int kind, byte[] raw) {
        // Stores the bytes under key 0 and logs entry 2 without the equality check that
        // setMediaSourceBytes makes.
        native_setData(0, raw);
        changeLog.add(2L);
    }

    /** Shows the picture where the layout put it. */
    public void setFit(com.alvaza.utils.internal.LayoutResult fit) {
        // A null result or an empty rect leaves the current placement alone.
        if (fit != null && !fit.getRect().isEmpty()) {
            setRect(fit.getRect());
        }
    }
}
