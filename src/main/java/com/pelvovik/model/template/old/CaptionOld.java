/*
 * Holds one caption read from a JSON object: its text and font, timeline span, colours for text,
 * stroke, inner stroke, shadow and background, style flags, animation timing lists, size, position
 * and layout values. readInfo copies each key into a field. It builds TimeInfo and FrameInfo
 * entries for the two animation arrays through their own readInfo methods, which report a null
 * entry by returning false.
 */
package com.pelvovik.model.template.old;

import com.pelvovik.model.WordInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CaptionOld {
    private static final String KEY_IMAGE_FOLDER_PATH = "imageFolderPath";
    private static final String KEY_IMAGE_NAME = "imageName";
    private static final String KEY_FONT_PATH = "fontPath";
    private static final String KEY_FONT_NAME = "fontName";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_TEXT = "text";
    private static final String KEY_TEXT_ALIGNMENT = "textAlignment";
    private static final String KEY_TEXT_COLOR_R = "textColorR";
    private static final String KEY_TEXT_COLOR_G = "textColorG";
    private static final String KEY_TEXT_COLOR_B = "textColorB";
    private static final String KEY_TEXT_COLOR_A = "textColorA";
    private static final String KEY_OPACITY = "opacity";
    private static final String KEY_IS_STROKE = "isStroke";
    private static final String KEY_STROKE_COLOR_R = "strokeColorR";
    private static final String KEY_STROKE_COLOR_G = "strokeColorG";
    private static final String KEY_STROKE_COLOR_B = "strokeColorB";
    private static final String KEY_STROKE_COLOR_A = "strokeColorA";
    private static final String KEY_STROKE_WIDTH = "strokeWidth";
    private static final String KEY_IS_SHADOW = "isShadow";
    private static final String KEY_SHADOW_OFFSET_W = "shadowOffsetWidth";
    private static final String KEY_SHADOW_OFFSET_H = "shadowOffsetHeight";
    private static final String KEY_SHADOW_COLOR_R = "shadowColorR";
    private static final String KEY_SHADOW_COLOR_G = "shadowColorG";
    private static final String KEY_SHADOW_COLOR_B = "shadowColorB";
    private static final String KEY_SHADOW_COLOR_A = "shadowColorA";
    private static final String KEY_LABEL_COLOR_R = "backgroundColorR";
    private static final String KEY_LABEL_COLOR_G = "backgroundColorG";
    private static final String KEY_LABEL_COLOR_B = "backgroundColorB";
    private static final String KEY_LABEL_COLOR_A = "backgroundColorA";
    private static final String KEY_IS_BOLD = "isBold";
    private static final String KEY_IS_ITALIC = "isItalic";
    private static final String KEY_ANGLE = "angle";
    private static final String KEY_TIME_ARRAY = "timeArrayList";
    private static final String KEY_FRAME_ARRAY = "frameArrayList";
    private static final String KEY_ANIMATE_DURATION = "animateDuration";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_CENTER_X = "positionX";
    private static final String KEY_CENTER_Y = "positionY";
    private static final String KEY_SCALE = "scale";
    private static final String KEY_TYPE = "type";
    private static final String KEY_IS_VERTICAL_TEXT = "isVertical";
    private static final String KEY_TEXT_ALPHA = "textAlpha";
    private static final String KEY_TEXT_WIDTH = "textWidth";
    private static final String KEY_TEXT_HEIGHT = "textHeight";
    private static final String KEY_TEXT_LEFT_X = "textLeftX";
    private static final String KEY_TEXT_LEFT_Y = "textLeftY";
    private static final String KEY_SHADOW_ALPHA = "shadowAlpha";
    private static final String KEY_STROKE_ALPHA = "strokeAlpha";
    private static final String KEY_INNER_STROKE_ALPHA = "innerStrokeAlpha";
    private static final String KEY_INNER_STROKE_WIDTH = "innerStrokeWidth";
    private static final String KEY_INNER_STROKE_COLOR_R = "innerStrokeColorR";
    private static final String KEY_INNER_STROKE_COLOR_G = "innerStrokeColorG";
    private static final String KEY_INNER_STROKE_COLOR_B = "innerStrokeColorB";
    private static final String KEY_INNER_STROKE_COLOR_A = "innerStrokeColorA";
    private static final String KEY_FONT_SIZE = "fontSize";
    private static final String KEY_STRETCH_LEFT_X = "stretchLeftX";
    private static final String KEY_STRETCH_LEFT_Y = "stretchLeftY";
    private static final String KEY_STRETCH_WIDTH = "stretchWidth";
    private static final String KEY_STRETCH_HEIGHT = "stretchHeight";


    public String imageFolderPath;//底部cmz素材路径
    public String imageName;//cmz动效的id

    public String fontPath;//字体路径
    public String fontName;
    public float timelineFrom;
    public float timelineTo;
    public String text;
    public int textAlignment;

    public float textColorR;
    public float textColorG;
    public float textColorB;
    public float textColorA;
    public float opacity;

    public boolean isStroke;
    public float strokeColorR;
    public float strokeColorG;
    public float strokeColorB;
    public float strokeColorA;
    public float strokeWidth;

    public boolean isShadow;
    public float shadowOffsetWidth;
    public float shadowOffsetHeight;
    public float shadowColorR;
    public float shadowColorG;
    public float shadowColorB;
    public float shadowColorA;

    public float backgroundColorR;
    public float backgroundColorG;
    public float backgroundColorB;
    public float backgroundColorA;

    public boolean isBold;
    public boolean isItalic;
    public int angle;

    /**
     * Stays null unless the JSON has a timeArrayList array. It is built fresh on each read that
     * has one; otherwise the list from an earlier read is kept.
     */
    private ArrayList<TimeInfo> timeArrayList;
    /**
     * Follows the same rule as timeArrayList, keyed by frameArrayList.
     */
    private ArrayList<FrameInfo> frameArrayList;
    public float animateDuration;
    public float width;
    public float height;
    public float positionX;
    public float positionY;

    public float scale;
    public int type;
    public boolean isVertical;

    public float textAlpha;
    public float textWidth;
    public float textHeight;
    public int textLeftX;
    public int textLeftY;
    public float shadowAlpha;
    public float strokeAlpha;
    public float innerStrokeAlpha;
    public float innerStrokeWidth;
    public float innerStrokeColorR;
    public float innerStrokeColorG;
    public float innerStrokeColorB;
    public float innerStrokeColorA;
    public float fontSize;
    public int stretchLeftX;
    public int stretchLeftY;
    public int stretchWidth;
    public int stretchHeight;

    public WordInfo getData(String rootPath){
        return null;
    }

    public boolean readInfo(JSONObject object) {
        // A null object returns false and changes nothing. Any other object returns true, since
        // missing keys fall back to defaults: NaN for optDouble, 0 for optInt, false for
        // optBoolean and an empty string for optString.
        if (object == null) return false;



        imageFolderPath = object.optString(KEY_IMAGE_FOLDER_PATH);
        imageName = object.optString(KEY_IMAGE_NAME);

        fontPath = object.optString(KEY_FONT_PATH);
        fontName = object.optString(KEY_FONT_NAME);

        // Timeline bounds come through optDouble, so an absent timelineFrom or timelineTo is NaN,
        // and a stored 3.25 becomes 3.25f.
        timelineFrom = (float)object.optDouble(KEY_TIME_LINE_FROM);
        timelineTo = (float)object.optDouble(KEY_TIME_LINE_TO);
        text = object.optString(KEY_TEXT);
        textAlignment = object.optInt(KEY_TEXT_ALIGNMENT);

        // Colour components are stored as the JSON gives them, with no range check, so a 255-scale
        // value and a 0-to-1 value are both kept as read.
        textColorR = (float)object.optDouble(KEY_TEXT_COLOR_R);
        textColorG = (float)object.optDouble(KEY_TEXT_COLOR_G);
        textColorB = (float)object.optDouble(KEY_TEXT_COLOR_B);
        textColorA = (float)object.optDouble(KEY_TEXT_COLOR_A);
        opacity = (float)object.optDouble(KEY_OPACITY);


        // Stroke colour is read only when isStroke is true. Otherwise the four components keep
        // their previous values, which are 0 on a new instance, even if the JSON holds them.
        // strokeWidth below is read either way.
        isStroke = object.optBoolean(KEY_IS_STROKE);
        if(isStroke){
            strokeColorR = (float)object.optDouble(KEY_STROKE_COLOR_R);
            strokeColorG = (float)object.optDouble(KEY_STROKE_COLOR_G);
            strokeColorB = (float)object.optDouble(KEY_STROKE_COLOR_B);
            strokeColorA = (float)object.optDouble(KEY_STROKE_COLOR_A);
        }

        strokeWidth = (float)object.optDouble(KEY_STROKE_WIDTH);

        // The shadow offsets are read whatever isShadow says, but the shadow colour, like the
        // stroke colour, is read only when isShadow is true.
        isShadow = object.optBoolean(KEY_IS_SHADOW);
        shadowOffsetWidth = (float)object.optDouble(KEY_SHADOW_OFFSET_W);
        shadowOffsetHeight = (float)object.optDouble(KEY_SHADOW_OFFSET_H);

        if(isShadow){
            shadowColorR = (float)object.optDouble(KEY_SHADOW_COLOR_R);
            shadowColorG = (float)object.optDouble(KEY_SHADOW_COLOR_G);
            shadowColorB = (float)object.optDouble(KEY_SHADOW_COLOR_B);
            shadowColorA = (float)object.optDouble(KEY_SHADOW_COLOR_A);
        }

        // Background colour components are read unconditionally; no flag guards them as there is
        // for stroke and shadow.
        backgroundColorR = (float)object.optDouble(KEY_LABEL_COLOR_R);
        backgroundColorG = (float)object.optDouble(KEY_LABEL_COLOR_G);
        backgroundColorB = (float)object.optDouble(KEY_LABEL_COLOR_B);
        backgroundColorA = (float)object.optDouble(KEY_LABEL_COLOR_A);
        isBold = object.optBoolean(KEY_IS_BOLD);
        isItalic = object.optBoolean(KEY_IS_ITALIC);
        angle =  object.optInt(KEY_ANGLE);

        // Each array entry that is not a JSON object reaches TimeInfo.readInfo as null and is
        // skipped, so the list can be shorter than the array.
        JSONArray arrayTime =object.optJSONArray(KEY_TIME_ARRAY);
        if (arrayTime != null) {
            timeArrayList = new ArrayList<>();
            for (int i=0;i<arrayTime.length();i++) {
                JSONObject timeObject = arrayTime.optJSONObject(i);
                TimeInfo info = new TimeInfo();
                if (info.readInfo(timeObject)) {
                    timeArrayList.add(info);
                }
            }
        }

        // Same scheme as the time list: non-object entries are skipped, and without the key the
        // previous list, or null, stays.
        JSONArray arrayFrame = object.optJSONArray(KEY_FRAME_ARRAY);
        if (arrayFrame != null) {
            frameArrayList = new ArrayList<>();
            for (int i=0;i<arrayFrame.length();i++) {
                JSONObject frameObject = arrayFrame.optJSONObject(i);
                FrameInfo info = new FrameInfo();
                if (info.readInfo(frameObject)) {
                    frameArrayList.add(info);
                }
            }
        }

        // Animation duration, size and position are plain optDouble reads, so a missing key leaves
        // NaN in the float field.
        animateDuration = (float)object.optDouble(KEY_ANIMATE_DURATION);
        width = (float)object.optDouble(KEY_WIDTH);
        height = (float)object.optDouble(KEY_HEIGHT);
        positionX = (float)object.optDouble(KEY_CENTER_X);
        positionY = (float)object.optDouble(KEY_CENTER_Y);

        // type is read with optInt, so a stored 2.7 truncates to 2 and a missing key gives 0.
        type = object.optInt(KEY_TYPE);
        scale = (float)object.optDouble(KEY_SCALE);

        // isVertical uses optBoolean, so a missing key or one that cannot be read as a boolean
        // gives false.
        isVertical = object.optBoolean(KEY_IS_VERTICAL_TEXT);
        textAlpha = (float)object.optDouble(KEY_TEXT_ALPHA);
        textWidth = (float)object.optDouble(KEY_TEXT_WIDTH);
        textHeight = (float)object.optDouble(KEY_TEXT_HEIGHT);
        // Left coordinates go through optDouble and an int cast: 12.8 becomes 12, -3.5 becomes -3,
        // and a missing key gives NaN, which the cast turns into 0.
        textLeftX = (int)object.optDouble(KEY_TEXT_LEFT_X);
        textLeftY = (int)object.optDouble(KEY_TEXT_LEFT_Y);
        shadowAlpha = (float)object.optDouble(KEY_SHADOW_ALPHA);
        strokeAlpha = (float)object.optDouble(KEY_STROKE_ALPHA);
        innerStrokeAlpha = (float)object.optDouble(KEY_INNER_STROKE_ALPHA);
        innerStrokeWidth = (float)object.optDouble(KEY_INNER_STROKE_WIDTH);
        // Inner stroke colour components are read with optInt and widened to float. A missing key
        // gives 0 rather than NaN, and a fractional value such as 0.5 is cut to 0 before widening.
        innerStrokeColorR = object.optInt(KEY_INNER_STROKE_COLOR_R);
        innerStrokeColorG = object.optInt(KEY_INNER_STROKE_COLOR_G);
        innerStrokeColorB = object.optInt(KEY_INNER_STROKE_COLOR_B);
        innerStrokeColorA = object.optInt(KEY_INNER_STROKE_COLOR_A);
        fontSize = (float)object.optDouble(KEY_FONT_SIZE);
        // Same optDouble-then-cast rule as textLeftX: 100.9 becomes 100, and a missing stretch key
        // gives 0.
        stretchLeftX = (int)object.optDouble(KEY_STRETCH_LEFT_X);
        stretchLeftY = (int)object.optDouble(KEY_STRETCH_LEFT_Y);
        stretchWidth = (int)object.optDouble(KEY_STRETCH_WIDTH);
        stretchHeight = (int)object.optDouble(KEY_STRETCH_HEIGHT);

        return true;
    }

    /**
     * One timed segment of a caption's animation, read from beginTime and endTime; both become NaN
     * when their key is missing. readInfo returns false only for a null object, which is how
     * CaptionOld skips non-object entries.
     */
    public static class TimeInfo {

        public static final String KEY_BEGIN = "beginTime";
        public static final String KEY_END = "endTime";

        public float beginTime;
        public float endTime;

        public boolean readInfo(JSONObject object) {
            if (object == null) return false;

            beginTime = (float)object.optDouble(KEY_BEGIN);
            endTime = (float)object.optDouble(KEY_END);

            return true;
        }
    }

    /**
     * One frame entry of a caption's animation, pairing the pic and time integers. A missing key
     * gives 0, and a fractional value is truncated by optInt. readInfo returns false only for
     * null, so CaptionOld drops non-object entries.
     */
    public static class FrameInfo {

        public static final String KEY_PIC = "pic";
        public static final String KEY_TIME = "time";

        public int pic;
        public int time;

        public boolean readInfo(JSONObject object) {
            if (object == null) return false;

            pic = object.optInt(KEY_PIC);
            time = object.optInt(KEY_TIME);

            return true;
        }
    }
}
