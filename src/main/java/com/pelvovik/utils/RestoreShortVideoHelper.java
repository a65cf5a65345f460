/*
 * Restores a draft's captions into a live preview. The newer caption list from EditDataHandler is
 * sized to the preview frame, bound to the VirtualVideo and its view, and registered one caption
 * at a time. The older WordInfo list only needs its fonts registered with the engine.
 */
package com.pelvovik.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.Scene;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts a draft's captions back into a preview: the frame they are laid out in, the video they show
 * in and the fonts they are written in.
 */
public class RestoreShortVideoHelper {

    /**
     * Lays the draft's captions out in the preview's frame (px), ties them to its video and
     * registers their fonts.
     */
    public void restoreTemplate(Context context, VirtualVideo virtualVideo, VirtualVideoView player,
                                EditDataHandler handler, List<Scene> sceneList, int width, int height) {
        // Size and video are both set before registeredCaption runs, so each caption has both when
        // it registers.
        for (WordInfoExt info : handler.getWordNewList()) {
            info.setParentSize(width, height);
            info.setVirtualVideo(virtualVideo, player);
            info.registeredCaption();
        }
        restoreWord(handler.getWordList());
    }

    /**
     * Registers the older captions' fonts with the engine, each under its file's path.
     */
    public void restoreWord(ArrayList<WordInfo> list) {
        for (WordInfo info : list) {
            String font = info.getTtfLocalPath();
            if (!TextUtils.isEmpty(font)) {
                try {
                    // The path serves as both the font's name and its file. A font that fails to
                    // load is logged, and the loop goes on with the next one.
                    AlvaZa.registerTTF(font, font);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
