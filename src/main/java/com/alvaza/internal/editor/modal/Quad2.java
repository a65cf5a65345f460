/*
 * Holds the four corners of a quadrilateral, carries them across a Parcel and packs each corner
 * into a long. The main constructor stores the given PointF objects by reference, and the getters
 * return them as they are, while the copy constructor gives the new quad its own points.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class Quad2 implements Parcelable {
    private PointF topLeft;
    private PointF topRight;
    private PointF bottomLeft;
    private PointF bottomRight;

    public Quad2(PointF topLeft, PointF topRight, PointF bottomLeft, PointF bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    /**
     * Reads the corners in the order writeToParcel writes them: top-left, top-right, bottom-left,
     * bottom-right.
     */
    public Quad2(Parcel in) {
        topLeft = in.readParcelable(PointF.class.getClassLoader());
        topRight = in.readParcelable(PointF.class.getClassLoader());
        bottomLeft = in.readParcelable(PointF.class.getClassLoader());
        bottomRight = in.readParcelable(PointF.class.getClassLoader());
    }

    /**
     * Deep copy: each corner becomes a new PointF, so the copy shares no points with the source.
     */
    public Quad2(Quad2 quad2) {
        this(new PointF(quad2.getTopLeft().x, quad2.getTopLeft().y), new PointF(quad2.getTopRight().x, quad2.getTopRight().y), new PointF(quad2.getBottomLeft().x, quad2.getBottomLeft().y), new PointF(quad2.getBottomRight().x, quad2.getBottomRight().y));
    }

    // Each coordinate is scaled by 100000 and stored in 30 bits, bit 30 marking a negative value;
    // x goes in the low word, y in the high word.
    private long pack(PointF pointF) {
        // Stays 0 if anything below throws, so a null corner packs the same as (0, 0).
        long packed = 0L;
        try {
            // Example: (0.5, -0.25) gives 50000 in the low word and 25000 with bit 30 set in the
            // high word. Magnitudes above 0x3fffffff, about 10737 before scaling, lose their high
            // bits, and bits 31 and 63 stay clear.
            int x = (int) (pointF.x * 100000.0F);
            long x32 = (x < 0 ? Math.abs(x) & 0x3fffffff | 0x40000000 : x & 0x3fffffff) | 0L;
            int y = (int) (pointF.y * 100000.0F);
            packed = (long) (y < 0 ? Math.abs(y) & 0x3fffffff | 0x40000000 : y & 0x3fffffff) << 32 | x32;
        } catch (Exception e) {
        }
        return packed;
    }

    public long packBottomRight() {
        return this.pack(this.bottomRight);
    }

    public long packTopLeft() {
        return this.pack(this.topLeft);
    }

    public PointF getTopLeft() {
        return topLeft;
    }

    public long packTopRight() {
        return this.pack(this.topRight);
    }


    public PointF getBottomRight() {
        return bottomRight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long packBottomLeft() {
        return this.pack(this.bottomLeft);
    }

    public PointF getBottomLeft() {
        return bottomLeft;
    }

    public PointF getTopRight() {
        return topRight;
    }

    public static final Creator<Quad2> CREATOR = new Creator<Quad2>() {
        @Override
        public Quad2 createFromParcel(Parcel in) {
            return new Quad2(in);
        }

        @Override
        public Quad2[] newArray(int size) {
            return new Quad2[size];
        }
    };

    /**
     * Uses the default locale, so the decimal separator can differ between devices.
     */
    @Override
    public String toString() {
        return "Quad2: " +
                String.format(Locale.getDefault(), "tl:(%f,%f),tr:(%f,%f),bl:(%f,%f),br:(%f,%f)",
                        topLeft.x, topLeft.y, topRight.x, topRight.y, bottomLeft.x, bottomLeft.y, bottomRight.x, bottomRight.y);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(topLeft, flags);
        dest.writeParcelable(topRight, flags);
        dest.writeParcelable(bottomLeft, flags);
        dest.writeParcelable(bottomRight, flags);
    }


}
