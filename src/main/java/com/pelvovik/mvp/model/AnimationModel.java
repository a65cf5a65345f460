/*
 * Fetches animation presets by category through SortModel, caches them per kind (in, out, group),
 * and turns a chosen preset's corner-point keyframes into AnimationObject frames on a media clip
 * or sticker. initNewAnim has to run first: it sets the callback, creates the SortModel and
 * requests the category list. getAnim then answers from the cache or loads the named category; if
 * categories are not there yet, the wanted kind is parked in mType and onSort replays it once they
 * arrive. Lists and failures all come back through CallBackData.
 */
package com.pelvovik.mvp.model;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.pelvovik.handler.MediaAnimHandler;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.MediaAnimParam;
import com.pelvovik.model.template.TemplateUtils;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.List;

/**
 *  镜头动画
 */
public class AnimationModel {
    public static final int ANIM_TYPE_IN = 1;
    public static final int ANIM_TYPE_OUT = 2;
    public static final int ANIM_TYPE_GROUP = 3;

    /**
     * Size of the space the preset points are given in; dividing by these turns point coordinates
     * into fractions of the scene.
     */
    private static final float SceneWidth = 1280;
    private static final float SceneHeight = 1280;
    /**
     * Scratch list rebuilt on each getTargetAnimation call.
     */
    private final List<AnimInfo> mInfoList = new ArrayList<>();
    /**
     * Shared by every fixAnimationFrame call and reset at its start, so no earlier transform
     * carries over.
     */
    private final Matrix matrix = new Matrix();
    private SortModel mSortModel;
    private CallBackData mCallBackData;
    /**
     * Kind requested while the category list was still missing; the initial 0 matches none of the
     * kinds, so replaying it does nothing.
     */
    private int mType = 0;
    /**
     * Category list from the last onSort; while it is empty, loadAnim fetches categories instead
     * of loading.
     */
    private final ArrayList<ISortApi> mSortList = new ArrayList<>();
    private final ArrayList<AnimInfo> mInAnimInfoList = new ArrayList<>();
    private final ArrayList<AnimInfo> mOutAnimInfoList = new ArrayList<>();
    private final ArrayList<AnimInfo> mGroupAnimInfoList = new ArrayList<>();
    private Context mContext;

    public AnimationModel(Context context) {
        this.mContext = context;
    }
    /**
     * 关联模板动画
     */
    public void bindAnim(AnimInfo animInfo, MediaObject mediaObject, MediaAnimParam param, float timeLength, int outputWidth, int outputHeight) {
        List<AnimInfo.IRect> list = animInfo.getList();
        int size = list.size();
        if (size == 0)
            return;
        List<AnimationObject> animationList = new ArrayList<>();
        List<MediaAnimParam.IFrame> mediaList = new ArrayList<>();

        float scale = timeLength / list.get(size - 1).getTime();
        RectF rectF = MediaAnimHandler.getShowRectF(mediaObject, outputWidth, outputHeight);
        // Content aspect in output pixels: the show rectangle is in fractions of the output, so
        // each side is multiplied by the output size. Example: 0.5 by 0.5 on 1920x1080 gives
        // 960/540, about 1.78.
        float aspect = rectF.width() * outputWidth / (rectF.height() * outputHeight);
        // For a clip flagged as landscape-rotated, frames are scaled by output height over width,
        // e.g. 1080/1920 = 0.5625.
        float fixScale = mediaObject.checkIsLandRotate() ? outputHeight / (float) outputWidth : 1f;

        for (int i = 0; i < size; i++) {
            AnimInfo.IRect info = list.get(i);
            float time = info.getTime() * scale;
            if (time < mediaObject.getDuration()) {
                AnimationObject animationObject = new AnimationObject();// 公共动画调用构造方法
                animationObject.setAtTime(time);
                animationObject.setAlpha(mediaObject.getAlpha());
                float rotate = fixAnimationFrame(i, size, info.getPlt(), info.getPrt(), info.getPlb(), info.getPrb(), aspect, outputWidth, outputHeight,
                        animationObject, fixScale, 0, 0, 0, rectF);
                animationList.add(animationObject);
                mediaList.add(new MediaAnimParam.IFrame(rotate, animationObject.copy()));
            }
        }
        mediaObject.setAnimationList(animationList);
        param.setList(mediaList);
    }

