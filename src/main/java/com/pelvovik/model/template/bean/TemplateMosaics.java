/*
 * Holds one mosaic region of a template, with its type index, intensity, time range in seconds and
 * corner points, and converts it between JSON and an MOInfo. readJson and toJson handle the JSON
 * form, and setData fills the fields from an MOInfo. getData builds an MOInfo once and reuses it,
 * turning seconds into milliseconds and the points into a rectangle. moveFile has nothing to copy
 * and returns true.
 */
package com.pelvovik.model.template.bean;

import android.graphics.PointF;
import android.graphics.RectF;

import com.pelvovik.model.MOInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.DewatermarkObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模版马赛克
 */

public class TemplateMosaics implements BaseInfo<MOInfo> {
    private static final String KEY_TYPE = "type";
    private static final String KEY_INTENSITY = "intensity";
    private static final String KEY_TIME_FROM = "timelineFrom";
    private static final String KEY_TIME_TO = "timelineTo";
    private static final String KEY_SHOW_RECT = "pointsArray";

    /**
     * Index that TemplateUtils maps to a mosaic name and to a DewatermarkObject.Type.
     */
    public int type;
    public float intensity;
    public float timelineFrom;
    public float timelineTo;
    /**
     * Corner points, clockwise from left-top when set by setData; the list is cleared at each
     * readJson and setData.
     */
    public final ArrayList<SizeInfo> pointList = new ArrayList<>();

    private MOInfo mMOInfo;

    @Override
    public boolean readJson(JSONObject object) {
        if (object == null)
            return false;
        // A negative start is raised to 0; for example, -0.3 becomes 0.
        timelineFrom = (float) object.optDouble(KEY_TIME_FROM);
        if (timelineFrom < 0)
            timelineFrom = 0;
        timelineTo = (float) object.optDouble(KEY_TIME_TO);
        type = object.optInt(KEY_TYPE);
        intensity = (float) object.optDouble(KEY_INTENSITY);
        pointList.clear();
        JSONArray pointArr = object.optJSONArray(KEY_SHOW_RECT);
        if (pointArr != null) {
            for (int i = 0; i < pointArr.length(); i++) {
                SizeInfo info = new SizeInfo();
                info.readJson(pointArr.optJSONObject(i));
                pointList.add(info);
            }
        }
        return true;
    }

    /**
     * Values are written through TemplateUtils.putFloat. The points array is written only when
     * there is at least one point, and each point is written after setHideWH.
     */
    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            TemplateUtils.putFloat(object, KEY_INTENSITY, intensity);
            object.put(KEY_TYPE, type);
            TemplateUtils.putFloat(object, KEY_TIME_FROM, timelineFrom);
            TemplateUtils.putFloat(object, KEY_TIME_TO, timelineTo);
            if (pointList.size() > 0) {
                JSONArray pointArr = new JSONArray();
                for (SizeInfo info : pointList) {
                    info.setHideWH();
                    pointArr.put(info.toJson());
                }
                object.put(KEY_SHOW_RECT, pointArr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Builds the MOInfo on the first call with a new id, ignoring path, and returns the same
     * object afterwards. The rectangle spans the first and third points, which are the left-top
     * and right-bottom corners in setData's order: (0.1, 0.2) and (0.6, 0.8) give left 0.1, top
     * 0.2, right 0.6 and bottom 0.8.
     */
    @Override
    public MOInfo getData(String path) {
        if (mMOInfo == null) {
            mMOInfo = new MOInfo();
            mMOInfo.setId(Utils.getId());
            mMOInfo.setName(TemplateUtils.getMosaicsName(type));
            if (pointList.size() > 0) {
                SizeInfo leftTop = pointList.get(0);
                SizeInfo rightBottom = pointList.get(2);
                RectF rectF = new RectF(leftTop.x, leftTop.y, rightBottom.x, rightBottom.y);
                mMOInfo.setShowRectF(rectF);
            }
            mMOInfo.setValue(intensity);
            // Times are kept in seconds here and converted to milliseconds for MOInfo.
            mMOInfo.setTimelineRange(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo), false);
            // An unknown type index gives null and leaves the style id and mosaic type unset; a
            // type that setMOType rejects is printed and skipped.
            DewatermarkObject.Type type = TemplateUtils.getMosaicsType(this.type);
            if (type != null) {
                mMOInfo.setStyleId(type.ordinal());
                try {
                    mMOInfo.getObject().setMOType(type);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        return mMOInfo;
    }

    /**
     * Converts times back from milliseconds and stores the show rectangle as four corners,
     * clockwise from left-top; without a rectangle, the list stays empty. The type index is looked
     * up from the MOInfo name through TemplateUtils.
     */
    @Override
    public boolean setData(MOInfo object) {

        if (object == null)
            return false;

        timelineFrom = Utils.ms2s(object.getStart());
        timelineTo = Utils.ms2s(object.getEnd());
        pointList.clear();
        RectF showRectF = object.getShowRectF();
        if (showRectF != null) {
            SizeInfo info = new SizeInfo();
            info.setPintF(new PointF(showRectF.left, showRectF.top));
            pointList.add(info);

            info = new SizeInfo();
            info.setPintF(new PointF(showRectF.right, showRectF.top));
            pointList.add(info);

            info = new SizeInfo();
            info.setPintF(new PointF(showRectF.right, showRectF.bottom));
            pointList.add(info);

            info = new SizeInfo();
            info.setPintF(new PointF(showRectF.left, showRectF.bottom));
            pointList.add(info);
        }
        type = TemplateUtils.getMosaicsIndex(object.getName());
        intensity = object.getValue();
        return true;
    }

    @Override
    public boolean moveFile(String basePath, String destDir, String relativeDir) {
        return true;
    }
}
