package com.alvaza.doodle;

import android.os.Parcel;
import android.text.TextUtils;

import com.alvaza.internal.editor.modal.DoodleObject;

import java.io.File;

/**
 * PNG image brush with an optional crop rectangle or a replacement path.
 */
public class PngBrush extends BrushDefinition {
    public String fileName;
    public boolean flipped = false;

    public int mode = 0;
    public float brightness = 0.0f;
    public float contrast = 0.0f;
    public boolean reverse = false;
    public boolean invert = false;

    public int cropX;
    public int cropY;
    public int cropWidth;
    public int cropHeight;

    public String pathOverride;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Base fields come first, then fileName, the crop rectangle, pathOverride, mode, brightness,
     * contrast and invert. The Parcel constructor reads them in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.fileName);
        dest.writeInt(this.cropX);
        dest.writeInt(this.cropY);
        dest.writeInt(this.cropWidth);
        dest.writeInt(this.cropHeight);
        dest.writeString(this.pathOverride);
        dest.writeInt(this.mode);
        dest.writeFloat(this.brightness);
        dest.writeFloat(this.contrast);
        dest.writeByte(this.invert ? (byte) 1 : (byte) 0);
    }

    public PngBrush() {
    }

    public PngBrush(Parcel in) {
        super(in);
        this.fileName = in.readString();
        this.cropX = in.readInt();
        this.cropY = in.readInt();
        this.cropWidth = in.readInt();
        this.cropHeight = in.readInt();
        this.pathOverride = in.readString();
        this.mode = in.readInt();
        this.brightness = in.readFloat();
        this.contrast = in.readFloat();
        this.invert = in.readByte() != 0;
    }

    public static final Creator<PngBrush> CREATOR = new Creator<PngBrush>() {
        @Override
        public PngBrush createFromParcel(Parcel source) {
            return new PngBrush(source);
        }

        @Override
        public PngBrush[] newArray(int size) {
            return new PngBrush[size];
        }
    };

    public DoodleObject.Brush buildBrush(String dataDir) {
        // The path is dataDir, separator, fileName. A null in either part is concatenated as the
        // text "null".
        // A non-empty pathOverride replaces the brush file. The engine brush takes no crop,
        // flip or reverse; mode picks how the brush cells are chosen.
        DoodleObject.PngBrush brush = new DoodleObject.PngBrush(TextUtils.isEmpty(pathOverride)
                ? dataDir + File.separator + fileName : pathOverride);
        if (TextUtils.isEmpty(pathOverride) && cropWidth > 0 && cropHeight > 0) {
            brush.setCells(1, cropWidth, cropHeight, this.mode);
        }
        brush.setAdjustments(false, 0, this.brightness, this.contrast)
                .setRevertMask(invert);
        // Base brush fields are applied last, after the image parameters.
        applyTo(brush);
        return brush;
    }
}
