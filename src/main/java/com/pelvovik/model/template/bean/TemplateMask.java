/*
 * Holds one mask of a template and converts it between three forms: the JSON template record, the
 * editor's MaskObject, and the mask's files on disk. readJson and setData fill the public fields
 * from JSON or from a MaskObject, toJson writes them back, and getData builds a MaskObject from
 * them once the mask file is registered, then caches it. moveFile copies the mask's folder to a
 * new place and repoints folderPath, which getData later resolves against a base folder. The
 * nested Animate class carries one keyframe through the same JSON and MaskObject conversions.
 * Centre points pass between the two forms through center2Ios and center2android.
 */
package com.pelvovik.model.template.bean;

import android.graphics.PointF;
import android.text.TextUtils;

import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.BaseVirtual;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.MaskObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模版蒙版信息
 */

public class TemplateMask implements BaseInfo<MaskObject> {
    /**
     * JSON keys for the mask record; Animate declares its own copy of most of these plus atTime.
     */
    private static final String KEY_CENTER = "centerF";
    private static final String KEY_FEATHER = "featherStep";
    private static final String KEY_DEGREES = "degrees";
    private static final String KEY_CORNER_RADIUS = "cornerRadius";
    private static final String KEY_SIZE = "sizeF";
    private static final String KEY_DISTANCE = "distance";
    private static final String KEY_ANIM = "animates";
    private static final String KEY_INVERT = "invert";
    private static final String KEY_EDGE_SIZE = "edgeSize";
    private static final String KEY_EDGE_COLOR = "edgeColor";
    private static final String KEY_TOP_LEFT = "topLeft";
    private static final String KEY_TOP_RIGHT = "topRight";
    private static final String KEY_BOTTOM_RIGHT = "bottomRight";
    private static final String KEY_BOTTOM_LEFT = "bottomLeft";
    private static final String KEY_FOLDER_PATH = "folderPath";

    public float feather;
    public float degrees;
    public float cornerRadius;
    /**
     * Side length used for both width and height when the mask is named mirror; setData sets it to
     * the larger of width and height.
     */
    public float distance;
    public boolean invert;
    /**
     * Mask folder path relative to a base folder; when it is empty, toJson emits an empty object
     * and getData returns only the cached object.
     */
    public String folderPath;
    public SizeInfo size;
    public SizeInfo centerF;
    /**
     * Mask name; the value none marks no mask, and moveFile fills it from the last segment of
     * folderPath when it is null.
     */
    public String name;
    private float edgeSize;
    private TemplateColor edgeColor;
    /**
     * Four corner points, kept in the order topLeft, topRight, bottomRight, bottomLeft that the
     * MaskObject point list uses.
     */
    public SizeInfo topLeft;
    public SizeInfo topRight;
    public SizeInfo bottomRight;
    public SizeInfo bottomLeft;

    public ArrayList<Animate> animateList;
    /**
     * Built lazily by getData and reused on later calls.
     */
    private MaskObject mMaskObject;
    /**
     * Set once moveFile has copied the folder, so later calls skip the copy.
     */
    private boolean mSuccess;

    /**
     * Reads every field from the JSON record, with numbers defaulting to 0. size and centerF are
     * reset to null when their sub-object cannot be read, while the edge colour and the four
     * corners are always created, even when their keys are absent. Returns false only for a null
     * object.
     */
    @Override
    public boolean readJson(JSONObject object) {
        if (object == null)
            return false;

        folderPath = object.optString(KEY_FOLDER_PATH);
        size = new SizeInfo();
        if (!size.readJson(object.optJSONObject(KEY_SIZE)))
            size = null;

        distance = (float) object.optDouble(KEY_DISTANCE, 0);
        cornerRadius = (float) object.optDouble(KEY_CORNER_RADIUS, 0);
        feather = (float) object.optDouble(KEY_FEATHER, 0);
        degrees = (float) object.optDouble(KEY_DEGREES, 0);
        invert = object.optBoolean(KEY_INVERT);
        centerF = new SizeInfo();
        if (!centerF.readJson(object.optJSONObject(KEY_CENTER)))
            centerF = null;
        // Entries are added in array order whatever Animate.readJson returns. An entry that is not
        // an object yields an Animate with no centre, which getKeyframe later turns into null and
        // getData drops.
        JSONArray array = object.optJSONArray(KEY_ANIM);
        if (array != null) {
            animateList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                Animate animate = new Animate();
                animate.readJson(array.optJSONObject(i));
                animateList.add(animate);
            }
        }

