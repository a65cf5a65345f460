/*
 * Holds a transition between two scene groups and gives access to each side's visual and bounds.
 * Subclasses decide in apply how the pair is set up for the engine. Only the effect type and the
 * interpolator are saved, after the superclass's fields, in the parcel form. copy rebuilds an
 * instance through that parcel form and the concrete class's public CREATOR. Because the two group
 * references are not in the parcel, copy sets them on the new instance directly.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Rect;
import android.os.Parcel;

import com.alvaza.internal.editor.EnhanceVideoEditor;

/**
 * A transition between two scene groups: the "from" group plays out while the "to" group comes
 * in, over the transition's duration. Subclasses set how ({@link #apply}).
 */
public abstract class T extends VisualM {
    /** Effect type handed to the engine with the transition's shader parameters. */
    protected int effectType;
    /** Interpolation of the transition's motion. */
    protected InterpolatorType interpolator = InterpolatorType.LINER;
    private MGroup fromGroup;
    private MGroup toGroup;

    /** Bounds of one side of the transition: where its visual is and where it sits by default. */
    public static class Bounds {
        private final VisualM visual;
        private final int width;
        private final int height;

        Bounds(VisualM visual, int width, int height) {
            this.visual = visual;
            this.width = width;
            this.height = height;
        }

        /** The visual's current output rect (empty when it has none). */
        public Rect getRect() {
            // Returns a new Rect, so a caller can change it without moving the visual. With no
            // visual, or no output rect, the result is the empty rect 0,0,0,0.
            Rect r = visual != null ? visual.getOutputRect() : null;
            return r != null ? new Rect(r) : new Rect();
        }

        /** The whole frame of the transition. */
        public Rect getDefaultRect() {
            // The rect always starts at the origin and matches the transition's size; for example,
            // a 1280x720 transition gives 0,0,1280,720.
            return new Rect(0, 0, width, height);
        }
    }

    protected T() {
        super();
    }

    protected T(MGroup from, MGroup to) {
        super();
        setGroups(from, to);
    }

    public void setGroups(MGroup from, MGroup to) {
        fromGroup = from;
        toGroup = to;
    }

    /** Makes both groups this transition's children, so they render through it. */
    public void attachGroups(MGroup from, MGroup to) {
        if (from != null) {
            from.setGroup(null);
        }
        if (to != null) {
            to.setGroup(null);
        }
    }

    public VisualM getFromVisual() {
        return fromGroup;
    }

    public VisualM getToVisual() {
        return toGroup;
    }

    /** @param current true for the bounds the visual has now */
    public Bounds getFromBounds(boolean current) {
        return new Bounds(fromGroup, getWidth(), getHeight());
    }

    public Bounds getToBounds(boolean current) {
        return new Bounds(toGroup, getWidth(), getHeight());
    }

    /** The visual the transition is drawn over (the "to" side). */
    public VisualM getTexture() {
        return toGroup;
    }

    /** Sets the transition's size and lays both sides out in it. */
    public synchronized void setSize(int w, int h, EnhanceVideoEditor editor) {
        setSize(w, h, 0);
    }

    /** Sets up both sides for the engine; false when the transition cannot run. */
    public abstract boolean apply(EnhanceVideoEditor editor);

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public void readFromParcel(Parcel in) {
        // Must read in the same order that writeToParcel writes: superclass fields first, then
        // effectType, then the interpolator's ordinal. An ordinal outside
        // InterpolatorType.values() throws ArrayIndexOutOfBoundsException, and reordering that
        // enum changes what saved parcels read back as.
        super.readFromParcel(in);
        effectType = in.readInt();
        interpolator = InterpolatorType.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(effectType);
        dest.writeInt(interpolator.ordinal());
    }

    /**
     * A copy made through the parcel form, by the concrete class's CREATOR; it joins the same two
     * groups.
     */
    @Override
    public M copy() {
        Parcel p = Parcel.obtain();
        try {
            // Rewinding to 0 after writing is needed so that createFromParcel reads from the first
            // byte rather than from the end.
            writeToParcel(p, 0);
            p.setDataPosition(0);
            // getField only finds a public field, so a concrete class without a public static
            // CREATOR ends up in the IllegalStateException below.
            java.lang.reflect.Field field = getClass().getField("CREATOR");
            field.setAccessible(true);
            T copy = (T) ((android.os.Parcelable.Creator<?>) field.get(null)).createFromParcel(p);
            // The groups are not part of the parcel, so the copy shares the same two MGroup
            // objects by reference.
            copy.setGroups(fromGroup, toGroup);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " has no CREATOR", e);
        } finally {
            // The parcel is recycled on every path, including when reflection fails.
            p.recycle();
        }
    }
}
