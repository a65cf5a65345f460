/*
 * Keeps an ordered list of VisualM children and mirrors it into the engine. updateChildLayout
 * places the children on the timeline, writes each child's native handle into array field 7, sets
 * the group duration to the total, and lists removed children's handles in array field 8. Children
 * are indexed both by position in children and by id in childrenById, and addChild refuses a
 * duplicate id or a child that already has a group. Adding and removing log codes with the child
 * id in changeLog, and applyFlag131072 serialises the logs of the group and its children before
 * forgetting the removed ones. Parcelling adds the children in a Bundle after M's fields, followed
 * by the fallback aspect ratio.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcel;
import android.util.SparseArray;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.ByteStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A group of visual media children.
 */
public class MGroup extends VisualM {
    /**
     * Kept in Java only; it is neither written to the engine nor parcelled.
     */
    private String refId;
    public final static Creator<MGroup> CREATOR = new Creator<MGroup>() {
        @Override
        public MGroup[] newArray(int size) {
            return new MGroup[size];
        }

        @Override
        public MGroup createFromParcel(Parcel in) {
            return new MGroup(in);
        }
    };
    /**
     * Children in timeline order; childrenById holds the same objects keyed by getId(), and every
     * add, remove and clear updates both.
     */
    private ArrayList<VisualM> children = new ArrayList<VisualM>();
    private SparseArray<VisualM> childrenById = new SparseArray<VisualM>();
    /**
     * Children removed since the last applyFlag131072. updateChildLayout sends their handles in
     * field 8, and applyFlag131072 empties the list.
     */
    private ArrayList<VisualM> detached = new ArrayList<VisualM>();
    private List<KeyFrame> keyFrames;
    /**
     * Set by both setRects overrides; once true, updateRenderSize no longer resets the display
     * rect to the full render size.
     */
    private boolean fixedRect;
    private float fallbackAspectRatio = 0;

