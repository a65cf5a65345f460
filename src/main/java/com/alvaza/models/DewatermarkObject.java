/*
 * Describes one region of a video frame that is hidden by blur, mosaic or watermark removal over a
 * time range, and pushes that description to a bound BaseVirtual and BaseVirtualView pair. A
 * caller binds the pair with setVirtualVideo, sets the type and display rect, then calls apply.
 * Later setters for the timeline and value reach updateDewatermark through updateImp only once the
 * object is marked applied. For blur and mosaic, apply writes a white PNG of the region's pixel
 * size and wraps it in a CaptionLiteObject; for watermark, createEffect builds an AnimationEffects
 * instead. State survives parcelling through a versioned layout.
 */
package com.alvaza.models;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.alvaza.BaseVirtual;
import com.alvaza.BaseVirtualView;
import com.alvaza.annotation.Keep;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM.ParamSet;
import com.alvaza.models.caption.CaptionAnimation;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.internal.ExtMosaic;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.StoragePaths;

@Keep
public class DewatermarkObject implements Parcelable {


    /**
     * The ordinal is written to parcels and read back by index, so reordering or inserting
     * constants changes what saved data decodes to.
     */
    public enum Type {
        //高斯模糊
        blur(),
        //马赛克
        mosaic(),
        //水印
        watermark();
    }

    /**
     * Written first by writeToParcel; the parcel constructor uses it to tell versioned data apart
     * from the older layout, which starts directly with the timeline floats.
     */
    private static final String VER_TAG = "191030DewatermarkObject";
    /**
     * Written after the marker; version 1 and above carry mValue.
     */
    private static final int VER = 1;
    private static final String TAG = "DewatermarkObject";

    private Type mType = Type.mosaic;

    /**
     * Effect strength; setValue keeps it within 0 to 1.
     */
    private float mValue = 0.5f;

    // 内置数据对象
    private transient Object mBindInternalObject;


    private transient BaseVirtual mVirtual;
    private transient BaseVirtualView mVirtualView;

    //临时记录尺寸
    private int lastBmpWidth;
    /**
     * Pixel size of the last white bitmap made by apply, which compares new sizes against these to
     * decide whether the lite object can be reused. They are not parcelled, so they are 0 after
     * unparcelling.
     */
    private int lastBmpHeight;

    /**
     * Both values are seconds on the timeline.
     */
    private float mStartTimeline, mEndTimeline;

    @Deprecated
    private transient CaptionAnimation mImageAnim;

    //view 宽高，用与比例换算
    private Point parentSize = new Point(1, 1);
    /**
     * Region as fractions of parentSize, 0 to 1 on each side; apply multiplies its width and
     * height by parentSize to get pixels.
     */
    private RectF mDisplayRectF = new RectF();//绝对区域 0~1f

    /**
     * Set by apply; updateImp does nothing until it is true.
     */
    private boolean isApplyEd = false;

    /**
     * Carries the white mask bitmap for blur and mosaic; it stays null until apply creates it for
     * those types.
     */
    private CaptionLiteObject mLiteObject;


    // ------------------------ 对外使用 start------------------------------------


    //传入时间单位为秒
    public void setTimelineRange(float from, float to) {
        setTimelineRange(from, to, true);
    }

    //传入时间单位为秒
    public void setTimelineRange(float from, float to, boolean isUpdate) {
        // An unchanged range does nothing. For blur and mosaic, the range is forwarded and redrawn
        // only if the lite object exists; watermark only redraws. The stored range changes even
        // when isUpdate is false.
        if (mStartTimeline != from || mEndTimeline != to) {
            mStartTimeline = from;
            mEndTimeline = to;
            if (mType == Type.mosaic || mType == Type.blur) {
                if (mLiteObject != null && isUpdate) {
                    mLiteObject.setTimelineRange(from, to);
                    updateImp();
                }
            }else if (mType == Type.watermark){
                if (isUpdate) {
                    updateImp();
                }
            }
        }
    }

    // ------------------------ 对外使用 END------------------------------------


    public void bindInternalObject(Object object) {
        //Eg  AnimationEffects  ExtMosaic
        this.mBindInternalObject = object;
    }


    public Object getBindInternalObject() {
        return mBindInternalObject;
    }

