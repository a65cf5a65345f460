/*
 * Holds a caption's entry and exit animation settings and converts them between a JSON object, the
 * public fields and a CaptionAnimation. readJson and toJson copy the fields one to one. getData
 * builds the CaptionAnimation from the stored type codes and offsets, and setData reads one back
 * into the fields. Both conversions work relative to a centre point that setCenterPointF supplies:
 * getData returns null until it is set, and the stored offsets are move positions minus that
 * centre. getData also records the in and out position codes that getInPosition and getOutPosition
 * report.
 */
package com.pelvovik.model.template.bean;

import android.graphics.PointF;

import com.pelvovik.model.template.BaseInfo;
import com.alvaza.models.caption.CaptionAnimation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动画
 */
public class SubAnim implements BaseInfo<CaptionAnimation> {
    private static final String KEY_PUSH_IN = "pushInPointF";
    private static final String KEY_PUSH_OUT = "pushOutPointF";
    private static final String KEY_SCALE_IN = "scaleIn";
    private static final String KEY_SCALE_OUT = "scaleOut";
    private static final String KEY_FADE = "isFade";
    private static final String KEY_FADE_IN_DURATION = "fadeInDuration";

    private static final String KEY_FADE_OUT_DURATION = "fadeOutDuration";
    private static final String KEY_TYPE = "type";
    private static final String KEY_TYPE_IN = "inType";
    private static final String KEY_TYPE_OUT = "outType";
    private static final String KEY_IN_DURATION = "inDuration";
    private static final String KEY_OUT_DURATION = "outDuration";


    /**
     * Offsets from the caption centre, not absolute points: getData adds the centre to them and
     * setData subtracts it.
     */
    public SizeInfo pushInPointF = new SizeInfo();
    public SizeInfo pushOutPointF = new SizeInfo();
    public float scaleIn;
    public float scaleOut;
    public boolean isFade;
    public float fadeInDuration;
    public float fadeOutDuration;
    public int type;

    /**
     * 1-based index into CaptionAnimationType.values(); 0, or any value past the number of types,
     * means no animation on that side.
     */
    public int inType;
    public int outType;

    public float inDuration;       //进动画时长
    public float outDuration;      //出动画时长

    /**
     * Built lazily by getData and then reused; setData does not clear it.
     */
    private CaptionAnimation mAnimation;
    private PointF mCenterPointF;

