/*
 * Holds one grain setting for a doodle brush: file name, angle, x and y offset, scale, blend mode
 * and inversion. buildTexture turns that setting into the engine's DoodleObject.GrainTexture.
 * Because it is Parcelable, the parcel constructor and writeToParcel must read and write the seven
 * fields in the same order and with the same types.
 */
package com.alvaza.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.DoodleObject;

import java.io.File;

/**
 * The paper grain a doodle brush paints with: a texture file (in the brush folder) and how it is
 * laid (angle, offset, scale, blend mode, inverted).
 */
public class TextureGrain implements Parcelable {
    private String fileName;
    private float angle;
    private float offsetX, offsetY;
    /**
     * Scale starts at 1 for the name-only constructor, and the parcel constructor overwrites it.
     */
    private float scale = 1f;
    private int mode;
    private boolean inverted;

    public TextureGrain(String fileName) {
        this.fileName = fileName;
    }

    protected TextureGrain(Parcel in) {
        fileName = in.readString();
        angle = in.readFloat();
        offsetX = in.readFloat();
        offsetY = in.readFloat();
        scale = in.readFloat();
        mode = in.readInt();
        inverted = in.readByte() != 0;
    }

    /** The engine texture for a brush whose files are in brushPath. */
    public DoodleObject.GrainTexture buildTexture(String brushPath) {
        // A relative name is resolved in the brush folder, so brushPath "/b" and "grain.png" give
        // "/b/grain.png". An absolute name, a null name or a null brushPath passes fileName
        // through unchanged.
        String path = brushPath != null && fileName != null && !new File(fileName).isAbsolute()
                ? new File(brushPath, fileName).getAbsolutePath() : fileName;
        return new DoodleObject.GrainTexture(path).setAngle(angle).setOffset(offsetX, offsetY)
                .setScale(scale).setMode(mode).setInverted(inverted);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeFloat(angle);
        dest.writeFloat(offsetX);
        dest.writeFloat(offsetY);
        dest.writeFloat(scale);
        dest.writeInt(mode);
        // The boolean travels as one byte, 1 or 0, and is read back as true when non-zero.
        dest.writeByte((byte) (inverted ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TextureGrain> CREATOR = new Creator<TextureGrain>() {
        @Override
        public TextureGrain createFromParcel(Parcel in) {
            return new TextureGrain(in);
        }

        @Override
        public TextureGrain[] newArray(int size) {
            return new TextureGrain[size];
        }
    };
}
