/*
 * Holds the state of a live room: scenes, stickers, subtitles, music, collage, and the beauty
 * settings kept in one BeautyData. Each fresh method and setGreenScreen first updates BeautyData.
 * Then, if a collage is set, each one rebuilds the full filter list and passes it to
 * changeFilterList. Settings changed before setCollageInfo are kept, but they reach a collage only
 * on a later refresh call, because setCollageInfo itself pushes nothing.
 */
package com.pelvovik.demo.live.bean;

import android.graphics.PointF;

import com.pelvovik.model.BeautyFaceInfo;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;

import java.util.ArrayList;

public class LiveRoomData {
    /**
     * These lists are owned by this object and never replaced. Callers change them through the
     * getters or through setSceneList.
     */
    private final ArrayList<Scene> sceneList;
    private final ArrayList<StickerInfo> stickerList;

    private SoundInfo music;
    private CollageInfo collageInfo;

    private final ArrayList<WordInfoExt> subtitlesList;
    private final BeautyData beautyData;

    public LiveRoomData() {
        sceneList = new ArrayList<>();
        stickerList = new ArrayList<>();
        subtitlesList = new ArrayList<>();
        beautyData = new BeautyData();
    }

    public void freshBeauty(VisualFilterConfig.SkinBeauty skinBeauty) {
        beautyData.setBeauty(skinBeauty);
        if (collageInfo != null)
            collageInfo.changeFilterList(beautyData.getList());
    }

    public void freshFace(float eye, float face, BeautyFaceInfo beautyFaceInfo) {
        beautyData.setFace(eye, face, beautyFaceInfo);
        if (collageInfo != null)
            collageInfo.changeFilterList(beautyData.getList());
    }

    /**
     * Unlike the other refresh methods, the points are stored only when a collage exists. The list
     * is pushed only if face adjustment is active. The scale argument is stored as the aspect
     * ratio for the five-senses config.
     */
    public void freshFacePoints(PointF[] sixteenPoint, PointF[] fivePoint, float scale) {
        if (collageInfo != null)
            if (beautyData.setFacePoints(sixteenPoint, fivePoint, scale))
                collageInfo.changeFilterList(beautyData.getList());
    }

    public void freshFilter(FilterInfo info) {
        beautyData.setFilter(info);
        if (collageInfo != null)
            collageInfo.changeFilterList(beautyData.getList());
    }

    public void setGreenScreen(boolean greenScreen) {
        beautyData.setGreenScreen(greenScreen);
        if (collageInfo != null)
            collageInfo.changeFilterList(beautyData.getList());
    }

    /**
     * Copies the entries into the owned list. A null argument simply leaves the list empty.
     */
    public void setSceneList(ArrayList<Scene> sceneList) {
        this.sceneList.clear();
        if(sceneList!=null)
            this.sceneList.addAll(sceneList);
    }
    public void addScene(Scene scene){
        sceneList.add(scene);
    }

    public CollageInfo getCollageInfo() {
        return collageInfo;
    }

    public FilterInfo getFilterInfo() {
        return beautyData.getFilter();
    }

    public SoundInfo getMusic() {
        return music;
    }

    /**
     * Returns the live internal list, so changes a caller makes to it change this room's data
     * directly.
     */
    public ArrayList<Scene> getSceneList() {
        return sceneList;
    }

    public ArrayList<StickerInfo> getStickerList() {
        return stickerList;
    }

    public ArrayList<WordInfoExt> getSubtitlesList() {
        return subtitlesList;
    }

    public boolean isFace() {
        return beautyData.isFace();
    }

    public boolean isGreenScreen() {
        return beautyData.isGreenScreen();
    }

    /**
     * Only stores the collage. The current filters are not applied until one of the refresh
     * methods runs.
     */
    public void setCollageInfo(CollageInfo info) {
        this.collageInfo = info;
    }

    public void setMusic(SoundInfo music) {
        this.music = music;
    }
}
