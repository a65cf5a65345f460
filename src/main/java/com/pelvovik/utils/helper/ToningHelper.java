/*
 * Rebuilds a media's filter list from the current tone parameters. The media's existing
 * skin-beauty, face-adjustment and chroma-key filters are appended after them, so only its other
 * filters are replaced.
 */
package com.pelvovik.utils.helper;

import com.pelvovik.utils.IMediaParamImp;
import com.pelvovik.utils.Utils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;

import java.util.List;

/**
 * 处理媒体的调色（保留美颜、人脸调整与抠图滤镜）
 * */
public class ToningHelper {

    public static void changeFilter(MediaObject mediaObject, IMediaParamImp mIMediaParamImp) {
        if (mediaObject == null) {
            return;
        }
        List<VisualFilterConfig> addFilters = Utils.getFilterList(mIMediaParamImp);
        // A null media is ignored. An InvalidArgumentException from the filter calls is printed,
        // not rethrown.
        try {
            List<VisualFilterConfig> filterList = mediaObject.getFilterList();
            if (null != filterList) {
                for (VisualFilterConfig filterConfig : filterList) {
                    if (filterConfig instanceof VisualFilterConfig.SkinBeauty
                            || filterConfig instanceof VisualFilterConfig.FaceAdjustment
                            || filterConfig instanceof VisualFilterConfig.ChromaKey) {
                        addFilters.add(filterConfig);
                    }
                }
            }
            mediaObject.changeFilterList(addFilters);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }
}
