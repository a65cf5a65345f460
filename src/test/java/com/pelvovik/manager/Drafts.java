/*
 * Builds the fixtures that the draft, caption and template tests start from. It writes PNG files
 * from blank or red bitmaps, makes single-picture scenes from them, and assembles an unsaved
 * picture draft. It can also empty the store and reset the DraftManager singleton. Tests call
 * forget before and after use, so each one begins with an empty store created for its own
 * application.
 */
package com.pelvovik.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.model.ShortVideoInfoImp;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

/** The drafts and picture scenes the draft and template tests start from. Test helper. */
public final class Drafts {
    private Drafts() {
    }

    /** A picture of this size in this folder. */
    public static File png(File dir, String name, int width, int height) throws Exception {
        // An existing file is overwritten; dir must already exist, since nothing here creates it.
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A new ARGB_8888 bitmap is fully transparent, and PNG ignores the quality value of
            // 100.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A scene of one 72 x 128 px picture clip of 2 s, the picture in the app's files. */
    public static Scene pictureScene(Context context, String name) throws Exception {
        MediaObject media = new MediaObject(context, png(context.getFilesDir(), name, 72, 128).getAbsolutePath());
        // setTimeRange(0, 2) gives the clip its 2 s length, which matches pictureDraft's duration
        // of 2.
        media.setTimeRange(0, 2);
        // The scene comes from VirtualVideo.createScene; redPictureScene instead constructs Scene
        // directly and sets the length on the added media.
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(media);
        return scene;
    }

    /** A scene of one red 64 x 48 px picture (written to this file) shown this long. */
    public static Scene redPictureScene(File photo, float seconds) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // eraseColor fills every pixel, so the picture is solid red.
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Scene scene = new Scene();
        scene.addMedia(photo.getPath()).setIntrinsicDuration(seconds);
        return scene;
    }

    /** The draft 草稿一 (not saved yet): one picture scene of 2 s on a 720x1280 frame. */
    public static ShortVideoInfoImp pictureDraft(Context context) throws Exception {
        ShortVideoInfoImp draft = new ShortVideoInfoImp();
        draft.setName("草稿一");
        // Duration and preview size are set by hand and must agree with the one 2 s scene added
        // below.
        draft.setDuration(2);
        draft.setPreviewSize(720, 1280);
        ArrayList<Scene> scenes = new ArrayList<>();
        // The picture is always written as scene.png in the files folder, so a second call
        // overwrites it.
        scenes.add(pictureScene(context, "scene.png"));
        draft.setSceneList(scenes);
        return draft;
    }

    /** The draft store is made again for each test's application (and left empty). */
    public static void forget() {
        // Every stored draft is deleted first, so the store is left empty.
        for (IShortVideoInfo info : DraftManager.getInstance().getAll()) {
            DraftManager.getInstance().delete(info.getId());
        }
        try {
            // Clearing the private static sInstance makes the next getInstance build a new store;
            // if the field is renamed, the AssertionError fails the test instead of letting it
            // pass silently.
            Field instance = DraftManager.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
