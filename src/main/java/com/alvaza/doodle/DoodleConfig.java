/*
 * Holds the brush settings of a doodle and turns them into engine BrushSettings. Each applyTo call
 * builds a fresh settings object from the stored brush definitions, the brush type, alpha and an
 * optional grain texture. It attaches that object to a DoodleObject or to a single stroke. All
 * fields round-trip through a Parcel in one fixed order, with each brush written as a nullable
 * Parcelable.
 */
package com.alvaza.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.DoodleObject;

/**
 * 涂鸦属性，主要是笔刷信息。
 */
public class DoodleConfig implements Parcelable {
    private boolean enabled = true;
    private float scale = 1.0f;
    /**
     * Defaults to true, so a new config makes the doodle invisible; applyTo and isVisible both use
     * !hidden.
     */
    private boolean hidden = true;
    /**
     * Used as the blend function, and the value 4 replaces the whole brush setup.
     */
    private int brushType = 0;
    private float alpha = 1.0f;

    private TextureGrain texture;
    private AutoBrush autoBrush;
    private PngBrush pngBrush;
    private GihBrush gihBrush;
    private GbrBrush gbrBrush;
    /**
     * Directory prefix handed to each brush's buildBrush and to the grain texture.
     */
    private String brushPath;


    /**
     * With brushType 4, a fixed circle brush with blend function 4 is used, and alpha, texture and
     * the stored brushes are ignored. Otherwise the first non-null of autoBrush, pngBrush,
     * gihBrush and gbrBrush wins, in that order, with a circle auto brush as the fallback. For
     * example, a config with both pngBrush and gbrBrush set uses pngBrush.
     */
    private DoodleObject.BrushSettings buildBrushSettings() {
        DoodleObject.BrushSettings settings = new DoodleObject.BrushSettings();
        DoodleObject.Brush brush;
        if (brushType == 4) {
            brush = new DoodleObject.AutoBrush().setParams("circle", 100, 0.f);
            settings.setBrushDefinition(brush)
                    .setBlendFunc(4);
        } else {
            if (autoBrush != null) {
                brush = autoBrush.buildBrush(brushPath);
            } else if (pngBrush != null) {
                brush = pngBrush.buildBrush(brushPath);
            } else if (gihBrush != null) {
                brush = gihBrush.buildBrush(brushPath);
            } else if (gbrBrush != null) {
                brush = gbrBrush.buildBrush(brushPath);
            } else {
                brush =
                        new DoodleObject.AutoBrush().setParams("circle", 100, 0.f, 1.f, 0.5f,
                                0.5f);
            }
            settings.setOpacity(alpha).setBrushDefinition(brush)
                    .setBlendFunc(brushType);
            if (texture != null) {
                settings.setGrainTexture(texture.buildTexture(brushPath));
            }
        }
        return settings;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * A null unit is returned as null, and no settings are built.
     */
    public DoodleObject applyTo(DoodleObject unit) {
        if (unit != null) {
            unit.setBrushSettings(buildBrushSettings())
                    .setVisible(!this.hidden);
        }
        return unit;
    }

    public DoodleObject.Stroke applyTo(DoodleObject.Stroke stroke) {
        if (stroke != null) {
            stroke.setBrushSettings(buildBrushSettings());
        }
        return stroke;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.scale);
        dest.writeByte(this.hidden ? (byte) 1 : (byte) 0);
        dest.writeInt(this.brushType);
        dest.writeFloat(this.alpha);
        dest.writeParcelable(this.texture, flags);
        dest.writeParcelable(this.autoBrush, flags);
        dest.writeParcelable(this.pngBrush, flags);
        dest.writeParcelable(this.gihBrush, flags);
        dest.writeParcelable(this.gbrBrush, flags);
        dest.writeString(this.brushPath);
    }

    public DoodleConfig() {
    }

    public boolean isVisible() {
        return !hidden;
    }


    public DoodleConfig(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        this.enabled = in.readByte() != 0;
        this.scale = in.readFloat();
        this.hidden = in.readByte() != 0;
        this.brushType = in.readInt();
        this.alpha = in.readFloat();
        this.texture = in.readParcelable(TextureGrain.class.getClassLoader());
        this.autoBrush = in.readParcelable(AutoBrush.class.getClassLoader());
        this.pngBrush = in.readParcelable(PngBrush.class.getClassLoader());
        this.gihBrush = in.readParcelable(GihBrush.class.getClassLoader());
        this.gbrBrush = in.readParcelable(GbrBrush.class.getClassLoader());
        this.brushPath = in.readString();
    }

    public static final Creator<DoodleConfig> CREATOR = new Creator<DoodleConfig>() {
        @Override
        public DoodleConfig createFromParcel(Parcel source) {
            return new DoodleConfig(source);
        }

        @Override
        public DoodleConfig[] newArray(int size) {
            return new DoodleConfig[size];
        }
    };


}
