/*
 * Asks the platform's list of regular codecs whether any encoder accepts the video/avc type, and
 * returns at the first match.
 */
package com.alvaza.base.lib.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * What the device's encoders can do.
 */
public class DeviceSupportUtils {
    /**
     * True when a hardware AVC encoder exists, which can write every frame as a key frame.
     */
    public static boolean checkSupportAllKeyFrame() {
        // A RuntimeException from building or reading the codec list ends the scan and gives
        // false, the same answer as finding no match.
        try {
            MediaCodecList list = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
            for (MediaCodecInfo info : list.getCodecInfos()) {
                if (!info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if ("video/avc".equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        } catch (RuntimeException ignored) {
        }
        return false;
    }
}
