/*
 * Wraps a native video-editing engine. Static methods set the library up once (init) and handle
 * filters, media probing and media creation. Each instance holds a media list, a root render node
 * and a native context, which the constructor sets up. The engine calls back through
 * postEventFromNative, which either answers on the calling thread (image loading, duration
 * probing, custom drawing, media lookup, extra drawing) or queues a Message on EventHandler, whose
 * looper thread hands it to the registered listeners. The expected order is init, constructor,
 * adding media, build or prepare, then playback, snapshots or export; every export runs through
 * exportMedia, which sizes the canvas, sends features, takes a wake lock and calls native_export.
 */
package com.alvaza.internal.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alvaza.base.ireader.ExImageReader;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.graphics.RenderNode;
import com.alvaza.internal.natives.NativeBridge;
import com.alvaza.internal.editor.modal.AudioConfig;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.CustomDrawM;
import com.alvaza.internal.editor.modal.CustomFilterNode;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.IntOwner;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.MediaParams;
import com.alvaza.internal.editor.modal.ResizableMedia;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.utils.ByteStream;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.internal.editor.utils.Logger;
import com.alvaza.models.AudioWavePointInfo;
import com.alvaza.models.ExtraDrawFrame;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class EnhanceVideoEditor implements EditorApi {

    // Event codes exchanged with the native layer
    private static final int NATIVE_EVENT_NONE = 0;
    /**
     * Codes below 1000 either pick a synchronous answer in postEventFromNative or become
     * Message.what values for dispatchMessage; codes from 1000 up are first offered to registered
     * NativeCallbacks.
     */
    private static final int NATIVE_EVENT_START = 1;
    private static final int NATIVE_EVENT_READY = 2;
    private static final int NATIVE_EVENT_FRAME = 4;
    private static final int NATIVE_EVENT_STATE = 5;
    private static final int NATIVE_EVENT_ITEM = 6;
    /**
     * Answered synchronously by dispatchExtraDraw on the engine's calling thread and never queued
     * on the handler.
     */
    private static final int NATIVE_EVENT_TYPE_EXTRADPASS = 99;
    private static final int NATIVE_EVENT_ERROR = 100;
    /**
     * The three export sub-codes travel in arg1 of a NATIVE_EVENT_EXPORT message, and
     * dispatchMessage tests them as the range 101 to 103, so they must stay contiguous.
     */
    private static final int NATIVE_EVENT_EXPORT_START = 101;
    private static final int NATIVE_EVENT_EXPORT_COMPLETED = 102;
    private static final int NATIVE_EVENT_EXPORT_PROGRESS = 103;
    private static final int NATIVE_EVENT_EXPORT = 200;
    /**
     * postEventFromNative treats 300 to 301 as image requests and answers them with a Bitmap or a
     * bounds Rect.
     */
    private static final int NATIVE_REQUEST_IMAGE = 300;
    private static final int NATIVE_OPTION_IMAGE_BOUNDS = 301;
    private static final int NATIVE_EVENT_GETDURATION = 400;
    /**
     * postEventFromNative treats 500 up to but not including 599 as render callbacks; only 500 and
     * 501 do work, and other codes in that range return null.
     */
    private static final int NATIVE_EVENT_RENDER_MEDIA = 500;
    private static final int NATIVE_EVENT_RENDER_CANVAS = 501;
    private static final int NATIVE_EVENT_RENDER_MEDIA_END = 599;
    private static final int NATIVE_EVENT_FIND_MEDIA = 600;

    /**
     * Static, so one init serves every editor. The constructor throws while it is false, and
     * sendOperation and the static probing helpers check it.
     */
    private static boolean initialized = false;
    private static String libraryPath;
    private MediaList mediaList;
    private RenderNode renderNode;
    /**
     * This is the application context stored by init, not an activity. openStream, probeDuration,
     * fileExists, the wake lock and createAudioConfig all read it, so they need init to have run.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    /**
     * Serializes renderCustomDraw so that one start/end pair on renderNode completes before the
     * next begins.
     */
    private final Object drawLock = new Object();
    private FrameListener frameListener;
    private StartListener startListener;
    private ReadyListener readyListener;
    private ErrorListener errorListener;
    private CustomEventListener customEventListener;
    private ExtraDrawListener extraDrawListener;
    private ItemListener itemListener;
    private StateListener stateListener;
    private ExportListener2 exportListener;
    /**
     * Holds filters added through registerFilter, keyed by ids from 512 upward. It is static, so
     * every editor created later receives them in registerCustomFilters.
     */
    private static SparseArray<NativeBridge.NativeFilterImpl> registeredFilters = new SparseArray<>();
    /**
     * Holds filters loaded from files or assets, keyed by ids from 256 upward. registerFileFilter
     * keeps them below 512 because it refuses a 257th entry.
     */
    private static SparseArray<NativeBridge.NativeFilterImpl> fileFilters = new SparseArray<>();
    /**
     * Keyed by NativeCallback.getId(); an engine event whose what is 1000 + id goes to that
     * callback, so what 1003 reaches the callback with id 3.
     */
    private static SparseArray<NativeCallback> nativeCallbacks = new SparseArray<>();
    /**
     * Set only by the engine's render-canvas event and used as the size of the canvas that
     * renderCustomDraw opens; both stay 0 until that event arrives.
     */
    private int canvasWidth;
    private int canvasHeight;
    /**
     * Width divided by height from the last updateCanvas; applyFeatures sends it as an int scaled
     * by 10000.
     */
    private double aspectRatio;
    /**
     * Output size from the last updateCanvas, 640 by 360 before any call. loadBitmap and
     * loadImageBounds also use it as the request size when the engine asks for 0 or less.
     */
    private int outputWidth = 640;
    private int outputHeight = 360;
    private int backgroundColor = Color.BLACK;
    /**
     * True from a successful preparing call in snapshot until releaseSnapshot or
     * resetSnapshotFlag; while it is true, snapshot skips the preparing native call.
     */
    private boolean snapshotReady = false;
    /**
     * Longest output side handed to computeAspect; setMaxSize keeps it at 112 or more.
     */
    private int maxSize = 720;
    /**
     * Acquired by exportMedia and released by dispatchMessage when the export-completed event
     * arrives, or by its own timeout.
     */
    private PowerManager.WakeLock wakeLock;
    private EventHandler eventHandler;
    /**
     * Bit 0 is the preview flag (setFeatureBit) and bit 1 the extra-draw flag
     * (setExtraDrawEnabled); applyFeatures shifts the word left by 10 into the engine's flags.
     */
    private int featureFlags;
    private boolean lowLatency;
    private boolean combinationMode;
    private MediaParams mediaParams = new MediaParams();
    /**
     * Set by the reverse exports and shifted left by 8, next to the export mode ordinal; the other
     * export methods leave the previous value in place.
     */
    private int exportFlags;
    /**
     * While this is 0, EventHandler drops queued events and release skips native_release.
     */
    private long m_lNativeContext;
    private boolean looping;
    /**
     * Last bitmap decoded for the engine. loadBitmap recycles it before decoding the next one, so
     * the engine has to finish with a returned bitmap before it requests another.
     */
    private Bitmap snapshotBitmap;
    /**
     * Decode helpers reused across image requests; initDecodeObjects creates them on demand and
     * release drops them.
     */
    private BitmapFactory.Options decodeOptions;
    private Rect paddingRect;
    private Rect boundsRect;
    private ExtraDrawFrame extraDrawFrame;
    /**
     * Scratch buffer for the extra-draw record, reallocated only when the record length changes.
     */
    private byte[] frameBytes;

    /**
     * Order matters: init must have run; the media list and root render node must exist before
     * setupNative hands the node to native_setup; registerCustomFilters then pushes the filters
     * already registered into the new native context.
     */
    public EnhanceVideoEditor() {
        if (!initialized) {
            throw new IllegalStateException("AlvaZa not initialized!");
        }
        mediaList = new MediaList();
        renderNode = RenderNode.createRootNode();
        setupNative();
        registerCustomFilters();
    }

    /**
     * Creates each decode helper only when it is missing, so image requests still work after
     * release has nulled them.
     */
    private void initDecodeObjects() {
        if (decodeOptions == null) {
            decodeOptions = new BitmapFactory.Options();
        }
        if (boundsRect == null) {
            boundsRect = new Rect();
        }
        if (paddingRect == null) {
            paddingRect = new Rect();
        }
    }

    /**
     * Returns the free space, in MB, on the volume that will hold saveFile. An absolute path is
     * used as is when it names an existing directory, otherwise its parent is used. A relative
     * path, or one whose directory does not exist, falls back to the data directory.
     */
    private double availableStorageMb(String saveFile) {
        File file = null;
        if (saveFile.startsWith(File.separator)) {
            file = new File(saveFile);
            if (!file.exists() || file.isFile()) {
                file = file.getParentFile();
            }
        }
        if (file == null || !file.exists()) {
            file = Environment.getDataDirectory();
        }
        StatFs statfs = new StatFs(file.getAbsolutePath());
        double availableSpace;
        long blockSize = statfs.getBlockSize();
        // Where the platform offers them, the long variants replace the int values, which can
        // overflow on large volumes.
        if (EditorUtils.hasJellyBeanMr2()) {
            blockSize = statfs.getBlockSizeLong();
        }
        long availableBlocks = statfs.getAvailableBlocks();
        if (EditorUtils.hasJellyBeanMr2()) {
            availableBlocks = statfs.getAvailableBlocksLong();
        }
        // Four blocks are held back. With 4096-byte blocks and 1000 available, the result is 996 *
        // 4096 / 1048576, about 3.89 MB.
        availableBlocks -= 4;
        availableSpace = ((double) availableBlocks * (double) blockSize) / 1024.0 / 1024.0;
        return availableSpace;

    }

    /**
     * Looks in registeredFilters first, then in fileFilters. A removed filter gets id -1 again, so
     * registerFilter would give it a new id. Returns false when neither registry holds the index.
     * The native contexts of existing editors are not told.
     */
    public static boolean releaseFilter(int filterIndex) {
        CustomFilterNode filter = registeredFilters.get(filterIndex);
        if (filter != null) {
            ((NativeBridge.NativeFilterImpl) filter).setId(-1);
            registeredFilters.remove(filterIndex);
            return true;
        } else {
            filter = fileFilters.get(filterIndex);
            if (filter != null) {
                fileFilters.remove(filterIndex);
                ((NativeBridge.NativeFilterImpl) filter).setId(-1);
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronized on the editor, like loadBitmap, loadImageBounds and probeSize, so the bitmap is
     * not recycled while one of those requests is decoding.
     */
    private synchronized void recycleSnapshot() {
        if (snapshotBitmap != null) {
            snapshotBitmap.recycle();
            snapshotBitmap = null;
        }
    }

    /**
     * Collects the media that count toward the picture shape and hands them to computeAspect.
     * Because && binds tighter than ||, the SEO and CustomDrawM exclusions apply only to
     * ImageObject, while VideoObject and MGroup are always taken. Every collected entry is cast to
     * IntOwner, so those types must implement it.
     */
    public static float computeAspectFromMedia(List<M> mediaList, float extraAspect, int lengthSize, Size canvasSize, boolean mod16, boolean square) {
        List<IntOwner> ownerList = new ArrayList<>();
        try {
            for (M media : mediaList) {
                if (media instanceof VideoObject
                        || media instanceof MGroup
                        || media instanceof ImageObject && !(media instanceof SEO) && !(media instanceof CustomDrawM)) {
                    ownerList.add((IntOwner) media);
                }
            }
            return computeAspect(ownerList, canvasSize, extraAspect, lengthSize, mod16, square);
        } finally {
            ownerList.clear();
        }
    }

    /**
     * Uses a fixed longest side of 720, mod-16 widths, and allows a square result.
     */
    public static float computeDefaultAspect(List<M> mediaList, float aspect, Size size) {
        return computeAspectFromMedia(mediaList, aspect, 720, size, true, true);
    }

    /**
     * Derives the output ratio and, through canvasSize, the output size. A positive extraAspect
     * wins outright; otherwise the owners decide through updateAspect, with 16:9 when the list is
     * null or empty. maxSize becomes the long side: the width for landscape, the height for
     * portrait.
     */
    public static float computeAspect(List<IntOwner> ownerList, Size canvasSize, float extraAspect, int maxSize, boolean mod16, boolean square) {
        AspectState aspectState = new AspectState();
        // With extraAspect at 0 or below and at least one owner, the ratio comes from the media.
        if (extraAspect <= 0 && ownerList != null && ownerList.size() > 0) {
            for (IntOwner owner : ownerList) {
                if (!updateAspect(owner, aspectState, extraAspect)) {
                    break;
                }
            }
            // Media of one orientation but different shapes snap to a standard frame. Owners of
            // 1.5 and 1.78 leave ratio 1.5 with sameAspect false, which becomes 16/9; portrait
            // owners of 0.5 and 0.6 become 9/16. A single owner keeps its own ratio because count
            // is 1.
            if (!aspectState.sameAspect && aspectState.count > 1 && aspectState.ratio != 1) {
                if (aspectState.ratio > 1) {
                    aspectState.ratio = 16f / 9;
                } else {
                    aspectState.ratio = 9f / 16;
                }
            }
        } else {
            aspectState.ratio = extraAspect > 0 ? extraAspect : 16.0f / 9;
        }
        final int width;
        int height;
        if (aspectState.ratio >= 1) {
            if (aspectState.ratio == 1) {
                if (square) {
                    // Square output for mixed media: the side is about the square root of maxSize
                    // times the 16:9 height, so the square has the area of a 16:9 frame. maxSize
                    // 720 gives 720 / 1.78 ≈ 405, and sqrt(720 * 405) ≈ 540 before alignment.
                    width = EditorUtils.alignTo((int) Math.floor(Math.pow(maxSize * EditorUtils.alignTo((int) (maxSize / (16f / 9)), 2), 0.5)), mod16 ? 16 : 2);
                } else {
                    // Without the square switch, the side is maxSize itself.
                    width = EditorUtils.alignTo(maxSize, mod16 ? 16 : 2);
                }
                height = width;
            } else {
                // Landscape: the width comes from maxSize and the height from the ratio, so 720 at
                // 16/9 gives 405 before alignment to 2.
                width = EditorUtils.alignTo(maxSize, mod16 ? 16 : 2);
                height = EditorUtils.alignTo((int) (width / aspectState.ratio), 2);
            }
        } else {
            // A ratio of 0 or below can only come from a media's own ratio. It is replaced by 16/9
            // here while the height stays maxSize, so 720 leads to a width of about 1280.
            if (aspectState.ratio <= 0) {
                aspectState.ratio = 16.0f / 9;
            }
            // Portrait: the height comes from maxSize and the width from the ratio, so 720 at 9/16
            // gives 405 before alignment.
            height = EditorUtils.alignTo(maxSize, 2);
            width = EditorUtils.alignTo((int) (height * aspectState.ratio), mod16 ? 16 : 2);
        }
        // canvasSize is optional; a caller passing null gets only the ratio.
        if (canvasSize != null) {
            canvasSize.width = width;
            canvasSize.height = height;
        }
        return aspectState.ratio;
    }

    /**
     * Returns the new id, or -1 for an empty path, a file or asset that cannot be opened, an empty
     * stream or a full table. The stream is opened only to check that the source has data. The
     * filter stores the path with source type 1 and reaches engines through registerCustomFilters
     * when an editor is created.
     */
    public static int registerFileFilter(Context ctx, String path) {
        InputStream stream = null;
        try {
            if (TextUtils.isEmpty(path)) {
                return -1;
            }
            if (path.startsWith("asset:/") && ctx != null) {
                stream = ctx.getAssets().open(path.replaceFirst("asset:///", "").replaceFirst("asset://", ""));
            } else {
                stream = new FileInputStream(path);
            }
            // The limit keeps ids within 256 to 511. With n entries, at least one id from 256 to
            // 256 + n is free, and n is at most 255 here.
            if (stream.available() > 0 && fileFilters.size() < 256) {
                int index = 256;
                while (fileFilters.get(index) != null) {
                    index++;
                }
                NativeBridge.NativeFilterImpl filterImpl = new NativeBridge.NativeFilterImpl();
                filterImpl.setId(index);
                filterImpl.setSource(1, path);
                fileFilters.put(index, filterImpl);
                return index;
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return -1;
    }

    /**
     * Only native filter implementations are accepted. An unregistered filter, meaning id -1, gets
     * the lowest free id from 512 upward. An already registered filter keeps its id.
     */
    public static int registerFilter(CustomFilterNode filterNode) {
        if (filterNode instanceof NativeBridge.NativeFilterImpl) {
            NativeBridge.NativeFilterImpl nativeFilter = (NativeBridge.NativeFilterImpl) filterNode;
            if (nativeFilter.getId() == -1) {
                int id = 512;
                // Takes the lowest free id, so ids freed by releaseFilter are reused.
                while (registeredFilters.get(id) != null) {
                    id++;
                }
                nativeFilter.setId(id);
                registeredFilters.put(nativeFilter.getId(), nativeFilter);
                return nativeFilter.getId();
            } else {
                return nativeFilter.getId();
            }
        } else {
            return -1;
        }
    }

    /**
     * Static synchronized, so probes from all editors run one at a time on the class lock. Returns
     * the duration in ms, or -1 when the source cannot be opened or any key it parses is missing:
     * with params given, a missing video key makes parseInt fail, and getMediaInfo then falls back
     * to the engine.
     */
    private synchronized static int probeDuration(String inputFile, MediaParams params) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            Uri uri = EditorUtils.toUri(inputFile);
            // URI forms go through the app context; plain paths go straight to the retriever.
            if (uri != null) {
                mediaMetadataRetriever.setDataSource(appContext(), uri);
            } else
                mediaMetadataRetriever.setDataSource(inputFile);
            if (params != null) {
                params.setRotation(Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
                // When the rotation is 90 or 270, width and height are read from swapped keys so
                // params hold the displayed size: 1920x1080 stored with rotation 90 becomes
                // 1080x1920.
                boolean rotated = params.getRotation() % 180 != 0;
                int vWidth = Integer.parseInt(mediaMetadataRetriever.extractMetadata(
                        rotated ? MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT : MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int vHeight = Integer.parseInt(mediaMetadataRetriever.extractMetadata(
                        rotated ? MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH : MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                params.setHasAudio("yes".equals(mediaMetadataRetriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)));
                params.setSize(vWidth, vHeight);
            }
            return Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException ex) {
            return -1;
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (java.io.IOException ignored) {
            }
        }
    }

    /**
     * Default overload: the Java probe runs first, and the engine is used when it fails.
     */
    public static int getMediaInfo(String inputFile, MediaParams params, AudioConfig audioConfig) {
        return getMediaInfo(inputFile, params, audioConfig, false);
    }

    /**
     * Normal route for most exports: params' align16 setting becomes the mod-16 switch, and a
     * square output is allowed.
     */
    private int exportInternal(String path, MediaParams params, AudioConfig audioConfig, ExportListener2 listener, float extraAspect, ExportMode mode, String tag) {
        if (params == null) {
            params = new MediaParams();
        }
        return exportMedia(path, params, audioConfig, listener, extraAspect, params.isAlign16(), true, mode, tag);
    }

    /**
     * Every export ends here. Order matters: the canvas is sized from the media before params
     * receive the output size; features reach the engine before native_export; the listener is
     * stored before the call so the engine's first events find it.
     */
    @SuppressLint("WakelockTimeout")
    private int exportMedia(String path, MediaParams params, AudioConfig audioConfig, ExportListener2 listener, float extraAspect, boolean original, boolean forceCalcAspect, ExportMode mode, String tag) {
        if (params == null) {
            params = new MediaParams();
        }
        // Sends sendOperation(5), that is 5 << 8 | 2 = 1282, to the engine before the export
        // starts.
        sendOperation(5);
        String filePath = EditorUtils.appendFileName(appContext(), path);
        // The larger side of params becomes the long output side, so params of 1280x720 export
        // with a long side of 1280.
        setMaxSize(Math.max(params.getWidth(), params.getHeight()));
        // An extraAspect of -1 takes the ratio from params, 1280 / 720 ≈ 1.78. Params with equal
        // sides pass false as the square switch, so a ratio of 1 then yields a square of side
        // maxSize.
        updateCanvas(extraAspect == -1 ? (float) params.getWidth() / (float) params.getHeight() : extraAspect, original, params.getWidth() == params.getHeight() ? false : forceCalcAspect);
        // params are overwritten with the computed output size, so the caller's object shows what
        // is exported.
        params.setSize(outputWidth, outputHeight);
        int[] audioInfo = audioConfig != null ? audioConfig.toArray() : null;
        if (mode == ExportMode.EXPORT_MODE_REVERSE)
            params.setBitRate(1200000);
        // The mode word holds the ExportMode ordinal in the low 8 bits and exportFlags above them:
        // REVERSE (ordinal 2) with exportFlags 1 gives 2 | 256 = 258.
        applyFeatures(params.toArray(), audioInfo, aspectRatio, mode.ordinal() | (exportFlags << 8));
        exportListener = listener;
        PowerManager powerManager = (PowerManager) appContext().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // The lock is not reference counted, so one release frees it, and the 10-minute
            // timeout frees it if no completed event arrives. A failed acquire leaves wakeLock
            // null and the export goes on.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "alvaza:WakeLock");
            try {
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire(10 * 60 * 1000L);
            } catch (Exception ex) {
                wakeLock = null;
            }
        }
        // The target's free space in MB goes to the engine along with the path and the tag.
        return native_export(filePath, tag, availableStorageMb(filePath));
    }

    public static int getMediaInfo(String inputFile, MediaParams params, AudioConfig audioConfig, boolean getFrames) {
        return getMediaInfo(inputFile, params, audioConfig, null, getFrames);
    }

    /**
     * Probes in three stages: MediaMetadataRetriever unless getFrames is set; the engine when that
     * gives 0 or below and init has run; otherwise a second Java probe with a warning. Returns the
     * duration in ms, -1 when the Java probe fails before init, and 0 when anything throws.
     */
    public static int getMediaInfo(String inputFile, MediaParams params, AudioConfig audioConfig, String[] advancedSetting, boolean getFrames) {
        try {
            String filePath = EditorUtils.appendFileName(appContext(), inputFile);
            int duration = -1;
            if (!getFrames) {
                duration = probeDuration(filePath, params);
            }
            if (duration <= 0) {
                // A null params or audioConfig is replaced by a local object here, so a caller
                // that passed null learns nothing beyond the return value.
                if (isInitialized()) {
                    if (params == null) {
                        params = new MediaParams();
                    }
                    if (audioConfig == null) {
                        audioConfig = new AudioConfig();
                    }
                    // audioConfig is reset before the engine call, and params' audio flag is read
                    // from it afterwards.
                    audioConfig.reset();
                    duration = native_getMediaInfo(filePath, params.toArray(), audioConfig.toArray(), advancedSetting);
                    params.setHasAudio(audioConfig.hasAudio());
                } else {
                    duration = probeDuration(filePath, params);
                    Logger.warn("AlvaZa(Editor)", "AlvaZa not initialized!");
                }
            }
            // Whichever probe answered, params leave with a bit rate of 1200000, overwriting any
            // earlier value.
            if (params != null) {
                params.setBitRate(1200000);
            }
            return duration;

        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Static accessor that lets EventHandler check its owner's native context.
     */
    public static long getNativeContext(EnhanceVideoEditor editor) {
        return editor.m_lNativeContext;
    }

    /**
     * Answers the engine's image request in two passes: a bounds-only decode, then a full decode
     * whose inSampleSize comes from EditorUtils.calculateInSampleSize against the request. The
     * returned bitmap is the snapshotBitmap field and is recycled by the next call; the result is
     * null when either pass fails.
     */
    private synchronized Bitmap loadBitmap(int reqWidth, int reqHeight, String inputFile) {
        recycleSnapshot();
        initDecodeObjects();
        if (reqWidth <= 0 || reqHeight <= 0) {
            reqWidth = outputWidth;
            reqHeight = outputHeight;
        }
        if (decodeBitmap(inputFile, true, 0) && decodeBitmap(inputFile, false, EditorUtils.calculateInSampleSize(decodeOptions, reqWidth, reqHeight))) {
            return snapshotBitmap;
        }
        return null;
    }

    /**
     * Answers the engine's bounds request. The Rect packs two sizes: left and top hold the sampled
     * size, right and bottom the full size, so a 4000x3000 image with sample size 4 yields (1000,
     * 750, 4000, 3000). It is the shared boundsRect, overwritten by the next call; the result is
     * null when decoding fails or the image has no size.
     */
    private synchronized Rect loadImageBounds(String inputFile, int reqWidth, int reqHeight) {
        InputStream inputStream = null;
        try {
            initDecodeObjects();
            inputStream = openStream(appContext(), inputFile);
            // inSampleSize is reset because the options object is shared with decodeBitmap.
            decodeOptions.inSampleSize = 0;
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, decodeOptions);
            if (decodeOptions.outWidth > 0 && decodeOptions.outHeight > 0) {
                if (reqWidth <= 0 || reqHeight <= 0) {
                    reqWidth = outputWidth;
                    reqHeight = outputHeight;
                }
                int scale = EditorUtils.calculateInSampleSize(decodeOptions, reqWidth, reqHeight);
                boundsRect.set(decodeOptions.outWidth / scale,
                        decodeOptions.outHeight / scale,
                        decodeOptions.outWidth,
                        decodeOptions.outHeight);
                return boundsRect;
            }
            return null;
        } catch (Exception e) {
            Logger.error("AlvaZa(Editor)", "loadImageBounds unable to decode stream: " + e);
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Builds a media object from the file's MIME type: video, audio or image. Returns null for an
     * empty path, before init, for other types, or for an image whose bounds can't be read. A null
     * context falls back to the app context.
     */
    public static M createMedia(Context context, String inputFile, boolean isAudioObject) {
        if (context == null)
            context = appContext();
        if (TextUtils.isEmpty(inputFile)) {
            return null;
        }
        if (!isInitialized()) {
            Logger.warn("AlvaZa(Editor)", "AlvaZa not initialized!");
            return null;
        }
        String filePath = EditorUtils.appendFileName(context, inputFile);
        String type = EditorUtils.getMimeType(filePath);
        M media = null;
        if (type.contains("video")) {
            MediaParams mediaParams = new MediaParams();
            int duration = getMediaInfo(filePath, mediaParams, null);
            // A video becomes an AudioObject only when an audio object is requested and the file
            // has audio. Otherwise it stays a VideoObject, even for an audio request on a silent
            // video.
            if (!isAudioObject || !mediaParams.hasAudio()) {
                media = new VideoObject(filePath, duration, mediaParams.getWidth(), mediaParams.getHeight(), mediaParams.hasAudio());
            } else {
                media = new AudioObject(filePath, duration);
            }
        } else if (type.contains("audio")) {
            int duration = getMediaInfo(filePath, null, null);
            media = new AudioObject(filePath, duration);
        } else if (type.contains("image")) {
            // Only the bounds are decoded, so no pixels are loaded. A failure leaves outWidth at 0
            // or below, and no media is created.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream inputStream = null;
            try {
                inputStream = openStream(context, filePath);
                BitmapFactory.decodeStream(inputStream, null, options);
            } catch (IOException ignored) {
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            if (options.outWidth > 0 && options.outHeight > 0) {
                ImageObject object = new ImageObject(filePath, 0, options.outWidth, options.outHeight);
                // EXIF orientation is read only for JPEG and HEIF types. Values 90, 180 and 270
                // map to those degrees; any other value, flips included, maps to 0.
                if (type.contains("jpeg") || type.contains("heic") || type.contains("heif")) {
                    try {
                        Uri uri = EditorUtils.toUri(filePath);
                        ExifInterface ei;
                        if (uri != null) {
                            inputStream = context.getContentResolver().openInputStream(uri);
                            if (inputStream != null) {
                                // Reading EXIF from a stream needs Android N; older versions close
                                // the stream and read the path instead.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    ei = new ExifInterface(inputStream);
                                } else {
                                    inputStream.close();
                                    ei = new ExifInterface(filePath);
                                }
                            } else {
                                ei = new ExifInterface(filePath);
                            }
                        } else {
                            ei = new ExifInterface(filePath);
                        }
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                        int rotation = 0;
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotation = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotation = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotation = 270;
                                break;
                        }
                        object.setRotationDegrees(rotation);
                    } catch (IOException ignored) {
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                } else if (type.contains("gif") || type.contains("apng") || type.contains("webp")) {
                    // getFrames forces the engine probe. A positive duration is set on the object
                    // together with AnimationType2.STATIC; otherwise the object keeps duration 0.
                    int duration = getMediaInfo(filePath, null, null, true);
                    if (duration > 0) {
                        object.setDuration(duration);
                        object.setAnimationType(VisualM.AnimationType2.STATIC);
                    }
                }
                media = object;
            }
        }
        // The MIME type is attached only to media that were created.
        if (media != null) {
            media.setMimeType(type);
        }
        return media;
    }

    /**
     * count is passed in the engine's framePerSecond slot. Returns null before init or when the
     * engine returns no data.
     */
    public static AudioWavePointInfo getAudioWavePoints(String filePath, int start, int duration, int count) {
        if (isInitialized()) {
            byte[] data = native_getAudioWavePoint(filePath, start, duration, count);
            return data != null ? new NativeBridge.AudioWaveData(data) : null;
        } else {
            Logger.warn("AlvaZa(Editor)", "AlvaZa not initialized!");
            return null;
        }
    }

    /**
     * Runs synchronously for the engine's extra-draw event and returns the listener's value, or
     * null without a listener. The buffer holds a record: a double timestamp, then width, height,
     * degrees, media id and group id as ints. Parse errors are swallowed and leave the result at
     * 0.
     */
    private Long dispatchExtraDraw(int textureId, int flags, Object obj) {
        if (extraDrawListener != null) {
            if (extraDrawFrame == null)
                extraDrawFrame = new ExtraDrawFrame();
            extraDrawFrame.textureId = textureId;
            extraDrawFrame.flags = flags;

            long result = 0L;
            M media = null;
            if (obj instanceof ByteBuffer) {
                ByteBuffer buffer = (ByteBuffer) obj;
                ByteStream stream = ByteStream.obtain();
                try {
                    int dataLength = buffer.limit();
                    // frameBytes is reused while the record length stays the same, so no array is
                    // allocated per frame.
                    if (frameBytes == null || frameBytes.length != dataLength) {
                        frameBytes = new byte[dataLength];
                    }
                    buffer.get(frameBytes);
                    stream.setData(frameBytes, 0, dataLength);
                    double timestamp = stream.readDouble();
                    extraDrawFrame.width = stream.readInt();
                    extraDrawFrame.height = stream.readInt();
                    extraDrawFrame.degress = stream.readInt();
                    int mediaId = stream.readInt();
                    int groupId = stream.readInt();
                    // The media id is looked up first at the top level, then among the children of
                    // the group named by the group id. When an id is given but nothing matches,
                    // the listener is skipped and null returned. When neither id is positive, the
                    // listener gets a null media and the raw timestamp.
                    if (mediaId > 0 || groupId > 0) {
                        media = findMediaById(mediaId);
                        if (media == null) {
                            media = findMediaById(groupId);
                            if (media instanceof MGroup) {
                                media = ((MGroup) media).getChildById(mediaId);
                            }
                        }
                        if (media == null)
                            return null;
                    }
                    // With a clip length of 8000 ms, a native value of 25.0 becomes 2000 ms, then
                    // is truncated to a long.
                    if (media != null) {
                        // the native timestamp is a percentage of the clip length
                        timestamp = (timestamp / 100) * media.getClipLength();
                    }
                    result = (long) timestamp;
                } catch (Exception e) {
                    if (EditorUtils.isDebug()) {
                        e.printStackTrace();
                    }
                } finally {
                    // The stream is recycled even on early return or error.
                    stream.recycle();
                }
            }
            return extraDrawListener.onExtraDraw(this, media, result, extraDrawFrame, null);
        }
        return null;
    }

    /**
     * Recomputes the ratio and output size from the current media, then tells every ResizableMedia
     * the new size and invalidates every entry. The second argument is computeAspect's mod-16
     * switch and the third its square switch.
     */
    private void updateCanvas(float aspectRatioMode, boolean original, boolean forceUseAspectRatioMode) {
        Size canvasSize = new Size(0, 0);
        aspectRatio = computeAspectFromMedia(mediaList, aspectRatioMode, getMaxSize(), canvasSize, original, forceUseAspectRatioMode);
        outputWidth = canvasSize.width;
        outputHeight = canvasSize.height;
        for (int i = 0; i < mediaList.size(); i++) {
            if (mediaList.get(i) instanceof ResizableMedia) {
                ((ResizableMedia) mediaList.get(i)).onSizeChanged(outputWidth, outputHeight, this);
            }
            ((M) mediaList.get(i)).invalidate();
        }
    }

    /**
     * One-time library setup, required before an editor can be constructed. initialized is cleared
     * first, so it stays false if native_init throws. appContext is stored, and initialized set,
     * only after the native calls return. The third parameter joins the package name and goods
     * with a dash.
     */
    public static void init(Context ctx, String key, String goods, String channelId, String hashId) {
        if (ctx == null) {
            throw new IllegalArgumentException("Context invalid.");
        }
        ctx = ctx.getApplicationContext();
        String packageName = ctx.getPackageName();
        String[] params = new String[]{key, channelId, packageName + "-" + goods, EditorUtils.getClientInfo(ctx), hashId};
        initialized = false;
        SurfaceRenderer.initialize();
        native_init(EditorUtils.isDebug(), EditorUtils.getSupplierText(), params, ctx.getAssets());
        // ExImageReader's native part is set up only on KitKat and later.
        if (CoreUtils.hasKitKat()) {
            ExImageReader.native_init();
        }
        appContext = ctx;
        initialized = true;
    }

    /**
     * Runs on the EventHandler's looper thread and hands each queued engine event to its listener;
     * when that listener is missing, the event is dropped.
     */
    private void dispatchMessage(Message msg) {
        Handler handler = msg.getTarget();
        switch (msg.what) {
            case NATIVE_EVENT_NONE:
                break;
            case NATIVE_EVENT_START:
                if (startListener != null)
                    startListener.onStart(this);
                break;
            case NATIVE_EVENT_READY:
                if (readyListener != null)
                    readyListener.onCompleted(this);
                break;
            case NATIVE_EVENT_EXPORT:
                // Export messages with arg1 from 101 to 103 are export lifecycle events; any other
                // arg1 goes to the custom event listener.
                if (msg.arg1 >= NATIVE_EVENT_EXPORT_START && msg.arg1 <= NATIVE_EVENT_EXPORT_PROGRESS) {
                    // The wake lock is released on completion even when no export listener is set.
                    if (msg.arg1 == NATIVE_EVENT_EXPORT_COMPLETED && wakeLock != null) {
                        try {
                            wakeLock.release();
                        } catch (Exception e) {
                        } finally {
                            wakeLock = null;
                        }
                    }
                    if (exportListener != null) {
                        switch (msg.arg1) {
                            case NATIVE_EVENT_EXPORT_START:
                                break;
                            // Progress is polled from the engine, and values above 1000 are capped
                            // so listeners see a fraction of 1000.
                            case NATIVE_EVENT_EXPORT_PROGRESS:
                                int progress = native_getSavingProgress();
                                exportListener.onProgress(this, Math.min(progress, 1000), 1000);
                                break;
                            case NATIVE_EVENT_EXPORT_COMPLETED:
                                // arg2 carries the result code. Removing the pending export
                                // messages ends the 100 ms polling loop.
                                exportListener.onExportEnd(this, msg.arg2);
                                handler.removeMessages(NATIVE_EVENT_EXPORT);
                                return;
                            default:
                                return;
                        }
                        // Only start and progress reach this point. Start notifies the listener
                        // first; both then schedule another progress poll in 100 ms, so polling
                        // continues until completion or until release clears the handler. Without
                        // an export listener, no polling starts.
                        if (msg.arg1 == NATIVE_EVENT_EXPORT_START)
                            exportListener.onExportStart(this);
                        // poll the saving progress while exporting
                        handler.sendMessageDelayed(handler.obtainMessage(NATIVE_EVENT_EXPORT, NATIVE_EVENT_EXPORT_PROGRESS, 0), 100);
                    }
                } else {
                    if (customEventListener != null)
                        customEventListener.onInfo(this, msg.arg1, msg.arg2, msg.obj);
                }
                break;
            // The media's onChanged runs before the listener is told, and only when an item
            // listener is set.
            case NATIVE_EVENT_ITEM:
                if (itemListener != null) {
                    M m = (M) msg.obj;
                    m.onChanged();
                    itemListener.onStatusUpdated(m);
                }
                break;
            // Errors are logged whether or not a listener is set, and the listener's return value
            // is not read.
            case NATIVE_EVENT_ERROR:
                Logger.error("AlvaZa(Editor)", "Error (" + msg.arg1 + "," + msg.arg2 + ")");
                if (errorListener != null) {
                    errorListener.onError(this, msg.arg1, msg.arg2);
                }
                break;
            case NATIVE_EVENT_FRAME:
                if (frameListener != null)
                    frameListener.onFrame(this, msg.arg1);
                break;
            case NATIVE_EVENT_STATE:
                if (stateListener != null)
                    stateListener.onSizeChanged(this, msg.arg1, msg.arg2);
                break;
            default:
                Logger.error("AlvaZa(Editor)", "Unknown message type " + msg.what);
        }
    }

    /**
     * Entry point for EventHandler, which holds only the editor.
     */
    public static void handleMessage(EnhanceVideoEditor editor, Message msg) {
        editor.dispatchMessage(msg);
    }

    /**
     * Sorts only a MediaList, using its own comparator (ascending sort weight); other lists, and
     * lists with one entry or none, are left as they are.
     */
    public static void sortMediaList(List<M> mediaList) {
        if (mediaList.size() > 1) {
            if (mediaList instanceof MediaList) {
                Collections.sort(mediaList, (MediaList) mediaList);
            }
        }
    }

    /**
     * Option 1 carries the video params and a flags word of mode | featureFlags << 10, with the
     * ratio as an int scaled by 10000, so 16/9 is sent as 17777. Option 2 carries the audio config
     * array, which may be null.
     */
    private void applyFeatures(int[] mp, int[] audioConfigArray, double aspect, int matrix) {
        native_applyFeature(1, matrix | (featureFlags << 10), (int) (aspect * 10000), mp);
        native_applyFeature(2, 0, 0, audioConfigArray);
    }

    /**
     * The first callback registered for an id wins; a second one with the same id is refused with
     * false.
     */
    public static boolean registerNativeCallback(NativeCallback callback) {
        if (nativeCallbacks.get(callback.getId()) != null)
            return false;
        nativeCallbacks.put(callback.getId(), callback);
        return true;
    }

    /**
     * Folds one owner into the running state and returns false to stop the scan. The first owner
     * sets the ratio. A later owner forces a ratio of 1 and ends the scan when it is square, when
     * the current ratio is already 1, or when its orientation differs: 1.78 then 0.56 gives 1.
     * Otherwise sameAspect records whether this owner matches the first ratio, so it reflects only
     * the latest comparison.
     */
    private static boolean updateAspect(IntOwner intOwner, AspectState aspectState, float extraAspect) {
        aspectState.count++;
        if (aspectState.ratio == 0) {
            aspectState.ratio = intOwner.getDisAspectRatio(extraAspect);
        } else if (aspectState.ratio == 1 || intOwner.getDisAspectRatio(extraAspect) == 1 || (aspectState.ratio > 1 && intOwner.getDisAspectRatio(extraAspect) < 1) || (aspectState.ratio < 1 && intOwner.getDisAspectRatio(extraAspect) > 1)) {
            aspectState.ratio = 1.0f;
            aspectState.sameAspect = false;
            return false;
        } else {
            aspectState.sameAspect = aspectState.ratio == intOwner.getDisAspectRatio(extraAspect);
        }
        return true;
    }

    /**
     * True when FileUtils finds the path, or when the path is a URI that opens for reading; the
     * descriptor is only opened and then closed. A URI that fails to open, or a path that is
     * neither, gives false.
     */
    public static boolean fileExists(String inputFile) {
        if (FileUtils.isExist(appContext, inputFile)) {
            return true;
        }
        Uri uri = EditorUtils.toUri(inputFile);
        if (uri != null) {
            try {
                ParcelFileDescriptor descriptor = appContext.getContentResolver().openFileDescriptor(uri, "r");
                if (descriptor != null) {
                    descriptor.close();
                }
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Has the engine draw a frame of the file into bitmap, with width passed as the engine's
     * decode-type argument. A native result of 0 or more counts as success.
     */
    public static boolean saveSnapshot(String inputFile, Bitmap bitmap, int width, boolean getAspectRatio) {
        if (!isInitialized()) {
            Logger.warn("AlvaZa(Editor)", "AlvaZa not initialized!");
            return false;
        }
        return native_getSnapshot(EditorUtils.appendFileName(appContext(), inputFile), bitmap, width, getAspectRatio) >= 0;
    }

    /**
     * Decodes into snapshotBitmap using the shared options. A bounds pass returns true whatever it
     * found, since only the options' out fields matter. A full decode that is not ARGB_8888 is
     * redrawn into a new ARGB_8888 bitmap, and the original is recycled. I/O errors and
     * out-of-memory return false.
     */
    private boolean decodeBitmap(String inputFile, boolean onlyBounds, int sampleSize) {
        InputStream in = null;
        try {
            in = openStream(appContext, inputFile);
            decodeOptions.inSampleSize = sampleSize;
            decodeOptions.inJustDecodeBounds = onlyBounds;
            snapshotBitmap = BitmapFactory.decodeStream(in, paddingRect, decodeOptions);
            if (onlyBounds)
                return true;
            if (snapshotBitmap != null) {
                if (snapshotBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                    Bitmap imageBmp = Bitmap.createBitmap(snapshotBitmap.getWidth(), snapshotBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(imageBmp);
                    canvas.drawBitmap(snapshotBitmap, 0, 0, null);
                    canvas.setBitmap(null);
                    snapshotBitmap.recycle();
                    snapshotBitmap = imageBmp;
                }
                return snapshotBitmap != null;
            }
        } catch (IOException e) {
            Logger.error("AlvaZa(Editor)", "decodeBitmap while unable to decode stream: " + e);
            return false;
        } catch (OutOfMemoryError oom) {
            Logger.error("AlvaZa(Editor)", "decodeBitmap while unable to decode stream: " + oom);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    /**
     * Answers the engine's duration request with the shared mediaParams, which probeDuration fills
     * with size, rotation and audio flag; duration and a bit rate of 1200000 are added here.
     * Returns null when the probe fails.
     */
    private synchronized int[] probeSize(String inputFile) {
        int duration = probeDuration(inputFile, mediaParams);
        if (duration >= 0) {
            mediaParams.setDuration(duration);
            mediaParams.setBitRate(1200000);
            return mediaParams.toArray();
        } else {
            return null;
        }
    }

    public static native int apng2gif(String inputFile, String outputFile, int maxColors, int framePerSecond, int maxTimeMs, int maxWidth, String advancedPaletteSetting);

    public static Context appContext() {
        return appContext;
    }

    /**
     * Answers the engine's render event. Only a CustomDrawM is drawn, into a canvas sized by the
     * last render-canvas event; end runs in finally so each start is paired with an end even when
     * draw throws.
     */
    private void renderCustomDraw(int mediaId, int progress) {
        M media = findMediaById(mediaId);
        if (media instanceof CustomDrawM) {
            synchronized (drawLock) {
                CustomDrawM customDraw = (CustomDrawM) media;
                com.alvaza.graphics.Canvas canvas = renderNode.start(canvasWidth, canvasHeight);
                try {
                    customDraw.draw(canvas, progress);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    renderNode.end(canvas);
                }
            }
        }
    }

    /**
     * A native result of exactly 1 gives true; any other result, or a call before init, gives
     * false.
     */
    public static boolean checkVideoIsAllKeyFrame(String inputFile) {
        if (!isInitialized()) {
            Logger.warn("AlvaZa(Editor)", "AlvaZa not initialized!");
            return false;
        }
        return native_checkVideoIsAllKeyFrame(inputFile) == 1;
    }

    /**
     * Events are delivered on the creating thread's looper when it has one, otherwise on the main
     * thread. Without either, eventHandler stays null and postEventFromNative drops queued events.
     * The engine gets only a WeakReference, so it does not keep the editor alive.
     */
    private void setupNative() {
        Looper looper = Looper.myLooper();
        if (looper != null) {
            eventHandler = new EventHandler(this, looper);
        } else {
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper == null) {
                eventHandler = null;
            } else {
                eventHandler = new EventHandler(this, mainLooper);
            }
        }
        native_setup(new WeakReference<>(this), renderNode);
    }

    /**
     * Reads the device's preferred output sample rate and frames per buffer, falling back to 44100
     * and 192 when a property is missing or not a number. Without an AudioManager, the config
     * keeps its own defaults.
     */
    private AudioConfig createAudioConfig() {
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        AudioConfig audioConfig = new AudioConfig();
        if (audioManager != null) {
            int sampleRate = 44100;
            try {
                sampleRate = Integer.parseInt(audioManager.getProperty("android.media.property.OUTPUT_SAMPLE_RATE"));
            } catch (Exception ignored) {
            }
            int framesPerBuffer = 192;
            try {
                framesPerBuffer = Integer.parseInt(audioManager.getProperty("android.media.property.OUTPUT_FRAMES_PER_BUFFER"));
            } catch (Exception ignored) {
            }
            audioConfig.setFramesPerBuffer(framesPerBuffer);
            audioConfig.setSampleRate(sampleRate);
        }
        return audioConfig;
    }

    /**
     * Empties both registries. Unlike releaseFilter, it leaves the filters' ids in place, so
     * registerFilter would return a cleared filter's old id without adding it again.
     */
    public static boolean clearFilters() {
        fileFilters.clear();
        registeredFilters.clear();
        return true;
    }

    /**
     * File filters come first, then registered ones; each group is in ascending id order because
     * SparseArray keeps its keys sorted.
     */
    public static List<CustomFilterNode> getFilters() {
        List<CustomFilterNode> filters = new ArrayList<>();
        for (int i = 0; i < fileFilters.size(); i++) {
            filters.add(fileFilters.valueAt(i));
        }
        for (int i = 0; i < registeredFilters.size(); i++) {
            filters.add(registeredFilters.valueAt(i));
        }
        return filters;
    }

    private static native int native_checkVideoIsAllKeyFrame(String args);

    private native int native_build(int width, int height, int colorsType, int astcControl);

    private native void native_buildAsync(int width, int height, int colorsType, int astcControl, boolean addVideoTracks);

    /**
     * Option 1 sends video params, 2 the audio config, 3 a raw feature flag and 4 a generic call;
     * see applyFeatures, setFeatureFlag and applyFeature.
     */
    private native Object native_applyFeature(int option, int flags, int number, Object args);

    private static native void native_init(boolean debug, String supplier, String[] args, Object assetsObj);

    private native int native_setAutoRepeat(boolean loop);

    private native int native_cancelExport();

    private native int native_getCurrentPosition();

    private native int native_getDuration();

    private native void native_release();

    private native boolean native_isPlaying();

    private native void native_stop();

    private native int native_getSavingProgress();

    private native void native_setup(Object weakThiz, Object renderNode);

    private static native int native_getSnapshot(String inputFile, Bitmap bitmap, int decodeType, boolean forced);

    private native int native_getSnapshot(int action, int msec, Bitmap bitmap);

    private native int native_export(String str, String tag, double availableSpace);

    private static native int native_getMediaInfo(String pathName, int[] mp, int[] audioConfigArray, String[] advancedSetting);

    private static native byte[] native_getAudioWavePoint(String inputFile, int offsetMs, int durationMs, int framePerSecond);

    private native void native_reset();

    private native int native_refresh();

    private native void native_seekTo(int positionMs, int seekType);

    private native void native_setRenderer(SurfaceRenderer surface);

    public static native String native_ce(String str, String cs, int coder);

    private native void native_pause();

    private native void native_start();

    private native void native_finalize();

    /**
     * sendOperation packs each operation as action << 8 | 2.
     */
    private static native void native_opC(int action, int... values);

    private native int native_addAudioSource(M media, boolean refresh);

    private native int native_addDataSource(M media);

    private native int native_updateDataSource(M media, M newMedia, M delMedia, boolean updateSpeed, boolean updateMvStyle);

    private native int native_customFilter(int media, byte[] bytes);

    /**
     * Shortcut for createMedia with the app context and no audio extraction.
     */
    public static M openMedia(String inputFile) {
        return createMediaFromPath(appContext, inputFile);
    }

    /**
     * Opens asset:/ paths from the assets, URIs through the content resolver, and other paths as
     * files. A NullPointerException, such as a null context before init, is rethrown as
     * IOException. An I/O failure on a URI is retried with the string as a plain file path.
     */
    public static InputStream openStream(Context context, String inputFile) throws IOException {
        if (context == null)
            context = appContext();

        InputStream inputStream = null;
        if (inputFile.startsWith("asset:/") && context != null) {
            inputStream = context.getAssets().open(inputFile.replaceFirst("asset:///", "").replaceFirst("asset://", ""));
        } else {
            try {
                Uri uri = EditorUtils.toUri(inputFile);
                if (uri != null) {
                    inputStream = context.getContentResolver().openInputStream(uri);
                } else {
                    inputStream = new FileInputStream(inputFile);
                }
            } catch (NullPointerException e) {
                throw new IOException(e);
            } catch (IOException e) {
                inputStream = new FileInputStream(inputFile);
            }
        }
        return inputStream;
    }

    public static String getLibraryPath() {
        return libraryPath;
    }

    private void setCanvasSize(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
    }

    /**
     * Called by the engine for every event. A what of 1000 or more goes to the matching
     * NativeCallback if one is registered, and otherwise continues like any other code. Image,
     * duration, render, find-media and extra-draw events are answered synchronously with an
     * object. All other codes are queued on eventHandler and return null. Once the editor is
     * collected, only callback codes still get answers.
     */
    private static Object postEventFromNative(Object weakThiz, int what, int arg1, int arg2, Object obj) {
        if (what >= 1000) {
            NativeCallback callback = nativeCallbacks.get(what - 1000);
            if (callback != null)
                return callback.invoke(arg1, arg2, obj);
        }
        EnhanceVideoEditor editor = (EnhanceVideoEditor) ((WeakReference) weakThiz).get();
        if (editor == null) {
            return null;
        } else if (what >= NATIVE_REQUEST_IMAGE && what <= NATIVE_OPTION_IMAGE_BOUNDS) {
            // A RuntimeException while decoding returns null to the engine instead of propagating
            // into native code.
            try {
                if (what == NATIVE_REQUEST_IMAGE) {
                    return editor.loadBitmap(arg1, arg2, (String) obj);
                } else {
                    return editor.loadImageBounds((String) obj, arg1, arg2);
                }
            } catch (RuntimeException ex) {
                return null;
            }
        } else if (NATIVE_EVENT_GETDURATION == what) {
            return editor.probeSize((String) obj);
        } else if (what >= NATIVE_EVENT_RENDER_MEDIA && what < NATIVE_EVENT_RENDER_MEDIA_END) {
            if (what == NATIVE_EVENT_RENDER_CANVAS) {
                editor.setCanvasSize(arg1, arg2);
            } else if (what == NATIVE_EVENT_RENDER_MEDIA) {
                editor.renderCustomDraw(arg1, arg2);
            }
            return null;
        } else if (what == NATIVE_EVENT_FIND_MEDIA) {
            return editor.findMedia(arg1, arg2);
        } else if (what == NATIVE_EVENT_TYPE_EXTRADPASS) {
            return editor.dispatchExtraDraw(arg1, arg2, obj);
        } else if (editor.eventHandler != null) {
            Message m = editor.eventHandler.obtainMessage(what, arg1, arg2, obj);
            editor.eventHandler.sendMessage(m);
        }
        return null;
    }

    /**
     * Pushes the filters known at construction into this editor's engine, file filters first. A
     * failure is logged, and construction still completes.
     */
    private void registerCustomFilters() {
        try {
            for (int i = 0; i < fileFilters.size(); i++) {
                native_customFilter(0, fileFilters.valueAt(i).toBytes());
            }
            for (int i = 0; i < registeredFilters.size(); i++) {
                native_customFilter(0, registeredFilters.valueAt(i).toBytes());
            }
        } catch (Exception e) {
            Logger.warn("AlvaZa(Editor)", "Register custom filter failed." + e.getMessage());
        }
    }

    public static CustomFilterNode createNativeFilter() {
        return new NativeBridge.NativeFilterImpl();
    }

    /**
     * Looks the id up at the top level; on a miss, when module names an MGroup, its children are
     * searched with findChild's second argument set to true.
     */
    private M findMedia(int forId, int module) {
        M media = mediaList.getById(forId);
        if (media == null) {
            M group = mediaList.getById(module);
            if (group instanceof MGroup)
                media = ((MGroup) group).findChild(forId, true);
        }
        return media;
    }

    public static M createMediaFromPath(Context context, String inputFile) {
        return createMedia(context, inputFile, false);
    }

    /**
     * Packs the action above a low byte of 2, so action 5 is sent as 1282 and 0 as 2. Does nothing
     * before init.
     */
    public static void sendOperation(int action) {
        if (initialized) {
            native_opC(action << 8 | 2);
        }
    }

    public static void setLibraryPath(String path) {
        libraryPath = path;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public void start() {
        native_start();
    }

    /**
     * Returns true when the engine returns 0 or more.
     */
    public boolean refresh() {
        return native_refresh() >= 0;
    }

    public void stop() {
        native_stop();
    }

    public void pause() {
        native_pause();
    }

    public int getMaxSize() {
        return maxSize;
    }

    /**
     * exportFlags is stored for the mode word. An aspect of 0 is not the -1 value that reads
     * params, so exportMedia passes it to computeAspect, which then derives the ratio from the
     * media.
     */
    public int exportFastReverse(String outputFile, int exportFlags, ExportListener2 listener) {
        this.exportFlags = exportFlags;
        return exportInternal(outputFile, null, null, listener, 0.0f, ExportMode.EXPORT_MODE_FAST_REVERSE, null);
    }

    /**
     * exportFlags keeps whatever an earlier reverse export stored.
     */
    public int exportFastJoin(String outputFile, ExportListener2 listener) {
        return exportInternal(outputFile, null, null, listener, 0.0f, ExportMode.EXPORT_MODE_FASTJOIN, null);
    }

    public int exportReverse(String outputFile, MediaParams mediaParams, AudioConfig audioConfig, int exportFlags, ExportListener2 listener, float exportAspectRatio) {
        return exportReverseTo(outputFile, null, mediaParams, audioConfig, exportFlags, listener, exportAspectRatio);
    }

    public int export(String outputFile, MediaParams params, AudioConfig audioConfig, ExportListener2 listener, float extraAspect) {
        return exportInternal(outputFile, params, audioConfig, listener, extraAspect, ExportMode.EXPORT_MODE_NORMAL, null);
    }

    /**
     * Passes false as the square switch, so media of mixed orientation give the non-square ratio-1
     * output.
     */
    public int exportWithOptions(String outputFile, MediaParams params, AudioConfig audioConfig, ExportListener2 listener, float extraAspect, boolean original, String tag) {
        return exportMedia(outputFile, params, audioConfig, listener, extraAspect, original, false, ExportMode.EXPORT_MODE_NORMAL, tag);
    }

    public int exportAuto(String outputFile, MediaParams params, AudioConfig audioConfig, boolean lowPriority, ExportListener2 listener) {
        return exportAutoTo(outputFile, null, params, audioConfig, lowPriority, listener);
    }

    /**
     * An aspect of -1 makes exportMedia take the ratio from params' width and height. lowPriority
     * arrives in exportMedia as forceCalcAspect, the square switch.
     */
    public int exportAutoTo(String outputFile, String tag, MediaParams params, AudioConfig audioConfig, boolean lowPriority, ExportListener2 listener) {
        if (params == null)
            params = new MediaParams();
        return exportMedia(outputFile, params, audioConfig, listener, -1.0f, params.isAlign16(), lowPriority, ExportMode.EXPORT_MODE_NORMAL, tag);
    }

    /**
     * Stores exportFlags before exporting; REVERSE mode also makes exportMedia fix the bit rate at
     * 1200000.
     */
    public int exportReverseTo(String outputFile, String tag, MediaParams params, AudioConfig audioConfig, int exportFlags, ExportListener2 listener, float extraAspect) {
        this.exportFlags = exportFlags;
        return exportInternal(outputFile, params, audioConfig, listener, extraAspect, ExportMode.EXPORT_MODE_REVERSE, tag);
    }

    /**
     * Generic engine call, option 4, with matrix in the flags slot.
     */
    public Object applyFeature(int matrix, Object obj) {
        return native_applyFeature(4, matrix, 0, obj);
    }

    /**
     * Values below 112 are raised, so 0 becomes 112.
     */
    public void setMaxSize(int size) {
        maxSize = Math.max(size, 112);
    }

    /**
     * Clamps the position to 0 through the duration before seeking: -50 becomes 0, and 9000 with a
     * 5000 ms duration becomes 5000.
     */
    public void seekTo(int positionMs, int seekType) {
        native_seekTo(Math.max(Math.min(positionMs, getDuration()), 0), seekType);
    }

    /**
     * Receives export messages whose arg1 is not an export lifecycle code.
     */
    public void setCustomEventListener(CustomEventListener listener) {
        customEventListener = listener;
    }

    public void setStartListener(StartListener listener) {
        startListener = listener;
    }

    /**
     * Receives NATIVE_EVENT_FRAME with arg1 as the progress.
     */
    public void setFrameListener(FrameListener listener) {
        frameListener = listener;
    }

    public void setItemListener(ItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * Receives NATIVE_EVENT_STATE with arg1 and arg2 as the new width and height.
     */
    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    public void setReadyListener(ReadyListener listener) {
        readyListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    /**
     * Holds a strong reference to its editor; release removes its pending messages and drops the
     * editor's reference to the handler.
     */
    public static class EventHandler extends Handler {
        private EnhanceVideoEditor owner;

        public EventHandler(EnhanceVideoEditor owner, Looper looper) {
            super(looper);
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            // Events that arrive after the native context is gone are logged and dropped, not
            // dispatched.
            if (owner != null && getNativeContext(owner) != 0) {
                EnhanceVideoEditor.handleMessage(owner, msg);
            } else {
                Logger.warn("AlvaZa(Editor)", "EnhanceVideoEditor went away with unhandled events");
            }
        }
    }

    /**
     * The renderer is prepared before the engine sees it; a null renderer skips prepare and is
     * passed on as is.
     */
    public void setRenderer(SurfaceRenderer renderer) {
        if (renderer != null) {
            renderer.prepare();
        }
        native_setRenderer(renderer);
    }

    /**
     * Sent straight to the engine as option 3; featureFlags is not touched.
     */
    public void setFeatureFlag(int flag) {
        native_applyFeature(3, flag, 0, null);
    }

    /**
     * Sets or clears bit 0 of featureFlags, which reaches the engine only with the next
     * applyFeatures.
     */
    @Override
    public void setFeatureBit(boolean inPreview) {
        featureFlags = (int) (inPreview ? featureFlags | 1L : featureFlags & ~1L);
    }

    /**
     * Sizes the canvas with 2-alignment, using mirror as the square switch. It sends features with
     * the device audio config only when pickHWEncoder is set, then starts an asynchronous build
     * with astc control -1.
     */
    public void buildAsync(boolean addVideoTracks, float exportAspectRatio, int colorsType, boolean pickHWEncoder, boolean mirror) {
        updateCanvas(exportAspectRatio, false, mirror);
        applyFeatures(null, pickHWEncoder ? createAudioConfig().toArray() : null, aspectRatio, ExportMode.EXPORT_MODE_NORMAL.ordinal());
        native_buildAsync(outputWidth, outputHeight, colorsType, -1, addVideoTracks);
    }

    /**
     * The first call prepares the engine for snapshots, with action 4 when a watermark is wanted
     * and 0 without, so includeWaterMark matters only on that call until releaseSnapshot or
     * resetSnapshotFlag. Each call fills bitmap with black, then has the engine draw into it with
     * action 1 and type in the msec slot.
     */
    public boolean snapshot(int type, Bitmap bitmap, boolean includeWaterMark) {
        int action = 0;
        if (includeWaterMark) {
            action = 4;
        }
        if (!snapshotReady) {
            int result = native_getSnapshot(action, 0, null);
            if (result >= 0) {
                snapshotReady = true;
            }
        }
        if (snapshotReady) {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.BLACK);
            canvas.setBitmap(null);
            return native_getSnapshot(1, type, bitmap) >= 0;
        }
        return false;
    }

    /**
     * The audio is listed first so findMedia can resolve it; updateTimeLine becomes the engine's
     * refresh argument.
     */
    public boolean addAudioSource(AudioObject audioObject, boolean updateTimeLine) {
        mediaList.addMedia(audioObject);
        return native_addAudioSource(audioObject, updateTimeLine) >= 0;
    }

    /**
     * Rejects null, media inside a group and ids already listed, and logs the reason. Accepted
     * media are invalidated before the engine gets them, and the engine's result of 0 or more
     * means success.
     */
    @Override
    public boolean addDataSource(M media) {
        String msg = null;
        if (media == null) {
            msg = "Data source invlid";
        } else if (media instanceof VisualM && ((VisualM) media).getGroup() != null) {
            msg = "Add Group child source id:" + media.getId();
        } else if (mediaList.getById(media.getId()) == null) {
            boolean isOk = mediaList.addMedia(media);
            if (isOk) {
                media.invalidate();
                return native_addDataSource(media) >= 0;
            }
            return false;
        } else {
            msg = "Duplicate addDataSource id:" + media.getId();
        }
        Logger.warn("AlvaZa(Editor)", msg);
        return false;
    }

    /**
     * Swaps media for newMedia. The old entry leaves the list first, and the new one is sized to
     * the output before the engine call. In finally, a top-level VisualM is listed even when the
     * engine fails or throws. With newMedia null, as setAudio passes, the list only loses the old
     * entry; non-visual replacements are not listed.
     */
    public boolean updateDataSource(M media, M newMedia, M tmpWithSameId, boolean updateSpeed, boolean updateMvStyle) {
        mediaList.removeMedia(media);
        if (newMedia instanceof ResizableMedia) {
            ((ResizableMedia) newMedia).onSizeChanged(outputWidth, outputHeight, this);
        }
        int result = 0;
        try {
            result = native_updateDataSource(media, newMedia, tmpWithSameId, updateSpeed, updateMvStyle);
            if (result < 0) {
                Logger.error("AlvaZa(Editor)", "Update source failed,result: " + result);
            }
        } finally {
            if (newMedia instanceof VisualM && ((VisualM) newMedia).getGroup() == null) {
                mediaList.addMedia(newMedia);
                newMedia.invalidate();
            }
        }
        return result >= 0;
    }

    /**
     * Uses the ratio and output size from the last updateCanvas without recomputing them, and the
     * preview view's default frame rate.
     */
    public boolean build(AudioConfig audioConfig) {
        applyFeatures(null, audioConfig.toArray(), aspectRatio, ExportMode.EXPORT_MODE_NORMAL.ordinal());
        return native_build(outputWidth, outputHeight, EnhancePlaybackView.defaultPreviewFrameRate(), 0) >= 0;
    }

    /**
     * astcControl bit 0 marks original and bit 1 marks looping, and bit 1 is set only together
     * with original: original plus looping gives 3, looping alone gives 0. Normalization and
     * colorsType reach the engine only on the original path.
     */
    public boolean buildWithOptions(boolean original, float aspect, boolean normalization, boolean getAspectRatio, boolean forceUseAspectRatioMode, int colorsType) {
        int astcControl = original ? 1 : 0;
        updateCanvas(aspect, getAspectRatio, forceUseAspectRatioMode);
        if (original) {
            MediaParams mediaParams = new MediaParams();
            mediaParams.setNormalization(normalization);
            mediaParams.setColorsType(colorsType);
            applyFeatures(mediaParams.toArray(), null, aspectRatio, ExportMode.EXPORT_MODE_NORMAL.ordinal());
            if (looping) {
                astcControl |= 2;
            }
        }
        return native_build(outputWidth, outputHeight, EnhancePlaybackView.defaultPreviewFrameRate(), astcControl) >= 0;
    }

    public int getDuration() {
        return native_getDuration();
    }

    /**
     * Empties the media list and the engine through reset before tearing down. Pending handler
     * messages are removed so no listener fires afterwards, and native_release runs only while a
     * native context exists. Null checks on the render node and handler let a second call skip
     * those parts.
     */
    public void release() {
        reset();
        mediaList.clear();
        if (renderNode != null) {
            renderNode.destroy();
            renderNode = null;
        }
        readyListener = null;
        errorListener = null;
        customEventListener = null;
        extraDrawListener = null;
        itemListener = null;
        startListener = null;
        exportListener = null;
        stateListener = null;
        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
            eventHandler = null;
        }
        mediaParams = null;
        if (m_lNativeContext != 0) {
            native_release();
        }
        recycleSnapshot();
        decodeOptions = null;
        paddingRect = null;
        boundsRect = null;
    }

    public boolean buildWithAudio() {
        return build(createAudioConfig());
    }

    /**
     * The wake lock stays held until a completed event arrives or its 10-minute timeout passes.
     */
    public boolean cancelExport() {
        return native_cancelExport() >= 0;
    }

    /**
     * Module 0 means that a top-level miss also tries a group with id 0.
     */
    public M findMediaById(int id) {
        return findMedia(id, 0);
    }

    /**
     * Runs release when the object is collected; super.finalize runs even if release throws.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    public int getCurrentPosition() {
        return native_getCurrentPosition();
    }

    /**
     * Calls the engine unconditionally, unlike resetSnapshotFlag, which calls it only while
     * snapshotReady is set.
     */
    public boolean releaseSnapshot() {
        if (native_getSnapshot(2, 0, null) >= 0) {
            snapshotReady = false;
            return true;
        }
        return false;
    }

    /**
     * Releases the snapshot state first, then empties the media list and the engine.
     */
    public void reset() {
        if (snapshotReady) {
            resetSnapshotFlag();
        }
        if (mediaList != null) {
            mediaList.clear();
        }
        native_reset();
    }

    public boolean resetSnapshotFlag() {
        if (snapshotReady && native_getSnapshot(2, 0, null) >= 0) {
            snapshotReady = false;
            return true;
        }
        return false;
    }

    /**
     * Repeat on the engine side, separate from looping, which only affects buildWithOptions.
     */
    public boolean setAutoRepeat(boolean loop) {
        return native_setAutoRepeat(loop) >= 0;
    }

    @Override
    public void setExtraDrawListener(ExtraDrawListener listener) {
        this.extraDrawListener = listener;
    }

    /**
     * Registers the filter, then sends its bytes to this engine. Returns the filter id, the
     * engine's negative code, or -1 for a filter that is not native. A filter registered earlier
     * keeps its id and is sent again.
     */
    public int addFilter(CustomFilterNode filter) {
        if (registerFilter(filter) != -1) {
            int result = native_customFilter(0, ((NativeBridge.NativeFilterImpl) filter).toBytes());
            return result >= 0 ? filter.getId() : result;
        } else {
            return -1;
        }
    }

    /**
     * Read only by buildWithOptions, as astc control bit 1.
     */
    public EnhanceVideoEditor setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    public boolean isPlaying() {
        return native_isPlaying();
    }


    /** Adds a media (an audio goes to the audio track) to play or export. */
    public boolean add(M media) {
        // AudioObjects take the audio path with a timeline refresh; everything else goes through
        // addDataSource's checks.
        return media instanceof AudioObject ? addAudioSource((AudioObject) media, true) : addDataSource(media);
    }

    @Override
    public boolean addMedia(M media) {
        return add(media);
    }

    public boolean addVisual(VisualM visual) {
        return addDataSource(visual);
    }

    public boolean addAudio(AudioObject audio) {
        return addAudioSource(audio, true);
    }

    /**
     * Replaces (addition, as the view's setAudio does) or adds to the audio played with the media;
     * a null audio with addition only takes the audio out.
     */
    public boolean setAudio(AudioObject audio, boolean addition) {
        // Walks backwards because updateDataSource removes each AudioObject from the list, which
        // would shift unvisited indices in a forward walk.
        if (addition) {
            for (int i = mediaList.size() - 1; i >= 0; i--) {
                if (mediaList.get(i) instanceof AudioObject) {
                    M old = (M) mediaList.get(i);
                    updateDataSource(old, null, old, false, false);
                }
            }
        }
        // A null audio counts as success, either after the old audio has been removed or at once
        // when addition is false.
        return audio == null || addAudioSource(audio, true);
    }

    public int addCustomFilter(CustomFilterNode filter) {
        return addFilter(filter);
    }

    /**
     * Replaces first by second (a media or a transition) while playing; the fixed texture only
     * places second in the view's playlist.
     */
    public boolean applyMedia(M first, M second, VisualM fixedTexture, boolean matchClip, boolean force) {
        // matchClip reaches the engine as updateSpeed and force as updateMvStyle, with no
        // temporary media.
        return updateDataSource(first, second, null, matchClip, force);
    }

    @Override
    public void setExtraDrawEnabled(boolean enabled) {
        // Bit 1 of the feature flags, which reach the engine in applyFeatures.
        featureFlags = enabled ? featureFlags | 2 : featureFlags & ~2;
    }

    @Override
    public void setLowLatency(boolean enabled) {
        lowLatency = enabled;
    }

    public void setInfoListener(CustomEventListener listener) {
        setCustomEventListener(listener);
    }

    /**
     * Seek completion arrives as NATIVE_EVENT_FRAME, the frame listener's event.
     */
    public void setSeekCompleteListener(FrameListener listener) {
        setFrameListener(listener);
    }

    public void setMediaStatusListener(ItemListener listener) {
        setItemListener(listener);
    }

    /** Longest side the editor renders at. */
    public void setMaximumWH(int wh) {
        setMaxSize(wh);
    }

    /** With true, media of combined scenes render all at once (full render). */
    public void setCombinationMode(boolean combination) {
        combinationMode = combination;
    }

    /** Gets the editor ready to add media, build and play. */
    public void prepare() {
        reset();
    }

    /**
     * Builds the added media for preview playback.
     *
     * @param autoRepeat start again at the end
     * @param aspect     width / height of the picture, 0 for the media's
     * @param frameRate  preview frames per second
     * @param preview    true for a preview editor
     * @param square     allow a square output when the media differ in orientation
     */
    public boolean prepare(boolean autoRepeat, float aspect, int frameRate, boolean preview, boolean square) {
        setAutoRepeat(autoRepeat);
        setFeatureBit(preview);
        updateCanvas(aspect, false, square);
        applyFeatures(null, null, aspectRatio, ExportMode.EXPORT_MODE_NORMAL.ordinal());
        return native_build(outputWidth, outputHeight, frameRate, 0) >= 0;
    }

    /** Builds the added media (snapshot editors); option is handed to the engine as the astc control. */
    public boolean build(boolean original, float aspect, boolean fullRender, boolean getAspectRatio, boolean forceAspect, int option) {
        setCombinationMode(fullRender);
        return buildWithOptions(original, aspect, false, getAspectRatio, forceAspect, option);
    }

    /**
     * Exports the built media.
     *
     * @param extraAspect width / height, or -1 for the media's
     * @param lowPriority export in the background at a lower priority
     * @param tag         description written into the file
     */
    public int export(String path, MediaParams params, AudioConfig audioConfig, final ExportCallback callback,
                      float extraAspect, boolean lowPriority, String tag) {
        // Adapts the callback to ExportListener2; a null callback means no listener, and so no
        // progress polling.
        ExportListener2 listener = callback == null ? null : new ExportListener2() {
            @Override
            public void onExportStart(EnhanceVideoEditor editor) {
                callback.onExportStart(editor);
            }

            @Override
            public void onProgress(EnhanceVideoEditor editor, int now, int total) {
                callback.onExportProgress(editor, now, total);
            }

            @Override
            public void onExportEnd(EnhanceVideoEditor editor, int errorCode) {
                callback.onExportEnd(editor, errorCode);
            }
        };
        if (params == null) {
            params = new MediaParams();
        }
        // lowPriority is passed in the forceCalcAspect slot, which is computeAspect's square
        // switch.
        return exportMedia(path, params, audioConfig, listener, extraAspect, params.isAlign16(), lowPriority, ExportMode.EXPORT_MODE_NORMAL, tag);
    }

    /** Draws the frame at ms into the bitmap (the engine always seeks to the exact frame). */
    public boolean getSnapshot(int ms, Bitmap bitmap, boolean accurate) {
        // ms reaches the engine as snapshot's type argument, and no watermark is drawn.
        return snapshot(ms, bitmap, false);
    }

    /** Runs an engine call on the render thread (extra drawing), returning its result. */
    public Object invoke(int what, Object arg) {
        // Same as applyFeature: option 4 with what in the flags slot.
        return applyFeature(what, arg);
    }

    private static String placeholderPath;

    /** Picture shown in place of a media file that is missing (set by the SDK's settings). */
    public static void setPlaceholderPath(String path) {
        placeholderPath = path;
    }

    public static String getPlaceholderPath() {
        return placeholderPath;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    /** Duration of a media file, ms (-1 when it cannot be read). */
    public static int getMediaDuration(String path, MediaParams params, AudioConfig audioConfig) {
        return getMediaInfo(path, params, audioConfig);
    }

    public static boolean isVideoAllKeyFrame(String path) {
        return checkVideoIsAllKeyFrame(path);
    }

    /** Aspect ratio for media objects shown together (see computeAspect). */
    public static float calculateDisAspectRatio(List<? extends IntOwner> media, Size canvasSize, float extraAspect,
                                                int maxSize, boolean mod16, boolean square) {
        // Copies into a List<IntOwner> because computeAspect takes exactly that type.
        return computeAspect(new ArrayList<IntOwner>(media), canvasSize, extraAspect, maxSize, mod16, square);
    }

    /** Tells the engine to free its shared context of the given kind (all for 0). */
    public static void releaseContext(int kind) {
        // Goes through sendOperation, so kind 0 is sent as 2 and nothing is sent before init.
        sendOperation(kind);
    }

    /** Gets the items of a playlist ready before they are added to an editor. */
    public static void preparePlaylist(MediaList playlist) {
        // Only sorts by sort weight; nothing else changes.
        sortMediaList(playlist);
    }

    public interface FrameListener {
        void onFrame(EnhanceVideoEditor editor, int progress);
    }

    public interface StartListener {
        void onStart(EnhanceVideoEditor editor);
    }

    /** Playback reached the end. */
    public interface ReadyListener {
        void onCompleted(EnhanceVideoEditor editor);
    }

    /**
     * Called on the handler thread with the engine's two error codes; the return value is not
     * read.
     */
    public interface ErrorListener {
        boolean onError(EnhanceVideoEditor editor, int what, int extra);
    }

    /**
     * onProgress receives now capped at 1000, with total fixed at 1000; onExportEnd receives the
     * result code from arg2. All three run on the editor's handler thread.
     */
    public interface ExportListener2 {
        void onExportStart(EnhanceVideoEditor editor);

        void onProgress(EnhanceVideoEditor editor, int now, int total);

        void onExportEnd(EnhanceVideoEditor editor, int errorCode);
    }

    /** Hears an export started with {@link #export(String, MediaParams, AudioConfig, ExportCallback, float, boolean, String)}. */
    public interface ExportCallback {
        void onExportStart(EnhanceVideoEditor editor);

        void onExportProgress(EnhanceVideoEditor editor, int progress, int max);

        void onExportEnd(EnhanceVideoEditor editor, int resultCode);
    }

    public interface ItemListener {
        void onStatusUpdated(M media);
    }

    /**
     * The return value is not read; obj is the engine's message object.
     */
    public interface CustomEventListener {
        boolean onInfo(EnhanceVideoEditor editor, int what, int extra, Object obj);
    }

    /** The size of the picture the editor renders changed. */
    public interface StateListener {
        void onSizeChanged(EnhanceVideoEditor editor, int width, int height);
    }

    /**
     * Runs on the engine's calling thread, not the handler. media is null when the record has no
     * ids, and timestampMs is in ms of the clip when a media was found. The returned long goes
     * back to the engine.
     */
    public interface ExtraDrawListener {
        long onExtraDraw(EnhanceVideoEditor editor, M media, long timestampMs, ExtraDrawFrame extraDrawFrame, Object ext);
    }

    /**
     * The ordinal is sent in the low 8 bits of the mode word, so reordering or inserting constants
     * changes what the engine receives.
     */
    public enum ExportMode {
        EXPORT_MODE_NORMAL, EXPORT_MODE_FASTJOIN, EXPORT_MODE_REVERSE, EXPORT_MODE_FAST_REVERSE, EXPORT_MODE_GIF, EXPORT_MODE_WEBP, EXPORT_MODE_CONVERT;

    }

    /**
     * Mutable pair used as an out parameter by computeAspect; hashCode uses the same two fields as
     * equals.
     */
    public static class Size {
        public int width;
        public int height;

        public Size() {
        }

        public Size(int w, int h) {
            this.width = w;
            this.height = h;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Size) {
                Size s = (Size) o;
                return width == s.width && height == s.height;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return width * 32713 + height;
        }
    }

    /**
     * Scratch state for one computeAspect run; a ratio of 0 means no owner has been seen yet.
     */
    public static class AspectState {
        public int count = 0;
        public float ratio = 0.0f;
        public boolean sameAspect = false;

        private AspectState() {
        }
    }

    /**
     * An engine event whose what is 1000 + getId() is answered by invoke with the event's arg1,
     * arg2 and object.
     */
    public interface NativeCallback {
        int getId();

        Object invoke(int action, int value, Object obj);
    }

    /**
     * An ArrayList plus a SparseArray index by media id, which the add, remove and clear overrides
     * keep in step; it is also its own Comparator for sortMediaList.
     */
    public static class MediaList extends ArrayList implements Comparator {
        private SparseArray<M> mediaById = new SparseArray();

        /**
         * Orders by ascending sort weight; a null on either side counts as equal.
         */
        public int compareMedia(M o1, M o2) {
            if (o1 != null && o2 != null) {
                if (o1.getSortWeight() < o2.getSortWeight()) {
                    return -1;
                } else if (o1.getSortWeight() > o2.getSortWeight()) {
                    return 1;
                }
            }
            return 0;
        }

        public M getById(int forId) {
            return mediaById.get(forId);
        }

        public void clearSortWeights() {
            Iterator it = iterator();
            while (it.hasNext()) {
                ((M) it.next()).clearSortWeight();
            }
        }

        /**
         * Positional insertion is refused; addMedia with a reference media is how an item gets
         * placed.
         */
        public void insertMedia(int location, M object) {
            throw new UnsupportedOperationException("Not support!");

        }

        public boolean addMedia(M object) {
            return addMedia(object, null, false);
        }

        /**
         * Rejects null, group children and ids already indexed. The item goes at the end, or
         * before or after referenceMedia when that id is found; an unknown reference means the
         * end. Afterwards, entries from the insert point on whose order is unset get their index:
         * with three items and insertion after index 1, the new item lands at 2, and unset items
         * at 2 and 3 get orders 2 and 3.
         */
        public boolean addMedia(M media, M referenceMedia, boolean after) {
            if (media == null)
                return false;
            if (media instanceof VisualM && ((VisualM) media).getGroup() != null) {
                Logger.warn("AlvaZa(Editor)", "Add invalid child media");
                return false;
            }
            if (mediaById.get(media.getId()) != null) {
                return false;
            }
            int location = size();
            if (referenceMedia != null) {
                for (int i = 0; i < size(); i++) {
                    if (((M) get(i)).getId() == referenceMedia.getId()) {
                        location = after ? Math.min(i + 1, size()) : i;
                        break;
                    }
                }
            }
            boolean succeeded = false;
            try {
                // super.add bypasses this class's add(int, Object), which would throw.
                super.add(location, media);
                succeeded = true;
            } catch (Exception ignored) {
            }
            if (succeeded) {
                mediaById.append(media.getId(), media);
                if (location < size()) {
                    for (int i = location; i < size(); i++) {
                        M item = (M) get(i);
                        if (item.isUnset()) {
                            item.setOrder(i);
                        }
                    }
                } else if (media.isUnset()) {
                    media.setOrder(size());
                }
                return true;
            }
            return false;
        }

        @Override
        public void add(int location, Object object) {
            insertMedia(location, (M) object);
        }

        /**
         * Plain add goes through addMedia, so ArrayList-style callers get the same checks and
         * ordering.
         */
        @Override
        public boolean add(Object object) {
            return addMedia((M) object);
        }

        @Override
        public boolean addAll(int location, Collection collection) {
            throw new UnsupportedOperationException("Not support!");
        }

        /**
         * Items whose id is not yet indexed are indexed and, when their order is unset, numbered
         * after the current end: two new items on a list of four get 4 and 5. super.addAll
         * receives the collection as passed.
         */
        @Override
        public boolean addAll(Collection collection) {
            List<M> sourceList = new ArrayList();
            for (M media : (Collection<M>) collection) {
                if (mediaById.get(media.getId()) == null) {
                    sourceList.add(media);
                    mediaById.append(media.getId(), media);
                }
            }
            for (int i = 0; i < sourceList.size(); i++) {
                M item = sourceList.get(i);
                if (item.isUnset()) {
                    item.setOrder(size() + i);
                }
            }
            return super.addAll(collection);
        }

        /**
         * Clears the index together with the list so lookups don't find removed media.
         */
        @Override
        public void clear() {
            mediaById.clear();
            super.clear();
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareMedia((M) o1, (M) o2);
        }

        /** Frees every media's engine object. */
        public void releaseAll() {
            for (Object o : this) {
                ((M) o).releaseNative();
            }
        }

        /**
         * Removes by equals, then by id, so the indexed instance goes too, even when the caller's
         * object only shares its id. Returns false when the id was not indexed.
         */
        public boolean removeMedia(M media) {
            if (media != null) {
                super.remove(media);
                M removedMedia = mediaById.get(media.getId());
                if (removedMedia == null) {
                    return false;
                } else {
                    mediaById.remove(media.getId());
                    super.remove(removedMedia);
                    return true;
                }
            }
            return false;
        }
    }
}
