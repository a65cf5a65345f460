/*
 * Stores one doodle as a Parcelable: its touch points, brush config, angle, origin, width and
 * alpha. It drives an engine DoodleObject that is created only when needed. apply(false) creates
 * the engine object if it is missing and pushes origin and brush settings, while apply(true) only
 * rebuilds strokes and visibility on an object that already exists, so a false call must come
 * first. copy clones the doodle through a Parcel, and release drops the engine object.
 */
package com.alvaza.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.DoodleObject;

import java.util.ArrayList;

public class Doodle implements Parcelable {
    /**
     * readFromParcel appends to this list, so reading into a Doodle that already has points keeps
     * the old ones.
     */
    private final ArrayList<PointInfo> points = new ArrayList<>();
    private DoodleConfig config;
    private float angle = 0.0f;
    private float originX;
    private float originY;
    private float length = 80;
    private int strokeType = -1;
    private float alpha = 1.0f;
    /**
     * Not parceled, so copies start without an engine object.
     */
    private transient DoodleObject doodleObject;


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.config, flags);
        dest.writeTypedList(this.points);
        dest.writeFloat(this.angle);
        dest.writeFloat(this.originX);
        dest.writeFloat(this.originY);
        dest.writeFloat(this.length);
        dest.writeInt(this.strokeType);
        dest.writeFloat(this.alpha);
    }

    public Doodle() {
    }

    public Doodle(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        // May read back null, and apply puts a default config in its place.
        this.config = in.readParcelable(DoodleConfig.class.getClassLoader());
        this.points.addAll(in.createTypedArrayList(PointInfo.CREATOR));
        this.angle = in.readFloat();
        this.originX = in.readFloat();
        this.originY = in.readFloat();
        this.length = in.readFloat();
        this.strokeType = in.readInt();
        this.alpha = in.readFloat();
    }

    public static final Creator<Doodle> CREATOR = new Creator<Doodle>() {
        @Override
        public Doodle createFromParcel(Parcel source) {
            return new Doodle(source);
        }

        @Override
        public Doodle[] newArray(int size) {
            return new Doodle[size];
        }
    };

    /**
     * All points form a single stroke. this.config must be set, which apply does before it calls
     * here.
     */
    private ArrayList<DoodleObject.Stroke> buildStrokes() {
        ArrayList<DoodleObject.Stroke> strokes = new ArrayList<>();
        DoodleObject.Stroke stroke = new DoodleObject.Stroke();

        ArrayList<DoodleObject.TouchPoint> touchPoints = new ArrayList<>();
        for (PointInfo item : this.points) {
            touchPoints.add(item.toTouchPoint());
        }
        stroke.setPoints(touchPoints);
        // The stroke length is its width; the stroke type goes to the doodle as its mode.
        this.config.applyTo(stroke)
                .setAngle(this.angle)
                .setWidth(length)
                .setOpacity(alpha);
        strokes.add(stroke);
        return strokes;
    }

    public DoodleObject getDoodleObject() {
        if (doodleObject == null) {
            doodleObject = new DoodleObject();
        }
        return doodleObject;
    }

    /**
     * Make a copy of the current涂鸦。
     */
    public Doodle copy() {
        // Writing and reading back through a Parcel copies every parceled field. The position must
        // be reset to 0 before reading, and the Parcel is recycled afterwards; doodleObject and
        // consumed are not carried over.
        Doodle doodle = new Doodle();
        Parcel in = Parcel.obtain();
        this.writeToParcel(in, 0);
        in.setDataPosition(0);
        doodle.readFromParcel(in);
        in.recycle();
        return doodle;
    }

    /**
     * Release涂鸦
     */
    public void release() {
        if (doodleObject != null) {
            doodleObject.release();
        }
        // Cleared so the next apply(false) or getDoodleObject builds a new engine object.
        doodleObject = null;
    }

    public void apply(boolean recreate) {
        if (this.config == null) {
            this.config = new DoodleConfig();
        }
        if (recreate) {
            if (this.doodleObject != null) {
                this.doodleObject.setStrokes(buildStrokes());
                this.doodleObject.setVisible(this.config.isVisible());
            }
        } else {
            if (this.doodleObject == null) {
                this.doodleObject = new DoodleObject();
            }
            // toFixed scales by 1000 and truncates toward zero: 0.25 becomes 250, and 1.2345
            // becomes 1234.
            this.doodleObject.setOrigin(toFixed(this.originX), toFixed(this.originY));
            this.config.applyTo(this.doodleObject)
                    .setMode(strokeType)
                    .setAlpha(alpha).setAngle(angle);
        }
    }

    private int toFixed(float value) {
        return (int) (value * 1000.0f);
    }

    /**
     * Transient, so a copy starts as not consumed.
     */
    private transient boolean consumed;

    /** Set once the doodle was added to an editor. */
    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    public boolean isConsumed() {
        return consumed;
    }
}
