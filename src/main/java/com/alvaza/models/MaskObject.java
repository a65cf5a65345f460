/*
 * Describes one mask shape: center, size, angle, corner radius, feather, invert, edge, and an
 * optional four-corner quad, plus a media path and optional keyframes. build() turns the shape
 * into a VisualM.ParamSet, and KeyFrame.build pairs a frame's values with those of another frame.
 * writeToParcel writes a tag and version, then the newest blocks first, then a base block that
 * every layout shares. The Parcel constructor reads back only the blocks that the version covers,
 * or rewinds when the tag is absent so untagged data is read as the base block alone. copy()
 * clones the object by a Parcel round trip, so anything left out of writeToParcel is lost in
 * copies.
 */
package com.alvaza.models;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.BaseVirtual;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

public class MaskObject implements Parcelable {

    private String name;
    private String localPath;
    private boolean grayMedia = false;
    private boolean maskImage = false;
    /**
     * Stays null until a setter receives exactly four points. build reads the points in the order
     * top-left, top-right, bottom-right, bottom-left.
     */
    private PointF[] pointFArray;

    private int edgeColor;
    private float edgeSize;

    public List<KeyFrame> getFrameList() {
        return frameList;
    }

    public MaskObject setFrameList(List<KeyFrame> frameList) {
        this.frameList = frameList;
        return this;
    }

    private List<KeyFrame> frameList;

