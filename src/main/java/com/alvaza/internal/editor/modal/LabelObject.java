/*
 * Keeps a text label's style in a LabelStyle, serializes it field by field into a ByteStream and
 * hands the bytes to the native object under key 65543. Style setters edit style and record 7 in
 * changeLog when they change something. saveStyle pushes the bytes only when forced
 * (onSizeChanged) or when changeLog reports 7 (detach), then marks the cached duration dirty.
 * getDisplayDuration reads the duration back from the same native key on demand, and onChanged
 * also invalidates it. Position and scale go separately under key 14 and record 1. Across a Parcel
 * only the inherited state and the Java-serialized style travel, so every nested style class
 * implements Serializable.
 */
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

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 标签型贴纸图层基类
 *
 */
public class LabelObject extends SEO {

    /**
     * Setters edit this object in place and saveStyle serializes all of it, so a change reaches
     * native code only on the next save; readFromParcel replaces the instance.
     */
    private LabelStyle style = new LabelStyle();
    /**
     * setPosition replaces this with a copy of the caller's point rather than keeping the caller's
     * object.
     */
    private PointF position = new PointF();
    /**
     * Capped at 32 and 0 until the first setPosition, which is why the constructor's
     * setPosition(position, 1.0F) always goes through.
     */
    private float scale;
    private VisualM visual;
    /**
     * Created lazily by syncDuration; it starts null, also after unparcelling.
     */
    private DurationHolder duration;
    /**
     * Set by saveStyle and onChanged and cleared by syncDuration; while set, the next
     * getDisplayDuration re-reads the duration from native code.
     */
    private boolean dirty;

    /**
     * Rebuilds objects through the Parcel constructor, which reads fields in the order
     * writeToParcel wrote them.
     */
    public static final Parcelable.Creator<LabelObject> CREATOR = new Parcelable.Creator<LabelObject>() {

        @Override
        public LabelObject createFromParcel(Parcel source) {
            return new LabelObject(source);
        }

        @Override
        public LabelObject[] newArray(int size) {
            return new LabelObject[size];
        }
    };

    /**
     * The constructor.
     *
     */
    public LabelObject() {
        // setup and configure set track index 0 and call setFlag4(true); setPosition then sends
        // the rect (0, 0, 1000, 1000) because scale is still 0.
        setup(0);
        configure(true, false);
        setEnabled(true);
        native_removeArrayData(3);
        setVisible(true);
        setPosition(position, 1.0F);
        // Drops whatever setFlag4 and setPosition just recorded, so construction defaults do not
        // count as pending edits; the style is first sent by the forced save in onSizeChanged.
        changeLog.clear();
    }

    /**
     * The constructor.
     *
     */
    public LabelObject(Parcel in) {
        // Field initializers still run first, so style and position exist before readFromParcel
        // replaces style; scale stays 0 and duration null.
        readFromParcel(in);
    }

    /**
     * One shadow pass: offset dx, dy, blur radius and an optional text style of its own, written
     * in that order by writeShadowLayer.
     */
    public static class ShadowLayer implements Serializable {

        private float dx, dy;
        private float radius;
        private TextStyle style;

        public ShadowLayer(float dx, float dy, float radius, TextStyle style) {
            this.dx = dx;
            this.dy = dy;
            this.radius = radius;
            // The style is deep-copied, so later edits to the caller's TextStyle do not reach this
            // layer; null leaves the layer without a style and writeShadowLayer marks it absent.
            if (style != null)
                this.style = new TextStyle(style);
        }

        public static float getDx(ShadowLayer layer) {
            return layer.dx;
        }

        public static TextStyle getStyle(ShadowLayer layer) {
            return layer.style;
        }

        public static float getRadius(ShadowLayer layer) {
            return layer.radius;
        }

        public static float getDy(ShadowLayer layer) {
            return layer.dy;
        }
    }

    /**
     * A text style plus an ordered list of shadow layers; LabelStyle.write sends the inherited
     * normal gradient, outlines and diffConfig before the layers.
     */
    public static class ShadowStyle extends TextStyle {

        private final List<ShadowLayer> shadows = new ArrayList<>();

        public ShadowStyle() {
        }

        public ShadowStyle(int color) {
            super(color);
        }

