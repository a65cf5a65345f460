package shadow.alvaza;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.utils.EditorUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the video engine's editor natives (a native library that cannot load on a JVM).
 * It keeps the media it is given, plays them on a clock (the position advances while playing,
 * the duration is the end of the timeline, completion is reported), posts the engine's events
 * (started after a build, size, seek frame, completed), probes WAV and MP4 headers, and draws the
 * picture shown at the position into a snapshot bitmap. It cannot encode: an export that gets
 * past the licence is refused here.
 */
@Implements(EnhanceVideoEditor.class)
public class ShadowEnhanceVideoEditor {
    // The engine's event codes (see EnhanceVideoEditor).
    private static final int EVENT_START = 1;
    private static final int EVENT_READY = 2;
    private static final int EVENT_FRAME = 4;
    private static final int EVENT_STATE = 5;
    private static final int EVENT_EXTRA_DRAW = 99;
    private static final int FRAME_MS = 40;
    private static final AtomicLong CONTEXTS = new AtomicLong(1);

    @RealObject
    private EnhanceVideoEditor real;

    private Object weakThiz;
    private final List<M> sources = new ArrayList<>();
    private final Handler clock = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::onReachedEnd;
    private final Runnable frame = this::onFrame;
    private boolean extraDraw;
    private final List<byte[]> customFilters = new ArrayList<>();
    private boolean playing;
    private boolean repeat;
    private int positionMs;
    private long startedAt;
    private int durationMs;

    /**
     * All four arguments are ignored and nothing is set up; the engine state lives in each shadow
     * instance instead.
     */
    @Implementation
    protected static void native_init(boolean debug, String supplier, String[] args, Object assets) {
    }

    @Implementation
    protected void native_setup(Object weakThiz, Object renderNode) {
        this.weakThiz = weakThiz;
        // Each editor gets a new non-zero context from a counter shared by all editors, so a live
        // editor never reads as 0 until native_release sets it back.
        ReflectionHelpers.setField(real, "m_lNativeContext", CONTEXTS.getAndIncrement());
    }

    @Implementation
    protected int native_addDataSource(M media) {
        if (media == null) {
            return -1;
        }
        sources.add(media);
        return 0;
    }

    @Implementation
    protected int native_addAudioSource(M media, boolean refresh) {
        int r = native_addDataSource(media);
        if (refresh) {
            native_refresh();
        }
        return r;
    }

    @Implementation
    protected int native_updateDataSource(M media, M newMedia, M delMedia, boolean updateSpeed,
                                          boolean updateMvStyle) {
        if (delMedia != null) {
            sources.remove(delMedia);
        }
        if (newMedia != null) {
            int i = media != null ? sources.indexOf(media) : -1;
            if (i >= 0) {
                sources.set(i, newMedia);
            } else if (!sources.contains(newMedia)) {
                sources.add(newMedia);
            }
        }
        native_refresh();
        return 0;
    }

    @Implementation
    protected int native_build(int width, int height, int colorsType, int astcControl) {
        native_refresh();
        post(EVENT_STATE, width, height);
        post(EVENT_START, 0, 0);
        return 0;
    }

    @Implementation
    protected void native_buildAsync(int width, int height, int colorsType, int astcControl,
                                     boolean addVideoTracks) {
        native_build(width, height, colorsType, astcControl);
    }

    /** The duration becomes the end of the timeline of the media given. */
    @Implementation
    protected int native_refresh() {
        int end = 0;
        for (M m : sources) {
            end = Math.max(end, timelineEnd(m));
        }
        durationMs = end;
        return 0;
    }

    /** A timeline end of 0 means the media plays its whole clip from its start. */
    private static int timelineEnd(M m) {
        int end = m.getTimelineEnd();
        return end > 0 ? end : m.getTimelineStart() + m.getClipLength();
    }

    @Implementation
    protected Object native_applyFeature(int option, int flags, int number, Object args) {
        if (option == 1) {
            // The feature flags start at bit 10; their bit 1 turns the frame hook on.
            extraDraw = (flags >> 10 & 2) != 0;
        }
        return null;
    }

    @Implementation
    protected int native_setAutoRepeat(boolean loop) {
        repeat = loop;
        return 0;
    }

    @Implementation
    protected void native_setRenderer(com.alvaza.internal.editor.SurfaceRenderer surface) {
    }

