/*
 * Parcelable settings for a brush loaded from a GBR file under a data directory, which it turns
 * into an engine GBR image brush.
 */
package com.alvaza.doodle;

import android.os.Parcel;

import com.alvaza.internal.editor.modal.DoodleObject;

import java.io.File;

public class GbrBrush extends BrushDefinition {
    public String fileName;
    public boolean flipped = false;

    public int mode = 0;
    public float brightness = 0.0f;
    public float contrast = 0.0f;
    public boolean reverse = false;
    /**
     * Passed on as the revert mask of the engine brush.
     */
    public boolean invert = false;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Base fields come first. The Parcel constructor reads the same fields in the same order, so
     * both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.fileName);
        dest.writeByte(this.flipped ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mode);
        dest.writeFloat(this.brightness);
        dest.writeFloat(this.contrast);
        dest.writeByte(this.reverse ? (byte) 1 : (byte) 0);
        dest.writeByte(this.invert ? (byte) 1 : (byte) 0);
    }

    public GbrBrush() {
    }

    public GbrBrush(Parcel in) {
        super(in);
        this.fileName = in.readString();
        this.flipped = in.readByte() != 0;
        this.mode = in.readInt();
        this.brightness = in.readFloat();
        this.contrast = in.readFloat();
        this.reverse = in.readByte() != 0;
        this.invert = in.readByte() != 0;
    }

    public static final Creator<GbrBrush> CREATOR = new Creator<GbrBrush>() {
        @Override
        public GbrBrush createFromParcel(Parcel source) {
            return new GbrBrush(source);
        }

        @Override
        public GbrBrush[] newArray(int size) {
            return new GbrBrush[size];
        }
    };

    /**
     * The file path is dataDir, the separator and fileName; a null part becomes the text null
     * through string concatenation.
     */
    public DoodleObject.Brush buildBrush(String dataDir) {
        DoodleObject.ImageBrush brush = new DoodleObject.GbrBrush(dataDir + File.separator +
                fileName);
        // The engine brush takes no flip, mode or reverse.
        brush.setAdjustments(false, 0, this.brightness, this.contrast)
                .setRevertMask(invert);
        // applyTo runs last and adds opacity as scale, the blend mode and the spacing on top of
        // the brightness, contrast and invert mask set above.
        applyTo(brush);
        return brush;
    }
}