    /**
     * 关联模板动画
     */
    public void bindStickerAnim(AnimInfo animInfo, CaptionLiteObject sticker, MediaAnimParam param, float timeLength, int outputWidth, int outputHeight) {
        List<AnimInfo.IRect> list = animInfo.getList();
        List<AnimationObject> animationList = new ArrayList<>();
        List<MediaAnimParam.IFrame> mediaList = new ArrayList<>();
        int size = list.size();
        if (size == 0)
            return;


        float scale = timeLength / list.get(size - 1).getTime();
        RectF rectF = sticker.getShowRectF();
        float aspect = rectF.width() * outputWidth / (rectF.height() * outputHeight);
        for (int i = 0; i < size; i++) {
            AnimInfo.IRect info = list.get(i);
            float time = info.getTime() * scale;
            if (time < sticker.getTimelineEnd() - sticker.getTimelineStart()) {
                AnimationObject animationObject = new AnimationObject();// 公共动画调用构造方法
                animationObject.setAtTime(time);
                float rotate = fixAnimationFrame(i, size, info.getPlt(), info.getPrt(), info.getPlb(), info.getPrb(), aspect, outputWidth, outputHeight,
                        animationObject, 1f, 0, 0, 0, rectF);
                animationList.add(animationObject);
                mediaList.add(new MediaAnimParam.IFrame(rotate, animationObject.copy()));
            }
        }
        sticker.setAnimationList(animationList);
        param.setList(mediaList);
    }

    /**
     * Turns one preset frame into normalized corner points. The centre is the midpoint of lt and
     * rb as a fraction of the scene; the width comes from the show rectangle and the height from
     * the content aspect, so the preset drives only position and rotation. Example: lt (0,0) and
     * rb (1280,640) give centre (0.5,0.25); a show width of 0.5 on 1080 gives w 540, and aspect
     * 1.5 gives h 360.
     */
    private float fixAnimationFrame(int index, int count, PointF lt, PointF rt, PointF lb, PointF rb,
                                    float contentRatio, int showWidth, int showHeight, AnimationObject animationObject,
                                    float fixScale, int offset, float tx, float ty, RectF showRectF) {

        PointF center = new PointF((lt.x + rb.x) / SceneWidth / 2, (lt.y + rb.y) / SceneHeight / 2);
        float rotate = 0f;
        // A level top edge means no rotation; otherwise getDegree measures it from lt, rt and the
        // corner (rt.x, lt.y), and the sign depends on which of lt and rt has the larger y.
        if (lt.y != rt.y) {
            rotate = MediaAnimHandler.getDegree((int) lt.x, (int) lt.y, (int) rt.x, (int) rt.y, (int) rt.x, (int) lt.y);
            if (lt.y > rt.y)
                rotate = -rotate;
        }
        int w = (int) (showRectF.width() * showWidth);
        float cx = center.x * showWidth;
        float cy = center.y * showHeight;

        float left = cx - w / 2f;
        int h = (int) (w / contentRatio);
        float top = cy - h / 2f;
        RectF baseRect = new RectF(left, top, left + w, top + h);

        float[] pointLt = new float[]{baseRect.left, baseRect.top};
        float[] pointRt = new float[]{baseRect.right, baseRect.top};
        float[] pointLb = new float[]{baseRect.left, baseRect.bottom};
        float[] pointRb = new float[]{baseRect.right, baseRect.bottom};

        matrix.reset();
        // Rotation is about the box centre; both callers pass offset, tx and ty as zero, so only
        // rotation and the optional fixScale act here.
        matrix.setRotate(rotate - offset, baseRect.centerX(), baseRect.centerY());
        if (fixScale != 1)
            matrix.postScale(fixScale, fixScale, baseRect.centerX(), baseRect.centerY());
        if (tx != 0 || ty != 0) {
            matrix.postTranslate(tx, ty);
        }

        float[] mapLt = new float[2];
        float[] mapRt = new float[2];
        float[] mapLb = new float[2];
        float[] mapRb = new float[2];
        matrix.mapPoints(mapLt, pointLt);
        matrix.mapPoints(mapRt, pointRt);
        matrix.mapPoints(mapLb, pointLb);
        matrix.mapPoints(mapRb, pointRb);
        // Mapped corners are divided by the output size again, so AnimationObject receives
        // fractions of the output rather than pixels.
        animationObject.setShowPointFs(new PointF(mapLt[0] / showWidth, mapLt[1] / showHeight),
                new PointF(mapRt[0] / showWidth, mapRt[1] / showHeight),
                new PointF(mapLb[0] / showWidth, mapLb[1] / showHeight),
                new PointF(mapRb[0] / showWidth, mapRb[1] / showHeight));
        // Returns the preset angle without the offset; callers store it beside each frame in
        // MediaAnimParam.
        return rotate;
    }