    private MGroup(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Copies each child with copy() and appends it without layout; noCheckRemove false clears each
     * copy's change log instead of logging 4L. A single layout pass then runs at the end.
     */
    private MGroup(MGroup source) {
        super(source);
        for (int i = 0; i < source.children.size(); i++) {
            VisualM m = source.children.get(i);
            m = (VisualM) m.copy();
            addChild(m, this.children.size(), false, false);
        }
        updateChildLayout();
    }

    public MGroup(List<VisualM> children) {
        initChildren(children);
    }

    /**
     * Besides the children, sets the sort weight to 0 through setOrder, so isUnset() is false; the
     * List constructor does not do this.
     */
    public MGroup(VisualM... children) {
        List<VisualM> mc = new ArrayList<VisualM>(children.length);
        Collections.addAll(mc, children);
        initChildren(mc);
        setOrder(0);
    }

    /**
     * Rejects null, an id already present, a child that already has a group, or the group itself.
     * The index is clamped into 0..size, so -5 inserts at the front and 99 appends. With
     * noCheckRemove, the child's log is flushed into its field 131072 and the group logs 4L with
     * the child id; otherwise the child's log is just cleared.
     */
    private synchronized boolean addChild(VisualM m, int index, boolean layout,
                                          boolean noCheckRemove) {
        if ((m == null) || (childrenById.get(m.getId()) != null)) {
            return false;
        }
        if (m.getGroup() != null) {
            return false;
        }
        if (m == this) {
            return false;// can not add self
        }
        index = Math.max(0, index);
        index = Math.min(index, children.size());
        children.add(index, m);
        childrenById.put(m.getId(), m);
        if (m instanceof MGroup) {
            if (hasFixedRectFlag()) {
                ((MGroup) m).setNeedsSync(true);
            }
        }
        m.setGroup(this);
        if (layout) {
            updateChildLayout();
        }
        if (noCheckRemove) {
            m.setFlag131072(false);
            changeLog.add(4L, m.getId());
        } else {
            m.resetChangeLog();
        }
        return true;
    }

    /**
     * Only the last child asks for layout, so updateChildLayout runs once for the whole list. Any
     * child group with flag 1024 sets that flag on this group. Flag 8 is set even for an empty or
     * null list, and the inherited setFlag128(false) is called rather than this class's empty
     * override.
     */
    private void initChildren(List<VisualM> children) {
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                VisualM m = children.get(i);
                addChild(m, this.children.size(), (i == children.size() - 1),
                        false);
                if (m instanceof MGroup) {
                    if (((MGroup) m).hasFixedRectFlag()) {
                        setFlag1024(true);
                    }
                }
            }
        }
        setNeedsLayout(true);
        super.setFlag128(false);
    }

    /**
     * Walks the children with a running end time. A child marked autoTimeline, or with start and
     * end both at or below 0, is placed at the running end for its clip length and stays auto on
     * later passes. Any other child keeps its range and only moves the running end to its end, or
     * to start plus clip length when the end is at or below 0. Clips of 2000 and 3000 ms with no
     * ranges become 0..2000 and 2000..5000, giving a duration of 5000.
     */
    private void updateChildLayout() {
        // calculate total duration
        int timeLine = 0;
        // Field 7 is emptied and rebuilt on every pass so that its handle order follows children.
        native_removeArrayData(7);
        for (VisualM vo : children) {
            if (vo.autoTimeline
                    || (vo.getTimelineStart() <= 0 && vo.getTimelineEnd() <= 0)) {
                vo.setTimelineRange(timeLine, timeLine
                        + vo.getClipLength());
                vo.autoTimeline = true;
                timeLine += vo.getClipLength();
            } else {
                timeLine = Math.max(timeLine, vo.getTimelineEnd());
                if (vo.getTimelineEnd() <= 0)
                    timeLine = Math.max(timeLine, vo.getTimelineStart() + vo.getClipLength());
            }
            native_setArrayData(7, -1, vo.m_lNativeHandle);
        }
        setDuration(timeLine);
        // Field 8 is rebuilt from detached in the same way, so every child removed since the last
        // flush is listed again.
        native_removeArrayData(8);
        for (M m : detached) {
            native_setArrayData(8, -1, m.m_lNativeHandle);
        }
    }

    /**
     * clear children from native
     */
    private synchronized void clearChildren(boolean notify) {
        for (VisualM m : children) {
            m.setGroup((MGroup) null);
        }

        for (int i = 0; i < childrenById.size(); i++) {
            VisualM m = childrenById.valueAt(i);
            detached.add(m);
            m.setGroup((MGroup) null);
        }
        if (notify) {
            changeLog.add(5L);
        }
        children.clear();
        childrenById.clear();
        setDuration(0);
        native_removeArrayData(7);
    }

    public void setFlag4096(boolean value) {
        if (value) {
            addFlags(4096);
        } else {
            clearFlags(4096);
        }
    }

    @Override
    public M copy() {
        return new MGroup(this);
    }

    public MGroup setNeedsLayout(boolean needsLayout) {
        if (needsLayout) {
            addFlags(8L);
        } else {
            clearFlags(8L);
        }
        return this;
    }

    public boolean hasFixedRectFlag() {
        return hasFlags(1024L);
    }

    public int getChildCount() {
        return children.size();
    }

    /** The id of the template layer (AE) this group stands for. */
    public void setRefId(String refId) {
        this.refId = refId;
        changeLog.add(1L);
    }

    public void setNeedsSync(boolean value) {
        if (value) {
            addFlags(8192L);
        } else {
            clearFlags(8192L);
        }

    }

    @Override
    public int getType() {
        return 4;
    }

    /**
     * Copies the given list into the group's own list, treating null as empty. A non-empty list
     * goes to field 65542 as a count followed by each KeyFrame's writeTo output; an empty one
     * writes null. The ByteStream comes from ByteStream.obtain and is recycled after toByteArray.
     */
    public MGroup setKeyFrames(List<KeyFrame> keyFrames) {
        if (this.keyFrames == null) {
            this.keyFrames = new ArrayList<KeyFrame>();
        } else
            this.keyFrames.clear();
        if (keyFrames != null) {
            this.keyFrames.addAll(keyFrames);
        }
        if (this.keyFrames.size() > 0) {
            ByteStream byteStream = ByteStream.obtain();
            byteStream.writeInt(this.keyFrames.size());
            for (int i = 0; i < this.keyFrames.size(); i++) {
                this.keyFrames.get(i).writeTo(byteStream);
            }
            native_setData(65542, byteStream.toByteArray());
            byteStream.recycle();
        } else {
            native_setData(65542, null);
        }
        changeLog.add(1L);
        return this;
    }

    /**
     * Tries the direct id lookup first; with deeply set, it then searches child groups depth-first
     * in list order and returns the first match.
     */
    public VisualM findChild(int id, boolean deeply) {
        VisualM m = childrenById.get(id);
        if (m != null || !deeply) {
            return m;
        }

        for (VisualM child : children) {
            if (child instanceof MGroup) {
                m = ((MGroup) child).findChild(id, deeply);
                if (m != null)
                    return m;
            }
        }
        return null;
    }

    /**
     * 设置一个群组的默认宽高比例
     * 用于解决群组未设置大小时，无法默认按照比例计算的问题
     */
    public void setFallbackAspectRatio(float aspectRatio) {
        this.fallbackAspectRatio = aspectRatio;
    }

    /**
     * Children get the new size first. A group with no base width or height then takes the render
     * size as its own, and unless a rect was fixed through setRects, its display rect becomes
     * (0,0,width,height) before VisualM's handling runs.
     */
    @Override
    public void updateRenderSize(int width, int height, EnhanceVideoEditor mc) {
        for (VisualM m : children) {
            m.updateRenderSize(width, height, mc);
        }
        if (getBaseHeight() == 0 || getBaseWidth() == 0) {
            // With no base size, the group takes the render size as its size.
            setSize(width, height, 0);
        }

        if (!fixedRect) {
            setDisplayRect(new Rect(0, 0, width, height));
        }
        super.updateRenderSize(width, height, mc);
    }

    @Override
    public void applyRects(Rect rectDest, Rect rectSrc) {
        super.applyRects(rectDest, rectSrc);

    }

    @Override
    public void setRects(RectF dest, RectF src) {
        super.setRects(dest, src);
        this.fixedRect = true;
    }

    /**
     * Reads M's fields, then the Bundle using this class's loader so the children can be
     * recreated, then the ratio. Existing children are cleared without logging, and each parcelled
     * child is appended with a 4L entry; only the last child triggers layout.
     */
    @Override
    public void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        Bundle b = new Bundle(getClass().getClassLoader());
        b.readFromParcel(parcel);
        @SuppressWarnings("unchecked")
        ArrayList<VisualM> children = b
                .getParcelableArrayList("child");
        clearChildren(false);
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                VisualM m = children.get(i);
                addChild(m, i == children.size() - 1);
            }
        }
        b.clear();
        fallbackAspectRatio = parcel.readFloat();
    }

    public boolean addChild(VisualM visualSection) {
        return addChild(visualSection, true);
    }

    /**
     * Inserts m at part's position, moving part one place later, or appends when part is null or
     * is not a direct child.
     */
    public boolean addChild(VisualM m, VisualM part) {
        return addChild(m, part, true);
    }

    public boolean addChild(VisualM m, VisualM part, boolean layout) {
        int pos = children.size();
        if (part != null) {
            // The lookup is by id, so only a stored direct child with that id can set the
            // position.
            part = childrenById.get(part.getId());
            if (part != null) {
                pos = children.indexOf(part);
                if (pos < 0) {
                    pos = children.size();
                }
            }
        }
        return addChild(m, pos, layout, true);
    }

    /**
     * The boolean reaches the layout parameter; the child is always appended and logged with 4L.
     */
    public boolean addChild(VisualM m, boolean noCheckRemove) {
        return addChild(m, null, noCheckRemove);
    }

    /**
     * Does nothing for a group; initChildren calls the inherited version directly.
     */
    @Override
    public void setFlag128(boolean keepMediaClock) {

    }

    public void resetState() {
        reset(2);
    }

    public void setFlag1024(boolean value) {
        if (value) {
            addFlags(1024L);
        } else {
            clearFlags(1024L);
        }
    }

    /**
     * Children are laid out first so the group duration is current, then M stores the range.
     */
    @Override
    public boolean setTimelineRange(int start, int end) {
        updateChildLayout();
        return super.setTimelineRange(start, end);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Each child's log is written with false whatever fixProject is, and a child group goes
     * through this same method for its own children. The group's own log is written next, then
     * field 8 and detached are emptied, so a removed child is reported in one flush only.
     */
    public synchronized MGroup applyFlag131072(boolean fixProject) {
        for (VisualM m : children) {
            m.setFlag131072(false);
        }
        super.setFlag131072(fixProject);
        native_removeArrayData(8);
        detached.clear();
        return this;
    }

    @Override
    public float getDisAspectRatio(float fallback) {
        float aspectRatio = super.getDisAspectRatio(fallback);
        // determine aspect ratio by children
        if (aspectRatio == 0 || Float.compare(aspectRatio, Float.NaN) == 0) {
            if (children.size() == 1) {
                return children.get(0).getDisAspectRatio(fallback);
            } else if (fallbackAspectRatio > 0)
                return fallbackAspectRatio;
            else {
                // With several children and no positive fallback ratio, the ratio is computed from
                // a copy of the children using the given fallback and 640.
                return EnhanceVideoEditor.calculateDisAspectRatio(new ArrayList<VisualM>(
                        children), null, fallback, 640, false, false);
            }
        }
        return aspectRatio;
    }

    /**
     * Clears this group's log and then each direct child's; a child group clears its own children
     * in turn.
     */
    @Override
    public void resetChangeLog() {
        super.resetChangeLog();
        for (VisualM m : children) {
            m.resetChangeLog();
        }
    }

    @Override
    public M setFlag131072(boolean fixProject) {
        return applyFlag131072(fixProject);
    }

    public void removeAllChildren() {
        clearChildren(true);
    }

    /**
     * Unlike findChild, checks each child and then its subtree before moving to the next sibling,
     * so a nested match can come back before a later direct child.
     */
    public VisualM getChildById(int id) {
        for (VisualM m : children) {
            if (m.getId() == id)
                return m;
            if (m instanceof MGroup) {
                VisualM found = ((MGroup) m).getChildById(id);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    public VisualM getChild(int index) {
        if (index < 0 || index >= getChildCount()) {
            throw new IndexOutOfBoundsException("Invalid child index " + index
                    + ", size is " + getChildCount());
        }
        return children.get(index);
    }

    @Override
    public void releaseNative() {
        // Children are detached and lose their group before the group's engine object is freed.
        clearChildren(false);
        super.releaseNative();
    }

    @Override
    public void setRects(Rect dest, Rect src) {
        super.setRects(dest, src);
        this.fixedRect = true;
    }

    /**
     * Matches by id, so another object with the same id removes the stored child. The stored
     * child's log is cleared, it moves to detached, layout runs again, and 5L with its id is
     * logged.
     */
    public synchronized boolean removeChild(VisualM m) {
        if (m == null)
            return false;
        VisualM ov = childrenById.get(m.getId());
        if (ov == null)
            return false;
        childrenById.remove(m.getId());
        children.remove(ov);
        detached.add(ov);
        ov.changeLog.clear();
        ov.setGroup((MGroup) null);
        updateChildLayout();
        changeLog.add(5L, m.getId());
        return true;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(),
                "%s,gray apng path:%s,childCount(%d)", super.toString(),
                getPath(), getChildCount());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes M's data, then the children Bundle, then the ratio, in the order readFromParcel
        // reads them.
        super.writeToParcel(out, flags);
        Bundle b = new Bundle();
        b.putParcelableArrayList("child", children);
        b.writeToParcel(out, flags);
        b.clear();
        out.writeFloat(fallbackAspectRatio);
    }


    /**
     * These fields are kept in Java only; none of them is written to the engine or parcelled.
     */
    private boolean locked;
    private boolean sameSource;
    private boolean darkness;
    private int showAngle;
    private boolean needsRender;

    /** The child at the index, or null. */
    public VisualM getChildAt(int index) {
        // Delegates to getChild, which throws IndexOutOfBoundsException for any index outside
        // 0..getChildCount()-1.
        return getChild(index);
    }

    public boolean addVisual(VisualM visual) {
        return addChild(visual);
    }

    public boolean addImage(ImageObject image) {
        return addChild(image);
    }

    public boolean addLabel(LabelObject label) {
        return addChild(label);
    }

    public boolean addSeo(SEO seo) {
        return addChild(seo);
    }

    /** Replaces the group's picture (its first child) by the image. */
    public void setImage(ImageObject image) {
        // getChild(0) throws on an empty group. Otherwise the first child is removed and the image
        // is appended at the end, not at index 0, with layout.
        VisualM first = getChild(0);
        if (first != null) {
            removeChild(first);
        }
        addChild(image, true);
    }

    public boolean removeVisual(VisualM visual) {
        return removeChild(visual);
    }

    public boolean remove(VisualM visual) {
        return removeChild(visual);
    }

    /** With true the group is drawn again on the next frame. */
    public void setNeedsRender(boolean render) {
        // 1L is logged only when render is true; false just clears the field.
        needsRender = render;
        if (render) {
            changeLog.add(1L);
        }
    }

    public void setNeedsRender() {
        setNeedsRender(true);
    }

    public void setNeedsRedraw(boolean redraw) {
        setNeedsRender(redraw);
    }

    /** Lays the children out before the group is added to an editor. */
    public void prepare() {
        setNeedsLayout(true);
    }

    public void setFlagEnabled(boolean enabled) {
        setFlag4096(enabled);
    }

    /** A locked group keeps its layout when the output size changes. */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** All children show the same source file. */
    public void setSameSource(boolean same) {
        sameSource = same;
    }

    public void setDarkness(boolean darkness) {
        this.darkness = darkness;
        enableDarkness(darkness);
    }

    public void setShowAngle(int angle) {
        showAngle = angle;
        changeLog.add(1L);
    }

    /** Fixes the group's output rect (it no longer follows the render size). */
    public void setFixedRect(RectF rect) {
        if (rect != null) {
            setRects(rect, null);
        }
    }

    /** Frees the group's engine object and its children's. */
    public void recycle() {
        // Runs the group's releaseNative, which detaches all children before freeing the group's
        // engine object.
        releaseNative();
    }
}
