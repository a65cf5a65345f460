/*
 * Robolectric tests that build a VirtualVideo into a VirtualVideoView, then inspect what reached
 * the engine through a shadow of its editor. setUp initialises the SDK in a temporary folder and
 * starts the video with one red 64x48 picture scene. Most tests change the project, call build()
 * and read the engine's timeline of M objects. Helpers find an object by path, decode label text,
 * or pull filter parameters out of the raw bytes stored under fixed keys. Some tests skip the
 * engine and check model objects directly: parcel round trips, label styles, group tracks, face
 * points and the music player's callbacks.
 */
package com.alvaza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;

import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.ParticleEffect;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.utils.ByteStream;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Particle;
import com.alvaza.models.ParticleConfig;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.caption.EffectConfig;
import com.pelvovik.model.BeautyFaceInfo;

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
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** What the app and the editor hand the SDK reaches the engine. */
@RunWith(RobolectricTestRunner.class)
public class EngineInputTest {
    /**
     * Holds the SDK folder and every generated media file, and is deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;
    private File red;
    private VirtualVideo video;
    private VirtualVideoView view;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Devices.addAvcEncoder();
        AlvaZa.initialize(context, "appkey", "appsecret", folder.newFolder("alvaza").getPath(), false);
        // 64x48 pictures are used throughout, so the rects and render sizes in later tests are
        // read against this frame.
        red = MediaFiles.png(folder.getRoot(), "red.png", 64, 48, Color.RED);
        video = new VirtualVideo();
        video.addScene(scene(red));
        // The view is only created here; it gets the video when build() runs.
        view = new VirtualVideoView(context);
    }

    @Test
    public void liveInsertKeepsTheClipBesideItAndRemoveDeletes() throws Exception {
        // Builds first so the insert below takes the live path, not the one before build.
        build();
        List<M> built = timeline();
        File blue = MediaFiles.png(folder.getRoot(), "blue.png", 64, 48, Color.BLUE);
        Scene inserted = scene(blue);

        // Index 1 places the blue scene after the red one.
        assertTrue(video.addScene(inserted, 1));
        // Checks that the objects built earlier are still there, not rebuilt, next to the new one.
        assertTrue(timeline().containsAll(built));
        // find throws AssertionError when the path is missing, so this call is itself the check
        // that the insert reached the engine.
        find(blue.getPath());

        video.removeScene(inserted);
        // List equality also checks order, so removing the scene must restore the timeline exactly
        // as built.
        assertEquals(built, timeline());
    }

    @Test
    public void livePictureInPictureGoesUnderTheCaptionAndKeepsItAndTheClip() throws Exception {
        video.addCaption(caption("Cover"));
        build();
        List<M> built = timeline();
        File blue = MediaFiles.png(folder.getRoot(), "blue.png", 64, 48, Color.BLUE);

        // Added after build, so this tests the live path for picture-in-picture.
        video.updatePIPMediaObject(new MediaObject(blue.getPath()));
        assertTrue(timeline().containsAll(built));
        assertEquals(List.of("Cover"), texts());
        int pip = find(blue.getPath()).getSortWeight();
        // The picture-in-picture sorts above the first built object (the red clip) and below every
        // label checked in the loop.
        assertTrue(built.get(0).getSortWeight() < pip);
        for (M m : timeline()) {
            if (m instanceof LabelObject) {
                assertTrue(pip < m.getSortWeight());
            }
        }
    }

    @Test
    public void captionTextReachesTheEngineOnBuildAndWhenEdited() throws Exception {
        video.addCaption(caption("Cover"));
        build();
        assertEquals(List.of("Cover"), texts());

        // Attached directly with setVirtualVideo and apply rather than addCaption, the way a
        // caption being typed is shown.
        CaptionObject typed = caption("Typed");
        typed.setVirtualVideo(video, view);
        typed.apply();
        assertTrue(texts().contains("Typed"));

        typed.getCaptionItem().setTextContent("Edited");
        typed.apply();
        // The edit replaces the typed label rather than adding a third one, and the order is kept.
        assertEquals(List.of("Cover", "Edited"), texts());
    }

    @Test
    public void anOutlineTurnedOnJoinsTheCaptionsTextEffect() throws Exception {
        CaptionObject caption = caption("Cover");
        EffectConfig effect = new EffectConfig();
        caption.getCaptionItem().setEffectConfig(effect);
        caption.getCaptionItem().setOutline(true);
        caption.getCaptionItem().setOutlineColor(0xff000000);
        // The effect is rebuilt only by refreshEffect, so outline settings made before this call
        // are not in effect.outlines until it runs.
        caption.getCaptionItem().refreshEffect();

        assertEquals(1, effect.outlines.size());
    }

    @Test
    public void colourFilterReachesThePictureBeforeAndAfterBuild() throws Exception {
        video.changeFilter(VisualFilterConfig.FILTER_ID_GRAY);
        build();
        // filterOf reads the first filter id the picture holds.
        assertEquals(VisualFilterConfig.FILTER_ID_GRAY, filterOf(find(red.getPath())));

        video.changeFilter(VisualFilterConfig.FILTER_ID_SEPIA);
        // No second build runs, so this checks that a filter change after build reaches the built
        // picture.
        assertEquals(VisualFilterConfig.FILTER_ID_SEPIA, filterOf(find(red.getPath())));
    }

    /** Of two filters given to a picture, the first stays first in what the picture holds. */
    @Test
    public void theFirstOfTwoFiltersStaysFirst() throws Exception {
        File blue = MediaFiles.png(folder.getRoot(), "blue.png", 64, 48, Color.BLUE);
        Scene scene = scene(blue);
        scene.getAllMedia().get(0).changeFilterList(List.of(new VisualFilterConfig(VisualFilterConfig.FILTER_ID_GRAY),
                new VisualFilterConfig(VisualFilterConfig.FILTER_ID_SEPIA)));
        video.addScene(scene);
        build();

        assertEquals(VisualFilterConfig.FILTER_ID_GRAY, filterOf(find(blue.getPath())));
    }

