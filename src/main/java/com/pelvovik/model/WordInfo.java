/*
 * Describes one caption using two stores: fields of this class and the CaptionItem inside the
 * engine's CaptionObject. Some setters write both stores (text colour, stroke colour, background).
 * Others write only the item (alpha, stroke width, bold, italic, shown text). Shadow colour and
 * width stay here until setShadow(true) pushes them to the item. writeToParcel and the Parcel
 * constructor use one fixed field order, and the constructor restores times and angle through the
 * setters so the caption object gets them too. copy builds a new instance along the same path.
 */
package com.pelvovik.model;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.caption.CaptionAnimation;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionObject;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A text caption of the older kind on the timeline (ms), kept by the engine's
 * {@link CaptionObject}: its text as typed (and turned for vertical styles), its colours, stroke,
 * shadow and background, its style and catalogue ids and its preset in/out animation.
 */
public class WordInfo implements Parcelable {
    /**
     * A fresh id is drawn when the object is made, but copy and the Parcel constructor overwrite
     * it with the source's id, so copies carry the same id.
     */
    private int id = Utils.getId();
    private int styleId;
    private String sortId;
    private String resourceId;
    /**
     * start and end are in ms. They should change only through setTimelineRange, which also gives
     * the caption object the same range.
     */
    private int start;
    private int end;
    private String inputText;
    private String inputTextHor;
    private String inputTextVer;
    private int inputTextColor = Color.WHITE;
    private int strokeColor;
    private int shadowColor;
    private float shadowWidth;
    private int background;
    private float rotateAngle;
    /**
     * Defaults to 1 and is only stored here, never passed to the caption object.
     */
    private float disf = 1f;
    /**
     * The setter writes this value to the item's shadow alpha, not to an outline alpha.
     */
    private float textStrokeAlpha = 1f;
    private FlowerTextInfo flowerTextInfo;
    private CaptionAnimation captionAnimation;
    private int inID;
    private int outID;
    /**
     * Not written to the parcel, so a caption read back from one starts with an empty list.
     */
    private List<IAnim> animList = new ArrayList<>();
    /**
     * Each instance owns its own caption object. The Parcel constructor and copy fill in its item
     * rather than replacing the object.
     */
    private CaptionObject captionObject = new CaptionObject();

    public WordInfo() {
    }

    /**
     * The caption as written by {@link #writeToParcel}; its animation segments are not carried.
     */
    protected WordInfo(Parcel in) {
        // Reads must follow writeToParcel's order exactly. A new field has to be added at the same
        // point in both methods, or every later value is read into the wrong field.
        id = in.readInt();
        styleId = in.readInt();
        sortId = in.readString();
        resourceId = in.readString();
        inputText = in.readString();
        inputTextHor = in.readString();
        inputTextVer = in.readString();
        inputTextColor = in.readInt();
        strokeColor = in.readInt();
        shadowColor = in.readInt();
        shadowWidth = in.readFloat();
        background = in.readInt();
        disf = in.readFloat();
        textStrokeAlpha = in.readFloat();
        flowerTextInfo = in.readParcelable(FlowerTextInfo.class.getClassLoader());
        captionAnimation = in.readParcelable(CaptionAnimation.class.getClassLoader());
        inID = in.readInt();
        outID = in.readInt();
        CaptionItem item = in.readParcelable(CaptionItem.class.getClassLoader());
        // The item read from the parcel is not kept. Its listed properties are copied into this
        // object's own item instead.
        copyItem(item, captionObject.getCaptionItem());
        captionObject.setTextAlignment(in.readInt());
        captionObject.setShowRectF(in.readParcelable(RectF.class.getClassLoader()));
        // Java evaluates arguments left to right, so the first int read is start and the second is
        // end, matching the write order.
        setTimelineRange(in.readInt(), in.readInt(), false);
        // Goes through the setter rather than the field, so the caption object is turned to the
        // saved angle too.
        setRotateAngle(in.readFloat());
    }