    @Implementation
    protected void native_start() {
        if (playing) {
            return;
        }
        if (positionMs >= durationMs) {
            positionMs = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        clock.postDelayed(completion, durationMs - positionMs);
        clock.post(frame);
    }

    @Implementation
    protected void native_pause() {
        positionMs = currentPosition();
        playing = false;
        clock.removeCallbacks(completion);
        clock.removeCallbacks(frame);
    }

    @Implementation
    protected void native_stop() {
        native_pause();
        positionMs = 0;
    }

    @Implementation
    protected void native_seekTo(int positionMs, int seekType) {
        boolean wasPlaying = playing;
        if (wasPlaying) {
            native_pause();
        }
        this.positionMs = Math.max(0, Math.min(positionMs, durationMs));
        if (wasPlaying) {
            native_start();
        }
        post(EVENT_FRAME, this.positionMs, 0);
    }

    @Implementation
    protected int native_getCurrentPosition() {
        return currentPosition();
    }

    @Implementation
    protected int native_getDuration() {
        return durationMs;
    }

    @Implementation
    protected boolean native_isPlaying() {
        return playing;
    }

    @Implementation
    protected void native_reset() {
        native_stop();
        sources.clear();
        durationMs = 0;
    }

    @Implementation
    protected void native_release() {
        native_reset();
        ReflectionHelpers.setField(real, "m_lNativeContext", 0L);
    }

    @Implementation
    protected void native_finalize() {
        native_release();
    }

    /** The stand-in engine cannot encode video: the export does not start. */
    @Implementation
    protected int native_export(String path, String tag, double availableSpace) {
        return -1;
    }

    /**
     * Both answer 0 whatever happened, so cancelling has no effect and the saving progress never
     * moves.
     */
    @Implementation
    protected int native_cancelExport() {
        return 0;
    }

    @Implementation
    protected int native_getSavingProgress() {
        return 0;
    }

    /**
     * Action 1 draws the picture shown at msec into the bitmap; other actions prepare or free the
     * snapshot state.
     */
    @Implementation
    protected int native_getSnapshot(int action, int msec, Bitmap bitmap) {
        if (action != 1) {
            return 0;
        }
        if (bitmap == null) {
            return -1;
        }
        String path = pictureAt(sources, msec);
        if (path != null) {
            drawInto(path, bitmap);
        }
        return 0;
    }

    /** The picture of an image file drawn over the whole bitmap; -1 when it cannot be decoded. */
    @Implementation
    protected static int native_getSnapshot(String inputFile, Bitmap bitmap, int decodeType, boolean forced) {
        return bitmap != null && drawInto(inputFile, bitmap) ? 0 : -1;
    }

    /**
     * Fills the video parameters (size, audio) and the audio configuration from a WAV or MP4
     * header and returns the duration in ms, or -1 when the file is neither.
     */
    @Implementation
    protected static int native_getMediaInfo(String path, int[] mp, int[] audioConfig, String[] advanced) {
        MediaHeaderProbe p = MediaHeaderProbe.probe(localFile(path));
        if (p == null) {
            return -1;
        }
        // Only indices 0, 1, 3 and 6 are written; the other slots keep what the caller put there,
        // and advanced is never filled.
        if (mp != null && mp.length > 6) {
            mp[0] = p.width;
            mp[1] = p.height;
            mp[3] = p.hasAudio ? 1 : 0;
            mp[6] = p.durationMs;
        }
        if (audioConfig != null && audioConfig.length > 3) {
            audioConfig[0] = p.hasAudio ? 1 : 0;
            audioConfig[1] = p.sampleRate;
            audioConfig[2] = p.channels;
            audioConfig[3] = p.bitrate;
        }
        return p.durationMs;
    }

    /**
     * The file behind what the SDK's Java side hands the engine: a plain path, or a file or
     * content address with "|name" appended (EditorUtils.appendFileName). A content address is
     * read through EnhanceVideoEditor.openStream into a temporary file.
     */
    private static String localFile(String path) {
        Uri uri = EditorUtils.toUri(path);
        if (uri == null) {
            return path;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (InputStream in = EnhanceVideoEditor.openStream(null, path)) {
            File copy = File.createTempFile("probe", null);
            copy.deleteOnExit();
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return copy.getPath();
        } catch (IOException e) {
            return path;
        }
    }

    @Implementation
    protected static void native_opC(int action, int... values) {
    }

    /**
     * The loudness of a WAV file from offsetMs for durationMs in count points (the peak of each
     * slice, 0..255); null when the file is not a WAV file.
     */
    @Implementation
    protected static byte[] native_getAudioWavePoint(String inputFile, int offsetMs, int durationMs, int count) {
        String path = localFile(inputFile);
        MediaHeaderProbe p = MediaHeaderProbe.probe(path);
        try {
            return p != null && p.dataOffset > 0 && count > 0 ? p.peaks(path, offsetMs, durationMs, count) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** 1 when every frame of an MP4 file's video is a key frame (no sync sample table, or all listed). */
    @Implementation
    protected static int native_checkVideoIsAllKeyFrame(String path) {
        MediaHeaderProbe p = MediaHeaderProbe.probe(localFile(path));
        return p != null && p.width > 0 && (p.keyFrames < 0 || p.keyFrames >= p.videoFrames) ? 1 : 0;
    }

    /** Keeps the custom filter handed over (as NativeFilterImpl.toBytes writes it). */
    @Implementation
    protected int native_customFilter(int media, byte[] bytes) {
        if (bytes == null) {
            return -1;
        }
        customFilters.add(bytes);
        return 0;
    }

    /** The custom filters this editor was given (for tests). */
    public List<byte[]> getCustomFilters() {
        return customFilters;
    }

    /**
     * While playing, each frame goes through the frame hook (event 99): once for the whole picture
     * when the hook is on, and once for each visual shown that asks for it (flag 65536).
     */
    private void onFrame() {
        if (!playing) {
            return;
        }
        int position = currentPosition();
        if (extraDraw) {
            postFrame(position, 0, 0);
        }
        hookedFrames(sources, position, 0);
        clock.postDelayed(frame, FRAME_MS);
    }

    private void hookedFrames(List<? extends M> media, int positionMs, int groupId) {
        for (M m : new ArrayList<>(media)) {
            int start = m.getTimelineStart();
            int end = m.getTimelineEnd();
            if (!(m instanceof VisualM) || end > start && (positionMs < start || positionMs >= end)) {
                continue;
            }
            if (m.hasFlags(65536L)) {
                int clip = m.getClipLength();
                postFrame(clip > 0 ? (positionMs - Math.max(0, start)) * 100.0 / clip : 0, m.getId(), groupId);
            }
            if (m instanceof MGroup) {
                // The editor looks a nested visual up in its top-level group.
                hookedFrames(children((MGroup) m), positionMs - Math.max(0, start), groupId != 0 ? groupId : m.getId());
            }
        }
    }

    /** A frame as the engine describes it: time (ms, or % of the media's clip), size, rotation, ids. */
    private void postFrame(double time, int mediaId, int groupId) {
        int width = ReflectionHelpers.getField(real, "outputWidth");
        int height = ReflectionHelpers.getField(real, "outputHeight");
        ByteBuffer desc = ByteBuffer.allocate(28).order(ByteOrder.LITTLE_ENDIAN);
        desc.putDouble(time).putInt(width).putInt(height).putInt(0).putInt(mediaId).putInt(groupId);
        desc.rewind();
        post(EVENT_EXTRA_DRAW, 0, 0, desc);
    }

    private static List<M> children(MGroup group) {
        List<M> children = new ArrayList<>();
        for (int c = 0; c < group.getChildCount(); c++) {
            children.add(group.getChild(c));
        }
        return children;
    }

    /** Every media the engine was given, groups followed into their children (for tests). */
    public List<M> getTimeline() {
        List<M> all = new ArrayList<>();
        collect(sources, all);
        return all;
    }

    private static void collect(List<? extends M> media, List<M> out) {
        for (M m : media) {
            out.add(m);
            if (m instanceof MGroup) {
                collect(children((MGroup) m), out);
            }
        }
    }

    private int currentPosition() {
        if (!playing) {
            return positionMs;
        }
        return (int) Math.min(durationMs, positionMs + SystemClock.uptimeMillis() - startedAt);
    }

    private void onReachedEnd() {
        playing = false;
        positionMs = durationMs;
        if (repeat) {
            positionMs = 0;
            native_start();
        } else {
            post(EVENT_READY, 0, 0);
        }
    }

    private void post(int what, int arg1, int arg2) {
        post(what, arg1, arg2, null);
    }

    private void post(int what, int arg1, int arg2, Object obj) {
        if (weakThiz == null) {
            return;
        }
        ReflectionHelpers.callStaticMethod(EnhanceVideoEditor.class, "postEventFromNative",
                ClassParameter.from(Object.class, weakThiz),
                ClassParameter.from(int.class, what),
                ClassParameter.from(int.class, arg1),
                ClassParameter.from(int.class, arg2),
                ClassParameter.from(Object.class, obj));
    }

    /** The file of the topmost visual (last added) whose time covers the position. */
    private static String pictureAt(List<? extends M> media, int positionMs) {
        for (int i = media.size() - 1; i >= 0; i--) {
            M m = media.get(i);
            if (!(m instanceof VisualM)) {
                continue;
            }
            int start = m.getTimelineStart();
            int end = m.getTimelineEnd();
            if (end > start && (positionMs < start || positionMs >= end)) {
                continue;
            }
            if (m instanceof MGroup) {
                String inner = pictureAt(children((MGroup) m), positionMs - Math.max(0, start));
                if (inner != null) {
                    return inner;
                }
            } else if (m.getPath() != null) {
                return m.getPath();
            }
        }
        return null;
    }

    private static boolean drawInto(String path, Bitmap bitmap) {
        Bitmap picture = BitmapFactory.decodeFile(path);
        if (picture == null) {
            return false;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(picture, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        picture.recycle();
        return true;
    }
}
