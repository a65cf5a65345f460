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

/**
 * Image layer configured for animated content, with optional key frames and a border area fed into
 * parameter sets.
 */
public class SEO extends ImageObject {
    private List<VisualM.KeyFrame> keyFrames;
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
        // Removes array data slot 3, the same slot clearPath drops.
        native_removeArrayData(3);
        setFlag262144(true);

    }

    public SEO(String path, int width, int height) {
        this(width, height);
        if (TextUtils.isEmpty(path)) {
            throw new InvalidParameterException("Invalid path");
        }

        setPath(path);
        // GIF paths turn off flag 128, which the other constructors set.
        if (path.endsWith("gif")) {
            setFlag128(false);
        }

    }

    public SEO(int id, byte[] data, int width, int height) {
        super(id, data, width, height);
        setLoopCount(0);
        setOptions(true, false);
        setFlag128(true);
        setFlag262144(true);
    }

    public SEO(byte[] data, int width, int height) {
        this(1004, data, width, height);
    }

    public SEO(Parcel in) {
        super();
        readFromParcel(in);
    }

    public void setFlag262144(boolean b) {
        if (b) {
            setFlag(262144L);
        } else {
            clearFlags(262144L);
        }
    }

    public void clearPath() {
        setPath((String) null);
        native_removeArrayData(3);
    }

    @Override
    public int getType() {
        // Has the side effect of setting the type key from the identity hash on every call.
        setTypeKey(hashCode());
        return 5;
    }

    @Override
    public void setRects(Rect firstRect, Rect lastRect) {
        long f = firstRect == null ? 0 : this.packRect(firstRect);
        native_setData(16, f);
        // For animated types, a missing or empty end rect reuses the start rect so the animation
        // has an endpoint; 0 is sent for a null rect.
        if (getAnimationType().ordinal() > VisualM.AnimationType2.STATIC.ordinal() && firstRect != null
                && !firstRect.isEmpty() && (lastRect == null || lastRect.isEmpty())) {
            lastRect = new Rect(firstRect);
        }
        long l = lastRect == null ? 0 : this.packRect(lastRect);
        native_setData(17, l);
        dirtyFlags.mark(1L);
    }

    public void setContentInfo(RectF borderArea, int width, int height) {
        borderArea = borderArea == null || borderArea.isEmpty() ? null : borderArea;
        // A null or empty area throws here.
        this.borderArea = new RectF(borderArea);
        this.contentWidth = width;
        this.contentHeight = height;


        byte[] byteArray = native_getByteArray(65537);
        // Resets parameters only when no native parameter block exists yet.
        if (byteArray == null) {
            clearParams(0);
        }
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        this.keyFrames = in.createTypedArrayList(VisualM.KeyFrame.CREATOR);

    }

    @Override
    public void setMainMediaEnabled(boolean value) {
        Logger.log("AlvaZa(MediaObject)", "enableMainMedia not support. ");
    }


    public boolean openPath(long timeStamp, String path) {
        if (resolved) {
            return true;
        }

        // A missing media file falls back to the library's placeholder media
        if (!EnhanceVideoEditor.exists(path) && EnhanceVideoEditor.exists(EnhanceVideoEditor.getLibraryPath())) {
            resolved = true;
            MediaParams param = new MediaParams();
            EnhanceVideoEditor.queryMedia(EnhanceVideoEditor.getLibraryPath(),
                    param, null);

            setWidth(param.getWidth());
            setHeight(param.getHeight());
            Logger.log("AlvaZa(MediaObject)", "Media path " + path + " not exists.");
            return super.loadMedia(-1, timeStamp, EnhanceVideoEditor.getLibraryPath());
        }
        return loadMedia(-1, timeStamp, path);
    }

    @Override
    public boolean setClipRange(int start, int duration) {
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
            // Input size is passed as (base height, base width), in that order.
            set = new VisualM.ParamSet().put("contentSize", new PointF(contentWidth, contentHeight))
                    .put("inputSize", new PointF(getBaseHeight(), getBaseWidth()))
                    .put("borderArea", borderArea);
            set.type = 3;
        }
        if (paramList == null || paramList.size() == 0) {
            if (set != null) {
                // With no list, the border set alone is applied, or parameters are cleared.
                applyParamsAt(set.type, set);
            } else {
                clearParams(0);
            }
        } else {
            // The border set replaces any existing border entry and a leading type 0 entry
            if (set != null) {
                List<VisualM.ParamSet> list = new ArrayList<>(paramList);
                for (int i = 0; i < list.size(); i++) {
                    // A type 0 entry is removed only when it is first in the list, and only while
                    // i is 0.
                    if ((list.get(i).type == 0 && i == 0) || (list.get(i).type == 3)) {
                        list.remove(i);
                        i--;
                    }
                }
                list.add(0, set);
                paramList = list;
            }
            for (int i = 0; i < paramList.size(); i++) {
                // Only the first entry is applied with isFirst true, which starts a new chain.
                applyParam(paramList.get(i).type, paramList.get(i), i == 0);
            }
            setFlagDefault(true);
        }
    }

    /**
     * 设置若干关键帧
     */
    public SEO setKeyFrames(List<VisualM.KeyFrame> keyFrames) {
        if (this.keyFrames == null) {
            this.keyFrames = new ArrayList<>();
        } else {
            this.keyFrames.clear();
        }
        if (keyFrames != null) {
            this.keyFrames.addAll(keyFrames);
        }
        // Serialised as count then each frame; an empty or null list clears native key 65542.
        if (this.keyFrames.size() > 0) {
            ByteStream bs = ByteStream.obtain();
            bs.write(this.keyFrames.size());
            for (int i = 0; i < this.keyFrames.size(); i++) {
                this.keyFrames.get(i).write(bs);
            }
            native_setData(65542, bs.toByteArray());
            bs.recycle();
        } else {
            native_setData(65542, null);
        }
        dirtyFlags.mark(1L);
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
}
