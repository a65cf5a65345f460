/*
 * Checks that the editor's models keep their values when they go through a template's JSON or feed
 * the preview. Most tests follow one pattern: a bean takes data through setData or readJson,
 * toJson is turned into text and parsed into a fresh bean, and getData rebuilds the model for the
 * assertions. Going through toString and a new JSONObject makes each round trip cross the same
 * text a saved file would hold. The sound and watermark tests initialize the library first and
 * write real files into the Robolectric application's files folder. The speech-caption test reads
 * its lists back from the edit handler.
 */
package com.pelvovik.model.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;

import com.alvaza.AlvaZa;
import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.ParticleConfig;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionAnimation;
import com.alvaza.models.caption.CaptionItem;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.template.bean.AnimCustom;
import com.pelvovik.model.template.bean.AnimKeyframe;
import com.pelvovik.model.template.bean.SubAnim;
import com.pelvovik.model.template.bean.TemplateFilter;
import com.pelvovik.model.template.bean.TemplateMosaics;
import com.pelvovik.model.template.bean.TemplateParticle;
import com.pelvovik.model.template.bean.TemplateSubtitle;
import com.pelvovik.model.template.bean.TemplateToning;
import com.pelvovik.model.template.bean.TemplateWatermark;
import com.pelvovik.model.template.bean.WordItem;
import com.pelvovik.utils.IMediaParamImp;
import com.pelvovik.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The editor's models as a template file and the preview use them: sound settings reach the
 * engine's music, mosaics, key frames and animation packages survive the template file, and
 * machine-made captions are told apart.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateModelsTest {

    /**
     * Writes a silent mono WAV file of the given length: a 44-byte PCM header for 16-bit samples
     * at 8000 Hz, followed by zeroed sample data. For 2000 ms this gives 16000 samples, 32000 data
     * bytes and a 32044-byte file.
     */
    private static File wav(File file, int millis) throws Exception {
        // Multiplying before dividing keeps short lengths from truncating to zero; for example, 1
        // ms gives 8 samples rather than 0.
        int samples = 8000 * millis / 1000;
        // WAV stores its integers little-endian, so the order is set before any putInt or putShort
        // call. The allocated buffer starts zero-filled, and those zero bytes become the silent
        // samples.
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size is the file length minus 8 (36 + data bytes). The format fields follow: PCM
        // tag 1, one channel, 8000 Hz, a byte rate of 8000 × 2 = 16000, a block of 2 bytes and 16
        // bits per sample. The data chunk length comes last.
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The whole backing array is written, so the samples after the header go out too.
            out.write(b.array());
        }
        return file;
    }

    @Test
    public void thePreviewPlaysTheMusicWithItsVoiceChangeFadesAndSpeed() throws Exception {
        // Called at the start of each test that needs the library, because JUnit does not
        // guarantee the order in which tests run.
        AlvaZa.initialize(RuntimeEnvironment.getApplication(), "cut", "cut", null, false);
        // Two seconds long, which matches the trim and timeline ranges of 0 to 2000 set below.
        File wav = wav(new File(RuntimeEnvironment.getApplication().getFilesDir(), "voice.wav"), 2000);
        SoundInfo sound = new SoundInfo();
        sound.setPath(wav.getAbsolutePath());
        sound.setTrimTime(0, 2000);
        sound.setLineTime(0, 2000);
        // Sets the voice change with a strength of 1.5; only the type is checked later.
        sound.setMusicFilterType(MusicFilterType.MUSIC_FILTER_GIRL, 1.5f);
        sound.setAudioFadeIn(0.5f);
        sound.setAudioFadeOut(0.25f);
        // The true flag is what the final assertion reads back as getSpeedHoldPitch.
        sound.setSpeed(2f, true);
        EditDataHandler handler = new EditDataHandler(RuntimeEnvironment.getApplication(), null, null);
        handler.addMusic(sound, false);

        // Building the preview is what creates the Music the sound holds, so getMusic is read only
        // after this call.
        DataManager.loadPreview(new VirtualVideo(), handler, 0, false);

        Music music = sound.getMusic();
        assertNotNull(music);
        assertEquals(MusicFilterType.MUSIC_FILTER_GIRL, music.getMusicFilter());
        // The fade times come back in the same units they were set in, so any conversion on the
        // way in must be undone on the way out.
        assertEquals(0.5f, music.getFadeInTime(), 0.001f);
        assertEquals(0.25f, music.getFadeOutTime(), 0.001f);
        assertEquals(2f, music.getSpeed(), 0.001f);
        assertTrue(music.getSpeedHoldPitch());
    }

    @Test
    public void aMosaicKeepsItsKindPlaceStrengthAndTimeThroughTheTemplateFile() throws Exception {
        MOInfo mosaic = new MOInfo();
        // The mosaic's kind is stored as the enum's name. On restore, the style id is expected to
        // equal that name's ordinal, so it is derived from the name.
        mosaic.setName(DewatermarkObject.Type.blur.name());
        mosaic.setShowRectF(new RectF(0.1f, 0.2f, 0.5f, 0.6f));
        mosaic.setValue(0.75f);
        // Timeline times are in milliseconds, and the restored start and end must match exactly.
        mosaic.setTimelineRange(1000, 3500, false);
        TemplateMosaics written = new TemplateMosaics();
        assertTrue(written.setData(mosaic));

        TemplateMosaics read = new TemplateMosaics();
        read.readJson(new JSONObject(written.toJson().toString()));
        MOInfo restored = read.getData(null);

        assertEquals(DewatermarkObject.Type.blur.name(), restored.getName());
        assertEquals(DewatermarkObject.Type.blur.ordinal(), restored.getStyleId());
        assertEquals(new RectF(0.1f, 0.2f, 0.5f, 0.6f), restored.getShowRectF());
        assertEquals(0.75f, restored.getValue(), 0.001f);
        assertEquals(1000, restored.getStart());
        assertEquals(3500, restored.getEnd());
    }

    @Test
    public void aGreyFilterWithoutAStrengthKeepsItsKindAndTimeThroughTheTemplateFile() throws Exception {
        // A built-in grey filter from 1 s to 3.5 s, written without its strength.
        TemplateFilter written = new TemplateFilter();
        // The source JSON gives times in seconds (1 and 3.5), and the assertions expect
        // milliseconds (1000 and 3500). The grey kind is expected to come from the extra block,
        // and the network resource id must survive as the string "81".
        assertTrue(written.readJson(new JSONObject("{\"lookUpFilterPath\":\"\",\"timelineFrom\":1,\"timelineTo\":3.5,"
                + "\"networkCategoryId\":\"8\",\"networkResourceId\":\"81\",\"extra\":{\"type\":2,\"strip\":0}}")));

        TemplateFilter read = new TemplateFilter();
        // The bean read from hand-written JSON is written again and read by a second bean, so the
        // filter must survive its own output as well.
        read.readJson(new JSONObject(written.toJson().toString()));
        FilterInfo restored = read.getData(null);

        assertEquals(VisualFilterConfig.FILTER_ID_GRAY, restored.getLookupConfig().getId());
        assertEquals(1000, restored.getStartTime());
        assertEquals(3500, restored.getEndTime());
        assertEquals("81", restored.getResourceId());
    }

    @Test
    public void keyFramesKeepTheirPlaceAndOnlyAClipsKeepsItsCrop() throws Exception {
        // The clip key frame is placed by a rectangle at 1.5 s, with alpha, rotation and a crop.
        AnimationObject byRect = new AnimationObject(1.5f);
        byRect.setRectPosition(new RectF(0.1f, 0.1f, 0.6f, 0.5f));
        byRect.setAlpha(0.5f);
        byRect.setRotate(30);
        byRect.setClipRect(new Rect(0, 0, 100, 50));
        // The caption key frame is placed by four corner points at 2 s and also carries a crop,
        // which is expected to be dropped.
        AnimationObject byCorners = new AnimationObject(2f);
        byCorners.setShowPointFs(new PointF(0, 0), new PointF(1, 0), new PointF(0, 1), new PointF(1, 1));
        byCorners.setClipRect(new Rect(0, 0, 10, 10));

        AnimKeyframe clip = new AnimKeyframe();
        clip.setData(byRect);
        AnimKeyframe caption = new AnimKeyframe();
        caption.setData(byCorners);
        // Marking this key frame as not belonging to a clip is what makes its crop come back null.
        caption.setMedia(false);
        AnimKeyframe clipRead = new AnimKeyframe();
        clipRead.readJson(new JSONObject(clip.toJson().toString()));
        AnimKeyframe captionRead = new AnimKeyframe();
        captionRead.readJson(new JSONObject(caption.toJson().toString()));
        AnimationObject clipFrame = clipRead.getData(null);
        AnimationObject captionFrame = captionRead.getData(null);

        assertEquals(1.5f, clipFrame.getAtTime(), 0.001f);
        assertEquals(0.5f, clipFrame.getAlpha(), 0.001f);
        assertEquals(30, clipFrame.getRotate());
        assertEquals(new RectF(0.1f, 0.1f, 0.6f, 0.5f), clipFrame.getRectPosition());
        assertEquals(new Rect(0, 0, 100, 50), clipFrame.getClipRect());
        // The fourth point passed to setShowPointFs comes back as the right-bottom corner.
        assertEquals(new PointF(1, 1), captionFrame.getRb());
        assertNull(captionFrame.getClipRect());
    }

    @Test
    public void anAnimationPackageIsReadFromItsFolderOrRefused() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "anim_in");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "config.json"))) {
            // The package config gives a duration of 0.8 s and two frames, at 0 and 0.8 s, whose
            // corner points grow from 640 to 1280.
            out.write(("{\"duration\": 0.8, \"frames\": ["
                    + "{\"time\": 0, \"lt\": [0, 0], \"rt\": [640, 0], \"lb\": [0, 640], \"rb\": [640, 640]},"
                    + "{\"time\": 0.8, \"lt\": [0, 0], \"rt\": [1280, 0], \"lb\": [0, 1280], \"rb\": [1280, 1280]}]}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        AnimInfo in = new AnimInfo("zoom", null, 1, "http://127.0.0.1/anim/zoom.zip");
        // Points the animation at the folder just written, and reading the template resolves the
        // package from there.
        in.setLocalFilePath(folder.getAbsolutePath());
        AnimCustom written = new AnimCustom();
        written.setData(in);
        AnimCustom read = new AnimCustom();
        assertTrue(read.readJson(new JSONObject(written.toJson().toString())));

        AnimInfo restored = read.getData(null);

        assertNotNull(restored);
        assertEquals(1, restored.getAnimType());
        assertEquals(2, restored.getList().size());
        // The corner points come back as written in the config, with 1280 staying 1280.
        assertEquals(new PointF(1280, 1280), restored.getList().get(1).getPrb());
        assertEquals(0.8f, restored.getList().get(1).getTime(), 0.001f);
        AnimInfo missing = new AnimInfo("gone", null, 2, "http://127.0.0.1/anim/gone.zip");
        // The folder named here does not exist, so registration must report failure.
        missing.setLocalFilePath(new File(folder, "none").getAbsolutePath());
        assertFalse(TemplateUtils.registeredAnim(missing));
    }

    @Test
    public void aTemplateCaptionThatSlidesInAndOutLeftwardsIsOfferedAsSlidingLeft() throws Exception {
        // Enters from the right of its centre and leaves to the left of it.
        TemplateSubtitle subtitle = new TemplateSubtitle();
        // The caption's centre x is 0.5. It pushes in from x 0.7 (right of centre) and pushes out
        // to x -0.7 (left of centre), so both movements run leftwards.
        assertTrue(subtitle.readJson(new JSONObject("{\"text\":\"你好\",\"scale\":1,\"timelineFrom\":0,\"timelineTo\":3,"
                + "\"centerF\":{\"x\":0.5,\"y\":0.8},\"sizeF\":{\"width\":0.4,\"height\":0.1},"
                + "\"imageAnimation\":{\"inType\":1,\"outType\":1,\"inDuration\":0.5,\"outDuration\":0.5,"
                + "\"pushInPointF\":{\"x\":0.7,\"y\":0},\"pushOutPointF\":{\"x\":-0.7,\"y\":0}}}")));

        WordInfoExt caption = subtitle.getWordExt(null);

        // Both the entry and the exit animation are expected under the same preset name.
        assertEquals("向左滑动", caption.getRecoverInAnim().getName());
        assertEquals("向左滑动", caption.getRecoverOutAnim().getName());
    }

    @Test
    public void aCaptionKeepsItsStrokeTransparencyWhenCopiedOrRestored() {
        WordInfo caption = new WordInfo();
        // The stroke transparency is expected to surface as the caption item's shadow alpha, both
        // after copy and after a parcel round trip.
        caption.setTextStrokeAlpha(0.5f);
        Parcel parcel = Parcel.obtain();
        caption.writeToParcel(parcel, 0);
        // Rewinds the parcel; without this, reading would start at the end of the written data.
        parcel.setDataPosition(0);
        WordInfo restored = WordInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(0.5f, caption.copy().getCaptionObject().getCaptionItem().getShadowAlpha(), 0f);
        assertEquals(0.5f, restored.getCaptionObject().getCaptionItem().getShadowAlpha(), 0f);
    }

    @Test
    public void aCaptionThatFadesKeepsItsFadeOutTimeThroughTheTemplateFile() throws Exception {
        CaptionAnimation fade = new CaptionAnimation(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE);
        // Fades in over 0.5 s and out over 1.5 s. The distinct values make a swap of in and out
        // fail the check.
        fade.setFadeInOut(true, 0.5f, 1.5f);
        SubAnim written = new SubAnim();
        assertTrue(written.setData(fade));

        SubAnim read = new SubAnim();
        read.readJson(new JSONObject(written.toJson().toString()));
        // The centre point is set on the bean read back before getData builds the animation.
        read.setCenterPointF(new PointF(0.5f, 0.5f));

        assertEquals(1.5f, read.getData(null).getFadeOut(), 0.001f);
    }

    @Test
    public void onlyTheCaptionsMadeFromTheSpeechAreListedForBatchEditing() {
        EditDataHandler handler = new EditDataHandler(RuntimeEnvironment.getApplication(), null, null);
        WordInfoExt typed = new WordInfoExt();
        typed.initDefault("typed");
        WordInfoExt heard = new WordInfoExt();
        heard.initDefault("heard");
        // Only this caption is flagged as made from speech, so it alone should appear in the
        // extracted list.
        heard.setIsExtractWord(true);
        handler.addWordNewInfo(typed, false);
        handler.addWordNewInfo(heard, false);

        // The list must hold exactly one entry, the speech caption, even though both were added
        // the same way.
        assertEquals(1, handler.getExtractWordNewList().size());
        assertEquals(heard, handler.getExtractWordNewList().get(0));
        assertEquals(typed, handler.getWordNewInfo(typed.getId()));
        // An id that no caption has yields null rather than an error.
        assertNull(handler.getWordNewInfo(-1));
    }

    @Test
    public void aCaptionLineKeepsItsKaraokeColoursThroughTheTemplateFile() throws Exception {
        CaptionItem line = new CaptionItem();
        line.setTextContent("la la");
        // Red and blue are different, so swapping the karaoke colour and its shadow colour on the
        // way through fails the test.
        line.setKtvColor(Color.RED);
        line.setKtvShadowColor(Color.BLUE);
        WordItem written = new WordItem();
        assertTrue(written.setData(line));

        WordItem read = new WordItem();
        read.readJson(new JSONObject(written.toJson().toString()));
        CaptionItem restored = read.getData(null);

        assertEquals(Color.RED, restored.getKtvColor());
        assertEquals(Color.BLUE, restored.getKtvShadowColor());
    }

    @Test
    public void aTemplateCaptionWithoutItsTextRectOpensInTheWholeFrame() throws Exception {
        TemplateSubtitle caption = new TemplateSubtitle();
        // The JSON has a size and centre but no text rect, and the caption is expected to fall
        // back to the full frame, 0,0 to 1,1.
        assertTrue(caption.readJson(new JSONObject("{\"identifier\": \"subtitle_1\", \"text\": \"hello\","
                + " \"timelineFrom\": 0, \"timelineTo\": 2, \"opacity\": 1, \"scale\": 1,"
                + " \"sizeF\": {\"width\": 0.5, \"height\": 0.1}, \"centerF\": {\"x\": 0.5, \"y\": 0.5}}")));

        WordInfoExt ext = caption.getWordExt(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());

        assertEquals("hello", ext.getCaption().getCaptionItem().getTextContent());
        assertEquals(new RectF(0, 0, 1, 1), ext.getCaption().getCaptionItem().getShowRect());
    }

    @Test
    public void aToningThatNamesOnlyItsBrightnessLeavesTheOtherColoursAsTheyAre() throws Exception {
        TemplateToning toning = new TemplateToning();
        // Only brightness is named, so saturation and contrast must come back at their neutral
        // value of 1.
        toning.readJson(new JSONObject("{\"timelineFrom\": 0, \"timelineTo\": 2, \"brightness\": 0.2}"));

        List<VisualFilterConfig> filters = Utils.getFilterList(toning.getData(null).getMediaParamImp());

        // Exactly one filter config is expected, and no separate vignette entry is produced.
        assertEquals("no vignette", 1, filters.size());
        assertEquals(0.2f, filters.get(0).getBrightness(), 0.001f);
        assertEquals(1f, filters.get(0).getSaturation(), 0.001f);
        assertEquals(1f, filters.get(0).getContrast(), 0.001f);
    }

    @Test
    public void aToningKeepsItsTintApartFromItsHighlightsThroughTheTemplateFile() throws Exception {
        IMediaParamImp param = new IMediaParamImp();
        // Tint and highlights get different values, so storing one in the other's field would fail
        // an assertion.
        param.setTintValue(0.3f);
        param.setHighlightsValue(0.6f);
        TemplateToning written = new TemplateToning();
        // The filter spans 0 to 2000 ms.
        assertTrue(written.setData(new FilterInfo(param, 0, 2000)));

        TemplateToning read = new TemplateToning();
        read.readJson(new JSONObject(written.toJson().toString()));
        IMediaParamImp restored = read.getData(null).getMediaParamImp();

        assertEquals(0.3f, restored.getTintValue(), 0.001f);
        assertEquals(0.6f, restored.getHighlightsValue(), 0.001f);
    }

    @Test
    public void aParticleKeepsItsConfiguredLifeThroughTheTemplateFile() throws Exception {
        ParticleConfig config = new ParticleConfig();
        // Life is set in seconds. The restored particle reports 2000, the same life in
        // milliseconds, while the variance is not checked.
        config.setLife(2f);
        config.setLifeVar(0.5f);
        ParticleInfo particle = new ParticleInfo(null, null);
        particle.setConfig(config);
        TemplateParticle written = new TemplateParticle();
        assertTrue(written.setData(particle));

        TemplateParticle read = new TemplateParticle();
        assertTrue(read.readJson(new JSONObject(written.toJson().toString())));

        assertEquals(2000, read.getData(null).getLife());
    }

    @Test
    public void aLockedWatermarkStaysLockedWithItsPictureThroughTheTemplateFile() throws Exception {
        AlvaZa.initialize(RuntimeEnvironment.getApplication(), "cut", "cut", null, false);
        // The template folder holds a Media subfolder. The logo starts outside it, so moveFile has
        // a real file to place there.
        File template = new File(RuntimeEnvironment.getApplication().getFilesDir(), "watermarked");
        File media = new File(template, "Media");
        media.mkdirs();
        File logo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            // A real 64×32 PNG is written so the watermark has a decodable picture to carry.
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ReplaceMedia locked = new ReplaceMedia(ReplaceType.TypeWater);
        locked.setMediaObject(new MediaObject(logo.getAbsolutePath()));
        locked.setLocking(true);
        TemplateWatermark written = new TemplateWatermark();
        written.setReplace(locked);
        written.setContext(RuntimeEnvironment.getApplication());
        // moveFile must succeed for the written JSON to refer to the picture under the Media
        // folder.
        assertTrue(written.moveFile(null, media.getAbsolutePath(), "Media"));

        TemplateWatermark read = new TemplateWatermark();
        read.readJson(new JSONObject(written.toJson().toString()));
        // Group 0 and the template root are passed so the picture's path from the JSON is resolved
        // against the template folder.
        ReplaceMedia restored = read.getReplace(0, template.getAbsolutePath());
        // One saved before the mode was kept reads as a picture to replace.
        TemplateWatermark old = new TemplateWatermark();
        // This JSON has a path and group but no locking fields, and reading it should still yield
        // the image-locking type.
        old.readJson(new JSONObject("{\"path\": \"Media/logo.png\", \"groupId\": 0}"));

        assertTrue(restored.isLocking());
        assertEquals(LockingType.Locking, restored.getLockingType());
        assertNotNull(restored.getMediaObject());
        assertEquals(LockingType.LockingImage, old.replaceType);
    }
}
