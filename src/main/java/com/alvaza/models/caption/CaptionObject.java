/*
 * Holds one caption's state and hands it to an internal extension object. The text and its style
 * live in a CaptionItem; time range, rect, rotation and key-frame animations live in a
 * CaptionExtObject, with every rect in fractions of the frame. A caller ties the caption to a
 * preview with setVirtualVideo, which also records the preview size that getListPoint scales by.
 * apply then adds the text label once and redraws, while applyPosition redraws only the placement.
 * getLabelObjectList is the path for drawing without a preview, and the engine object bound here
 * is kept alongside but never copied.
 */
package com.alvaza.models.caption;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.Gravity;

import com.alvaza.BaseVirtual;
import com.alvaza.BaseVirtualView;
import com.alvaza.annotation.Keep;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.models.AnimationObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A caption (text or sticker) shown over the video. It is drawn as a list of lite objects, each a
 * picture with its own time and place; the engine keeps its segments bound to the caption.
 */
@Keep
public class CaptionObject {

    /**
     * copy() deep-copies each entry, but getList hands out this same list, so callers edit it in
     * place.
     */
    private final ArrayList<CaptionLiteObject> mList = new ArrayList<>();
    /** The engine segments made for the lite objects, keyed by lite object. Never copied. */
    private transient Object mBindInternalObject;

    /** The lite objects that draw the caption, in drawing order. */
    public ArrayList<CaptionLiteObject> getList() {
        return mList;
    }

    public void bindInternalObject(Object bindInternalObject) {
        mBindInternalObject = bindInternalObject;
    }

    public Object getBindInternalObject() {
        return mBindInternalObject;
    }

    /** A copy with copies of the lite objects; the bound engine segments are not copied. */
    public CaptionObject copy() {
        // A fresh object runs the constructor, so centred alignment and auto-size apply before the
        // values below overwrite them.
        CaptionObject copy = new CaptionObject();
        for (CaptionLiteObject lite : mList) {
            copy.mList.add(lite.copy());
        }
        copy.setCaptionType(mCaptionType);
        // Only the item's text content and horizontal alignment are carried over by these two
        // calls.
        copy.mItem.setTextContent(mItem.getTextContent());
        copy.setTextAlignment(getTextAlignment());
        copy.setTimelineRange(getTimelineStart(), getTimelineEnd());
        // A new RectF is passed so the copy and the source never share one rect object.
        copy.setShowRectF(new RectF(mText.getShowRectF()));
        copy.rotateCaption(mText.getRotateCaption());
        List<AnimationObject> anims = getAnimationObjectList();
        if (anims != null) {
            // The list is new but the AnimationObject entries in it are shared with the source.
            copy.setAnimList(new ArrayList<>(anims));
        }
        return copy;
    }

    /**
     * What a caption shows.
     */
    public enum CaptionType {
        /** text */
        sub
    }

    /**
     * Defaults to text, the only kind the enum defines.
     */
    private CaptionType mCaptionType = CaptionType.sub;
    private final CaptionItem mItem = new CaptionItem();
    private final CaptionExtObject mText = new CaptionExtObject();
    private final Point mParentSize = new Point();
    /**
     * Guards addText so the item is added as a label at most once, however often apply or
     * getLabelObjectList run.
     */
    private boolean mTextAdded;

    public CaptionObject() {
        // New captions centre their text both ways; setTextAlignment later changes only the
        // horizontal part.
        mItem.setAlignment(Gravity.CENTER_HORIZONTAL, Gravity.CENTER_VERTICAL);
        mText.setAutoSize(true);
    }

    public void setCaptionType(CaptionType type) {
        mCaptionType = type;
    }

    public CaptionType getCaptionType() {
        return mCaptionType;
    }

    /**
     * The text and style of a text caption.
     */
    public CaptionItem getCaptionItem() {
        return mItem;
    }

    public void setFontByFilePath(String path) {
        mItem.setFontFile(path);
    }

    /**
     * @param alignment the text's {@link Gravity} across the caption
     */
    public void setTextAlignment(int alignment) {
        // Vertical gravity is always reset to centre; only the horizontal value is kept and read
        // back by getTextAlignment.
        mItem.setAlignment(alignment, Gravity.CENTER_VERTICAL);
    }

    public int getTextAlignment() {
        return mItem.getAlignmentHor();
    }

    /**
     * Where the text lies in the caption (fractions of the caption's rect).
     */
    public RectF getTextRectF() {
        return mItem.getShowRect();
    }

    /**
     * @param start s
     * @param end   s
     */
    public void setTimelineRange(float start, float end) {
        mText.setTimeline(start, end);
    }

    public float getTimelineStart() {
        return mText.getStartTimeline();
    }

    public float getTimelineEnd() {
        return mText.getEndTimeline();
    }

    /**
     * @param rectF the caption's rect (fractions of the frame)
     */
    public void setShowRectF(RectF rectF) {
        // The same rect is given as both arguments of setOriginalRectF.
        mText.setOriginalRectF(rectF, rectF);
    }

    public RectF getShowRectF() {
        return mText.getShowRectF();
    }

    /**
     * The rect the caption is shown in (fractions of the frame).
     */
    public RectF getCaptionDisplayRectF() {
        // The result is wrapped in a new RectF, so changing it never moves the caption.
        return new RectF(mText.getShowRectF());
    }