    /** A time range given to a filter reaches the picture as its range and leaves its strength. */
    @Test
    public void aFiltersTimeRangeLeavesItsStrength() throws Exception {
        File blue = MediaFiles.png(folder.getRoot(), "blue.png", 64, 48, Color.BLUE);
        Scene scene = scene(blue);
        scene.getAllMedia().get(0).changeFilter(new VisualFilterConfig(VisualFilterConfig.FILTER_ID_GRAY)
                .setDefaultValue(0.5f).setTimelineRange(1f, 2f));
        video.addScene(scene);
        build();

        M picture = find(blue.getPath());
        assertEquals(0.5f, param(picture, "default").getFloat(), 0f);
        // 1000 is the int the engine must hold under range for the 1..2 s range given above.
        assertEquals(1000, param(picture, "range").getInt());
    }

    /** A copy of a filter keeps its duration: the plain copy and a blur's (copied through a parcel). */
    @Test
    public void aCopiedFiltersDurationReachesThePicture() throws Exception {
        File blue = MediaFiles.png(folder.getRoot(), "blue.png", 64, 48, Color.BLUE);
        File green = MediaFiles.png(folder.getRoot(), "green.png", 64, 48, Color.GREEN);
        Scene gray = scene(blue);
        gray.getAllMedia().get(0).changeFilter(
                new VisualFilterConfig(VisualFilterConfig.FILTER_ID_GRAY).setDuration(1.5f).copy());
        video.addScene(gray);
        Scene blurred = scene(green);
        blurred.getAllMedia().get(0).changeFilter(
                new VisualFilterConfig.BlurConfig(VisualFilterConfig.BlurConfig.BlurType.GAUSSIAN).setDuration(1.5f).copy());
        video.addScene(blurred);
        build();

        assertEquals(1500, param(find(blue.getPath()), "duration").getInt());
        assertEquals(1500, param(find(green.getPath()), "duration").getInt());
    }

    /** Face points handed to a five-senses filter stay as given, so the live room can hand them in again. */
    @Test
    public void fiveSensesFilterLeavesTheFacePointsHandedToIt() {
        PointF[] nose = {new PointF(0.5f, 0.25f)};
        // Only the fourth point array is given; every other argument is null.
        new VisualFilterConfig.FaceAdjustmentExtra().setFacePoints(2f, null, null, null, nose, null, null, null, null, null);

        // PointF compares by x and y, so this fails if setFacePoints changed the caller's point in
        // place.
        assertEquals(new PointF(0.5f, 0.25f), nose[0]);
    }

