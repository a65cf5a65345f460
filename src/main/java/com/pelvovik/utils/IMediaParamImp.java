/*
 * Holds a set of float toning values plus a vignette id, which travel between components as a
 * Parcelable and are duplicated with copy. The Parcel constructor must read the fields in exactly
 * the order writeToParcel writes them. reset sets everything back to zero. Each field has a plain
 * getter and setter, except white, which has only a setter.
 */
package com.pelvovik.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The 12 toning adjustments of a clip or a filter segment (0 = unchanged).
 */
public class IMediaParamImp implements Parcelable {

    /**
     * All fields start at 0 from Java's defaults, the same state reset restores.
     */
    private float brightness;
    private float contrast;
    private float saturation;
    private float sharpen;
    private float temperature;
    private float tintValue;
    private float highlightsValue;
    private float shadowsValue;
    private float fade;
    private float graininess;
    private float lightSensation;
    private float vignette;
    /**
     * The only int field: it is parceled with readInt and writeInt, so its place between the
     * floats around it is fixed in both directions.
     */
    private int vignetteId;
    private float white;

    public IMediaParamImp() {
    }

    /**
     * A Parcel has no field names: each read takes the next value in sequence, so this order must
     * match writeToParcel exactly. The 14 reads are 13 floats and one int; moving or adding a
     * field on one side only shifts every value after it.
     */
    protected IMediaParamImp(Parcel in) {
        brightness = in.readFloat();
        contrast = in.readFloat();
        saturation = in.readFloat();
        sharpen = in.readFloat();
        temperature = in.readFloat();
        tintValue = in.readFloat();
        highlightsValue = in.readFloat();
        shadowsValue = in.readFloat();
        fade = in.readFloat();
        graininess = in.readFloat();
        lightSensation = in.readFloat();
        vignette = in.readFloat();
        vignetteId = in.readInt();
        white = in.readFloat();
    }

    /**
     * The platform rebuilds instances from a parcel through this field; Parcelable requires the
     * name CREATOR.
     */
    public static final Creator<IMediaParamImp> CREATOR = new Creator<IMediaParamImp>() {
        @Override
        public IMediaParamImp createFromParcel(Parcel in) {
            return new IMediaParamImp(in);
        }

        @Override
        public IMediaParamImp[] newArray(int size) {
            return new IMediaParamImp[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor above, so both lists must
        // change together.
        dest.writeFloat(brightness);
        dest.writeFloat(contrast);
        dest.writeFloat(saturation);
        dest.writeFloat(sharpen);
        dest.writeFloat(temperature);
        dest.writeFloat(tintValue);
        dest.writeFloat(highlightsValue);
        dest.writeFloat(shadowsValue);
        dest.writeFloat(fade);
        dest.writeFloat(graininess);
        dest.writeFloat(lightSensation);
        dest.writeFloat(vignette);
        dest.writeInt(vignetteId);
        dest.writeFloat(white);
    }

    /**
     * Copies all 14 values one by one; all of them are primitives, so the copy shares nothing with
     * the source. A new field must be added here too, or copies lose it.
     */
    public IMediaParamImp copy() {
        IMediaParamImp imp = new IMediaParamImp();
        imp.brightness = brightness;
        imp.contrast = contrast;
        imp.saturation = saturation;
        imp.sharpen = sharpen;
        imp.temperature = temperature;
        imp.tintValue = tintValue;
        imp.highlightsValue = highlightsValue;
        imp.shadowsValue = shadowsValue;
        imp.fade = fade;
        imp.graininess = graininess;
        imp.lightSensation = lightSensation;
        imp.vignette = vignette;
        imp.vignetteId = vignetteId;
        imp.white = white;
        return imp;
    }

    /**
     * Back to no adjustment.
     */
    public void reset() {
        // Brings every field back to the default a new instance has.
        brightness = contrast = saturation = sharpen = temperature = tintValue = 0;
        highlightsValue = shadowsValue = fade = graininess = lightSensation = vignette = white = 0;
        vignetteId = 0;
    }

    public float getBrightness() { return brightness; }
    public void setBrightness(float brightness) { this.brightness = brightness; }
    public float getContrast() { return contrast; }
    public void setContrast(float contrast) { this.contrast = contrast; }
    public float getSaturation() { return saturation; }
    public void setSaturation(float saturation) { this.saturation = saturation; }
    public float getSharpen() { return sharpen; }
    public void setSharpen(float sharpen) { this.sharpen = sharpen; }
    public float getTemperature() { return temperature; }
    public void setTemperature(float temperature) { this.temperature = temperature; }
    public float getTintValue() { return tintValue; }
    public void setTintValue(float tintValue) { this.tintValue = tintValue; }
    public float getHighlightsValue() { return highlightsValue; }
    public void setHighlightsValue(float highlightsValue) { this.highlightsValue = highlightsValue; }
    public float getShadowsValue() { return shadowsValue; }
    public void setShadowsValue(float shadowsValue) { this.shadowsValue = shadowsValue; }
    public float getFade() { return fade; }
    public void setFade(float fade) { this.fade = fade; }
    public float getGraininess() { return graininess; }
    public void setGraininess(float graininess) { this.graininess = graininess; }
    public float getLightSensation() { return lightSensation; }
    public void setLightSensation(float lightSensation) { this.lightSensation = lightSensation; }
    public float getVignette() { return vignette; }
    public void setVignette(float vignette) { this.vignette = vignette; }
    public int getVignetteId() { return vignetteId; }
    public void setVignetteId(int vignetteId) { this.vignetteId = vignetteId; }
    /**
     * white has a setter but no getter here, yet it still travels through copy and the parcel.
     */
    public void setWhite(float white) { this.white = white; }
}
