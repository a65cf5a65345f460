/*
 * Describes one preset caption look as plain values: icon, text colour, outline colour and width,
 * label colour, shadow, alpha and bold or italic. Each constructor sets only the fields of its
 * look. The fields are public, so callers can also set or change them directly.
 */
package com.pelvovik.model;

/**
 * A preset caption look: text colour with either an outline or a label (background) colour.
 */
public class PresetStyle {

    public int id;
    public int icon;
    public int textColor;
    public int strokeColor;
    public float strokeValue;
    public int label;
    public int shadowColor;
    public float shadowValue;
    /**
     * Starts fully opaque (1) whichever constructor is used; neither constructor changes it.
     */
    public float alpha = 1f;
    public boolean isBold;
    public boolean isItalic;

    /**
     * Text with an outline.
     */
    public PresetStyle(int icon, int textColor, int strokeColor, float strokeValue, int id) {
        // The label stays 0, and shadow, bold and italic keep their defaults of 0 and false.
        this.icon = icon;
        this.textColor = textColor;
        this.strokeColor = strokeColor;
        this.strokeValue = strokeValue;
        this.id = id;
    }

    /**
     * Text on a label colour, no outline.
     */
    public PresetStyle(int icon, int textColor, int label, int id) {
        // The outline colour and width stay 0, so this look draws no outline unless a caller sets
        // them afterwards.
        this.icon = icon;
        this.textColor = textColor;
        this.label = label;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeValue() {
        return strokeValue;
    }

    public int getLabel() {
        return label;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowValue() {
        return shadowValue;
    }

    public float getAlpha() {
        return alpha;
    }

    public boolean isBold() {
        return isBold;
    }

    public boolean isItalic() {
        return isItalic;
    }
}