    private boolean asWatermark() {
        return mType == Type.watermark;
    }

    public CaptionLiteObject getLiteObject() {
        return mLiteObject;
    }

    public float getTimelineEnd() {
        return mEndTimeline;
    }

    public float getTimelineStart() {
        return mStartTimeline;
    }

    public Type getType() {
        return mType;
    }

    /**
     * Sized from the preview rather than parentSize, and the compound int multiply truncates: a
     * 720-wide preview with a 0.25-wide rect gives 180. If building the filter config throws, the
     * object is returned without the filter or the mask flag.
     */
    private CaptionLiteObject createSubObject(String path, RectF realRectf) {
        int w = 0, h = 0;
        w = mVirtualView.getPreviewWidth();
        h = mVirtualView.getPreviewHeight();

        w *= realRectf.width();
        h *= realRectf.height();
        CaptionLiteObject captionObject = new CaptionLiteObject(path, w, h);
        captionObject.setTimelineRange(getTimelineStart(), getTimelineEnd());
        captionObject.setShowRectF(new RectF(mDisplayRectF));
        VisualFilterConfig config;
        try {
            config = new VisualFilterConfig(65554);
            captionObject.changeFilter(config);
            captionObject.setAppliedByMask(true);
        } catch (InvalidArgumentException e) {
        }

        return captionObject;
    }


    /**
     * Needs apply to have run and both virtual objects to be bound; otherwise it is skipped
     * silently, so setters called before apply only change local state.
     */
    private void updateImp() {
        if (isApplyEd && mVirtual != null && mVirtualView != null) {
            mVirtual.updateDewatermark(mVirtualView, this);
        }
    }

    public void apply() throws InvalidArgumentException {
        apply(true);
    }

    /**
     * Copies timing, geometry, type, value and the applied flag, and deep-copies the lite object.
     * The virtual, the view and the bound object are not carried over, so updateImp on the copy
     * does nothing until setVirtualVideo. The lastBmp sizes stay 0, so the copy's next apply
     * usually generates a new bitmap.
     */
    public DewatermarkObject copy() {
        DewatermarkObject copy = new DewatermarkObject();
        copy.mStartTimeline = this.mStartTimeline;
        copy.mEndTimeline = this.mEndTimeline;
        copy.mImageAnim = this.mImageAnim;

        copy.parentSize = new Point(parentSize);
        copy.mDisplayRectF = new RectF(mDisplayRectF);

        if (mLiteObject != null) {
            copy.mLiteObject = mLiteObject.copy();
        }

        copy.isApplyEd = this.isApplyEd;
        copy.mType = this.mType;

        copy.mValue = mValue;

        return copy;
    }

    /**
     * Only the watermark type yields an effect; its range is converted from seconds to
     * milliseconds with s2ms. Other types return null.
     */
    public AnimationEffects createEffect() {
        if (asWatermark()) {
            ParamSet values;
            values = new ParamSet(mDisplayRectF);
            values.setRange(MiscUtils.s2ms(getTimelineStart()), MiscUtils.s2ms(getTimelineEnd()));

            return new AnimationEffects(65558, values, 0, 0);

        }
        return null;
    }

    /**
     * Replaces the lite object with whatever moveToDraft returns.
     */
    public void moveToDraft(String dstFolder) {
        if (mLiteObject != null) {
            mLiteObject = mLiteObject.moveToDraft(dstFolder);
        }
    }