    /** The forehead value of the app's face shape reaches the five-senses filter. */
    @Test
    public void theForeheadOfTheFaceShapeReachesThePicture() throws Exception {
        File blue = MediaFiles.png(folder.getRoot(), "blue.png", 64, 48, Color.BLUE);
        BeautyFaceInfo face = new BeautyFaceInfo();
        face.setForehead(0.5f);
        Scene scene = scene(blue);
        // An empty point array makes every part empty, so the test shows the forehead value goes
        // through with no face points at all.
        scene.getAllMedia().get(0).changeFilter(face.getFiveSensesConfig(1f, new PointF[0]));
        video.addScene(scene);
        build();

        assertEquals(0.5f, param(find(blue.getPath()), "forehead").getFloat(), 0f);
    }

    /** A liquify stroke drawn after a reset (the last stroke before it a single point) reaches the picture. */
    @Test
    public void aLiquifyStrokeAfterAResetReachesThePicture() throws Exception {
        File blue = MediaFiles.png(folder.getRoot(), "blue.png", 64, 48, Color.BLUE);
        VisualFilterConfig.Liquify liquify = new VisualFilterConfig.Liquify(64, 48);
        // The stroke cleared by reset is a single point, the case this test covers.
        liquify.startTrack(null, 10, 10);
        liquify.reset();
        liquify.startTrack(null, 20, 20).trackTo(30, 30);
        Scene scene = scene(blue);
        scene.getAllMedia().get(0).changeFilter(liquify);
        video.addScene(scene);
        build();

        ByteBuffer data = param(find(blue.getPath()), "resourceData");
        data.position(data.position() + 16); // its length; id, width and height
        // Only the stroke after the reset remains.
        assertEquals(1, data.getInt()); // tracks
        data.position(data.position() + 16); // the track's pencil
        // The start point at (20, 20) and the one at (30, 30).
        assertEquals(2, data.getInt()); // its points
    }

    /** A visual placed by one rect (as the compressor places its watermark) shows as the two-rect form puts it. */
    @Test
    public void aVisualPlacedByOneRectShowsAsByTheOutputAndWholeSource() throws Exception {
        File mark = MediaFiles.png(folder.getRoot(), "mark.png", 16, 8, Color.WHITE);
        // The bottom-right 16x8 corner of the 64x48 frame, the same size as the mark.
        Rect corner = new Rect(48, 40, 64, 48);
        SEO byOne = new SEO(mark.getPath(), 16, 8);
        SEO byTwo = new SEO(mark.getPath(), 16, 8);

        byOne.setRect(corner);
        // The two-rect form with null as its second rect is the reference the one-rect call is
        // compared against.
        byTwo.setRect(corner, null);

        // Values 16 and 17 are compared as the engine reads them, without decoding what they hold.
        assertEquals(byTwo.native_getLong(16), byOne.native_getLong(16));
        assertEquals(byTwo.native_getLong(17), byOne.native_getLong(17));
    }

    /** A label whose shadow has a diffConfig goes through a parcel with it. */
    @Test
    public void aLabelWithADiffConfigGoesThroughAParcel() {
        LabelObject.ShadowStyle shadow = new LabelObject.ShadowStyle(0xff000000);
        shadow.diffConfig = new LabelObject.DiffConfig("diff", 2f, 3f, 0xffff0000, 45f);
        LabelObject label = new LabelObject().setShadow(shadow);
        Parcel parcel = Parcel.obtain();
        label.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        LabelObject back = LabelObject.CREATOR.createFromParcel(parcel);
        // Both labels are sized the same before their style bytes are read.
        label.onSizeChanged(64, 48, null);
        back.onSizeChanged(64, 48, null);
        // 65543 is the key texts() also reads label style from; equal bytes mean the diffConfig
        // survived the parcel.
        assertArrayEquals(label.native_getByteArray(65543), back.native_getByteArray(65543));
    }

    /** A picture made from its file holds its length as its duration and stays on track 0. */
    @Test
    public void aPictureKeepsItsLengthAndItsTrack() throws Exception {
        build();
        M picture = find(red.getPath());
        // The 2 s intrinsic duration given by scene() reaches the engine as 2000.
        assertEquals(2000, picture.getDuration());
        assertEquals(0, picture.getTrackIndex());
    }