        /**
         * Returns the live list, not a copy; callers cast it to List<ShadowLayer>.
         */
        public static List getShadows(ShadowStyle style) {
            return style.shadows;
        }

        public ShadowStyle setShadowLayer(float dx, float dy, float radius) {
            return setShadowLayer(dx, dy, radius, null);
        }

        /**
         * Replaces all layers with this one, while addShadowLayer appends. Example: two
         * addShadowLayer calls followed by setShadowLayer leave one layer.
         */
        public ShadowStyle setShadowLayer(float dx, float dy, float radius, TextStyle style) {
            shadows.clear();
            shadows.add(new ShadowLayer(dx, dy, radius, style));
            return this;
        }

        public ShadowStyle addShadowLayer(float dx, float dy, float radius) {
            return addShadowLayer(dx, dy, radius, null);
        }

        public ShadowStyle addShadowLayer(float dx, float dy, float radius, TextStyle style) {
            shadows.add(new ShadowLayer(dx, dy, radius, style));
            return this;
        }

        /**
         * After this, writes send a layer count of 0 while the gradients and outlines still go
         * out.
         */
        public ShadowStyle disableShadow() {
            shadows.clear();
            return this;
        }

    }
    public static class DiffConfig implements Serializable {
        public final String name;
        // PointF is not serializable: writeObject and readObject carry the offset as two floats.
        public transient PointF offset = new PointF(1.0F, 1.0F);
        public float angle;
        private int color;

        /**
         * Used by the TextStyle copy constructor; the offset values go into the new object's own
         * PointF.
         */
        private DiffConfig(DiffConfig config) {
            this(config.name, config.offset.x, config.offset.y,
                    config.color, config.angle);
        }

        /**
         * offset.set overwrites the (1, 1) that the field initializer put there.
         */
        public DiffConfig(String name, float x, float y, int color, float angle) {
            this.name = name;
            this.angle = angle;
            this.color = color;
            offset.set(x, y);
        }

        public static int getColor(DiffConfig config) {
            return config.color;
        }