    /**
     * Saving runs a full apply, whose exceptions are printed and swallowed; discarding only pushes
     * the current state again. The view is refreshed in both cases when it is bound.
     */
    public void quitEditCaptionMode(boolean isSave) {
        if (isSave) {
            try {
                apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            updateImp();
        }

        if (mVirtualView != null) {
            mVirtualView.refresh();
        }

    }

    /**
     * Releases the bound object when it is one of the two known types, then drops the reference in
     * every case.
     */
    public void recycle() {
        Object bound = getBindInternalObject();
        if (bound instanceof AnimationEffects) {
            ((AnimationEffects) bound).release();
        } else if (bound instanceof ExtMosaic) {
            ((ExtMosaic) bound).release();
        }
        bindInternalObject(null);

    }

    /**
     * Needs both virtual objects to be bound; otherwise it only logs.
     */
    public void remove() {
        if (mVirtual != null && mVirtualView != null) {
            mVirtual.deleteDewatermark(mVirtualView, this);
        } else
            Log.e(TAG, "remove: mVirtualVideo is null | mPlayer is null");
    }

    /**
     * Rejects a null type, a null rect or an empty rect (zero or negative width or height) before
     * anything changes.
     */
    public void setMORectF(Type type, RectF showRectF) throws InvalidArgumentException {
        if (type == null || showRectF == null || showRectF.isEmpty()) {
            throw new InvalidArgumentException("showRectF is  " + null + " , type is " + type);
        }
        mType = type;
        setShowRectF(showRectF);
    }

    public void setMOType(Type type) throws InvalidArgumentException {
        if (type == null) {
            throw new InvalidArgumentException("type is null");
        }
        mType = type;
    }

    /**
     * Clamps to 0 to 1: 1.3 becomes 1.0 and -0.2 becomes 0. A value equal to the stored one skips
     * the update.
     */
    public void setValue(float value) {
        if (value != mValue) {
            mValue = Math.max(0f, Math.min(1f, value));
            updateImp();
        }
    }

    /**
     * The fields are assigned before the null check, so a failing call still replaces the previous
     * bindings. parentSize is taken from the view's word layout size.
     */
    public void setVirtualVideo(BaseVirtual mVirtualVideo, BaseVirtualView player) throws InvalidArgumentException {
        this.mVirtual = mVirtualVideo;
        this.mVirtualView = player;
        if (mVirtualVideo == null || player == null) {
            throw new InvalidArgumentException("setVirtualVideo mVirtualVideo is null | mPlayer is null ");
        }

        setParentSize(mVirtualView.getWordLayout().getWidth(), mVirtualView.getWordLayout().getHeight());
    }

    @Override
    public String toString() {
        return "DewatermarkObject{" +
                "hashCode =" + hashCode() +
                "，mType=" + mType +
                ", mValue=" + mValue +
                ", mStartTimeline=" + mStartTimeline +
                ", mEndTimeline=" + mEndTimeline +
                ", parentSize=" + parentSize +
                ", mDisplayRectF=" + mDisplayRectF +
                ", isApplyEd=" + isApplyEd +
                '}';
    }

    /**
     * Rebinds only the virtual and keeps the view, then pushes an update if the object is applied.
     */
    public void updateCaption(BaseVirtual mediaObject) {
        this.mVirtual = mediaObject;
        updateImp();
    }


    /**
     * The hash code serves as a per-instance label in generated bitmap file names.
     */
    private int getId() {
        return this.hashCode();
    }




    /**
     * Reads in the order writeToParcel writes. If the leading string is not VER_TAG, the position
     * is rewound and the data is read as the older layout starting at the start time, with mValue
     * left at 0.5. Bindings and the lastBmp sizes are not restored.
     */
    public DewatermarkObject(Parcel in) {
        int currentPosition = in.dataPosition();
        String version = in.readString();

        if (VER_TAG.equals(version)) {
            int ver = in.readInt();
            if (ver >= 1) {
                mValue = in.readFloat();
            }
        } else {
            in.setDataPosition(currentPosition);
        }

        this.mStartTimeline = in.readFloat();
        this.mEndTimeline = in.readFloat();
        this.mImageAnim = in.readParcelable(CaptionAnimation.class.getClassLoader());

        this.parentSize = in.readParcelable(Point.class.getClassLoader());
        this.mDisplayRectF = in.readParcelable(RectF.class.getClassLoader());
        this.mLiteObject = in.readParcelable(CaptionLiteObject.class.getClassLoader());

        this.isApplyEd = in.readByte() != 0;
        // The type is restored by ordinal index.
        this.mType = Type.values()[in.readInt()];
    }

    public static final Creator<DewatermarkObject> CREATOR = new Creator<DewatermarkObject>() {
        @Override
        public DewatermarkObject createFromParcel(Parcel in) {
            return new DewatermarkObject(in);
        }

        @Override
        public DewatermarkObject[] newArray(int size) {
            return new DewatermarkObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The marker and version come first so the reader can detect this layout.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);

        dest.writeFloat(mValue);
        dest.writeFloat(this.mStartTimeline);
        dest.writeFloat(this.mEndTimeline);

        // This order must match the parcel constructor.
        dest.writeParcelable(this.mImageAnim, flags);
        dest.writeParcelable(this.parentSize, flags);

        dest.writeParcelable(this.mDisplayRectF, flags);
        dest.writeParcelable(this.mLiteObject, flags);

        dest.writeByte((byte) (this.isApplyEd ? 1 : 0));

        dest.writeInt(mType.ordinal());

    }

    /**
     * @param isUpdate 是否需要立即显示
     * @throws InvalidArgumentException
     */
    public void apply(boolean isUpdate) throws InvalidArgumentException {

        // Both virtual objects must be bound before applying.
        if ( mVirtualView == null || mVirtual == null) {
            throw new InvalidArgumentException("apply   invalid  player. .");
        }
        if (mType == Type.mosaic || mType == Type.blur) {
            int w = parentSize.x;
            int h = parentSize.y;
            // The pixel size is the fraction of parentSize, truncated. Example: 1080x1920 with a
            // 0.25x0.1 rect gives 270x192. Each side is raised to at least 1, as createBitmap
            // rejects zero.
            int realW = Math.max(1, (int) (w * mDisplayRectF.width()));
            //真实尺寸
            int realH = Math.max(1, (int) (h * mDisplayRectF.height()));
            if (mLiteObject != null) {
                // Reused when both sides differ by fewer than 5 pixels from the last bitmap. With
                // a last size of 270x192, a new 273x190 keeps the object and only updates the
                // rect, while 275 wide generates a new one.
                if (Math.abs(lastBmpWidth - realW) < 5 && Math.abs(lastBmpHeight - realH) < 5) {
                    mLiteObject.setShowRectF(new RectF(mDisplayRectF));
                    isApplyEd = true;
                    if (isUpdate) {
                        updateImp();
                    }
                    return;
                }
            }
            // The mask is a plain white bitmap of the region's pixel size, saved as PNG under a
            // name built from getId and nanoTime, so each regeneration gets a new file.
            Bitmap bmp = Bitmap.createBitmap(realW, realH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            canvas.drawColor(Color.WHITE);
            canvas.save();
            String path = StoragePaths.getFilePath("watermark_" + getId() + "_" + System.nanoTime(), "png");
            try {
                BitmapUtils.saveBitmapToFile(bmp, true, 100, path);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The bitmap is recycled whether or not saving succeeds, and the lite object is
                // still created with that path after a failure.
                bmp.recycle();
            }
            mLiteObject = createSubObject(path, mDisplayRectF);
            lastBmpWidth = realW;
            lastBmpHeight = realH;
        }

        // The watermark type skips the bitmap entirely; it only marks itself applied and relies on
        // createEffect.
        isApplyEd = true;
        if (isUpdate) {
            updateImp();
        }

    }


    public float getValue() {
        return mValue;
    }

    public DewatermarkObject() {
    }

    /**
     * Unlike copy(), shares the virtual, the view and the bound object, but leaves isApplyEd false
     * and the lastBmp sizes at 0. A null source gives default state.
     */
    public DewatermarkObject(DewatermarkObject from) {
        if (from != null) {
            mVirtual = from.mVirtual;
            this.mVirtualView = from.mVirtualView;
            this.mStartTimeline = from.mStartTimeline;
            this.mEndTimeline = from.mEndTimeline;

            this.mType = Type.values()[from.mType.ordinal()];

            if (from.mLiteObject != null) {
                this.mLiteObject = from.mLiteObject.copy();
            }
            if (from.mDisplayRectF != null) {
                this.mDisplayRectF.set(from.mDisplayRectF);
            }
            this.mBindInternalObject = from.mBindInternalObject;

            this.parentSize.set(from.parentSize.x, from.parentSize.y);
            mValue = from.mValue;
        }
    }

    /**
     * @param x 在虚拟视频上的尺寸  不一定是layout宽高
     * @param y
     */
    public void setParentSize(int x, int y) {
        this.parentSize.set(x, y);
    }

    /**
     * Stores its own RectF, so later changes to the caller's rect do not reach it.
     */
    public void setShowRectF(RectF mShowRectF) {
        this.mDisplayRectF = new RectF(mShowRectF);
    }

}
