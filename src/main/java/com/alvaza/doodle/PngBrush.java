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
     * Base fields come first, then fileName, the crop rectangle and pathOverride. The Parcel
     * constructor reads them in the same order.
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
        DoodleObject.PngBrush brush = new DoodleObject.PngBrush(dataDir + File.separator +
                fileName);
        // A null or empty pathOverride uses the crop rectangle. Otherwise the path replaces it and
        // the crop is ignored.
        if (TextUtils.isEmpty(pathOverride)) {
            brush.setCrop(cropX, cropY, cropWidth, cropHeight);
        } else {
            brush.setPath(pathOverride);
        }
        brush.setParams(this.flipped, this.mode, this.brightness, this.contrast)
                .setInvert(invert)
                .setReverse(reverse);
        // Base brush fields are applied last, after the image parameters.
        applyTo(brush);
        return brush;
    }
}
