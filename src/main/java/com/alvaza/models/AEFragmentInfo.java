/*
 * Describes a loaded animation fragment: its layers, frame rate, size and version, plus the trim
 * range, image folder and render mode that a caller may change. Nested types describe each layer,
 * its type and its time spans, and a drawing callback for text. FlexibleTimeParam holds entry and
 * exit points. setUseAllScene returns the fragment, so calls can chain.
 */
package com.alvaza.models;

import android.graphics.Paint;

import java.util.List;

/**
 * ae元数据
 */
public interface AEFragmentInfo {

    /**
     * 自动选择渲染方式
     */
    int RENDER_TYPE_AUTO = 0;

    /**
     * 指定渲染方式为软件渲染
     */
    int RENDER_TYPE_SOFT = 1;


    /**
     * Takes RENDER_TYPE_AUTO or RENDER_TYPE_SOFT.
     */
    void setRenderType(int renderType);


    List<LayerInfo> getLayers();

    String getVersion();

    float getFPS();

    int getWidth();

    int getHeight();

    void setImagesFolder(String folder);

    void setTrimStart(float trimStart);

    void setTrimEnd(float trimEnd);

    boolean isUseAllScene();

    AEFragmentInfo setUseAllScene(boolean useAllScene);

    float getTrimStart();

    float getTrimEnd();


    /**
     * video sdk 中的总时长。
     * 这里的时长包括了{@link #setTrimStart(float)} 和 {@link #setTrimEnd(float)}中指定的时间范围.
     */
    float getDuration();

    AEFragmentInfo copy();

    /**
     * 入场点/出场点参数
     */
    class FlexibleTimeParam {
        /**
         * Holds a start point and an end point, each with a flag telling whether it is shown. The
         * private setters keep each point and its flag updated together.
         */
        private float fixedStart;
        private boolean fixedStartVisibility;
        private float fixedEnd;
        private boolean fixedEndVisibility;

        private void setStart(float start, boolean visibility) {
            fixedStart = start;
            fixedStartVisibility = visibility;
        }

        private void setEnd(float end, boolean visibility) {
            fixedEnd = end;
            fixedEndVisibility = visibility;
        }

        /**
         * Sets both points and marks them visible. setTrimTime sets the same fields but marks them
         * hidden, so whichever of the two is called last decides the flags.
         */
        public FlexibleTimeParam setFixedClipTime(float start, float end) {
            setStart(start, true);
            setEnd(end, true);
            return this;
        }

        public FlexibleTimeParam setTrimTime(float start, float end) {
            setStart(start, false);
            setEnd(end, false);
            return this;
        }

        public float getFixedEnd() {
            return fixedEnd;
        }

        public float getFixedStart() {
            return fixedStart;
        }

        public boolean isFixedEndVisibility() {
            return fixedEndVisibility;
        }

        public boolean isFixedStartVisibility() {
            return fixedStartVisibility;
        }
    }

    /**
     * 层属性回调
     */
    interface LayerCallBack {
        /**
         * @return true:文字绘制覆盖掉编辑部分的文字；false：仅修改编辑文字参数，视频文字参数由编辑传入。
         */
        boolean onDraw(CanvasObject canvas, LayerInfo info, int videoWidth, int videoHeight, Paint textPaint);
    }

    /**
     * Start and end times of a span; LayerInfo extends it.
     */
    interface TimeLine {
        float getStartTime();

        float getEndTime();
    }

    /**
     * Layer category returned by LayerInfo.getLayerType and changed through setLayerType.
     */
    enum LayerType {
        /**
         * 未知
         */
        UNKNOWN,
        /**
         * 非编辑型
         */
        NONE_EDIT,
        /**
         * 编辑型
         */
        EDIT;

    }

    /**
     * One layer of the fragment, with its own time span, name, path, reference id and aspect
     * ratio. setLayerType returns the layer, so calls can chain.
     */
    interface LayerInfo extends TimeLine {

        void setCallBack(LayerCallBack layerCallBack);

        LayerType getLayerType();

        LayerInfo setLayerType(LayerType layerType);

        /**
         * 获取需要编辑文字的时间线
         */
        List<TimeLine> getTimeLine();

        String getName();

        String getPath();

        void setPath(String path);

        float getAspectRatio();

        LayerInfo copy();


        /**
         * 设置自定义的媒体对象：支持视频，图片等
         */
        void setMediaObject(MediaObject mediaObject);

        /**
         * 获取设置的自定对象。
         */
        MediaObject getMediaObject();

        String getRefId();

        /**
         * Redeclared from TimeLine with the same signature, adding no new contract.
         */
        @Override
        float getStartTime();
    }
}
