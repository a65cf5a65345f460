/*
 * Parcelable settings for a procedural brush, defined by shape, size, hardness, roundness, a
 * second opacity and flow, which it turns into an engine auto brush.
 */
package com.alvaza.doodle;

import android.os.Parcel;

import com.alvaza.internal.editor.modal.DoodleObject;

public class AutoBrush extends BrushDefinition {
    public String shape = "circle";
    /**
     * Hides the base size field. Both are parceled, the base one by super, and buildBrush passes
     * this one.
     */
    public float size;
    public float hardness = 0.0f;
    public float roundness = 0.0f;

    public float opacity2 = 0.0f;
    public float flow = 0.0f;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, matching the constructor's super(in) read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.shape);
        dest.writeFloat(this.size);
        dest.writeFloat(this.hardness);
        dest.writeFloat(this.roundness);
        dest.writeFloat(this.opacity2);
        dest.writeFloat(this.flow);
    }

    public AutoBrush() {
    }

    public AutoBrush(Parcel in) {
        super(in);
        this.shape = in.readString();
        this.size = in.readFloat();
        this.hardness = in.readFloat();
        this.roundness = in.readFloat();
        this.opacity2 = in.readFloat();
        this.flow = in.readFloat();
    }

    public static final Creator<AutoBrush> CREATOR = new Creator<AutoBrush>() {
        @Override
        public AutoBrush createFromParcel(Parcel source) {
            return new AutoBrush(source);
        }

        @Override
        public AutoBrush[] newArray(int size) {
            return new AutoBrush[size];
        }
    };

    /**
     * The shape parameters are set first, then applyTo adds the base opacity, blend mode and
     * spacing to the same object.
     */
    public DoodleObject.Brush buildBrush(String dataDir) {
        DoodleObject.AutoBrush autoBrush = new DoodleObject.AutoBrush().setParams(
                shape, size, hardness, roundness, opacity2, flow
        );
        applyTo(autoBrush);
        return autoBrush;
    }
}
