package com.alvaza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import android.graphics.RectF;

import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.utils.ByteStream;
import com.alvaza.internal.natives.NativeBridge;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.alvaza.models.VisualCustomFilter;
import com.alvaza.models.caption.CaptionLiteObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import shadow.alvaza.ShadowEnhanceVideoEditor;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Watching the project before export: the preview plays it and says when it has finished. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Devices.addAvcEncoder();
        AlvaZa.initialize(context, "appkey", "appsecret", folder.newFolder("alvaza").getPath(), false);
    }

    @Test
    public void previewPlaysTheScenesToTheEnd() throws Exception {
        VirtualVideo video = new VirtualVideo();
        Scene first = new Scene();
        first.addMedia(MediaFiles.png(folder.getRoot(), "red.png", 64, 48, Color.RED).getPath()).setIntrinsicDuration(2f);
        video.addScene(first);
        Scene second = new Scene();
        second.addMedia(MediaFiles.png(folder.getRoot(), "blue.png", 64, 48, Color.BLUE).getPath()).setIntrinsicDuration(2f);
        video.addScene(second);
        VirtualVideoView view = new VirtualVideoView(context);
        Events events = new Events();
        view.setOnPlaybackListener(events);

        video.build(view);
        view.start();
        ShadowLooper.idleMainLooper();

        assertTrue(events.prepared);
        assertTrue(view.isPlaying());
        assertEquals(4f, view.getDuration(), 0.01f);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(1.5f, view.getCurrentPosition(), 0.1f);
        assertFalse(events.completed);

        ShadowLooper.idleMainLooper(2600, TimeUnit.MILLISECONDS);
        assertTrue(events.completed);
        assertFalse(view.isPlaying());
    }

    /** Played to its end, the preview lets the screen sleep again. */
    @Test
    public void theScreenMaySleepAfterThePreviewEnds() throws Exception {
        VirtualVideo video = new VirtualVideo();
        Scene scene = new Scene();
        scene.addMedia(MediaFiles.png(folder.getRoot(), "red.png", 64, 48, Color.RED).getPath()).setIntrinsicDuration(1f);
        video.addScene(scene);
        VirtualVideoView view = new VirtualVideoView(context);
        video.build(view);

        view.start();
        ShadowLooper.idleMainLooper();
        assertTrue(view.getInternalView().getKeepScreenOn());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        assertFalse(view.isPlaying());
        assertFalse(view.getInternalView().getKeepScreenOn());
    }

    @Test
    public void musicAndCaptionAreInTheBuiltTimeline() throws Exception {
        VirtualVideo video = new VirtualVideo();
        Scene scene = new Scene();
        scene.addMedia(MediaFiles.png(folder.getRoot(), "red.png", 64, 48, Color.RED).getPath()).setIntrinsicDuration(3f);
        video.addScene(scene);
        File song = MediaFiles.wav(folder.getRoot(), "song.wav", 8000, 2500);
        video.addMusic(song.getPath(), 0f, 2f, 0.5f, 2.5f, 50, 1f, false);
        File text = MediaFiles.png(folder.getRoot(), "title.png", 40, 10, Color.WHITE);
        CaptionLiteObject caption = new CaptionLiteObject(text.getPath(), 40, 10);
        caption.setTimelineRange(0.5f, 1.5f);
        caption.setShowRectF(new RectF(0.1f, 0.1f, 0.5f, 0.3f));
        video.addSubtitle(caption);
        VirtualVideoView view = new VirtualVideoView(context);

        video.build(view);
        view.start();
        ShadowLooper.idleMainLooper();

        ShadowEnhanceVideoEditor engine = Shadow.extract(view.getInternalView().getEditor());
        M music = find(engine.getTimeline(), song.getPath());
        assertTrue(music instanceof AudioObject);
        assertEquals(500, music.getTimelineStart());
        assertEquals(2500, music.getTimelineEnd());
        M title = find(engine.getTimeline(), text.getPath());
        assertEquals(500, title.getTimelineStart());
        assertEquals(1500, title.getTimelineEnd());
    }

    @Test
    public void mixOfTheClipAndTheMusicReachesTheEngine() throws Exception {
        VirtualVideo video = new VirtualVideo();
        Scene scene = new Scene();
        File clip = MediaFiles.mp4(folder.getRoot(), "clip.mp4", 64, 48, 3000);
        scene.addMedia(clip.getPath()).setMixFactor(40);
        video.addScene(scene);
        File song = MediaFiles.wav(folder.getRoot(), "song.wav", 8000, 2500);
        Music music = video.addMusic(song.getPath(), 0f, 2f, 30, MusicFilterType.MUSIC_FILTER_BOY);
        music.setFadeInOut(0.5f, 1f);
        VirtualVideoView view = new VirtualVideoView(context);

        video.build(view);
        ShadowLooper.idleMainLooper();

        ShadowEnhanceVideoEditor engine = Shadow.extract(view.getInternalView().getEditor());
        ByteStream sound = sound(find(engine.getTimeline(), song.getPath()));
        assertEquals(30, sound.readInt());
        sound.readInt(); // no mix points
        sound.readInt();
        sound.readInt();
        assertEquals(100, sound.readInt()); // volume
        assertEquals(500, sound.readInt());
        assertEquals(1000, sound.readInt());
        sound.readInt();
        assertEquals(MusicFilterType.MUSIC_FILTER_BOY.ordinal(), sound.readInt());
        ByteStream clipSound = sound(find(engine.getTimeline(), clip.getPath()));
        assertEquals(40, clipSound.readInt());
    }

    /**
     * As the music video screen reloads its music: music added after the build, then updateMusic;
     * the engine holds each music once.
     */
    @Test
    public void updatedMusicReplacesTheEnginesAudio() throws Exception {
        VirtualVideo video = new VirtualVideo();
        Scene scene = new Scene();
        scene.addMedia(MediaFiles.png(folder.getRoot(), "red.png", 64, 48, Color.RED).getPath()).setIntrinsicDuration(3f);
        video.addScene(scene);
        File first = MediaFiles.wav(folder.getRoot(), "first.wav", 8000, 2500);
        video.addMusic(first.getPath(), 0f, 2f, 50);
        VirtualVideoView view = new VirtualVideoView(context);
        video.build(view);
        ShadowLooper.idleMainLooper();
        File second = MediaFiles.wav(folder.getRoot(), "second.wav", 8000, 2500);
        video.addMusic(second.getPath(), 0f, 2f, 50);

        video.updateMusic(view);

        ShadowEnhanceVideoEditor engine = Shadow.extract(view.getInternalView().getEditor());
        List<String> sounds = new ArrayList<>();
        for (M m : engine.getTimeline()) {
            if (m instanceof AudioObject) {
                sounds.add(m.getPath());
            }
        }
        assertEquals(List.of(first.getPath(), second.getPath()), sounds);
    }

    @Test
    public void beatsOfTheMusicComeFromItsSound() throws Exception {
        VirtualVideo video = new VirtualVideo();
        File song = MediaFiles.wav(folder.getRoot(), "beats.wav", 8000, 3000, 500, 1250, 2000);
        video.addMusic(song.getPath(), 0f, 3f, 50);
        List<Float> beats = new ArrayList<>();

        video.getCadenceTime(0.5f, beats::addAll);

        assertEquals(3, beats.size());
        assertEquals(0.5f, beats.get(0), 0.05f);
        assertEquals(1.25f, beats.get(1), 0.05f);
        assertEquals(2f, beats.get(2), 0.05f);
    }

    @Test
    public void framesOfAPictureReachItsFrameHookWhilePlaying() throws Exception {
        VirtualVideo video = new VirtualVideo();
        Scene scene = new Scene();
        MediaObject picture = scene.addMedia(MediaFiles.png(folder.getRoot(), "red.png", 64, 48, Color.RED).getPath());
        picture.setIntrinsicDuration(2f);
        video.addScene(scene);
        VirtualVideoView view = new VirtualVideoView(context);
        video.build(view);
        List<Long> frames = new ArrayList<>();
        picture.setExtraDrawListener((frame, pts, state) -> {
            frames.add(pts);
            return frame.textureId;
        });

        view.start();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        view.pause();
        int shown = frames.size();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        assertTrue(shown > 10);
        assertEquals(shown, frames.size());
    }

    /** The order EditMusicVideoActivity uses: the media's hook is set before the build. */
    @Test
    public void aHookSetBeforeTheBuildGetsTheFramesOfItsMedia() throws Exception {
        VirtualVideo video = new VirtualVideo();
        Scene scene = new Scene();
        MediaObject picture = scene.addMedia(MediaFiles.png(folder.getRoot(), "red.png", 64, 48, Color.RED).getPath());
        picture.setIntrinsicDuration(2f);
        video.addScene(scene);
        List<Long> frames = new ArrayList<>();
        picture.setExtraDrawListener((frame, pts, state) -> frames.add(pts) ? frame.textureId : 0);
        VirtualVideoView view = new VirtualVideoView(context);
        video.build(view);

        view.start();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        assertTrue(frames.size() > 10);
    }

    /** The whole video's hook, set before the build, sees each frame while playing. */
    @Test
    public void theVideosHookGetsEachFrameWhilePlaying() throws Exception {
        VirtualVideo video = new VirtualVideo();
        Scene scene = new Scene();
        scene.addMedia(MediaFiles.png(folder.getRoot(), "red.png", 64, 48, Color.RED).getPath()).setIntrinsicDuration(2f);
        video.addScene(scene);
        List<Long> frames = new ArrayList<>();
        video.setExtraDrawListener((frame, pts, state) -> frames.add(pts) ? frame.textureId : 0);
        VirtualVideoView view = new VirtualVideoView(context);
        video.build(view);

        view.start();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        assertTrue(frames.size() > 10);
    }

    /** A scene appended while shown is joined to the one before by that scene's transition, as in a build. */
    @Test
    public void anAppendedSceneGetsThePreviousScenesTransition() throws Exception {
        VirtualVideo video = new VirtualVideo();
        Scene clip = new Scene();
        clip.addMedia(MediaFiles.mp4(folder.getRoot(), "clip.mp4", 64, 48, 3000).getPath());
        video.addScene(clip);
        Scene red = new Scene();
        red.addMedia(MediaFiles.png(folder.getRoot(), "red.png", 64, 48, Color.RED).getPath()).setIntrinsicDuration(2f);
        red.setTransition(new Transition(TransitionType.TRANSITION_BLINK_WHITE).setDuration(0.5f));
        video.addScene(red);
        VirtualVideoView view = new VirtualVideoView(context);
        video.build(view);
        ShadowLooper.idleMainLooper();
        Scene blue = new Scene();
        blue.addMedia(MediaFiles.png(folder.getRoot(), "blue.png", 64, 48, Color.BLUE).getPath()).setIntrinsicDuration(2f);

        assertTrue(video.addScene(blue, 2));

        ShadowEnhanceVideoEditor engine = Shadow.extract(view.getInternalView().getEditor());
        List<T> transitions = new ArrayList<>();
        for (M m : engine.getTimeline()) {
            if (m instanceof T) {
                transitions.add((T) m);
            }
        }
        assertEquals(1, transitions.size());
        assertEquals(4500, transitions.get(0).getTimelineStart());
        assertEquals(5000, transitions.get(0).getTimelineEnd());
    }

    @Test
    public void registeredCustomFilterReachesThePreviewEngine() throws Exception {
        VisualCustomFilter filter = new VisualCustomFilter();
        filter.setFragmentShader("void main() { gl_FragColor = vec4(1.0); }");
        int id = AlvaZa.registerCustomFilter(context, filter);
        try {
            VirtualVideo video = new VirtualVideo();
            Scene scene = new Scene();
            scene.addMedia(MediaFiles.png(folder.getRoot(), "red.png", 64, 48, Color.RED).getPath());
            video.addScene(scene);
            VirtualVideoView view = new VirtualVideoView(context);

            video.build(view);

            ShadowEnhanceVideoEditor engine = Shadow.extract(view.getInternalView().getEditor());
            List<byte[]> filters = engine.getCustomFilters();
            assertArrayEquals(((NativeBridge.NativeFilterImpl) filter.getFilterInternl()).toBytes(),
                    filters.get(filters.size() - 1));
        } finally {
            AlvaZa.unregisterCustomFilter(id);
        }
    }

    /** A filter registered after another is unregistered does not take a live filter's id. */
    @Test
    public void aFilterRegisteredAfterAnUnregisterGetsAnIdOfItsOwn() throws Exception {
        int firstId = AlvaZa.registerCustomFilter(context, new VisualCustomFilter());
        int secondId = AlvaZa.registerCustomFilter(context, new VisualCustomFilter());
        AlvaZa.unregisterCustomFilter(firstId);
        int thirdId = AlvaZa.registerCustomFilter(context, new VisualCustomFilter());
        try {
            assertTrue(secondId != thirdId);
        } finally {
            AlvaZa.unregisterCustomFilter(secondId);
            AlvaZa.unregisterCustomFilter(thirdId);
        }
    }

    private static ByteStream sound(M media) {
        byte[] bytes = media.native_getByteArray(65544);
        ByteStream stream = ByteStream.create();
        stream.load(bytes, 0, bytes.length);
        return stream;
    }

    private static M find(List<M> timeline, String path) {
        for (M m : timeline) {
            if (path.equals(m.getPath())) {
                return m;
            }
        }
        throw new AssertionError(path + " is not in the timeline");
    }

    private static class Events extends PlayerControl.PlayerListener {
        boolean prepared;
        boolean completed;

        @Override
        public void onPlayerPrepared() {
            prepared = true;
        }

        @Override
        public void onGetCurrentPosition(float seconds) {
        }

        @Override
        public void onPlayerCompletion() {
            completed = true;
        }
    }
}