    /**
     * Any type other than the three kinds is ignored.
     */
    public void getAnim(int type) {
        if (type == ANIM_TYPE_IN) {
            getInAnimInfos();
        } else if (type == ANIM_TYPE_OUT) {
            getOutAnimInfos();
        } else if (type == ANIM_TYPE_GROUP) {
            getGroupAnimInfos();
        }
    }

    /**
     * A non-empty cache is delivered at once through mCallBackData; an empty one triggers a load
     * of the matching category, as in the two methods below.
     */
    private void getInAnimInfos() {
        if (mInAnimInfoList.size() > 0) {
            mCallBackData.onData(mInAnimInfoList, ANIM_TYPE_IN);
        } else {
            loadAnim(ANIM_TYPE_IN, "入场");
        }
    }

    private void getOutAnimInfos() {
        if (mOutAnimInfoList.size() > 0) {
            mCallBackData.onData(mOutAnimInfoList, ANIM_TYPE_OUT);
        } else {
            loadAnim(ANIM_TYPE_OUT, "出场");
        }
    }

    private void getGroupAnimInfos() {
        if (mGroupAnimInfoList.size() > 0) {
            mCallBackData.onData(mGroupAnimInfoList, ANIM_TYPE_GROUP);
        } else {
            loadAnim(ANIM_TYPE_GROUP, "组合");
        }
    }


    /**
     * Receives a kind's list together with its type constant, or a failure message passed on from
     * SortModel.
     */
    public interface CallBackData {
        void onData(ArrayList<AnimInfo> data, int type);

        void onFailed(String msg);
    }


    /**
     * getAnim, loadAnim and reset depend on the mCallBackData and mSortModel set here.
     */
    public void initNewAnim(String typeUrl, String dataUrl, CallBackData callBackData) {
        this.mCallBackData = callBackData;
        mSortModel = new SortModel(mContext, typeUrl, dataUrl, "animate", new SortModel.SortAndDataCallBack<AnimInfo>() {

            @Override
            public void onData(List<AnimInfo> dataList, String type) {
                // type arrives as a string and is parsed as a kind constant; a non-number throws
                // NumberFormatException, and a number other than 1 to 3 is ignored.
                int animType = Integer.parseInt(type);
                // Each kind's cache is replaced wholesale, not merged.
                if (animType == ANIM_TYPE_IN) {
                    mInAnimInfoList.clear();
                    mInAnimInfoList.addAll(dataList);
                    mCallBackData.onData(mInAnimInfoList, animType);
                } else if (animType == ANIM_TYPE_OUT) {
                    mOutAnimInfoList.clear();
                    mOutAnimInfoList.addAll(dataList);
                    mCallBackData.onData(mOutAnimInfoList, animType);
                } else if (animType == ANIM_TYPE_GROUP) {
                    mGroupAnimInfoList.clear();
                    mGroupAnimInfoList.addAll(dataList);
                    mCallBackData.onData(mGroupAnimInfoList, animType);
                }
            }

            @Override
            public void onSort(ArrayList<ISortApi> sortList) {
                mSortList.clear();
                // The parked request in mType is replayed only when categories arrive; a null or
                // empty list leaves the caches empty and sends no callback.
                if (sortList != null && sortList.size() > 0) {
                    mSortList.addAll(sortList);
                    getAnim(mType);
                }
            }


            @Override
            public void onFailed(String msg) {
                mCallBackData.onFailed(msg);
            }

        });
        mSortModel.getApiSort();
    }

