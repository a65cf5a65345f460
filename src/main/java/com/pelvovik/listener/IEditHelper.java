/*
 * Lets the editor open its helper screens through one object. addMedia opens the album for more
 * media, onCover the cover screen, and onTemplate the template maker with the export settings.
 * toMusic turns the music screen's activity result (resultCode and intent) back into a SoundInfo.
 */
package com.pelvovik.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.ExportInfo;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.SoundInfo;

/**
 * The screens the editor opens from its menus: the album, the cover, the music and the
 * template maker.
 */
public interface IEditHelper {
    /**
     * @param addPicture how many media the edit already has
     * @param index      where the media go
     */
    void addMedia(Context context, UIConfiguration configuration, int addPicture, int index);

    void onCover(Activity activity, int mode, float time, MediaCoverInfo mediaCoverInfo);

    /**
     * @return the music picked (placed at startTime, ms), null when none was
     */
    SoundInfo toMusic(int resultCode, Intent intent, int startTime, int type);

    void onTemplate(Activity activity, ExportInfo info);
}