        edgeSize = (float) object.optDouble(KEY_EDGE_SIZE, 0);
        edgeColor = new TemplateColor();
        edgeColor.readJson(object.optJSONObject(KEY_EDGE_COLOR));

        topLeft = new SizeInfo();
        topLeft.readJson(object.optJSONObject(KEY_TOP_LEFT));

        topRight = new SizeInfo();
        topRight.readJson(object.optJSONObject(KEY_TOP_RIGHT));

        bottomRight = new SizeInfo();
        bottomRight.readJson(object.optJSONObject(KEY_BOTTOM_RIGHT));

        bottomLeft = new SizeInfo();
        bottomLeft.readJson(object.optJSONObject(KEY_BOTTOM_LEFT));

        return true;
    }

    /**
     * Returns null for the mask named none and an empty object when there is no folder path.
     * Otherwise it writes the path, the scalar values, and each of size, centre, animations, edge
     * colour and corners that is non-null; animations are written only when the list has at least
     * one entry.
     */
    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        if ("none".equals(name))
            return null;

        if (TextUtils.isEmpty(folderPath))
            return object;
        try {
            object.put(KEY_FOLDER_PATH, folderPath);

            if (size != null) {
                // size is written after setHideXY, and the centre and corners after setHideWH;
                // each SizeInfo gets its flag just before its toJson.
                size.setHideXY();
                object.put(KEY_SIZE, size.toJson());
            }

            object.put(KEY_DISTANCE, distance);
            object.put(KEY_FEATHER, feather);
            object.put(KEY_CORNER_RADIUS, cornerRadius);
            object.put(KEY_DEGREES, degrees);
            object.put(KEY_INVERT, invert);
            if (centerF != null) {
                centerF.setHideWH();
                object.put(KEY_CENTER, centerF.toJson());
            }
            if (animateList != null && animateList.size() > 0) {
                JSONArray array = new JSONArray();
                for (TemplateMask.Animate animate : animateList) {
                    array.put(animate.toJson());
                }
                object.put(KEY_ANIM, array);
            }
            object.put(KEY_EDGE_SIZE, edgeSize);
            if (edgeColor != null)
                object.put(KEY_EDGE_COLOR, edgeColor.toJson());

            if (topLeft != null) {
                topLeft.setHideWH();
                object.put(KEY_TOP_LEFT, topLeft.toJson());
            }
            if (topRight != null) {
                topRight.setHideWH();
                object.put(KEY_TOP_RIGHT, topRight.toJson());
            }
            if (bottomRight != null) {
                bottomRight.setHideWH();
                object.put(KEY_BOTTOM_RIGHT, bottomRight.toJson());
            }
            if (bottomLeft != null) {
                bottomLeft.setHideWH();
                object.put(KEY_BOTTOM_LEFT, bottomLeft.toJson());
            }
        } catch (JSONException e) {
            // A JSONException is printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Resolves folderPath against folder, registers the mask through TemplateUtils and builds the
     * MaskObject on the first successful call. Later calls return the cached object whatever
     * folder is passed. A registration id of 0 returns null without caching, so the next call
     * tries again.
     */
    @Override
    public MaskObject getData(String folder) {
        if (TextUtils.isEmpty(folderPath)) {
            return mMaskObject;
        }

        if (mMaskObject == null) {
            String maskPath = PathUtils.getFilePath(folder, folderPath);
            int maskId = TemplateUtils.registeredMask(maskPath);
            if (maskId == 0)
                return mMaskObject;
            mMaskObject = new MaskObject();
            mMaskObject.setLocalPath(maskPath);
            mMaskObject.setMaskId(maskId);
            mMaskObject.setAngle(degrees);
            mMaskObject.setInvert(invert);
            mMaskObject.setFeather(feather);
            mMaskObject.setCornerRadius(cornerRadius);
            // The name is the last path segment; for example, masks/Mirror gives Mirror.
            String[] segments = folderPath.split("/");
            mMaskObject.setName(segments[segments.length - 1]);
            boolean mirror = false;
            if (size != null) {

                // A name equal to mirror, ignoring case, uses distance for both sides (distance
                // 100 gives 100 by 100) and sets mirror so that keyframes do the same. Other masks
                // clamp a negative width or height to 0. Nothing is sized when size is null, which
                // also leaves mirror false.
                if (!TextUtils.isEmpty(mMaskObject.getName())
                        && "mirror".equals(mMaskObject.getName().toLowerCase())) {
                    mMaskObject.setSize(distance, distance);
                    mirror = true;
                } else
                    mMaskObject.setSize(Math.max(size.width, 0), Math.max(size.height, 0));
            }
            mMaskObject.setEdgeSize(edgeSize);
            if (edgeColor != null)
                mMaskObject.setEdgeColor(edgeColor.getData(folder));

            // The four corners go in clockwise order from top left, the same order in which
            // setData reads them back.
            if (topLeft != null) {
                ArrayList<PointF> pointFList = new ArrayList<>();
                pointFList.add(topLeft.getPintF());
                pointFList.add(topRight.getPintF());
                pointFList.add(bottomRight.getPintF());
                pointFList.add(bottomLeft.getPintF());
                mMaskObject.setPointFList(pointFList);
            }

            if (centerF != null) {
                mMaskObject.setCenter(center2android(centerF));
            }

            // A keyframe is kept only when its time is strictly greater than the last kept time,
            // starting from -1; for example, times 0, 1, 1, 0.5, 2 keep 0, 1 and 2. Animations
            // without a centre give null and are skipped.
            if (animateList != null && animateList.size() > 0) {
                List<MaskObject.KeyFrame> frameList = new ArrayList<>();
                float time = -1F;
                for (Animate animate : animateList) {

                    MaskObject.KeyFrame keyFrame = animate.getKeyframe(mirror);
                    if (keyFrame != null) {
                        if (keyFrame.getAtTime() <= time)
                            continue;
                        time = keyFrame.getAtTime();
                        frameList.add(keyFrame);
                    }
                }
                mMaskObject.setFrameList(frameList);
            }

        }

        return mMaskObject;
    }

    /**
     * Copies a MaskObject into the template fields and returns false for null or for the mask
     * named none. folderPath comes from PathUtils.getMaskPath(name), and distance is the larger
     * side: 100 by 60 gives 100, which getData later uses for both sides of a mirror mask.
     */
    @Override
    public boolean setData(MaskObject object) {


        if (object == null)
            return false;
        name = object.getName();

        if ("none".equals(name)) {
            return false;
        }

        folderPath = PathUtils.getMaskPath(name);
        size = new SizeInfo();
        BaseVirtual.SizeF sizeF = object.getSize();
        size.setSize(sizeF.getWidth(), sizeF.getHeight());
        distance = Math.max(sizeF.getWidth(), sizeF.getHeight());
        feather = object.getFeather();
        degrees = object.getAngle();
        cornerRadius = object.getCornerRadius();
        invert = object.isInvert();
        centerF = new SizeInfo();
        // The centre is stored in the form produced by center2Ios, so center2android in getData
        // gives the original value back.
        centerF.setPintF(center2Ios(object.getCenter()));
        List<MaskObject.KeyFrame> frameList = object.getFrameList();
        // Keyframes become Animate entries in the same order; an empty or null list leaves
        // animateList as it was.
        if (frameList != null && frameList.size() > 0) {
            animateList = new ArrayList<>();

            for (MaskObject.KeyFrame frame : frameList) {
                Animate animate = new Animate();
                animate.setKeyFrame(frame);
                animateList.add(animate);
            }
        }
        edgeSize = object.getEdgeSize();
        edgeColor = new TemplateColor();
        edgeColor.setData(object.getEdgeColor());

        List<PointF> pointFList = object.getPointFList();
        // Corners are set only when the list has at least four points, taking the first four as
        // top left, top right, bottom right and bottom left.
        if (pointFList.size() > 3) {

            topLeft = new SizeInfo();
            topLeft.setPintF(pointFList.get(0));

            topRight = new SizeInfo();
            topRight.setPintF(pointFList.get(1));

            bottomRight = new SizeInfo();
            bottomRight.setPintF(pointFList.get(2));

            bottomLeft = new SizeInfo();
            bottomLeft.setPintF(pointFList.get(3));
        }
        return true;
    }

    /**
     * Copies the file subfolder of this.folderPath into targetPath/name, then points folderPath at
     * targePre/name, the form getData resolves against a base folder. Returns false when
     * targetPath or this.folderPath is empty or when the copy reports an error. The parameter
     * folderPath hides the field, so the source is read through this.
     */
    @Override
    public boolean moveFile(final String folderPath, String targetPath, String targePre) {

        if (TextUtils.isEmpty(targetPath) || TextUtils.isEmpty(this.folderPath))
            return false;

        if (name == null) {
            String[] segments = this.folderPath.split("/");
            name = segments[segments.length - 1];
        }

        // mSuccess is set before copying so that a repeated call skips the copy, and onError
        // clears it. The check after the copy depends on onError having run within syncCopyFolder.
        // The mask named none is never copied, yet the call still returns true.
        if (!mSuccess && !"none".equals(name)) {
            mSuccess = true;

            FileUtils.syncCopyFolder(new File(this.folderPath, "file"), new File(targetPath, name), new FileUtils.IExport2() {

                @Override
                public boolean onProgress(int progress, int max) {
                    return false;
                }

                @Override
                public void onError() {
                    mSuccess = false;
                }
            });

            if (!mSuccess)
                return false;

            this.folderPath = targePre + "/" + name;
        }

        return true;
    }

    /**
     * Maps a MaskObject centre to the template form with (v + 1) / 2 on each axis: -1 gives 0, 0
     * gives 0.5 and 1 gives 1. A null point gives (0.5, 0.5).
     */
    public static PointF center2Ios(PointF point) {
        if (point == null) {
            return new PointF(0.5f, 0.5f);
        }
        return new PointF((point.x + 1f) / 2, (point.y + 1f) / 2);

    }

    /**
     * Inverse of center2Ios, computing v * 2 - 1 on each axis, so 0.5 gives 0 and 0.25 gives -0.5.
     * A null point gives (0, 0), the same point that center2Ios returns for null.
     */
    public static PointF center2android(SizeInfo point) {
        if (point == null) {
            return new PointF(0f, 0f);
        }

        return new PointF(point.x * 2 - 1, point.y * 2 - 1);
    }


    /**
     * One mask keyframe, read from and written to the animates array and converted to and from
     * MaskObject.KeyFrame; getData gathers these into the mask's frame list.
     */
    public static class Animate {

        private static final String KEY_SIZE = "sizeF";
        private static final String KEY_CORNER_RADIUS = "cornerRadius";
        private static final String KEY_FEATHER_STEP = "featherStep";
        private static final String KEY_DEGREES = "degrees";
        private static final String KEY_CENTER = "centerF";
        private static final String KEY_DISTANCE = "distance";
        private static final String KEY_INVERT = "invert";
        private static final String KEY_AT_TIME = "atTime";
        private static final String KEY_EDGE_SIZE = "edgeSize";
        private static final String KEY_EDGE_COLOR = "edgeColor";
        private static final String KEY_TOP_LEFT = "topLeft";
        private static final String KEY_TOP_RIGHT = "topRight";
        private static final String KEY_BOTTOM_RIGHT = "bottomRight";
        private static final String KEY_BOTTOM_LEFT = "bottomLeft";

        public float cornerRadius;
        public float distance;
        public float featherStep;
        public float degrees;
        /**
         * Time of the keyframe; getData drops a frame whose time does not exceed that of the
         * previous kept frame.
         */
        public float atTime;
        public boolean invert;

        public SizeInfo size;
        private float edgeSize;
        private TemplateColor edgeColor;
        public SizeInfo topLeft;
        public SizeInfo topRight;
        public SizeInfo bottomRight;
        public SizeInfo bottomLeft;
        public SizeInfo centerF;

        /**
         * Unlike the mask's readJson, size and centerF stay set even when their sub-objects are
         * missing, so getKeyframe returns a frame for any non-null object that was read. Numbers
         * default to 0, and a null object leaves every field untouched.
         */
        public boolean readJson(JSONObject object) {

            if (object == null)
                return false;
            size = new SizeInfo();
            size.readJson(object.optJSONObject(KEY_SIZE));
            distance = (float) object.optDouble(KEY_DISTANCE, 0);
            cornerRadius = (float) object.optDouble(KEY_CORNER_RADIUS, 0);
            featherStep = (float) object.optDouble(KEY_FEATHER_STEP, 0);
            degrees = (float) object.optDouble(KEY_DEGREES, 0);
            invert = object.optBoolean(KEY_INVERT);
            atTime = (float) object.optDouble(KEY_AT_TIME, 0);

            centerF = new SizeInfo();
            centerF.readJson(object.optJSONObject(KEY_CENTER));

            edgeSize = (float) object.optDouble(KEY_EDGE_SIZE, 0);
            edgeColor = new TemplateColor();
            edgeColor.readJson(object.optJSONObject(KEY_EDGE_COLOR));
            topLeft = new SizeInfo();
            topLeft.readJson(object.optJSONObject(KEY_TOP_LEFT));

            topRight = new SizeInfo();
            topRight.readJson(object.optJSONObject(KEY_TOP_RIGHT));

            bottomRight = new SizeInfo();
            bottomRight.readJson(object.optJSONObject(KEY_BOTTOM_RIGHT));

            bottomLeft = new SizeInfo();
            bottomLeft.readJson(object.optJSONObject(KEY_BOTTOM_LEFT));
            return true;
        }

        /**
         * Copies a KeyFrame into the fields, converting its centre with center2Ios and setting
         * distance to the larger of width and height, as setData does. A null frame changes
         * nothing, and corners are set only when at least four points are present.
         */
        public void setKeyFrame(MaskObject.KeyFrame frame) {
            if (frame == null) {
                return;
            }

            degrees = frame.getAngle();
            atTime = frame.getAtTime();
            featherStep = frame.getFeather();
            cornerRadius = frame.getCornerRadius();
            invert = frame.isInvert();
            centerF = new SizeInfo();
            centerF.setPintF(center2Ios(frame.getCenter()));
            size = new SizeInfo();
            size.setSize(frame.getSize().getWidth(), frame.getSize().getHeight());
            distance = Math.max(size.width, size.height);
            edgeSize = frame.getEdgeSize();
            edgeColor = new TemplateColor();
            edgeColor.setData(frame.getEdgeColor());

            List<PointF> pointFList = frame.getPointFList();
            if (pointFList.size() > 3) {

                topLeft = new SizeInfo();
                topLeft.setPintF(pointFList.get(0));

                topRight = new SizeInfo();
                topRight.setPintF(pointFList.get(1));

                bottomRight = new SizeInfo();
                bottomRight.setPintF(pointFList.get(2));

                bottomLeft = new SizeInfo();
                bottomLeft.setPintF(pointFList.get(3));
            }

        }

        /**
         * Writes the keyframe in the same layout as the mask record, plus atTime; size gets
         * setHideXY and the points get setHideWH before they are written.
         */
        public JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                if (size != null) {
                    size.setHideXY();
                    object.put(KEY_SIZE, size.toJson());
                }
                object.put(KEY_DISTANCE, distance);
                object.put(KEY_CORNER_RADIUS, cornerRadius);
                object.put(KEY_DEGREES, degrees);

                object.put(KEY_FEATHER_STEP, featherStep);
                object.put(KEY_INVERT, invert);
                object.put(KEY_AT_TIME, atTime);

                if (centerF != null) {
                    centerF.setHideWH();
                    object.put(KEY_CENTER, centerF.toJson());
                }

                object.put(KEY_EDGE_SIZE, edgeSize);
                if (edgeColor != null)
                    object.put(KEY_EDGE_COLOR, edgeColor.toJson());

                if (topLeft != null) {
                    topLeft.setHideWH();
                    object.put(KEY_TOP_LEFT, topLeft.toJson());
                }
                if (topRight != null) {
                    topRight.setHideWH();
                    object.put(KEY_TOP_RIGHT, topRight.toJson());
                }
                if (bottomRight != null) {
                    bottomRight.setHideWH();
                    object.put(KEY_BOTTOM_RIGHT, bottomRight.toJson());
                }
                if (bottomLeft != null) {
                    bottomLeft.setHideWH();
                    object.put(KEY_BOTTOM_LEFT, bottomLeft.toJson());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }

        /**
         * Returns null when there is no centre. With mirror, both sides are distance; otherwise
         * size is clamped to at least 0, so a width of -5 becomes 0. The centre goes through
         * center2android, and the edge colour is resolved with a null folder.
         */
        public MaskObject.KeyFrame getKeyframe(boolean mirror) {
            if (centerF != null) {
                MaskObject.KeyFrame keyFrame = new MaskObject.KeyFrame(atTime);

                keyFrame.setAngle(degrees)
                        .setCenter(center2android(centerF))
                        .setCornerRadius(cornerRadius)
                        .setSize(mirror ? distance : Math.max(size.width, 0),
                                mirror ? distance : Math.max(size.height, 0))
                        .setFeather(featherStep)
                        .setInvert(invert);
                keyFrame.setEdgeSize(edgeSize);
                if (edgeColor != null)
                    keyFrame.setEdgeColor(edgeColor.getData(null));

                if (topLeft != null) {
                    ArrayList<PointF> pointFList = new ArrayList<>();
                    pointFList.add(topLeft.getPintF());
                    pointFList.add(topRight.getPintF());
                    pointFList.add(bottomRight.getPintF());
                    pointFList.add(bottomLeft.getPintF());
                    keyFrame.setPointFList(pointFList);
                }
                return keyFrame;
            }
            return null;
        }
    }
}