    /**
     * Without categories, records the kind and asks for them, leaving onSort to retry. Otherwise
     * the category is found by its name; if none matches, nothing is loaded and no callback fires.
     */
    private void loadAnim(int type, String name) {
        if (mSortList.size() <= 0) {
            mType = type;
            mSortModel.getApiSort();
            return;
        }

        for (int i = 0; i < mSortList.size(); i++) {
            ISortApi sortApi = mSortList.get(i);
            if (name.equals(sortApi.getName())) {
                mSortModel.getNewAnim(sortApi.getId(), type);
                break;
            }
        }
    }

    /**
     * Searches the in, out and group caches in that order and returns the first preset with that
     * name, or null when none has been loaded.
     */
    public AnimInfo getTargetAnimation(String name) {
        mInfoList.clear();
        mInfoList.addAll(mInAnimInfoList);
        mInfoList.addAll(mOutAnimInfoList);
        mInfoList.addAll(mGroupAnimInfoList);
        int size = mInfoList.size();
        for (int j = 0; j < size; j++) {
            AnimInfo animInfo = mInfoList.get(j);
            if (animInfo.getName().equals(name)) {
                return animInfo;
            }
        }
        return null;
    }



    /**
     * When TemplateUtils accepts the preset, it is marked downloaded and a copy replaces the
     * cached entry with the same code.
     */
    public boolean registered(AnimInfo animInfo) {
        boolean registeredAnim = TemplateUtils.registeredAnim(animInfo);
        if (registeredAnim) {
            setAnim(animInfo);
        }
        return registeredAnim;
    }

    /**
     * The downloaded flag is set on the passed object before copy() runs. Only the first entry
     * with the same code in the list of its kind is replaced; if none matches, the caches stay as
     * they are.
     */
    private void setAnim(AnimInfo animInfo) {
        if (animInfo == null) {
            return;
        }
        int animType = animInfo.getAnimType();
        animInfo.setDownloaded(true);

        if (animType == ANIM_TYPE_IN) {
            for (int i = 0; i < mInAnimInfoList.size(); i++) {
                if (mInAnimInfoList.get(i).getCode() == animInfo.getCode()) {
                    mInAnimInfoList.set(i, animInfo.copy());
                    break;
                }
            }
        } else if (animType == ANIM_TYPE_OUT) {
            for (int i = 0; i < mOutAnimInfoList.size(); i++) {
                if (mOutAnimInfoList.get(i).getCode() == animInfo.getCode()) {
                    mOutAnimInfoList.set(i, animInfo.copy());
                    break;
                }
            }
        } else if (animType == ANIM_TYPE_GROUP) {
            for (int i = 0; i < mGroupAnimInfoList.size(); i++) {
                if (mGroupAnimInfoList.get(i).getCode() == animInfo.getCode()) {
                    mGroupAnimInfoList.set(i, animInfo.copy());
                    break;
                }
            }
        }
    }

    /**
     * Does nothing if initNewAnim never ran.
     */
    public void reset(){
        if (mSortModel != null){
            mSortModel.recycle();
        }
    }
}
