package com.alvaza.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.DoodleObject;

/**
 * Shared brush fields. Subclasses write and read these first through super, which keeps both sides
 * in step.
 */
public abstract class BrushDefinition implements Parcelable {
    public float size = 0;
    public boolean pressureEnabled = true;
    public float pressureScale = 1.0f;
    public int blendMode = 0;
    public float opacity = 1.0f;
    public float spacing = 1f;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.size);
        dest.writeByte(this.pressureEnabled ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.pressureScale);
        dest.writeInt(this.blendMode);
        dest.writeFloat(this.opacity);
        dest.writeFloat(this.spacing);
    }

    public BrushDefinition() {
    }

    public BrushDefinition(Parcel in) {
        this.size = in.readFloat();
        this.pressureEnabled = in.readByte() != 0;
        this.pressureScale = in.readFloat();
        this.blendMode = in.readInt();
        this.opacity = in.readFloat();
        this.spacing = in.readFloat();
    }

    public void applyTo(DoodleObject.Brush brush) {
        // opacity is handed on as the brush scale.
        // The engine brush has no size or pressure settings: an auto brush takes its size as
        // its diameter, and pressure comes with each touch point.
        brush.setScale(opacity)
                .setBrushApplication(blendMode)
                .setSpacing(spacing);
    }
}
