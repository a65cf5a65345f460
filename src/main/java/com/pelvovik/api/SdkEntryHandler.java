/*
 * Starts the system document picker for several images and videos at once, using SAFContract's
 * intent, from one process-wide instance. The pick returns to the given Activity's
 * onActivityResult under request code 601.
 */
package com.pelvovik.api;

import android.app.Activity;
import android.content.Context;

import com.pelvovik.contracts.SAFContract;
import com.pelvovik.contracts.SAFRequst;

/**
 * What the editor asks of the app it runs in. With {@code UIConfiguration.useCustomAlbum} the
 * editor's own album is not used: the pictures and videos are picked in the system's picker, and
 * the choice comes back to the asking screen as the album's does (request 601).
 */
public class SdkEntryHandler {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final SdkEntryHandler sInstance = new SdkEntryHandler();

    public static SdkEntryHandler getInstance() {
        return sInstance;
    }

    private SdkEntryHandler() {
    }

    /**
     * @param context the Activity the choice comes back to
     */
    public void onSelectVideo(Context context) {
        ((Activity) context).startActivityForResult(new SAFContract().createIntent(context,
                new SAFRequst(new String[]{"image/*", "video/*"}, true)), 601);
    }
}
