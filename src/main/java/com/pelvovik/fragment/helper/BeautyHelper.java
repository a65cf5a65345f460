/*
 * Rebuilds a media object's filter list so that it carries the given face-shape and skin settings.
 * changeFilter sorts the existing filters into face adjustments, extra face adjustments, old
 * skin-beauty filters and all others. It stores the settings on the object's VideoOb tag, creating
 * the tag if there is none. It then either asks AnalyzerManager for a face analysis or updates the
 * existing face filters in place. A new SkinBeauty filter from getNewConfig is appended last
 * before the list goes back to the media object.
 */
package com.pelvovik.fragment.helper;

import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.model.BeautyFaceInfo;
import com.pelvovik.model.VideoOb;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;

import java.util.ArrayList;
import java.util.List;

public class BeautyHelper {

    public static void changeFilter(MediaObject mediaObject, float bigEyes,
                                    float faceLift, BeautyFaceInfo beautyFaceInfo, float smoothing, float whitening
            , float ruddy, float beauty_detail) {
        // A null media object leaves everything unchanged.
        if(mediaObject == null){
            return;
        }
        try {
            ArrayList<VisualFilterConfig> configList = new ArrayList<>();
            List<VisualFilterConfig.FaceAdjustment> configListFaceOld = new ArrayList<>();
            List<VisualFilterConfig.FaceAdjustmentExtra> configListFaceOldExtra = new ArrayList<>();
            List<VisualFilterConfig> filterList = mediaObject.getFilterList();
            // A null filter list counts as empty.
            if(null != filterList){
                for(VisualFilterConfig oldConfig : filterList){
                    if(oldConfig instanceof VisualFilterConfig.FaceAdjustment){
                        configListFaceOld.add((VisualFilterConfig.FaceAdjustment)oldConfig);
                    }else if(oldConfig instanceof VisualFilterConfig.FaceAdjustmentExtra){
                        configListFaceOldExtra.add((VisualFilterConfig.FaceAdjustmentExtra)oldConfig);
                    }else if(!(oldConfig instanceof VisualFilterConfig.SkinBeauty)){
                        configList.add(oldConfig);
                    }
                }
            }
            VideoOb videoOb = (VideoOb) mediaObject.getTag();
            // Without a tag, a VideoOb is built from the object's trim range and attached, so the
            // face settings below are stored somewhere.
            if (videoOb == null) {
                videoOb = new VideoOb(mediaObject.getTrimStart(),
                        mediaObject.getTrimEnd(), mediaObject.getTrimStart(),
                        mediaObject.getTrimEnd(), mediaObject.getTrimStart(),
                        mediaObject.getTrimEnd(), 0,
                        null, 1);
                mediaObject.setTag(videoOb);
            }
            videoOb.setFaceAdjust(bigEyes, faceLift);
            videoOb.setBeautyFaceInfo(beautyFaceInfo);
            // No existing face filters to update: the face has to be analyzed first
            if (configListFaceOld.size() <= 0 && (bigEyes > 0 || faceLift > 0) || configListFaceOldExtra.size() <= 0 && beautyFaceInfo != null && beautyFaceInfo.isAdjust()) {
                AnalyzerManager.getInstance().adjustFace();
            } else {
                // Existing FaceAdjustment filters are updated in place and kept.
                for(VisualFilterConfig.FaceAdjustment faceOld : configListFaceOld){
                    faceOld.setBigEyes(bigEyes);
                    faceOld.setFaceLift(faceLift);
                    configList.add(faceOld);
                }
                // When beautyFaceInfo is null, the extra face filters are not re-added and so drop
                // out of the new list.
                if (beautyFaceInfo != null) {
                    for(VisualFilterConfig.FaceAdjustmentExtra faceOldExtra : configListFaceOldExtra){
                        // The face width is taken from the info's face-lift value.
                        faceOldExtra.setFaceWidth(beautyFaceInfo.getFaceLift());
                        faceOldExtra.setChinWidth(beautyFaceInfo.getChinWidth());
                        faceOldExtra.setChinHeight(beautyFaceInfo.getChinHeight());

                        faceOldExtra.setEyeDistance(beautyFaceInfo.getEyeDistance());
                        faceOldExtra.setEyeSlant(beautyFaceInfo.getEyeTilt());
                        faceOldExtra.setEyeWidth(beautyFaceInfo.getEyeWidth());
                        faceOldExtra.setEyeHeight(beautyFaceInfo.getEyeHeight());

                        faceOldExtra.setNoseWidth(beautyFaceInfo.getNoseWidth());
                        faceOldExtra.setNoseHeight(beautyFaceInfo.getNoseHeight());

                        faceOldExtra.setMouthWidth(beautyFaceInfo.getMouthWidth());
                        faceOldExtra.setLipLower(beautyFaceInfo.getMouthLower());
                        faceOldExtra.setLipUpper(beautyFaceInfo.getMouthUpper());
                        faceOldExtra.setSmile(beautyFaceInfo.getSmile());
                        configList.add(faceOldExtra);
                    }
                }
            }

            configList.add(getNewConfig(smoothing,whitening,ruddy,beauty_detail));
            mediaObject.changeFilterList(configList);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Smoothing goes through the constructor, and the other three values are set afterwards.
     */
    private static VisualFilterConfig.SkinBeauty getNewConfig(float smoothing,float whitening,float ruddy,float beauty_detail){
        VisualFilterConfig.SkinBeauty config = new VisualFilterConfig.SkinBeauty(smoothing);
        config.setWhitening(whitening);
        config.setRuddy(ruddy);
        config.setBeautyDetail(beauty_detail);
        return config;
    }

}