    public void setCenter(PointF center) {
        mText.setCenter(center);
    }

    public PointF getCenter() {
        RectF rectF = mText.getShowRectF();
        // The centre is taken from the shown rect, so it is in fractions of the frame; a rect
        // spanning 0.2 to 0.6 across gives x 0.4.
        return new PointF(rectF.centerX(), rectF.centerY());
    }

    /**
     * Moves the caption (fractions of the frame).
     */
    public void offSetCenter(float dx, float dy) {
        // Works on a copy and sets it back, so the move reaches the extension object through
        // setShowRectF; left 0.1 with dx 0.05 becomes 0.15.
        RectF rectF = new RectF(mText.getShowRectF());
        rectF.offset(dx, dy);
        setShowRectF(rectF);
    }

    /**
     * Grows (or shrinks, below 0) the caption about its centre, e.g. 0.2 makes it 1.2 times as big.
     */
    public void offSetScale(float offset) {
        RectF rectF = new RectF(mText.getShowRectF());
        // Each side moves out by half the growth: width 0.4 with offset 0.2 gives dw 0.04, so the
        // width becomes 0.48, which is 1.2 times the old width.
        float dw = rectF.width() * offset / 2f;
        float dh = rectF.height() * offset / 2f;
        // Negative insets widen the rect. A negative offset gives positive insets and shrinks it;
        // at -1 the width reaches zero, and below -1 the sides cross.
        rectF.inset(-dw, -dh);
        setShowRectF(rectF);
    }

    /**
     * @param angle degrees, clockwise
     */
    public void rotateCaption(float angle) {
        mText.setRotateCaption(angle);
    }

    /**
     * The corners of the shown caption, rotated, in px of the video's preview: top left, top
     * right, bottom right, bottom left.
     */
    public List<PointF> getListPoint() {
        RectF rectF = mText.getShowRectF();
        // Corners are scaled from fractions to preview pixels first; with no preview tied, the
        // parent size is (0, 0) and every corner comes out as (0, 0).
        float[] points = {
                rectF.left * mParentSize.x, rectF.top * mParentSize.y,
                rectF.right * mParentSize.x, rectF.top * mParentSize.y,
                rectF.right * mParentSize.x, rectF.bottom * mParentSize.y,
                rectF.left * mParentSize.x, rectF.bottom * mParentSize.y};
        Matrix matrix = new Matrix();
        // Rotates about the rect's centre in pixels by the caption's angle, so the corners follow
        // the drawn caption.
        matrix.setRotate(mText.getRotateCaption(), rectF.centerX() * mParentSize.x, rectF.centerY() * mParentSize.y);
        matrix.mapPoints(points);
        List<PointF> list = new ArrayList<>();
        // Pairs the flat x, y array back into points, keeping the corner order.
        for (int i = 0; i < points.length; i += 2) {
            list.add(new PointF(points[i], points[i + 1]));
        }
        return list;
    }

    /**
     * The size (px) of the preview the caption is shown in.
     */
    public Point getParentSize() {
        // The live Point is returned; setVirtualVideo sets it, and it stays (0, 0) until then.
        return mParentSize;
    }

    /**
     * Key-frame animations of the caption.
     */
    public void setAnimList(List<AnimationObject> list) {
        mText.setKeyAnimate(list);
    }

    public List<AnimationObject> getAnimationObjectList() {
        return mText.getKeyFrameAnimateList();
    }

    /**
     * Whether the caption is being edited in the preview itself; here it is always edited
     * through the app's drag frame.
     */
    public boolean isEdit() {
        return false;
    }

    public boolean isEditing() {
        return false;
    }

    /**
     * Ties the caption to the video it is shown in.
     */
    public void setVirtualVideo(BaseVirtual virtual, BaseVirtualView view) throws InvalidArgumentException {
        // The extension object is tied first; the preview size is then kept for getListPoint and
        // for the check in getLabelObjectList.
        mText.setVirtualVideo(virtual, view);
        mParentSize.set(view.getPreviewWidth(), view.getPreviewHeight());
    }

    /**
     * Draws the caption again with its text and style.
     */
    public void apply() throws InvalidArgumentException {
        // The label must exist before refresh, so it is added on the first apply.
        addText();
        mText.refresh(true, true);
    }

    private void addText() {
        if (!mTextAdded) {
            mText.addLabel(mItem);
            mTextAdded = true;
        }
    }

    /**
     * The labels that draw the caption's text, laid out over a video of the given size (px) when
     * the caption is not tied to a preview.
     */
    public ArrayList<LabelObject> getLabelObjectList(int width, int height) {
        addText();
        // The given video size is used only while no preview has been tied (width still 0); a tied
        // caption keeps the preview's layout.
        if (mParentSize.x <= 0) {
            mText.setParentSize(width, height, false);
        }
        return mText.getLabelObjectList(true);
    }

    /**
     * Moves the drawn caption to its place, time and angle.
     */
    public void applyPosition() {
        applyPosition(false);
    }

    /**
     * @param measuring measure the text again
     */
    public void applyPosition(boolean measuring) {
        // Passes false as refresh's first flag, where apply passes true; the argument only chooses
        // the second flag.
        mText.refresh(false, measuring);
    }
}
