/*
 * Holds the current face-shaping, skin, lookup-filter and green-screen settings, and turns them
 * into the ordered list of VisualFilterConfig that the collage renders. The setters only store raw
 * values. getList copies those values into the reusable FaceAdjustment and SkinBeauty objects and
 * adds each group only while it is active. Groups are added in a fixed order: face adjustment,
 * five-senses config, skin beauty, lookup, toning, auto keying.
 */
package com.pelvovik.demo.live.bean;

import android.graphics.PointF;

import com.pelvovik.model.BeautyFaceInfo;
import com.pelvovik.model.FilterInfo;
import com.alvaza.models.VisualFilterConfig;

import java.util.ArrayList;

/**
 * 滤镜数据类
 */
public class BeautyData {
    /**
     * Reused object that is mutated by getList and setFacePoints. The same instance goes into
     * every returned list, so lists built earlier see later changes.
     */
    private final VisualFilterConfig.FaceAdjustment faceAdjustment;
    private final VisualFilterConfig.SkinBeauty skinBeauty;

    /**
     * Strength values for the eyes and face. A value above 0 in either one turns face adjustment
     * on.
     */
    private float eye;
    private float face;

    /**
     * Skin values. If any one of the four is above 0, skin beauty is added to the list.
     */
    private float beauty;
    private float detail;
    private float whitening;
    private float ruddy;

    private FilterInfo filter;

    private float aspectRatio; // 宽高比
    private PointF[] fivePointF; // 五官点

    private BeautyFaceInfo beautyFaceInfo;

    private boolean mIsGreenScreen = false; //绿幕
    /**
     * Added to the filter list only while green screen is on.
     */
    private final VisualFilterConfig.AutoKeying autoKeying;

    public BeautyData() {
        faceAdjustment = new VisualFilterConfig.FaceAdjustment();
        skinBeauty = new VisualFilterConfig.SkinBeauty(0f);
        autoKeying = new VisualFilterConfig.AutoKeying();
    }

    /**
     * Builds a new list on each call. Example: eye 0.3, face 0, no face info, all skin values 0,
     * no filter, green screen off gives a list holding only faceAdjustment, with big eyes set to
     * 0.3.
     */
    public ArrayList<VisualFilterConfig> getList() {
        ArrayList<VisualFilterConfig> filterList = new ArrayList<>();
        if (isFace()) {
            faceAdjustment.setBigEyes(eye);
            faceAdjustment.setFaceLift(face);
            filterList.add(faceAdjustment);
        }
        // Does not depend on isFace. The five-senses config is added whenever both the face info
        // and the points are set, even if eye and face are 0.
        if (beautyFaceInfo != null && fivePointF != null) {
            VisualFilterConfig fiveSensesConfig = beautyFaceInfo.getFiveSensesConfig(aspectRatio, fivePointF);
            filterList.add(fiveSensesConfig);
        }

        if (getBeauty()) {
            skinBeauty.setBeauty(beauty);
            skinBeauty.setWhitening(whitening);
            skinBeauty.setRuddy(ruddy);
            skinBeauty.setBeautyDetail(detail);
            filterList.add(skinBeauty);
        }

        // The lookup and the toning entries are each optional. Toning entries are appended after
        // the lookup, in their own order.
        if (filter != null) {
            VisualFilterConfig lookupConfig = filter.getLookupConfig();
            if (lookupConfig != null)
                filterList.add(lookupConfig);
            ArrayList<VisualFilterConfig> toning = filter.getToning();
            if (toning != null) filterList.addAll(toning);
        }
        if (mIsGreenScreen) {
            filterList.add(autoKeying);
        }
        return filterList;
    }


    /**
     * A null argument resets all four values to 0. getBeauty then returns false, so skin beauty
     * drops out of the next list.
     */
    public void setBeauty(VisualFilterConfig.SkinBeauty beauty) {
        if (beauty != null) {
            this.beauty = beauty.getBeauty();
            this.whitening = beauty.getWhitening();
            this.ruddy = beauty.getRuddy();
            this.detail = beauty.getBeautyDetail();
        } else {
            this.beauty = 0;
            this.whitening = 0;
            this.ruddy = 0;
            this.detail = 0;
        }
    }

    public void setFace(float eye, float face, BeautyFaceInfo beautyFaceInfo) {
        this.eye = eye;
        this.face = face;
        this.beautyFaceInfo = beautyFaceInfo;
    }

    /**
     * The points reach faceAdjustment right away, even when face adjustment is off. The return
     * value tells the caller whether a rebuilt list would contain face adjustment.
     */
    public boolean setFacePoints(PointF[] sixteenPoint, PointF[] fivePointF, float aspectRatio) {
        faceAdjustment.setFacePoints(sixteenPoint);
        this.fivePointF = fivePointF;
        this.aspectRatio = aspectRatio;
        return isFace();
    }

    /**
     * A private check that any skin value is positive, not a getter.
     */
    private boolean getBeauty() {
        return beauty > 0 || whitening > 0 || ruddy > 0 || detail > 0;
    }

    public FilterInfo getFilter() {
        return filter;
    }

    public boolean isFace() {
        return eye > 0 || face > 0 || (beautyFaceInfo != null && beautyFaceInfo.isAdjust());
    }

    public boolean isGreenScreen() {
        return mIsGreenScreen;
    }

    public void setFilter(FilterInfo filter) {
        this.filter = filter;
    }

    public void setGreenScreen(boolean greenScreen) {
        mIsGreenScreen = greenScreen;
    }
}