    /** A group without a size of its own keeps its track and order when the render size changes. */
    @Test
    public void aGroupWithoutASizeKeepsItsTrackAndOrderWhenRendered() {
        MGroup group = new MGroup();
        // Track 1 and layer 2, as the two getters below read them back.
        group.setTrack(1, 2);
        // Render-size change on a group with no size of its own, which must leave both indexes
        // alone.
        group.updateRenderSize(640, 360, null);
        assertEquals(1, group.getTrackIndex());
        assertEquals(2, group.getLayerIndex());
    }

    /** An outline set before the shadow stays, as when it is set after. */
    @Test
    public void aLabelsOutlineStaysWhenTheShadowIsSetAfterIt() {
        // The two chains differ only in the order of setShadow and setOutline.
        LabelObject after = new LabelObject().setShadow(0xff000000, 2f, 3f, 45f).setOutline(0xffff0000, 0.2f);
        LabelObject before = new LabelObject().setOutline(0xffff0000, 0.2f).setShadow(0xff000000, 2f, 3f, 45f);
        after.onSizeChanged(64, 48, null);
        before.onSizeChanged(64, 48, null);
        assertArrayEquals(after.native_getByteArray(65543), before.native_getByteArray(65543));
    }

    @Test
    public void mvMaskVideoReachesTheEngine() throws Exception {
        File mask = MediaFiles.mp4(folder.getRoot(), "mask.mp4", 64, 96, 2000);
        BlendEffectObject effect = new BlendEffectObject(mask.getPath(), BlendEffectObject.EffectObjectType.MASK);
        // The range is given in seconds; 0 to 2 s must reach the engine as 0 to 2000.
        effect.setTimelineRange(0, 2f);
        video.addMVEffect(effect);
        build();

        M blend = find(mask.getPath());
        // A mask is expected to become a blend object, not a plain picture.
        assertTrue(blend instanceof BlendVisualM);
        assertEquals(0, blend.getTimelineStart());
        assertEquals(2000, blend.getTimelineEnd());
    }

    @Test
    public void musicPlayerPreparesPlaysAndReportsProgress() throws Exception {
        File song = MediaFiles.wav(folder.getRoot(), "song.wav", 8000, 2000);
        MusicPlayer player = new MusicPlayer(context);
        List<Float> progress = new ArrayList<>();
        boolean[] prepared = new boolean[1];
        boolean[] completed = new boolean[1];
        // The listener reports progress in seconds; each report is appended so the latest is last.
        player.setProgressListener((mp, seconds) -> progress.add(seconds));
        player.setOnPreparedListener(mp -> prepared[0] = true);
        player.setOnCompletionListener(mp -> completed[0] = true);

        player.reset();
        player.setDataSource(song.getPath());
        player.build();
        // Runs the callbacks build posted to the main looper, so prepared is set before it is
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(prepared[0]);
        assertEquals(2f, player.getDuration(), 0.01f);

        player.start();
        // Moves the main looper's clock 1 s, so the last progress should be about 1 s, within 0.1.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(player.isPlaying());
        assertFalse(completed[0]);
        assertEquals(1f, progress.get(progress.size() - 1), 0.1f);

        // 1000 + 1100 ms is past the 2 s song, so completion has fired and playback has stopped.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertTrue(completed[0]);
        assertFalse(player.isPlaying());
    }

    @Test
    public void aRadialParticleReachesTheEngineAsRadialWithItsRadii() throws Exception {
        ParticleConfig config = new ParticleConfig();
        config.setEmitterType(1);
        config.setMinRadius(0.1f);
        config.setMinRadiusVar(0.01f);
        config.setMaxRadius(0.4f);
        config.setMaxRadiusVar(0.04f);
        config.setRotatePerSecond(90f);
        config.setRotatePerSecondVar(30f);
        Particle particle = new Particle();
        particle.setConfig(config);
        particle.setTimeline(0, 2f);
        video.addParticle(particle);
        build();

        ByteBuffer settings = null;
        for (M m : timeline()) {
            if (m instanceof ParticleEffect) {
                // If several particle objects exist, the last one's settings are kept. With none,
                // settings stays null and the first read below throws.
                byte[] bytes = m.native_getByteArray(131073);
                settings = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            }
        }
        // The settings part (0), its length, then maxParticles and ten more numbers.
        assertEquals(0, settings.getInt());
        // Skips the length int (4 bytes) and the eleven 4-byte numbers (44 bytes).
        settings.position(settings.position() + 4 + 44);
        // The path's points, four ints, four floats and a flag, then the picture's path.
        int points = settings.getInt();
        // 8 bytes per path point, then four ints and four floats (32 bytes) and a 1-byte flag.
        settings.position(settings.position() + 8 * points + 32 + 1);
        int picture = settings.getInt();
        // Treats a negative length as no picture path, skipping nothing.
        settings.position(settings.position() + Math.max(picture, 0));
        // The test expects the value 1 here, just before the six radial values.
        assertEquals(1, settings.getInt());
        float[] radial = new float[6];
        for (int i = 0; i < radial.length; i++) {
            radial[i] = settings.getFloat();
        }
        // At the default distance 1: min radius (+var), max radius (+var), degrees per second (+var).
        assertArrayEquals(new float[]{0.1f, 0.01f, 0.4f, 0.04f, 90f, 30f}, radial, 0f);
    }

