/*
 * Holds recording video settings in a 20-slot int array by index, with videoSize mirroring the
 * video width and height. The array constructor copies a given array and syncs videoSize;
 * setVideoSize keeps both in step. Preview size falls back to the video size while its slots are
 * 0. equals compares sizes, frame rate, mode and bitrate, but not the hardware, key frame or front
 * flags.
 */
package com.alvaza.recorder.modal;

import com.alvaza.recorder.RecorderManager;

import java.io.Serializable;

/**
 * Settings held in a fixed 20-slot int array: 3 bitrate, 4 frame rate, 5/6 video size, 7/8 preview
 * size, 9 hardware flag, 10 mode, 11 key frame interval, 12 front camera flag.
 */
public class VideoParams implements Serializable{

    private RecorderManager.IntPair videoSize = new RecorderManager.IntPair(0,0);
    private int[] values = new int[20];

    public VideoParams() {
    }

    public void setBitrate(int mBitRate) {
        values[3] = mBitRate;
    }

    public VideoParams(final int[] params) {
        // An array longer than 20 throws ArrayIndexOutOfBoundsException; a shorter one leaves the
        // remaining slots at 0.
        System.arraycopy(params, 0, values, 0, params.length);
        videoSize.first = getVideoWidth();
        videoSize.second = getVideoHeight();
    }

    public int getBitrate() {
        return values[3];
    }

    public float getAspectRatio() {
        // With height 0 float division gives infinity, or NaN when width is also 0.
        return getVideoWidth() / (float) getVideoHeight();
    }


    public int getKeyFrameInterval() {
        return values[11];
    }

    public void setKeyFrameInterval(int mKeyFrameInterval) {
        // Zero and positive values are stored; a negative value keeps the previous interval.
        if (mKeyFrameInterval > 0)
            values[11] = mKeyFrameInterval;
        else if (mKeyFrameInterval == 0)
            values[11] = mKeyFrameInterval;
    }

    public int getFrameRate() {
        return values[4];
    }

    public void setFrameRate(int mFrameRate) {
        values[4] = mFrameRate;
    }

    public int getVideoWidth() {
        return values[5];
    }
    public void setVideoSize(int width,int height){
        values[5] = width;
        values[6] = height;
        videoSize.first = values[5];
        videoSize.second = values[6];
    }

    public int getPreviewWidth() {
        return values[7] == 0 ? getVideoWidth() : values[7];
    }
    public void setPreviewSize(int width, int height) {
        setPreviewSize(width, height, false);
    }
    public void setPreviewSize(int width, int height, boolean fixVideo) {
        values[7] = width;
        values[8] = height;
        // Example: video 720x960 and preview 480x640 with fixVideo: 960 > 640, so the video size
        // becomes 480x640. With preview 0x0 the getters fall back to the video size and nothing
        // changes.
        if (fixVideo && Math.max(getVideoWidth(), getVideoHeight()) >
                Math.max(getPreviewWidth(), getPreviewHeight())) {
            setVideoSize(width,height);
        }
    }

    public int getPreviewHeight() {
        return values[8] == 0 ? getVideoHeight() : values[8];
    }

    public int getVideoHeight() {
        return values[6];
    }

    public void setFront(boolean front) {
        values[12] = front ? 1 : 0;
    }

    public int getMode() {
        return values[10];
    }

    public boolean isHardware() {
        return values[9] == 1;
    }
    public void setHardware(boolean hardware) {
        values[9] = hardware ? 1 : 0;
    }


    public int[] getValues() {
        // Returns the live array; writing through it does not update videoSize.
        return values;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof VideoParams) {
            VideoParams params = (VideoParams) o;
            // Preview sizes are compared through the fallback getters, so an unset preview equals
            // one set explicitly to the video size.
            return getVideoWidth() == params.getVideoWidth()
                    && getVideoHeight() == params.getVideoHeight()
                    && getPreviewWidth() == params.getPreviewWidth()
                    && getPreviewHeight() == params.getPreviewHeight()
                    && getFrameRate() == params.getFrameRate() && getMode() == params.getMode()
                    && getBitrate() == params.getBitrate();
        }
        return false;
    }

    /**
     * 预设
     *
     * @param low true 为低质量，false 为高质量
     */
    public void setPreset(boolean low) {
        // Preview size is left unchanged by either preset.
        if (low) {
            // 512kb , 480_640 ,15fps
            setBitrate(512 * 1024);
            setFrameRate(15);
            setVideoSize(480,640);
            setKeyFrameInterval(5);
        } else {
            // 2048kb , 720_960 ,30fps
            setBitrate(2 * 1024 * 1024);
            setFrameRate(30);
            setVideoSize(720,960);
            setKeyFrameInterval(1);
        }
    }

    @Override
    public String toString() {
        // hashCode is not overridden in this class, so id is the object's identity hash.
        return String.format("vw:%d,vh:%d,pw:%d,ph:%d,bitrate:%d,frame rate:%d ,id:%d", getVideoWidth(),
                getVideoHeight(), getPreviewWidth(), getPreviewHeight(), getBitrate(),
                getFrameRate(),hashCode());
    }
}
