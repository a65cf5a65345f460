/*
 * Checks drafts kept through DraftManager and the SdkEntry draft calls in the Robolectric
 * application's storage. One test inserts two drafts, reads one back with its music, renames it so
 * it moves first in the list, then deletes it together with its base-path folder; a second delete
 * of the same draft returns false. Others check that a scene transition's reverse flag and
 * parameters survive insert and query, and that moveToDraft copies two sounds named alike from two
 * folders into the draft's base path as separate files. Short sleeps keep create and update times
 * apart.
 */
package com.pelvovik.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PointF;

import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.SoundInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Drafts as the draft list (DraftFragment) keeps them: save, list, rename, delete. */
@RunWith(RobolectricTestRunner.class)
public class DraftManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * One music entry spanning 0 to 3000, so music count, path and end can be checked after a
     * query.
     */
    private static ShortVideoInfoImp draft(String name, float duration) {
        ShortVideoInfoImp info = new ShortVideoInfoImp();
        info.setName(name);
        info.setDuration(duration);
        SoundInfo music = new SoundInfo();
        music.setName("晴天");
        music.setPath("/music/m1a.wav");
        music.setStart(0);
        music.setEnd(3000);
        ArrayList<SoundInfo> musics = new ArrayList<>();
        musics.add(music);
        info.setMusicInfos(musics);
        return info;
    }

    @Test
    public void aDraftIsSavedListedRenamedAndDeleted() throws Exception {
        DraftManager manager = DraftManager.getInstance();
        ShortVideoInfoImp first = draft("草稿一", 12.5f);
        int firstId = manager.insert(first);
        // A 5 ms gap gives the two drafts different create times, so list order does not hinge on
        // a tie.
        Thread.sleep(5);
        ShortVideoInfoImp second = draft("草稿二", 8f);
        manager.insert(second);

        List<IShortVideoInfo> list = SdkEntry.getDraftList(context);
        assertEquals(2, list.size());
        ShortVideoInfoImp saved = manager.queryOne(firstId);
        assertEquals("草稿一", saved.getName());
        assertEquals(12.5f, saved.getDuration(), 0.001f);
        assertEquals(1, saved.getMusicNum());
        assertEquals("/music/m1a.wav", saved.getMusicInfos().get(0).getPath());
        assertEquals(3000, saved.getMusicInfos().get(0).getEnd());

        // Renaming changes the draft, so it moves to the top of the list.
        Thread.sleep(5);
        // The 5 ms sleep before this makes the update time strictly later than the create time, as
        // checked at 754.
        assertTrue(SdkEntry.updateNameDraft("片头", saved));
        list = SdkEntry.getDraftList(context);
        // The renamed draft is first although it was inserted before the second one.
        assertEquals(firstId, list.get(0).getId());
        assertEquals("片头", list.get(0).getName());
        assertTrue(list.get(0).getUpdateTime() > list.get(0).getCreateTime());

        // A real folder set as base path lets the test see the delete remove the draft's files.
        File folder = new File(context.getFilesDir(), "draft_" + firstId);
        assertTrue(folder.mkdirs());
        saved = manager.queryOne(firstId);
        saved.setBasePath(folder.getAbsolutePath());
        manager.update(saved);
        assertTrue(SdkEntry.deleteDraft(context, manager.queryOne(firstId)));
        assertNull(manager.queryOne(firstId));
        assertFalse("the draft's files go with it", folder.exists());
        assertEquals(1, SdkEntry.getDraftList(context).size());
        // The record is already gone, so deleting with the stale copy returns false.
        assertFalse(SdkEntry.deleteDraft(context, saved));
    }

    @Test
    public void aScenesReversedTransitionKeepsItsDirectionAndParametersInTheDraft() throws Exception {
        ShortVideoInfoImp draft = Drafts.pictureDraft(context);
        draft.getSceneList().get(0).setTransition(new Transition(TransitionType.TRANSITION_BLINK_WHITE)
                .setReverse(true).put("angle", 90).put("centre", new PointF(0.5f, 0.25f)));
        // Drafts.forget in finally removes the picture draft even when an assertion fails.
        try {
            int id = DraftManager.getInstance().insert(draft);

            Transition saved = DraftManager.getInstance().queryOne(id).getSceneList().get(0).getTransition();
            assertTrue(saved.isReverse());
            // 90 boxes to Integer, so this passes only if the parameter is read back as an
            // Integer, not as another number type.
            assertEquals(90, saved.getParameter().get("angle"));
            assertEquals(new PointF(0.5f, 0.25f), saved.getParameter().get("centre"));
        } finally {
            Drafts.forget();
        }
    }

    @Test
    public void twoSoundsOfTheSameNameFromTwoFoldersStayApartInTheDraft() throws Exception {
        File music = new File(context.getFilesDir(), "music/a.wav");
        File dubbing = new File(context.getFilesDir(), "dubbing/a.wav");
        // Both folders are made; && stops at the first that fails.
        assertTrue(music.getParentFile().mkdirs() && dubbing.getParentFile().mkdirs());
        // Different sizes, 3 and 2 bytes, show which source each copy came from.
        Files.write(music.toPath(), new byte[]{1, 2, 3});
        Files.write(dubbing.toPath(), new byte[]{4, 5});
        ShortVideoInfoImp info = draft("草稿一", 3f);
        info.getMusicInfos().get(0).setPath(music.getPath());
        SoundInfo sound = new SoundInfo();
        sound.setPath(dubbing.getPath());
        info.setSoundInfos(new ArrayList<>(List.of(sound)));
        info.setBasePath(new File(context.getFilesDir(), "draft_1").getAbsolutePath());

        info.moveToDraft(context);
        String musicPath = info.getMusicInfos().get(0).getPath();
        String soundPath = info.getSoundInfos().get(0).getPath();
        assertTrue(musicPath, musicPath.startsWith(info.getBasePath()) && soundPath.startsWith(info.getBasePath()));
        // Had both a.wav files landed on one path, one of these lengths would be wrong.
        assertEquals(3, new File(musicPath).length());
        assertEquals(2, new File(soundPath).length());
    }
}
