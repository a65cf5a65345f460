/*
 * Bridges the edit's data model and the video engine. loadPreview walks each list of the
 * EditDataHandler in a fixed order and adds its engine objects to a VirtualVideo, shifting their
 * timelines by an offset. The smaller methods add, update or remove single pictures-in-picture and
 * doodles on a video already loaded. Nothing is kept between calls; every method works only on the
 * video and data passed in.
 */
package com.pelvovik.manager;

import android.util.Log;

import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.EffectInfo;
import com.pelvovik.handler.StickerExportHandler;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;

/**
 * Puts an edit's data into a video whose scenes are already added.
 */
public class DataManager {

    private static final String TAG = "DataManager";

    /**
     * Adds the music, filters, effects, stickers, pictures-in-picture, watermark, doodles, mosaics
     * and captions of the edit to the video.
     *
     * @param offset ms every timeline of the data is moved by
     * @param export whether the video is built for export (not for the player)
     */
    public static void loadPreview(VirtualVideo video, EditDataHandler handler, int offset, boolean export) {
        for (SoundInfo info : handler.getMusicList()) {
            // Only the timeline start and end get the offset; the trim range stays within the
            // source file. Example: start 1000, end 3000 and offset 500 put the music at
            // ms2s(1500) to ms2s(3500).
            try {
                Music music = video.addMusic(info.getPath(), Utils.ms2s(info.getTrimStart()), Utils.ms2s(info.getTrimEnd()),
                        Utils.ms2s(info.getStart() + offset), Utils.ms2s(info.getEnd() + offset), info.getMixFactor(), 1f, false);
                // On InvalidArgumentException, the SoundInfo gets no Music, the error is logged,
                // and the rest of the music is still added.
                info.apply(music);
                info.setMusic(music);
            } catch (InvalidArgumentException e) {
                Log.e(TAG, "music " + info.getPath() + ": " + e.getMessage());
            }
        }
        // Filters and effects share addEffects, so both get the same offset handling.
        for (FilterInfo filter : handler.getFilterList()) {
            addEffects(video, filter.getEffectInfo(), offset);
        }
        addEffects(video, handler.getEffectList(), offset);

                for (StickerInfo info : handler.getStickerInfo()) {
            // A sticker without engine objects is exported first to build them. The list is
            // checked again because the export may leave it null, and such a sticker is skipped.
            if (info.getList() == null) {
                new StickerExportHandler(handler.getContext(), info, info.getParentWidth(), info.getParentHeight()).export(null);
            }
            if (info.getList() != null) {
                for (com.alvaza.models.caption.CaptionLiteObject object : info.getList()) {
                    video.addSubtitle(object);
                }
            }
        }

        for (CollageInfo info : handler.getCollageList()) {
            video.addPIPMediaObject(info.getMediaObject());
        }
        // The watermark goes in after the other pictures-in-picture, as one more PIP media object.
        if (handler.getWatermark() != null) {
            video.addPIPMediaObject(handler.getWatermark().getMediaObject());
        }
        for (GraffitiInfo info : handler.getGraffitiList()) {
            if (info.getLiteObject() != null) {
                video.addSubtitle(info.getLiteObject());
            }
        }
        for (MOInfo info : handler.getMOList()) {
            video.addDewatermark(info.getObject());
        }

        // One VirtualVideoView is made only when there are words, and all the words share it. Each
        // word gets the video and that view before refresh(true) runs.
        if (!handler.getWordNewList().isEmpty()) {
            VirtualVideoView view = new VirtualVideoView(handler.getContext(), null);
            for (WordInfoExt info : handler.getWordNewList()) {
                info.setVirtualVideo(video, view);
                info.refresh(true);
            }
        }
    }

    private static void addEffects(VirtualVideo video, Iterable<EffectInfo> effects, int offset) {
        for (EffectInfo effect : effects) {
            // The offset is in ms and is converted with Utils.ms2s before it is added to the start
            // and end. The new range is set on the EffectInfo taken from the list. An offset of
            // zero skips this step.
            if (offset != 0) {
                effect.setTimelineRange(effect.getStartTime() + Utils.ms2s(offset), effect.getEndTime() + Utils.ms2s(offset));
            }
            try {
                video.addEffect(effect);
            } catch (InvalidArgumentException e) {
                Log.e(TAG, "effect " + effect.getKey() + ": " + e.getMessage());
            }
        }
    }

    /**
     * Shows a doodle in the video again (or for the first time).
     */
    public static void upInsertGraffiti(VirtualVideo video, GraffitiInfo info) {
        // Without a lite object there is nothing to update, so the call does nothing.
        if (info.getLiteObject() != null) {
            video.updateSubtitleObject(info.getLiteObject());
        }
    }

    /**
     * Shows a picture-in-picture in the video again (or for the first time).
     */
    public static void upInsertCollage(VirtualVideo video, CollageInfo info) {
        video.updatePIPMediaObject(info.getMediaObject());
    }

    public static void updateCollage(VirtualVideo video, ArrayList<CollageInfo> list) {
        for (CollageInfo info : list) {
            upInsertCollage(video, info);
        }
    }

    public static void removeCollage(VirtualVideo video, CollageInfo info) {
        video.deletePIPMediaObject(info.getMediaObject());
    }

    public static void removeCollage(VirtualVideo video, ArrayList<CollageInfo> list) {
        for (CollageInfo info : list) {
            removeCollage(video, info);
        }
    }

    /**
     * Takes the watermark (a picture-in-picture over the whole video) out of the video.
     */
    public static void removeWatermark(VirtualVideo video, CollageInfo info) {
        removeCollage(video, info);
    }
}
