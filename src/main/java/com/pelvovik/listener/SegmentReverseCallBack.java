package com.pelvovik.listener;

import com.alvaza.models.MediaObject;

/**
 * 人像抠图倒播片段生成回调
 */
public interface SegmentReverseCallBack {
    /**
     * 回调处理
     * @param media 媒体对象
     */
    void onResult(MediaObject media);
}
