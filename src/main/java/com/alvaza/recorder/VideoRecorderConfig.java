/*
 * Exposes the recorder's size settings on top of RecorderConfig by reading and writing the
 * VideoParams returned by getVideoConfiguration. The video size is set through setVideoSize, while
 * the coded size is read from the VideoParams preview width and height. Several overrides only
 * delegate to the superclass.
 */
package com.alvaza.recorder;

import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.recorder.modal.AudioConfig;
import com.alvaza.recorder.modal.VideoParams;

class VideoRecorderConfig extends RecorderConfig
{

    /**
     * 配置录制的视频尺寸
     * 
     * @param width 宽度
     * @param height 高度
     * @see {@link #getVideoWidth()} , {@link #getVideoHeight()}
     */
    public VideoRecorderConfig setVideoSize(int width, int height)
    {
        // Returns this so calls can be chained.
        getVideoConfiguration().setVideoSize(width, height);
        return this;
    }

    /**
     * 视频帧率
     */
    public float getFrameRate()
    {
        return getVideoConfiguration().getFrameRate();
    }

    public VideoRecorderConfig()
    {
    }

    public int getMaxDimension()
    {
        // The longer side, for example 1280 for a 720 by 1280 video.
        return Math.max(getVideoWidth(), getVideoHeight());
    }

    @Override
    public void applyChange(RecorderConfig config)
    {
        super.applyChange(config);
    }

    /**
     * @return 编码尺寸的最大边
     */
    public int getMaxCodedDimension()
    {
        return Math.max(getCodedWidth(), getCodedHeight());
    }

    /**
     * 音频设置
     */
    @Override
    public AudioConfig getAudioConfig()
    {
        return super.getAudioConfig();
    }

    /**
     * 视频配置
     */
    @Override
    public VideoParams getVideoConfiguration()
    {
        return super.getVideoConfiguration();
    }

    /**
     * 录制视频的高
     * 
     * @see #getVideoWidth();
     * @see #setVideoSize(int, int);
     */
    @Override
    public int getVideoHeight()
    {
        return getVideoConfiguration().getVideoHeight();

    }

    /**
     * 录制视频的宽
     * 
     * @see #getVideoHeight();
     * @see #setVideoSize(int, int);
     */
    @Override
    public int getVideoWidth()
    {
        return getVideoConfiguration().getVideoWidth();
    }

    public int getCodedHeight()
    {
        // The coded height is the preview height held in the video params, not the video height;
        // getCodedWidth likewise uses the preview width.
        return getVideoConfiguration().getPreviewHeight();
    }

    public int getCodedWidth()
    {
        return getVideoConfiguration().getPreviewWidth();
    }

}