        private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            out.writeFloat(offset.x);
            out.writeFloat(offset.y);
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            // Assigns a new PointF instead of calling set, because deserialization does not run
            // field initializers and the transient offset is null at this point.
            offset = new PointF(in.readFloat(), in.readFloat());
        }
    }

    /**
     * A fill gradient, any number of outline gradients and an optional DiffConfig; ShadowLayer and
     * ShadowStyle both carry one, and the writers send these three parts in this order.
     */
    public static class TextStyle implements Serializable {

        public final ColorGradient normal = new ColorGradient();

        public final List<ColorGradient> outlines = new ArrayList<>();
        public DiffConfig diffConfig;

        public TextStyle() {
        }

        public TextStyle(int color) {
            // One stop at factor 0; the no-argument constructor leaves normal with no stops.
            normal.colors.add(new ColorStop(color, 0.0F));
        }

        /**
         * Every gradient and the DiffConfig are rebuilt, so the copy shares no mutable object with
         * the source.
         */
        private TextStyle(TextStyle style) {
            normal.copyFrom(style.normal);
            outlines.clear();
            for (ColorGradient e : style.outlines)
                outlines.add(new ColorGradient().copyFrom(e));
            if (style.diffConfig != null)
                diffConfig = new DiffConfig(style.diffConfig);
        }

    }

    /**
     * Both fields are final, so a stop never changes after creation; the one-argument form uses
     * factor 0.
     */
    public static class ColorStop implements Serializable {

        public final int color;
        public final float factor;

        public ColorStop(int color, float factor) {
            this.color = color;
            this.factor = factor;
        }

        public ColorStop(int color) {
            this.color = color;
            this.factor = 0;
        }

        private ColorStop(ColorStop colorStop) {
            color = colorStop.color;
            factor = colorStop.factor;
        }
    }

    /**
     * An ordered list of colour stops with the gradient switch, three angle factors (angle, centre
     * x, centre y) and an outline width that defaults to 0.2.
     */
    public static class ColorGradient implements Serializable {

        public final List<ColorStop> colors = new ArrayList<>();
        public boolean gradient = true;
        /**
         * Holds exactly three values after any constructor or setColorAngleFactor, because
         * setColorAngleFactor clears before adding; copyFrom reads indexes 0 to 2 and relies on
         * that.
         */
        private Vector<Float> angleFactors = new Vector<>(3);
        public float outlineWidth = 0.2f;

        public ColorGradient() {
            // No stops; angle 0 about the centre (0.5, 0.5).
            setColorAngleFactor(0f, 0.5f, 0.5f);
        }

        public ColorGradient(int color) {
            this(color, 0.2f);
        }

        public ColorGradient(int color, float outlineWidth) {
            this(color, outlineWidth, 0f);
        }

        public ColorGradient(int color, float outlineWidth, float angle) {
            colors.add(new ColorStop(color, 0));
            this.outlineWidth = outlineWidth;
            setColorAngleFactor(angle, 0.5f, 0.5f);
        }

        public static Vector getAngleFactors(ColorGradient gradient) {
            return gradient.angleFactors;
        }

        /**
         * Copies into this object and returns it, so new ColorGradient().copyFrom(g) builds an
         * independent copy; stops are recreated, not shared.
         */
        public ColorGradient copyFrom(ColorGradient gradient) {
            colors.clear();
            for (ColorStop e : gradient.colors)
                colors.add(new ColorStop(e));
            this.gradient = gradient.gradient;
            setColorAngleFactor(
                    gradient.angleFactors.get(0),
                    gradient.angleFactors.get(1),
                    gradient.angleFactors.get(2));
            this.outlineWidth = gradient.outlineWidth;
            return this;
        }

        public ColorGradient addColor(int color, float factor) {
            colors.add(new ColorStop(color, factor));
            return this;
        }

        /**
         * Drops every stop and leaves a single one at factor 0.
         */
        public ColorGradient setColor(int color) {
            colors.clear();
            addColor(color, 0);
            return this;
        }

        public ColorGradient setColorAngleFactor(float angle) {
            setColorAngleFactor(angle, 0.5f, 0.5f);
            return this;
        }

        public ColorGradient setColorAngleFactor(float angle, float cx, float cy) {
            angleFactors.clear();
            angleFactors.add(angle);
            angleFactors.add(cx);
            angleFactors.add(cy);
            return this;
        }

        public ColorGradient setGradient(boolean gradient) {
            this.gradient = gradient;
            return this;
        }

        public ColorGradient setOutlineWidth(float outlineWidth) {
            this.outlineWidth = outlineWidth;
            return this;
        }
    }

    /**
     * Three integer components with no range check; written as red, green, blue.
     */
    public static class RgbColor implements Serializable {

        private int red, green, blue;

        public RgbColor(int red, int green, int blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public static int getRed(RgbColor color) {
            return color.red;
        }

        public static int getBlue(RgbColor color) {
            return color.blue;
        }

        public static int getGreen(RgbColor color) {
            return color.green;
        }
    }

    /**
     * The constructor is private, so only code in LabelObject creates one; setValue returns the
     * value it stored.
     */
    public static class DurationHolder implements Serializable {

        private float value;

        private DurationHolder() {
        }

        public static float getValue(DurationHolder holder) {
            return holder.value;
        }

        public static float setValue(DurationHolder holder, float value) {
            return holder.value = value;
        }
    }

    /**
     * Every field that write sends, plus shadow and highlight, which are set only through the
     * static setters; Java serialization of this object carries the style across a Parcel.
     */
    public static class LabelStyle implements Serializable {
        public int alignH, alignV;

        /**
         * Default 60; syncDuration also uses this value as the display duration until native code
         * returns one.
         */
        public float fontSize = 60;
        public float rotation;
        public int tileX, tileY, tileMode;

        /**
         * saveStyle overwrites this with getFlagBits() just before each write.
         */
        public long flags;

        public String text;
        public String fontPath;
        public boolean bold, italic, underline;
        public boolean hasGlow;
        public float glowRadius;
        public int glowColor;

        /**
         * Default -1; setOutline uses it as the fill colour when it has to create a shadow style.
         */
        public int color = -1;
        public int mode;
        public float paddingX, paddingY, paddingExtra;
        public boolean hasPadding;
        public boolean spacingSet;
        public int spacing;
        public int wrap;
        public float letterSpacing;
        private ShadowStyle shadow;
        private RgbColor highlight;

        public static ShadowStyle setShadow(LabelStyle style, ShadowStyle shadow) {
            return style.shadow = shadow;
        }

        public static RgbColor setHighlight(LabelStyle style, RgbColor highlight) {
            return style.highlight = highlight;
        }

        /**
         * After dx, dy and radius comes a presence marker; when the layer has a style, its normal
         * gradient, outline count and outlines, and a diffConfig marker with the config follow.
         */
        private void writeShadowLayer(ByteStream byteStream, ShadowLayer layer) {
            byteStream.write(ShadowLayer.getDx(layer));
            byteStream.write(ShadowLayer.getDy(layer));
            byteStream.write(ShadowLayer.getRadius(layer));
            if (ShadowLayer.getStyle(layer) != null) {
                byteStream.write(true);
                writeGradient(byteStream, ShadowLayer.getStyle(layer).normal);

                byteStream.write(ShadowLayer.getStyle(layer).outlines.size());
                for (ColorGradient e : ShadowLayer.getStyle(layer).outlines)
                    writeGradient(byteStream, e);
                byteStream.write(ShadowLayer.getStyle(layer).diffConfig != null);
                if (ShadowLayer.getStyle(layer).diffConfig != null)
                    writeDiffConfig(byteStream, ShadowLayer.getStyle(layer).diffConfig);
            } else {
                byteStream.write(false);
            }
        }

        /**
         * Sends the stop count, each colour and factor, the gradient switch, the three angle
         * factors and the width. Example: new ColorGradient(c, 0.3f) goes out as 1, c, 0.0, true,
         * 0.0, 0.5, 0.5, 0.3.
         */
        private void writeGradient(ByteStream byteStream, ColorGradient gradient) {
            byteStream.write(gradient.colors.size());
            for (ColorStop c : gradient.colors) {
                byteStream.write(c.color);
                byteStream.write(c.factor);
            }
            byteStream.write(gradient.gradient);
            // Each angle factor falls back to 0.5 when the vector holds fewer than three values.
            byteStream.write(ColorGradient.getAngleFactors(gradient).size() >= 3 ? (Float) ColorGradient.getAngleFactors(gradient).get(0)
                    : 0.5f);
            byteStream.write(ColorGradient.getAngleFactors(gradient).size() >= 3 ? (Float) ColorGradient.getAngleFactors(gradient).get(1)
                    : 0.5f);
            byteStream.write(ColorGradient.getAngleFactors(gradient).size() >= 3 ? (Float) ColorGradient.getAngleFactors(gradient).get(2)
                    : 0.5f);
            byteStream.write(gradient.outlineWidth);
        }


        /**
         * Sends name, offset x and y, angle and colour.
         */
        private void writeDiffConfig(ByteStream byteStream, DiffConfig diffConfig) {
            byteStream.write(diffConfig.name);
            byteStream.write(diffConfig.offset.x);
            byteStream.write(diffConfig.offset.y);
            byteStream.write(diffConfig.angle);
            byteStream.write(DiffConfig.getColor(diffConfig));
        }


        /**
         * Serializes the style in the field order expected by the native layer.
         */
        public void write(ByteStream byteStream) {
            // Tile mode comes first, then tile counts, text, size and colour; reordering or
            // inserting a field shifts every later one.
            byteStream.write(tileMode);
            byteStream.write(tileX);
            byteStream.write(tileY);
            byteStream.write(text);
            byteStream.write(fontSize);
            byteStream.write(color);

            byteStream.write(fontPath);
            // Style booleans go out as explicit 1/0 bytes, while the shadow and highlight presence
            // markers below use the boolean overload.
            byteStream.write((byte) (bold ? 1 : 0));
            byteStream.write((byte) (italic ? 1 : 0));
            byteStream.write((byte) (underline ? 1 : 0));

            byteStream.write((byte) (hasGlow ? 1 : 0));
            byteStream.write(glowColor);
            byteStream.write(glowRadius);

            byteStream.write((byte) (hasPadding ? 1 : 0));
            byteStream.write(paddingX);
            byteStream.write(paddingY);
            byteStream.write(paddingExtra);
            byteStream.write(mode);

            byteStream.write((byte) (spacingSet ? 1 : 0));
            byteStream.write(spacing);

            byteStream.write(wrap);
            byteStream.write(alignH);
            byteStream.write(alignV);

            byteStream.write(letterSpacing);
            byteStream.write(rotation);
            byteStream.write(flags);

            // Shadow block: marker, then the TextStyle part, then the layer count and each layer
            // through writeShadowLayer.
            byteStream.write(shadow != null);
            if (shadow != null) {
                writeGradient(byteStream, shadow.normal);
                byteStream.write(shadow.outlines.size());
                for (ColorGradient e : shadow.outlines)
                    writeGradient(byteStream, e);
                byteStream.write(shadow.diffConfig != null);
                if (shadow.diffConfig != null)
                    writeDiffConfig(byteStream, shadow.diffConfig);
                byteStream.write(ShadowStyle.getShadows(shadow).size());
                for (ShadowLayer e : (List<ShadowLayer>) ShadowStyle.getShadows(shadow))
                    writeShadowLayer(byteStream, e);
            }
            // Highlight block: marker, then red, green and blue.
            byteStream.write(highlight != null);
            if (highlight != null) {
                byteStream.write(RgbColor.getRed(highlight));
                byteStream.write(RgbColor.getGreen(highlight));
                byteStream.write(RgbColor.getBlue(highlight));
            }
        }
    }

    /**
     * Creates the holder on first use with fontSize as a fallback. While dirty, it resets to
     * fontSize and, if native code returns a non-empty array for 65543, replaces that with the
     * first float read from it; then it clears dirty.
     */
    private void syncDuration() {
        if (duration == null)
            DurationHolder.setValue(duration = new DurationHolder(), style.fontSize);
        if (dirty) {
            DurationHolder.setValue(duration, style.fontSize);
            byte[] b = native_getByteArray(65543);
            if (b != null && b.length > 0) {
                ByteStream byteStream = ByteStream.obtain();
                byteStream.reset(b, 0, b.length);
                DurationHolder.setValue(duration, byteStream.readFloat());
                byteStream.close();
            }
            dirty = false;
        }
    }

    /**
     * Sends the whole style only when forceSave is set or changeLog reports 7 through
     * containsLow16; setting dirty afterwards makes the next getDisplayDuration re-read the
     * duration for the new style.
     */
    private void saveStyle(boolean forceSave) {
        if (forceSave || changeLog.containsLow16(7)) {
            ByteStream byteStream = ByteStream.obtain();
            style.flags = getFlagBits();
            style.write(byteStream);
            native_setData(65543, byteStream.toByteArray());
            byteStream.close();
            dirty = true;
        }
    }


    /**
     * 获取显示时长
     *
     * @return 显示时长
     */
    public float getDisplayDuration() {
        syncDuration();
        return DurationHolder.getValue(duration);
    }

    /**
     * Toggles flag bit 4 and records 7 only when the state actually changes, so repeated calls
     * with the same value leave changeLog alone.
     */
    public LabelObject setFlag4(boolean enabled) {
        if (enabled != hasFlags(4L)) {
            if (enabled)
                addFlags(4L);
            else
                clearFlags(4L);
            changeLog.add(7L);
        }
        return this;
    }

    /**
     * An equal rotation is ignored and records nothing.
     */
    public LabelObject setRotation(float rotation) {
        if (rotation != style.rotation) {
            style.rotation = rotation;
            changeLog.add(7L);
        }
        return this;
    }

    /**
     * Always records 7, even when the colour is unchanged.
     */
    public LabelObject setColor(int color) {
        style.color = color;
        changeLog.add(7L);
        return this;
    }

    /**
     * Each argument outside 0 to 2 is skipped on its own, and 7 is recorded only if a kept value
     * differs. Example: (1, 5) with alignH 0 sets alignH to 1, leaves alignV and records 7.
     */
    public LabelObject setAlignment(int halign, int valign) {
        boolean forceSave = false;
        if (halign >= 0 && halign <= 2) {
            forceSave = style.alignH != halign;
            style.alignH = halign;
        }
        if (valign >= 0 && valign <= 2) {
            forceSave = style.alignV != valign || forceSave;
            style.alignV = valign;
        }
        if (forceSave)
            changeLog.add(7L);
        return this;
    }

    /**
     * Sets or clears flag bit 8 and records 7 on every call.
     */
    public LabelObject setBorderEnabled(boolean enabled) {
        if (enabled)
            addFlags(8L);
        else
            clearFlags(8L);
        changeLog.add(7L);
        return this;
    }

    /**
     * Keeps the position and changes only the scale.
     */
    public void setSize(float size) {
        setPosition(position, size);
    }

    /**
     * Keeps the current scale.
     */
    public void setPosition(PointF point) {
        setPosition(point, scale);
    }

    /**
     * Sends nothing when neither the point nor the scale differs. A null point keeps the current
     * position, and the scale is capped at 32 with no lower bound.
     */
    public void setPosition(PointF point, float size) {
        if (!position.equals(point) || scale != size) {
            if (point != null)
                position = new PointF(point.x, point.y);
            scale = Math.min(32.0F, size);
            // The rect carries x and y in its left and top slots and scale times 1000 in both
            // right and bottom. Example: point (0.2, 0.4) with size 1.5 sends (0.2, 0.4, 1500,
            // 1500); size 40 is capped to 32 and sends 32000.
            native_setData(14,
                    encodeRect(new RectF(position.x, position.y, scale * 1000.0F, scale * 1000.0F)));
            changeLog.add(1L);
        }
    }

    /**
     * Turns the glow on with every call.
     */
    public LabelObject setGlow(int color, float sigma) {
        style.hasGlow = true;
        style.glowColor = color;
        style.glowRadius = sigma;
        changeLog.add(7L);
        return this;
    }

    /**
     * paddingX and paddingY are clamped to 0..1, while cornerradius is stored unclamped. Example:
     * (2, 1.4, -0.2, 8) stores mode 2, 1.0, 0.0 and 8.
     */
    public LabelObject setPadding(int mode, float paddingX, float paddingY, float cornerradius) {
        style.hasPadding = true;
        style.paddingX = Math.min(1.0F, Math.max(0.0F, paddingX));
        style.paddingY = Math.min(1.0F, Math.max(0.0F, paddingY));
        style.paddingExtra = cornerradius;
        style.mode = mode;
        changeLog.add(7L);
        return this;
    }

    /**
     * Stores the given object itself, so later edits to it change what the next save sends; null
     * removes the shadow block.
     */
    public LabelObject setShadow(ShadowStyle shadow) {
        LabelStyle.setShadow(style, shadow);
        changeLog.add(7L);
        return this;
    }

    /**
     * The object is kept by reference; null removes the highlight block.
     */
    public LabelObject setHighlight(RgbColor highlight) {
        LabelStyle.setHighlight(style, highlight);
        changeLog.add(7L);
        return this;
    }

    /**
     * Marks spacing as set, and write sends that marker before the spacing value.
     */
    public LabelObject setSpacing(int spacing) {
        style.spacingSet = true;
        style.spacing = spacing;
        changeLog.add(7L);
        return this;
    }


    /**
     * Only 0 and 1 are accepted, and only a change records 7.
     */
    public LabelObject setWrapMode(int wrap) {
        if (wrap >= 0 && wrap <= 1 && wrap != style.wrap) {
            style.wrap = wrap;
            this.changeLog.add(7L);
        }
        return this;
    }

    /**
     * Null and empty text both become the empty string, so write never gets a null text from here.
     */
    public LabelObject setText(CharSequence text) {
        style.text = TextUtils.isEmpty(text) ? "" : text.toString();
        changeLog.add(7L);
        return this;
    }

    /**
     * fontFile is stored as given, null included.
     */
    public LabelObject setFont(String fontFile, boolean bold, boolean italic, boolean underline) {
        style.fontPath = fontFile;
        style.bold = bold;
        style.italic = italic;
        style.underline = underline;
        changeLog.add(7L);
        return this;
    }

    public LabelObject setFontSize(float fontSize) {
        style.fontSize = fontSize;
        changeLog.add(7L);
        return this;
    }

    /**
     * tileX > 0 with tileY 0 gives mode 3, both > 0 gives mode 1, and anything else gives mode 0
     * and zeroes both counts. Example: (0, 2) from (0, 0) ends at mode 0 with counts 0, 0 but
     * still records 7 because the input differed.
     */
    public LabelObject setTile(int tileX, int tileY) {
        if (style.tileX != tileX || style.tileY != tileY) {
            style.tileX = tileX;
            style.tileY = tileY;
            if (tileX > 0 && tileY == 0)
                style.tileMode = 3;
            else if (tileX > 0 && tileY > 0)
                style.tileMode = 1;
            else {
                style.tileMode = 0;
                style.tileX = 0;
                style.tileY = 0;
            }
            changeLog.add(7L);
        }
        return this;
    }

    /**
     * Uses exact float comparison, so an unchanged value records nothing.
     */
    public LabelObject setLetterSpacing(float letterSpacing) {
        if (letterSpacing != style.letterSpacing) {
            style.letterSpacing = letterSpacing;
            changeLog.add(7L);
        }
        return this;
    }

    /**
     * If any value is NaN, the whole list is rejected and the previous key frames stay; a null
     * list is passed on to the superclass.
     */
    public LabelObject setKeyFrames(List<VisualM.KeyFrame> list) {
        if (list != null) {
            for (VisualM.KeyFrame e : list) {
                if (Float.isNaN(e.getValue())) {
                    Logger.error("AlvaZa(MediaObject)", "LabelObject got invalid keyframe");
                    return this;
                }
            }
        }
        super.setKeyFrames(list);
        return this;
    }

    /**
     * Forces a full style write when the editor lays the label out, because the native object has
     * not received any style yet, whether or not bit 7 is set.
     */
    @Override
    public void onSizeChanged(int width, int height, EnhanceVideoEditor modelEditor) {
        super.onSizeChanged(width, height, modelEditor);
        saveStyle(true);
    }

    /**
     * Only logs a warning; the label is placed with setPosition.
     */
    @Override
    public void setShowRectangle(Rect show, Rect clip) {
        Logger.warn("AlvaZa(MediaObject)", "LabelObject not support setShowRectangle");
    }

    @Override
    public void setClipRectangle(Rect clip, Rect show) {
        Logger.warn("AlvaZa(MediaObject)", "LabelObject not support setClipRectangle");
    }

    @Override
    public void setShowRectangle(RectF clip, RectF show) {
        Logger.warn("AlvaZa(MediaObject)", "LabelObject not support setShowRectangle");
    }

    /**
     * Detaches visual first, then sends any pending style change so it reaches the native object
     * before the superclass detach.
     */
    @Override
    public M detach(boolean enable) {
        if (visual != null)
            visual.detach(false);
        saveStyle(false);
        return super.detach(enable);
    }

    /**
     * Logs and returns false; the time span goes through setTimeline.
     */
    @Override
    public boolean setTimeRange(int startTime, int endTime) {
        Logger.warn("AlvaZa(MediaObject)", "LabelObject not support setTimeRange");
        return false;
    }

    @Override
    public void setIntrinsicSize(int width, int height) {
        Logger.warn("AlvaZa(MediaObject)", "setIntrinsicSize not support. ");
    }

    @Override
    public void enableRepeat(boolean enabled) {
        Logger.warn("AlvaZa(MediaObject)", "LabelObject not support enableRepeat");
    }

    @Override
    public boolean addFilePath(long listObjPtr, String filePath) {
        Logger.warn("AlvaZa(MediaObject)", "LabelObject not support addMediaFilePath");
        return false;
    }

    /**
     * Marks the cached display duration stale so the next getDisplayDuration reads it again.
     */
    @Override
    public void onChanged() {
        dirty = true;
    }

    /**
     * Drops visual and sets array data 2 before the superclass reset runs.
     */
    @Override
    public void reset() {
        visual = null;
        native_setArrayData(2, 1, 0L);
        super.reset();
    }

    /**
     * Writes the style as one serializable object after the inherited state; readFromParcel reads
     * in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(style);
    }

    @Override
    public void readFromParcel(Parcel src) {
        super.readFromParcel(src);
        style = (LabelStyle) src.readSerializable();
    }

    /**
     * Settings kept on this object rather than in style.
     */
    private float lineSpacing;
    private int transparency;
    private boolean vertical;
    private boolean measuring;
    private RgbColor ktvColor;
    private ShadowStyle effectConfig;
    private List<VisualM.ParamSet> filterList;

    /** Sets up the label for a kind of text (0 caption). */
    private void setup(int kind) {
        // The kind becomes the track index.
        setTrackIndex(kind);
    }

    /** Whether the label is edited in place and whether it renders as a picture. */
    private void configure(boolean editable, boolean asPicture) {
        setFlag4(editable);
    }

    /** Rotation (degrees, from and to over the label's time) about a pivot (0..1 of the label). */
    public LabelObject setRotation(float from, float to, PointF pivot) {
        // Anchors the pivot at the timeline start, then applies to as the static rotation through
        // setRotation(float).
        setAnchor(getTimelineStart(), pivot);
        return setRotation(to);
    }

    public LabelObject setTextColor(int color) {
        return setColor(color);
    }

    public float getFontSize() {
        return style.fontSize;
    }

    /** Text drawn top to bottom (1) or across (0). */
    public LabelObject setVertical(int vertical) {
        // Any non-zero value means vertical.
        this.vertical = vertical != 0;
        changeLog.add(7L);
        return this;
    }

    /** Transparency 0 (opaque) .. 100. */
    public LabelObject setTransparency(int transparency) {
        // Stored without clamping.
        this.transparency = transparency;
        changeLog.add(7L);
        return this;
    }

    /** Size of the text box, px. */
    public void setSize(int width, int height) {
        // Goes to the three-argument setSize with 0, not to setSize(float).
        setSize(width, height, 0);
    }

    /**
     * A drop shadow of the colour, blurred by radius, at distance px in the direction angle
     * (degrees); a zero colour removes it. The outline (kept in the same style) stays.
     */
    public LabelObject setShadow(int color, float radius, float distance, float angle) {
        // The previous shadow is kept so its outlines can be carried over; its layers and
        // diffConfig are dropped.
        ShadowStyle old = style.shadow;
        if (color == 0) {
            setShadow(new ShadowStyle().disableShadow());
        } else {
            // Converts the polar offset to dx and dy. Example: distance 10 at angle 0 gives (10,
            // 0), and at 90 gives about (0, 10).
            double a = Math.toRadians(angle);
            setShadow(new ShadowStyle(color).setShadowLayer((float) (distance * Math.cos(a)),
                    (float) (distance * Math.sin(a)), radius));
        }
        if (old != null) {
            // The old outline objects are reused by reference in the new shadow style.
            style.shadow.outlines.addAll(old.outlines);
        }
        return this;
    }

    /** An outline of the colour and width; a zero colour removes it. */
    public LabelObject setOutline(int color, float width) {
        // Outlines belong to the text style kept with the shadow layers.
        if (style.shadow == null) {
            // With no shadow yet, this creates one filled with the current text colour and with no
            // layers.
            LabelStyle.setShadow(style, new ShadowStyle(style.color).disableShadow());
        }
        // Replaces any earlier outlines, so at most one outline exists at a time.
        style.shadow.outlines.clear();
        if (color != 0) {
            style.shadow.outlines.add(new ColorGradient(color, width));
        }
        changeLog.add(7L);
        return this;
    }

    public LabelObject setLineSpacing(float spacing) {
        lineSpacing = spacing;
        changeLog.add(7L);
        return this;
    }

    /** Colours of the karaoke highlight. */
    public LabelObject setKtvColor(RgbColor color) {
        // Also sets the highlight, so null removes the highlight block.
        ktvColor = color;
        return setHighlight(color);
    }

    /** A text effect (its own colours and shadows), or null for the plain style. */
    public LabelObject setEffectConfig(ShadowStyle config) {
        effectConfig = config;
        // Null only clears the field and leaves the current shadow as it is.
        if (config != null) {
            setShadow(config);
        }
        return this;
    }

    /** When the label is on the timeline, ms. */
    public void setTimeline(int startMs, int endMs) {
        setTimelineRange(startMs, endMs);
    }

    /** Filters animating the label (built from its animations). */
    public void setFilterList(List<VisualM.ParamSet> filters) {
        filterList = filters;
        // Keeps the list and passes the same object on to setParamList.
        setParamList(filters);
    }

    /** While measuring, the label is laid out but not drawn. */
    public void setMeasuring(boolean measuring) {
        // Only stores the flag; nothing is recorded in changeLog.
        this.measuring = measuring;
    }
}