    /**
     * Returns fresh PointF copies, so editing the list does not touch the mask. When no quad is
     * set, the list is empty, not null.
     */
    public List<PointF> getPointFList() {
        List<PointF> pointFList = new ArrayList<>();

        if (pointFArray != null) {
            for (PointF pointF : pointFArray) {
                pointFList.add(new PointF(pointF.x, pointF.y));
            }
        }

        return pointFList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setGrayMedia(boolean gray) {
        grayMedia = gray;
    }

    /**
     * A null list or one whose size is not 4 is silently ignored and any earlier quad stays. For
     * example, a three-point list leaves pointFArray as it was. Accepted points are copied, so the
     * caller's objects are not kept.
     */
    public MaskObject setPointFList(List<PointF> pointFList) {
        if (pointFList != null && pointFList.size() == 4) {
            pointFArray = new PointF[pointFList.size()];
            for (int i = 0; i < pointFList.size(); i++) {
                PointF pointF = pointFList.get(i);
                pointFArray[i] = new PointF(pointF.x, pointF.y);
            }
        }
        return this;
    }

    /**
     * Used by the parcel constructor. It keeps the unparceled PointF instances themselves, cast
     * without copying. An array whose length is not 4 leaves the field null.
     */
    private MaskObject setPointFArray(Parcelable[] pointFArray) {
        if (pointFArray != null && pointFArray.length == 4) {
            this.pointFArray = new PointF[pointFArray.length];
            for (int i = 0; i < pointFArray.length; i++) {
                this.pointFArray[i] = (PointF) pointFArray[i];
            }
        }
        return this;
    }

    public boolean isMaskImage() {
        return maskImage;
    }

    public String getLocalPath() {
        return localPath;
    }

    public boolean isGrayMedia() {
        return grayMedia;
    }

    public float getEdgeSize() {
        return edgeSize;
    }

    public MaskObject setEdgeSize(float edgeSize) {
        this.edgeSize = edgeSize;
        return this;
    }

    public int getEdgeColor() {
        return edgeColor;
    }

    public MaskObject setEdgeColor(int edgeColor) {
        this.edgeColor = edgeColor;
        return this;
    }

    private int maskId;
    private String mediaPath;
    /**
     * Defaults: center at (0,0) and a 1×1 size. A mask read from a Parcel has its center and size
     * replaced by the parceled instances.
     */
    private PointF center = new PointF(0, 0);
    private BaseVirtual.SizeF size = new BaseVirtual.SizeF(1, 1);
    private float disf = 0;
    private float angle;

    public int getMaskId() {
        return maskId;
    }

    public MaskObject setMaskId(int maskId) {
        this.maskId = maskId;
        return this;
    }

    public float getDisf() {
        return disf;
    }

    public void setDisf(float disf) {
        this.disf = disf;
    }

    private float cornerRadius;
    private float feather;
    private boolean invert;

    /**
     * Copies the fields assigned below. localPath, grayMedia, maskImage and frameList keep their
     * defaults. size comes from getSize, which already hands back a new SizeF.
     */
    @Deprecated
    public MaskObject(MaskObject maskObj) {
        if (maskObj != null) {
            name = maskObj.getName();
            maskId = maskObj.getMaskId();
            invert = maskObj.isInvert();
            angle = maskObj.getAngle();
            this.center.set(maskObj.getCenter().x, maskObj.getCenter().y);
            cornerRadius = maskObj.getCornerRadius();
            disf = maskObj.getDisf();
            size = maskObj.getSize();

            feather = maskObj.getFeather();
            mediaPath = maskObj.getMediaPath();

            edgeSize = maskObj.getEdgeSize();
            edgeColor = maskObj.getEdgeColor();
            setPointFList(maskObj.getPointFList());
        }
    }

    /**
     * Writes this object, rewinds to position 0 so that reading starts where writing began, and
     * then reads it back. The result copies every parceled field, including a freshly created
     * keyframe list. The parcel is recycled only after reading finishes.
     */
    public MaskObject copy() {
        Parcel parcel = Parcel.obtain();
        this.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MaskObject maskObject = new MaskObject(parcel);
        parcel.recycle();
        return maskObject;
    }

    /**
     * The start position is recorded before the tag read, because reading the tag consumes a
     * string. In untagged data that string is really the media path, so the position must be
     * restored.
     */
    private MaskObject(Parcel in) {
        int start = in.dataPosition();
        if (VERSION_TAG.equals(in.readString())) {
            // The blocks are checked from newest to oldest, the same order writeToParcel uses. For
            // version 5, the reader skips localPath and the two media flags, then reads the edge
            // and quad, frames, name, size and disf.
            int version = in.readInt();
            // version 7
            if (version >= 7) {
                localPath = in.readString();
            }
            // version 6
            if (version >= 6) {
                grayMedia = in.readByte() != 0;
                maskImage = in.readByte() != 0;
            }
            // version 5
            if (version >= 5) {
                edgeSize = in.readFloat();
                edgeColor = in.readInt();
                Parcelable[] parcelables = in.readParcelableArray(PointF.class.getClassLoader());
                setPointFArray(parcelables);
            }

            if (version >= 4) {
                // A null list written by writeTypedList comes back as null, so frameList may be
                // null after reading.
                this.frameList = in.createTypedArrayList(KeyFrame.CREATOR);
            }
            //version 3
            if (version >= 3) {
                name = in.readString();
            }

            //version 2
            if (version >= 2) {
                size = in.readParcelable(BaseVirtual.SizeF.class.getClassLoader());
            }
            //version 1
            if (version >= 1) {
                disf = in.readFloat();
            }

        } else {
            in.setDataPosition(start);
        }

        // 默认
        mediaPath = in.readString();
        maskId = in.readInt();
        center = in.readParcelable(PointF.class.getClassLoader());
        angle = in.readFloat();
        cornerRadius = in.readFloat();
        feather = in.readFloat();
        invert = in.readByte() != 0;
    }

    public float getFeather() {
        return feather;
    }

    public MaskObject setFeather(float feather) {
        // Clamps feather into [0,1]. For example, 1.5 becomes 1.0 and -0.2 becomes 0.
        this.feather = Math.min(1.0f, Math.max(0, feather));
        return this;
    }

    public boolean isInvert() {
        return invert;
    }

    public MaskObject setInvert(boolean invert) {
        this.invert = invert;
        return this;
    }

    public float getAngle() {
        return angle;
    }

    public MaskObject setAngle(float angle) {
        // Normalizes the angle with one shift, so -90 becomes 270 and 450 becomes 90. Inputs below
        // -360 stay negative because Java's remainder keeps the sign: -400 gives -40.
        this.angle = (angle + 360) % 360;
        return this;
    }

    public MaskObject setCenter(PointF center) {
        // Copies the values into the existing center object. getCenter returns that internal
        // instance, so changing the returned point moves the mask.
        this.center.set(center);
        return this;
    }

    public MaskObject setCenter(float x, float y) {
        this.center.set(x, y);
        return this;
    }

    public PointF getCenter() {
        return center;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public MaskObject setSize(BaseVirtual.SizeF newSize) {
        // Keeps a private copy of the size. getSize also returns a copy, so a caller cannot change
        // the mask through either one; only the setters can.
        this.size = new BaseVirtual.SizeF(newSize);
        return this;
    }

    public MaskObject setSize(float w, float h) {
        this.size.set(w, h);
        return this;
    }

    public BaseVirtual.SizeF getSize() {
        return new BaseVirtual.SizeF(size);
    }

    // corner radius
    public MaskObject setCornerRadius(float r) {
        this.cornerRadius = r;
        if (r >= 1) {
            this.cornerRadius = 0.99f;
        }
        return this;
    }

    /**
     * Builds a MediaObject only to learn whether the path is an image. If the constructor throws
     * InvalidArgumentException, the stack trace is printed and both mediaPath and maskImage keep
     * their previous values.
     */
    public void setMediaPath(String path) {

        try {
            final MediaObject mediaObject = new MediaObject(path);
            maskImage = mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
            mediaPath = path;
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    public String getMediaPath() {
        return mediaPath;
    }

    /**
     * The tag is written first. The reader uses it to tell a versioned layout from an untagged
     * base-only one.
     */
    private static final String VERSION_TAG = "200911maskobj";

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(VERSION_TAG);
        // Version 7 is the current layout. Every block the reader accepts for version 7 must be
        // written here in the same order; adding a field means a new version number and a matching
        // check in the Parcel constructor.
        dest.writeInt(7);

        // version 7
        dest.writeString(localPath);

        // version 6
        dest.writeByte((byte) (grayMedia ? 1 : 0));
        dest.writeByte((byte) (maskImage ? 1 : 0));

        // version 5
        dest.writeFloat(edgeSize);
        dest.writeInt(edgeColor);
        // A null quad is written as a null array marker, so it reads back as null.
        dest.writeParcelableArray(pointFArray, flags);

        //version 4
        dest.writeTypedList(frameList);

        //version 3
        dest.writeString(name);

        //version 2
        dest.writeParcelable(size, 0);
        //version 1
        dest.writeFloat(disf);

        // default
        dest.writeString(mediaPath);
        dest.writeInt(maskId);
        dest.writeParcelable(center, flags);
        dest.writeFloat(angle);
        dest.writeFloat(cornerRadius);
        dest.writeFloat(feather);
        dest.writeByte((byte) (invert ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MaskObject> CREATOR = new Creator<MaskObject>() {
        @Override
        public MaskObject createFromParcel(Parcel in) {
            return new MaskObject(in);
        }

        @Override
        public MaskObject[] newArray(int size) {
            return new MaskObject[size];
        }
    };

    public MaskObject() {

    }

    public MaskObject(String path) {
        setMediaPath(path);
    }

    public MaskObject(int maskId) {
        setMaskId(maskId);
    }

    /**
     * Packs the current shape into the parameter names the renderer expects. distance is the
     * larger side of the size, so 0.4×0.7 gives 0.7. invert is sent as 1f or 0f. The four corner
     * points are added only when the quad is set.
     */
    public VisualM.ParamSet build() {
        VisualM.ParamSet set = new VisualM.ParamSet();
        set.id = getMaskId();

        set.put("center", center);
        set.put("size", new PointF(size.getWidth(), size.getHeight()));
        set.put("distance", Math.max(size.getWidth(), size.getHeight()));
        set.put("cornerRadius", cornerRadius);
        set.put("degrees", angle);
        set.put("featherStep", feather);
        set.put("invert", invert ? 1f : 0f);
        set.put("edgeSize", edgeSize);
        set.putInt("edgeColor", edgeColor);
        if (pointFArray != null && pointFArray.length >= 4) {
            set.put("topLeft", pointFArray[0]);
            set.put("topRight", pointFArray[1]);
            set.put("bottomRight", pointFArray[2]);
            set.put("bottomLeft", pointFArray[3]);
        }
        return set;
    }

    /**
     * One timed snapshot of the mask parameters. Unlike the outer class, its setters replace NaN
     * with defaults, and feather is not clamped to [0,1].
     */
    public static class KeyFrame implements Parcelable {

        public KeyFrame() {

        }

        public float getAtTime() {
            return atTime;
        }

        public KeyFrame setAtTime(float atTime) {
            this.atTime = atTime;
            return this;
        }

        public KeyFrame(float time) {
            this.setAtTime(time);
        }

        private String name;
        private float atTime;
        private PointF center = new PointF(0, 0);
        private BaseVirtual.SizeF size = new BaseVirtual.SizeF(1, 1);
        private float disf = 0;
        private float angle;

        public float getDisf() {
            return disf;
        }

        public KeyFrame setDisf(float disf) {
            this.disf = disf;
            return this;
        }

        private float cornerRadius;
        private float feather;

        public float getFeather() {
            return feather;
        }
        private boolean invert;

        private int edgeColor;
        private float edgeSize;
        private PointF[] pointFArray;

        public List<PointF> getPointFList() {
            List<PointF> pointFList = new ArrayList<>();

            if (pointFArray != null) {
                for (PointF pointF : pointFArray) {
                    pointFList.add(new PointF(pointF.x, pointF.y));
                }
            }

            return pointFList;
        }

        public KeyFrame setPointFList(List<PointF> pointFList) {
            if (pointFList != null && pointFList.size() == 4) {
                pointFArray = new PointF[pointFList.size()];
                for (int i = 0; i < pointFList.size(); i++) {
                    PointF pointF = pointFList.get(i);
                    pointFArray[i] = new PointF(pointF.x, pointF.y);
                }
            }
            return this;
        }

        private KeyFrame setPointFArray(Parcelable[] pointFArray) {
            if (pointFArray != null && pointFArray.length == 4) {
                this.pointFArray = new PointF[pointFArray.length];
                for (int i = 0; i < pointFArray.length; i++) {
                    this.pointFArray[i] = (PointF) pointFArray[i];
                }
            }
            return this;
        }

        public float getEdgeSize() {
            return edgeSize;
        }

        public KeyFrame setEdgeSize(float edgeSize) {
            this.edgeSize = edgeSize;
            return this;
        }

        public int getEdgeColor() {
            return edgeColor;
        }

        public KeyFrame setEdgeColor(int edgeColor) {
            this.edgeColor = edgeColor;
            return this;
        }

        /**
         * Copies through this frame's own setters, so the NaN and corner-radius rules apply again.
         * The center goes into this frame's own PointF and the quad is rebuilt from fresh points.
         * A null source leaves the frame unchanged.
         */
        public void setKeyFrame(KeyFrame source) {

            if (source != null) {
                this.setName(source.getName());
                this.setAtTime(source.getAtTime());

                this.setAngle(source.getAngle());
                this.setCenter(source.getCenter());

                this.setCornerRadius(source.getCornerRadius());
                this.setFeather(source.getFeather());

                this.setInvert(source.isInvert());
                this.setSize(source.getSize());
                this.setEdgeColor(source.getEdgeColor());
                this.setEdgeSize(source.getEdgeSize());

                this.setPointFList(source.getPointFList());
            }
        }

        /**
         * Starts from default values and fills them in with setKeyFrame.
         */
        public KeyFrame copy() {
            KeyFrame frame = new KeyFrame();
            frame.setKeyFrame(this);
            return frame;
        }

        /**
         * NaN becomes 0. Other values, including negative ones or values above 1, are stored
         * unchanged.
         */
        public KeyFrame setFeather(float feather) {
            this.feather = feather;
            if (Float.isNaN(feather)) {
                this.feather = 0;
            }
            return this;
        }

        public boolean isInvert() {
            return invert;
        }

        public KeyFrame setInvert(boolean invert) {
            this.invert = invert;
            return this;
        }

        public float getAngle() {
            return angle;
        }

        public KeyFrame setAngle(float angle) {
            this.angle = (angle + 360) % 360;
            return this;
        }

        /**
         * If either coordinate is NaN, both are reset to (0,0).
         */
        public KeyFrame setCenter(PointF center) {
            this.center.set(center);
            if (Float.isNaN(this.center.x) || Float.isNaN(this.center.y)) {
                this.center.set(0, 0);
            }
            return this;
        }

        public KeyFrame setCenter(float x, float y) {
            this.center.set(x, y);
            if (Float.isNaN(this.center.x) || Float.isNaN(this.center.y)) {
                this.center.set(0, 0);
            }
            return this;
        }

        public PointF getCenter() {
            return center;
        }

        public float getCornerRadius() {
            return cornerRadius;
        }

        /**
         * If either dimension is NaN, the size is reset to 1×1.
         */
        public KeyFrame setSize(BaseVirtual.SizeF newSize) {
            this.size = new BaseVirtual.SizeF(newSize);
            if (Float.isNaN(this.size.getWidth()) || Float.isNaN(this.size.getHeight())) {
                this.size.set(1, 1);
            }
            return this;
        }

        public KeyFrame setSize(float w, float h) {
            this.size.set(w, h);
            if (Float.isNaN(this.size.getWidth()) || Float.isNaN(this.size.getHeight())) {
                this.size.set(1, 1);
            }
            return this;
        }

        public BaseVirtual.SizeF getSize() {
            return new BaseVirtual.SizeF(size);
        }

        // corner radius
        public KeyFrame setCornerRadius(float r) {
            this.cornerRadius = r;
            if (Float.isNaN(this.cornerRadius) || Float.isNaN(r)) {
                this.cornerRadius = 0;
            }
            if (r >= 1) {
                this.cornerRadius = 0.99f;
            }
            return this;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Tag, then version 2, then the edge and quad block, then the base fields. The reader
            // at the KeyFrame(Parcel) constructor expects exactly this order.
            dest.writeString(KEY_TAG);
            dest.writeInt(2);
            dest.writeFloat(edgeSize);
            dest.writeInt(edgeColor);
            dest.writeParcelableArray(pointFArray, flags);
            dest.writeFloat(this.atTime);
            dest.writeParcelable(center, flags);
            dest.writeParcelable(size, flags);
            dest.writeFloat(angle);
            dest.writeFloat(cornerRadius);
            dest.writeFloat(feather);
            dest.writeByte((byte) (invert ? 1 : 0));
            dest.writeFloat(disf);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        private static final String KEY_TAG = "210121keyFrame";

        /**
         * When the tag is missing, the position is rewound and only the base fields are read.
         * edgeSize, edgeColor and the quad then keep their defaults.
         */
        public KeyFrame(Parcel in) {
            int start = in.dataPosition();
            if (KEY_TAG.equals(in.readString())) {
                int version = in.readInt();
                // version 2
                if (version >= 2) {
                    edgeSize = in.readFloat();
                    edgeColor = in.readInt();
                    Parcelable[] parcelables = in.readParcelableArray(PointF.class.getClassLoader());
                    setPointFArray(parcelables);
                }

            } else {
                in.setDataPosition(start);
            }

            atTime = in.readFloat();
            // Replaces the default center and size with the unparceled instances. These values are
            // not checked for NaN, unlike those passed through the setters.
            center = in.readParcelable(PointF.class.getClassLoader());
            size = in.readParcelable(BaseVirtual.SizeF.class.getClassLoader());
            angle = in.readFloat();
            cornerRadius = in.readFloat();
            feather = in.readFloat();
            invert = in.readByte() != 0;

            disf = in.readFloat();
            name = in.readString();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public static final Creator<KeyFrame> CREATOR = new Creator<KeyFrame>() {
            @Override
            public KeyFrame createFromParcel(Parcel in) {
                return new KeyFrame(in);
            }

            @Override
            public KeyFrame[] newArray(int size) {
                return new KeyFrame[size];
            }
        };

        /**
         * Puts each parameter as a pair of this frame's value and fromKeyFrame's value, which must
         * not be null because its fields are read directly. The quad corners are added only when
         * both frames have four points. Unlike MaskObject.build, no id is set.
         */
        public VisualM.ParamSet build(KeyFrame fromKeyFrame) {
            VisualM.ParamSet set = new VisualM.ParamSet();

            set.put("center", center, fromKeyFrame.center);
            set.put("size", new PointF(size.getWidth(), size.getHeight()),
                    new PointF(fromKeyFrame.size.getWidth(), fromKeyFrame.size.getHeight()));
            set.put("distance", Math.max(size.getWidth(), size.getHeight()),
                    Math.max(fromKeyFrame.size.getWidth(), fromKeyFrame.size.getHeight()));
            set.put("cornerRadius", cornerRadius, fromKeyFrame.cornerRadius);
            set.put("degrees", angle, fromKeyFrame.angle);
            set.put("featherStep", feather, fromKeyFrame.feather);
            set.put("invert", invert ? 1f : 0f, fromKeyFrame.invert ? 1f : 0f);
            set.put("edgeSize", edgeSize, fromKeyFrame.edgeSize);
            set.putInt("edgeColor", edgeColor, fromKeyFrame.edgeColor);
            if (pointFArray != null && pointFArray.length >= 4 && fromKeyFrame.pointFArray != null
                    && fromKeyFrame.pointFArray.length >= 4) {
                set.put("topLeft", pointFArray[0], fromKeyFrame.pointFArray[0]);
                set.put("topRight", pointFArray[1], fromKeyFrame.pointFArray[1]);
                set.put("bottomRight", pointFArray[2], fromKeyFrame.pointFArray[2]);
                set.put("bottomLeft", pointFArray[3], fromKeyFrame.pointFArray[3]);
            }

            return set;
        }
    }
}