    private static Scene scene(File picture) throws Exception {
        Scene scene = new Scene();
        // Every scene made here lasts 2 s, which is where the 2000 ms expected in the picture test
        // comes from.
        scene.addMedia(picture.getPath()).setIntrinsicDuration(2f);
        return scene;
    }

    private static CaptionObject caption(String text) {
        CaptionObject caption = new CaptionObject();
        caption.getCaptionItem().setTextContent(text);
        // Times are in seconds here; the caption shows from 0.5 to 1.5 s.
        caption.setTimelineRange(0.5f, 1.5f);
        caption.setShowRectF(new RectF(0.1f, 0.1f, 0.6f, 0.3f));
        return caption;
    }

    private void build() throws Exception {
        video.build(view);
        // Runs the work build posted to the main looper, so the engine's timeline is complete
        // before any assertion.
        ShadowLooper.idleMainLooper();
    }

    private List<M> timeline() {
        // The editor is a Robolectric shadow whose timeline lists every object the engine was
        // given.
        ShadowEnhanceVideoEditor engine = Shadow.extract(view.getInternalView().getEditor());
        return engine.getTimeline();
    }

    private M find(String path) {
        for (M m : timeline()) {
            if (path.equals(m.getPath())) {
                return m;
            }
        }
        // Missing paths fail the test here, so callers need no separate check.
        throw new AssertionError(path + " is not in the timeline");
    }

    /** The text of each label the engine holds, from the style the label wrote to it. */
    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (M m : timeline()) {
            if (m instanceof LabelObject) {
                ByteStream style = ByteStream.obtain();
                byte[] bytes = m.native_getByteArray(65543);
                style.reset(bytes, 0, bytes.length);
                // Three leading ints are skipped, then the fourth int is the text's byte length.
                style.readInt();
                style.readInt();
                style.readInt();
                byte[] text = new byte[style.readInt()];
                // After four 4-byte ints the text starts at offset 16, right after its length.
                System.arraycopy(bytes, 16, text, 0, text.length);
                texts.add(new String(text, StandardCharsets.UTF_8));
            }
        }
        return texts;
    }

    /** The picture's filter parameters from the value under this key on (null without it). */
    private static ByteBuffer param(M picture, String key) {
        // 65537 is the key the picture's filter parameters are read from, as filterOf also uses.
        byte[] bytes = picture.native_getByteArray(65537);
        byte[] name = key.getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // Tries each offset from 4 on, looking for an int equal to the key's byte length followed
        // by the key's bytes. For range that is the int 5, then the 5 bytes of the name.
        for (int i = 4; i + name.length <= bytes.length; i++) {
            if (buffer.getInt(i - 4) == name.length
                    && Arrays.equals(Arrays.copyOfRange(bytes, i, i + name.length), name)) {
                // The buffer is left just past the name, so the caller's next getInt or getFloat
                // reads that key's value in little-endian order.
                buffer.position(i + name.length);
                return buffer;
            }
        }
        // A missing key gives null, and the caller's read then throws NullPointerException.
        return null;
    }

    /** The id of the first colour filter the picture holds. */
    private static int filterOf(M picture) {
        byte[] bytes = picture.native_getByteArray(65537);
        ByteStream params = ByteStream.obtain();
        params.reset(bytes, 0, bytes.length);
        // The first int is skipped; the second is taken as the first colour filter's id.
        params.readInt();
        return params.readInt();
    }
}