    private int mInPosition;  //左1；右2；上3；下4； 缩放5;展开6; 淡入7;不处理0
    private int mOutPosition; //左1；右2；上3；下4； 缩放6;展开7; 淡出8;不处理0

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // setHideWH is called on each offset right before it is serialised into its nested
            // object.
            pushInPointF.setHideWH();
            jsonObject.put(KEY_PUSH_IN, pushInPointF.toJson());
            pushOutPointF.setHideWH();
            jsonObject.put(KEY_PUSH_OUT, pushOutPointF.toJson());
            jsonObject.put(KEY_SCALE_IN, scaleIn);
            jsonObject.put(KEY_SCALE_OUT, scaleOut);
            jsonObject.put(KEY_FADE, isFade);
            jsonObject.put(KEY_FADE_IN_DURATION, fadeInDuration);
            jsonObject.put(KEY_FADE_OUT_DURATION, fadeOutDuration);
            jsonObject.put(KEY_TYPE, type);
            jsonObject.put(KEY_TYPE_IN, inType);
            jsonObject.put(KEY_TYPE_OUT, outType);
            jsonObject.put(KEY_IN_DURATION, inDuration);
            jsonObject.put(KEY_OUT_DURATION, outDuration);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        // Missing nested objects come back as null and are passed to SizeInfo.readJson as such.
        // The method fails only when json is null, and absent type codes become 0, which getData
        // treats as no animation.
        pushInPointF.readJson(json.optJSONObject(KEY_PUSH_IN));
        pushOutPointF.readJson(json.optJSONObject(KEY_PUSH_OUT));
        // Absent scale or duration fields default to 0.
        scaleIn = (float) json.optDouble(KEY_SCALE_IN, 0);
        scaleOut = (float) json.optDouble(KEY_SCALE_OUT, 0);
        isFade = json.optBoolean(KEY_FADE);
        fadeInDuration = (float) json.optDouble(KEY_FADE_IN_DURATION, 0);
        fadeOutDuration = (float) json.optDouble(KEY_FADE_OUT_DURATION, 0);
        type = json.optInt(KEY_TYPE);
        inType = json.optInt(KEY_TYPE_IN);
        outType = json.optInt(KEY_TYPE_OUT);
        inDuration = (float) json.optDouble(KEY_IN_DURATION, 0);
        outDuration = (float) json.optDouble(KEY_OUT_DURATION, 0);
        return true;
    }

    @Override
    public boolean moveFile(String fromDir, String toDir, String imagePath) {
        return true;
    }

    @Override
    public CaptionAnimation getData(String srcPath) {
        // The animation is built once, and later edits to the fields or to the centre do not reach
        // an instance that is already built. With no centre set, nothing is cached and null is
        // returned, so a later call after setCenterPointF can still build it.
        if (mAnimation == null) {
            if (mCenterPointF != null) {
                CaptionAnimation.CaptionAnimationType type = CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE;
                // The constructor receives the move type; the in and out types are then set
                // separately below.
                mAnimation = new CaptionAnimation(type);

                CaptionAnimation.CaptionAnimationType[] animationTypes = CaptionAnimation.CaptionAnimationType.values();
                // inType is 1-based, so 1 selects values()[0]; inType 0, or a value larger than
                // the enum's length, falls to the else branch.
                if (inType > 0 && inType <= animationTypes.length) {
                    type = animationTypes[inType - 1];
                    mAnimation.setAnimationTypeIn(type);
                    if (type == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE) {
                        PointF pushInPoint = pushInPointF.getPintF();
                        // Example: centre (100, 200) and offset (-50, 0) start the move at (50,
                        // 200), and the x branch below sets mInPosition to 2.
                        mAnimation.setMoveIn(new PointF(mCenterPointF.x + pushInPoint.x, mCenterPointF.y + pushInPoint.y), inDuration);

                        // The sign of the offset gives the direction; the y branch runs only when
                        // x is 0.
                        if (pushInPoint.x > 0) {
                            mInPosition = 1;
                        } else if (pushInPoint.x < 0) {
                            mInPosition = 2;
                        } else {
                            if (pushInPoint.y > 0) {
                                mInPosition = 3;
                            } else if (pushInPoint.y < 0) {
                                mInPosition = 4;
                            }
                        }
                    } else if (type == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM) {
                        mAnimation.setAnimationTypeIn(type);
                        mAnimation.setZoomIn(0, inDuration);
                        mInPosition = 5;
                    } else if (type == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND) {
                        mAnimation.setAnimationTypeIn(type);
                        mAnimation.setExpandIn(inDuration, true);

                        mInPosition = 6;
                    } else if (type == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE) {
                        // Fade goes through the two-argument overload, and its length comes from
                        // fadeInDuration rather than inDuration.
                        mAnimation.setAnimationTypeIn(type, 2);
                        mAnimation.setFadeIn(fadeInDuration);
                        mInPosition = 7;
                    }
                } else {
                    //防止以前已经设置过现在取消了
                    mAnimation.setAnimationTypeIn(null);
                }

                // Same mapping as the in side, applied to outType and the push-out offset.
                if (outType > 0 && outType <= animationTypes.length) {
                    type = animationTypes[outType - 1];
                    mAnimation.setAnimationTypeOut(type);
                    if (type == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE) {
                        PointF pushOutPoint = pushOutPointF.getPintF();
                        // Example: centre (100, 200) with offset (0, -80) ends the move at (100,
                        // 120); x is 0 and y is negative, so mOutPosition becomes 3.
                        mAnimation.setMoveOut(new PointF(mCenterPointF.x + pushOutPoint.x, mCenterPointF.y + pushOutPoint.y), outDuration);

                        // Out of the screen to the left ends left of the centre, so the signs are
                        // the reverse of the in side.
                        if (pushOutPoint.x < 0) {
                            mOutPosition = 1;
                        } else if (pushOutPoint.x > 0) {
                            mOutPosition = 2;
                        } else {
                            if (pushOutPoint.y < 0) {
                                mOutPosition = 3;
                            } else if (pushOutPoint.y > 0) {
                                mOutPosition = 4;
                            }
                        }

                    } else if (type == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM) {
                        mAnimation.setAnimationTypeOut(type);
                        mAnimation.setZoomOut(0, outDuration);
                        // Out codes for zoom, expand and fade are one higher than the matching in
                        // codes.
                        mOutPosition = 6;
                    } else if (type == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND) {
                        mAnimation.setAnimationTypeOut(type);
                        mAnimation.setExpandOut(outDuration, true);
                        mOutPosition = 7;
                    } else if (type == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE) {
                        mAnimation.setAnimationTypeOut(type, 2);
                        mAnimation.setFadeOut(fadeOutDuration);
                        mOutPosition = 8;
                    }
                } else {
                    mAnimation.setAnimationTypeOut(null);
                }
            }

        }
        return mAnimation;
    }

    /**
     * Copies a CaptionAnimation back into the fields and returns false only for null. Each type is
     * stored as its ordinal plus one, the same 1-based code getData indexes with, so the numeric
     * branches follow the enum's declaration order. Move points are turned back into offsets by
     * subtracting the centre, so setCenterPointF must be called first. A null type leaves the
     * matching fields as they were.
     */
    @Override
    public boolean setData(CaptionAnimation captionAnimation) {
        if (captionAnimation != null) {
            CaptionAnimation.CaptionAnimationType type = captionAnimation.getAnimationType();
            if (type != null) { //设置进入动画
                inType = type.ordinal() + 1;
                if (inType == 1) {
                    PointF pushInPoint = captionAnimation.getPushStartPointF();
                    // Example: a start point of (50, 200) around centre (100, 200) is stored as
                    // offset (-50, 0), which getData turns back into the same start point.
                    pushInPointF.setPintF(new PointF(pushInPoint.x-mCenterPointF.x, pushInPoint.y-mCenterPointF.y));
                } else if (inType == 2) {
                    scaleIn = captionAnimation.getFadeIn();
                } else if (inType == 3) {
                    inDuration = captionAnimation.getInDuration();
                } else if (inType == 4) {
                    isFade = true;
                    fadeInDuration = captionAnimation.getFadeIn();
                }
                // Whatever the branch, inDuration ends up taken from getInDuration, so the inType
                // 3 assignment above is replaced by the same value.
                inDuration = captionAnimation.getInDuration();


            }
            type = captionAnimation.getAnimationTypeOut();
            if (type != null) { //设置退出动画
                outType = type.ordinal() + 1;
                if (outType == 1) {
                    PointF pushOutPoint = captionAnimation.getPushEndPointF();
                    // A null end point leaves the previous push-out offset in place.
                    if (pushOutPoint != null)
                        pushOutPointF.setPintF(new PointF(pushOutPoint.x-mCenterPointF.x, pushOutPoint.y-mCenterPointF.y));
                } else if (outType == 2) {
                    scaleOut = captionAnimation.getFadeIn();
                } else if (outType == 3) {
                    outDuration = captionAnimation.getInDuration();
                } else if (outType == 4) {
                    fadeOutDuration = captionAnimation.getFadeOut();
                    isFade = true;
                }
                // The out duration is read from getOutDuration.
                outDuration = captionAnimation.getOutDuration();

            }
        } else {
            return false;
        }
        return true;
    }


    /**
     * Stays 0 until getData has built the animation, and also when no case assigns a code, such as
     * a move with a zero offset.
     */
    public int getInPosition() {
        return mInPosition;
    }

    /**
     * Exit counterpart of getInPosition, also meaningful only after getData.
     */
    public int getOutPosition() {
        return mOutPosition;
    }

    /**
     * The centre is kept by reference and used by both getData and setData, so set it before
     * calling either.
     */
    public void setCenterPointF(PointF centerPointF) {
        mCenterPointF = centerPointF;
    }
}