    public static final Creator<WordInfo> CREATOR = new Creator<WordInfo>() {
        @Override
        public WordInfo createFromParcel(Parcel in) {
            return new WordInfo(in);
        }

        @Override
        public WordInfo[] newArray(int size) {
            return new WordInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(styleId);
        dest.writeString(sortId);
        dest.writeString(resourceId);
        dest.writeString(inputText);
        dest.writeString(inputTextHor);
        dest.writeString(inputTextVer);
        dest.writeInt(inputTextColor);
        dest.writeInt(strokeColor);
        dest.writeInt(shadowColor);
        dest.writeFloat(shadowWidth);
        dest.writeInt(background);
        dest.writeFloat(disf);
        dest.writeFloat(textStrokeAlpha);
        dest.writeParcelable(flowerTextInfo, flags);
        dest.writeParcelable(captionAnimation, flags);
        dest.writeInt(inID);
        dest.writeInt(outID);
        // The caption's text, colours and font are carried only inside the item, not in fields of
        // this class.
        dest.writeParcelable(captionObject.getCaptionItem(), flags);
        dest.writeInt(captionObject.getTextAlignment());
        dest.writeParcelable(captionObject.getShowRectF(), flags);
        // Times and angle are written last because the constructor applies them through setters
        // after the item, alignment and show rect are in place.
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeFloat(rotateAngle);
    }

    /**
     * Gives {@code to} the text and style of {@code from}.
     */
    private static void copyItem(CaptionItem from, CaptionItem to) {
        // Only the properties listed here move across. Anything else on to is left as it was.
        to.setTextContent(from.getTextContent());
        to.setTextColor(from.getTextColor());
        to.setAlpha(from.getAlpha());
        to.setOutline(from.isOutline());
        to.setOutlineColor(from.getOutlineColor());
        to.setOutlineWidth(from.getOutlineWidth());
        to.setShadow(from.getShadowColor(), from.getShadowRadius(), from.getShadowDistance(), from.getShadowAngle());
        // The on/off flag is set after the four shadow values, so the source's flag is what ends
        // up in to, whatever the four-value call did to it.
        to.setShadow(from.isShadow());
        to.setShadowAlpha(from.getShadowAlpha());
        to.setBackgroundColor(from.getBackgroundColor());
        to.setBold(from.isBold());
        to.setItalic(from.isItalic());
        to.setFontFile(from.getFontFile());
    }

    public WordInfo copy() {
        WordInfo info = new WordInfo();
        info.id = id;
        info.styleId = styleId;
        info.sortId = sortId;
        info.resourceId = resourceId;
        info.inputText = inputText;
        info.inputTextHor = inputTextHor;
        info.inputTextVer = inputTextVer;
        info.inputTextColor = inputTextColor;
        info.strokeColor = strokeColor;
        info.shadowColor = shadowColor;
        info.shadowWidth = shadowWidth;
        info.background = background;
        info.disf = disf;
        info.textStrokeAlpha = textStrokeAlpha;
        // The flower text info is shared with the original, not duplicated.
        info.flowerTextInfo = flowerTextInfo;
        // The preset animation gets its own copy, so editing it on the copy leaves the original
        // alone.
        info.captionAnimation = captionAnimation == null ? null : captionAnimation.copy();
        info.inID = inID;
        info.outID = outID;
        // A new list holding the same segment objects, so adding or removing segments does not
        // affect the original.
        info.animList = new ArrayList<>(animList);
        copyItem(captionObject.getCaptionItem(), info.captionObject.getCaptionItem());
        info.captionObject.setTextAlignment(captionObject.getTextAlignment());
        info.captionObject.setShowRectF(captionObject.getShowRectF());
        // Carries the engine-side animation objects, which the parcel path does not carry.
        info.captionObject.setAnimList(captionObject.getAnimationObjectList());
        // apply is false, so the copy's caption is not moved on screen until the caller applies
        // it.
        info.setTimelineRange(start, end, false);
        info.setRotateAngle(rotateAngle);
        return info;
    }

    public CaptionObject getCaptionObject() {
        return captionObject;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    /**
     * The style's category in the catalogue.
     */
    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        // Keeps the current end and routes through setTimelineRange, so the caption object's range
        // follows without moving the drawn caption.
        setTimelineRange(start, end, false);
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        setTimelineRange(start, end, false);
    }

    public int getDuration() {
        // Returns ms. The value is negative if end was set before start, since nothing orders the
        // two.
        return end - start;
    }

    /**
     * @param start ms
     * @param end   ms
     * @param apply move the drawn caption to the new time at once
     */
    public void setTimelineRange(int start, int end, boolean apply) {
        this.start = start;
        this.end = end;
        // The fields keep ms, while the caption object is given both times through Utils.ms2s.
        captionObject.setTimelineRange(Utils.ms2s(start), Utils.ms2s(end));
        if (apply) {
            // Only with apply true is the drawn caption moved; the plain setters never do this.
            captionObject.applyPosition();
        }
    }

    public String getInputText() {
        return inputText;
    }

    /**
     * @param text the text as the user typed it
     */
    public void setInputText(String text) {
        // Records the typed text only. What is shown changes through setText, and the turned forms
        // through the two-argument overload.
        this.inputText = text;
    }

    /**
     * @param hor the text written across
     * @param ver the same text turned for writing down
     */
    public void setInputText(String hor, String ver) {
        // Leaves both inputText and the shown text untouched.
        this.inputTextHor = hor;
        this.inputTextVer = ver;
    }

    public String getInputTextHor() {
        return inputTextHor;
    }

    /**
     * The text shown.
     */
    public void setText(String text) {
        // Kept only in the item, so copy and the parcel carry it through copyItem rather than
        // through a field.
        captionObject.getCaptionItem().setTextContent(text);
    }

    public int getInputTextColor() {
        return inputTextColor;
    }

    public void setInputTextColor(Integer color) {
        // The Integer is unboxed, so a null colour throws NullPointerException before anything is
        // stored.
        inputTextColor = color;
        captionObject.getCaptionItem().setTextColor(color);
    }

    public float getInputTextColorAlpha() {
        return captionObject.getCaptionItem().getAlpha();
    }

    public void setInputTextColorAlpha(float alpha) {
        captionObject.getCaptionItem().setAlpha(alpha);
    }

    /**
     * @return the stroke's colour, 0 for no stroke
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(Integer color) {
        strokeColor = color;
        // The outline is on only for a non-zero colour. For example, opaque black 0xff000000 turns
        // it on, while 0 turns it off and still writes 0 as the outline colour.
        captionObject.getCaptionItem().setOutline(color != 0);
        captionObject.getCaptionItem().setOutlineColor(color);
    }

    public float getInputTextStrokeWidth() {
        return captionObject.getCaptionItem().getOutlineWidth();
    }

    /**
     * @param width the stroke's width (0..1 of the text's height)
     */
    public void setInputTextStrokeWidth(float width) {
        captionObject.getCaptionItem().setOutlineWidth(width);
    }

    public float getTextStrokeAlpha() {
        return textStrokeAlpha;
    }

    public void setTextStrokeAlpha(float alpha) {
        textStrokeAlpha = alpha;
        // Stored here and also set as the item's shadow alpha.
        captionObject.getCaptionItem().setShadowAlpha(alpha);
    }

    public boolean isShadow() {
        return captionObject.getCaptionItem().isShadow();
    }

    public void setShadow(boolean shadow) {
        // Uses the stored colour and width, with the width serving as both radius and distance and
        // a fixed 45° angle. A colour or width set later takes effect only on the next
        // setShadow(true).
        if (shadow) {
            captionObject.getCaptionItem().setShadow(shadowColor, shadowWidth, shadowWidth, 45);
        } else {
            captionObject.getCaptionItem().setShadow(false);
        }
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(Integer color) {
        // Stored only; the item is not updated until setShadow(true).
        shadowColor = color;
    }

    public float getShadowWidth() {
        return shadowWidth;
    }

    public void setShadowWidth(float width) {
        shadowWidth = width;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(Integer color) {
        background = color;
        // Like the other colour setters, a null colour fails on unboxing.
        captionObject.getCaptionItem().setBackgroundColor(color);
    }

    public boolean isBold() {
        return captionObject.getCaptionItem().isBold();
    }

    public void setBold(boolean bold) {
        captionObject.getCaptionItem().setBold(bold);
    }

    public boolean isItalic() {
        return captionObject.getCaptionItem().isItalic();
    }

    public void setItalic(boolean italic) {
        captionObject.getCaptionItem().setItalic(italic);
    }

    /**
     * The font file the text is written in, null for the default font.
     */
    public String getTtfLocalPath() {
        // Has no setter in this class. The value arrives only through copyItem, in copy or when
        // read from a parcel.
        return captionObject.getCaptionItem().getFontFile();
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    /**
     * @param angle degrees, clockwise
     */
    public void setRotateAngle(float angle) {
        rotateAngle = angle;
        // Turns the caption object at once, besides storing the angle for copy and the parcel.
        captionObject.rotateCaption(angle);
    }

    /**
     * @return how much the caption is scaled from its style's size
     */
    public float getDisf() {
        return disf;
    }

    public void setDisf(float disf) {
        // Stored only; it does not resize the caption object.
        this.disf = disf;
    }

    public FlowerTextInfo getFlowerTextInfo() {
        return flowerTextInfo;
    }

    public void setFlowerTextInfo(FlowerTextInfo flowerTextInfo) {
        this.flowerTextInfo = flowerTextInfo;
    }

    /**
     * The preset in/out animation and which presets (by number in the animation list) it is.
     */
    public void setAnimType(CaptionAnimation animation, int inID, int outID) {
        // Records the preset and its numbers only. It neither rebuilds animList nor touches the
        // caption object.
        this.captionAnimation = animation;
        this.inID = inID;
        this.outID = outID;
    }

    public CaptionAnimation getCaptionAnimation() {
        return captionAnimation;
    }

    public int getInID() {
        return inID;
    }

    public int getOutID() {
        return outID;
    }

    /**
     * The preset animation as segments over the caption's time.
     */
    public List<IAnim> getAnimList() {
        // Returns the live list, so changes the caller makes to it show up here.
        return animList;
    }

    public void setAnimList(List<IAnim> animList) {
        // Kept as given rather than copied.
        this.animList = animList;
    }
}
