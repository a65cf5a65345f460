package com.pelvovik.model.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.alvaza.AlvaZa;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.pelvovik.manager.TemplateManager;
import com.pelvovik.model.template.bean.TemplateMedia;
import com.pelvovik.model.template.bean.TemplateScenes;
import com.pelvovik.utils.PathUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A template the user has: found among the local templates, its scenes offered to be replaced,
 * filled with the user's picture and saved again with that picture inside it.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateJobsTest {

    private Context mContext;

    @Before
    public void engine() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        AlvaZa.initialize(mContext, "cut", "cut", null, false);
    }

    private static File png(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aLocalTemplateTakesTheUsersPicturesInPlaceOfItsScenes() throws Exception {
        // A template as unpacked for use: two picture scenes of 2 s, 720x1280.
        File dir = new File(PathUtils.getMimeTemplate(), "spring");
        png(new File(dir, "Media/a.png"));
        png(new File(dir, "Media/b.png"));
        String config = "{\"ver\":3,\"name\":\"春游\",\"duration\":4,\"size\":{\"width\":720,\"height\":1280},"
                + "\"mediaInfo\":[{\"path\":\"Media/a.png\",\"timelineFrom\":0,\"timelineTo\":2,\"replaceType\":1},"
                + "{\"path\":\"Media/b.png\",\"timelineFrom\":2,\"timelineTo\":4,\"replaceType\":1}],"
                + "\"scenes\":[{\"identifier\":\"s1\",\"media\":[{\"path\":\"Media/a.png\",\"replaceType\":1,\"trimTimeEnd\":2}]},"
                + "{\"identifier\":\"s2\",\"media\":[{\"path\":\"Media/b.png\",\"replaceType\":1,\"trimTimeEnd\":2}]}]}";
        try (FileOutputStream out = new FileOutputStream(new File(dir, TemplateInfo.CONFIG))) {
            out.write(config.getBytes(StandardCharsets.UTF_8));
        }
        // A broken one beside it is pruned by the scan.
        assertTrue(new File(PathUtils.getMimeTemplate(), "broken").mkdirs());

        List<TemplateShowInfo> found = new ArrayList<>();
        new ScanModel(new ScanModel.CallBack() {
            @Override
            public void onSuccess(ArrayList<TemplateShowInfo> mine, ArrayList<TemplateShowInfo> downloaded) {
                found.addAll(mine);
            }

            @Override
            public void onFailed() {
            }
        }).scanTemplate();
        idleUntil(() -> !found.isEmpty());
        assertEquals(1, found.size());
        assertEquals("春游", found.get(0).getName());
        assertEquals("two pictures to choose", 2, found.get(0).getPictureNeed());
        assertFalse(new File(PathUtils.getMimeTemplate(), "broken").exists());

        // The template is picked: its two scenes are the places to fill, one after the other.
        assertTrue(TemplateManager.getInstance().setLocalPath(found.get(0).getLocalPath()));
        TemplateInfo info = TemplateManager.getInstance().getTemplateInfo();
        ArrayList<ReplaceMedia> replace = info.getReplace(false);
        assertEquals(2, replace.size());
        assertEquals(2000, replace.get(0).getDuration());
        assertEquals(2000, replace.get(1).getTimeLineStart());
        assertEquals(new File(dir, "Media/b.png").getAbsolutePath(), replace.get(1).getCover());

        // The user's pictures fill both places.
        File mine = png(new File(mContext.getFilesDir(), "mine.png"));
        for (int i = 0; i < 2; i++) {
            MediaObject picture = new MediaObject(mContext, (i == 0 ? mine : png(new File(mContext.getFilesDir(), "mine2.png"))).getAbsolutePath());
            picture.setTimeRange(0, 2);
            replace.get(i).setMediaObject(picture);
        }
        info.setReplaceList(replace);

        List<Scene> scenes = info.getShortInfoImp().getSceneList();
        assertEquals(2, scenes.size());
        assertEquals(mine.getAbsolutePath(), scenes.get(0).getAllMedia().get(0).getMediaPath());
        assertEquals(720, info.getShortInfoImp().getPreviewWidth());

        // Saved, the template carries the user's picture in its own Media folder.
        info.setDraft(false);
        assertEquals(null, info.writeInfo());
        assertTrue(new File(dir, "Media/mine.png").exists());
        TemplateInfo again = new TemplateInfo();
        assertTrue(again.readInfo(dir.getAbsolutePath()));
        ArrayList<TemplateScenes> saved = again.getScenesList();
        assertEquals(2, saved.size());
        TemplateMedia first = saved.get(0).getMediaList().get(0);
        assertEquals("Media/mine.png", first.path);
        assertEquals(LockingType.LockingImage, first.replaceType);
        assertNotNull(again.getShortInfoImp().getSceneList().get(0).getAllMedia().get(0));
        assertEquals(4f, again.getDuration(), 0.001f);
    }
}
