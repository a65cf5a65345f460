package com.pelvovik.mvp.model;

/**
 * Recognition of speech into subtitles.
 */
public class SubtitleFragmentModel {

    /**
     * Whether a speech recognition service is set up for the editor: none is, so the recognition
     * buttons stay off.
     */
    public static boolean isVoiceEnable() {
        return false;
    }
}
