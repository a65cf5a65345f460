/*
 * Keeps the SDK's global state in static fields and starts the engine. initialize must come after
 * setLoadLibraryMode and setPluginKit, because it loads the native libraries with them. It also
 * saves its arguments so recycle can start the engine again from CoreConfigStore. The other
 * setters change process-wide defaults that the engine and builds read later; fonts are registered
 * by path, and their Typeface is built on first use.
 */
package com.alvaza;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InitializeException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.models.MVInfo;
import com.alvaza.models.VisualCustomFilter;
import com.alvaza.models.internal.CoreConfig;
import com.alvaza.models.music.EffectItem;
import com.alvaza.models.music.MVRegistry;
import com.alvaza.utils.internal.CoreConfigStore;
import com.alvaza.utils.internal.NativeLibLoader;
import com.alvaza.utils.internal.StoragePaths;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Start-up and global settings of the SDK, behind {@link AlvaZa}.
 */
public final class CoreHelper {
    /** Where the native libraries come from. */
    public enum LoadLibraryMode {
        /** packed in the app */
        Default,
        /** from the folder set with {@link #setPluginKit(File)} */
        External
    }

    private static final String VERSION = "1.0.0";
    private static final int VERSION_CODE = 1;
    /**
     * Set only at the end of a successful initialize and cleared by recycle; isInitialized also
     * asks the engine.
     */
    private static boolean initialized;
    private static LoadLibraryMode loadLibraryMode = LoadLibraryMode.Default;
    private static File pluginKit;
    /**
     * Once a build-from-sources initialize sets it, nothing here clears it; it is saved with the
     * configuration.
     */
    private static boolean forceSWDecoder;
    private static boolean overlap;
    private static int aeImageSizeLimit = 1280;
    private static float globalFilterFeatherX;
    private static int swDecoderArea;
    private static String mediaPlaceHolderPath;
    /**
     * Font paths by name; their Typeface objects are built lazily into ttfFaces.
     */
    private static final Map<String, String> ttfPaths = new HashMap<>();
    private static final Map<String, Typeface> ttfFaces = new HashMap<>();

    /**
     * Starts the SDK: loads the engine, sets the working folder, hands the keys to the licence and
     * starts the editor engine. The configuration is kept so {@link CoreConfigStore} can start the
     * SDK again after a crash.
     *
     * @param rootPath    working folder (settings, temporary files)
     * @param licensePath extra licence key, or null
     * @param buildCode   true when the SDK runs from a build of its sources (forces software decoding)
     * @throws InitializeException when the context is null or the working folder cannot be used
     */
    public static synchronized void initialize(Context context, String appKey, String appSecret, String rootPath,
                                               String licensePath, boolean debugLog, boolean buildCode) throws InitializeException {
        // A null context fails before anything is loaded, so no state changes.
        if (context == null) {
            throw new InitializeException("initialize: context is null");
        }
        // Keeps the application context where there is one, so a passed Activity is not handed to
        // the engine; otherwise the given context is used.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        LogUtil.enableDebug(debugLog);
        // The plugin folder is used only in External mode; Default passes null.
        NativeLibLoader.load(appContext, loadLibraryMode == LoadLibraryMode.External ? pluginKit : null);
        CoreUtils.init(appContext);
        try {
            // An empty or null rootPath passes null and leaves the folder choice to StoragePaths.
            // Its IllegalAccessException becomes an InitializeException, and initialized stays
            // false.
            StoragePaths.init(appContext, TextUtils.isEmpty(rootPath) ? null : new File(rootPath));
        } catch (IllegalAccessException e) {
            throw new InitializeException("initialize: " + e.getMessage());
        }
        if (buildCode) {
            forceSWDecoder = true;
        }
        AlvaZaAuth.init(appContext, appKey, appSecret, licensePath);
        EnhanceVideoEditor.init(appContext, appKey, "editor", "", "");
        // The encoder's H.264 profiles are read once here; export settings pick from them.
        com.alvaza.models.VideoConfig.checkEncoderProfile();
        // Saved only after every step succeeded, so a failed start leaves the kept configuration
        // as it was; the saved forceSWDecoder keeps an earlier true.
        CoreConfigStore.saveConfig(appContext, new CoreConfig(rootPath, appKey, appSecret, licensePath, forceSWDecoder));
        initialized = true;
    }

    /** Same as the seven-argument form, not built from sources. */
    public static void initialize(Context context, String appKey, String appSecret, String rootPath,
                                  String licensePath, boolean debugLog) throws InitializeException {
        initialize(context, appKey, appSecret, rootPath, licensePath, debugLog, false);
    }

    public static boolean isInitialized() {
        // False whenever the engine reports it is not initialized, even while the flag is still
        // set.
        return initialized && EnhanceVideoEditor.isInitialized();
    }

    /** Frees the engine; with rebootEngine it starts again at once from the kept configuration. */
    public static void recycle(boolean rebootEngine) {
        // Releases the engine before dropping the flag; a failed restart is only logged and is not
        // thrown to the caller.
        EnhanceVideoEditor.releaseContext(0);
        initialized = false;
        if (rebootEngine) {
            try {
                CoreConfigStore.restoreAfterCrash(CoreUtils.getContext());
            } catch (InitializeException e) {
                LogUtil.e("AlvaZa", "recycle: " + e.getMessage());
            }
        }
    }

    public static String getVersion() {
        return VERSION;
    }

    public static int getVersionCode() {
        return VERSION_CODE;
    }

    public static void setLoadLibraryMode(LoadLibraryMode mode) {
        // null falls back to Default.
        loadLibraryMode = mode != null ? mode : LoadLibraryMode.Default;
    }

    public static boolean isLoadLibrayExternal() {
        return loadLibraryMode == LoadLibraryMode.External;
    }

    /** The folder the native libraries load from in External mode. */
    public static void setPluginKit(File dir) {
        pluginKit = dir;
    }

    public static boolean isSupportCPUArch() {
        // Matches by prefix: arm64 covers arm64-v8a, and x86 covers both x86 and x86_64. One
        // matching supported ABI is enough.
        for (String abi : android.os.Build.SUPPORTED_ABIS) {
            if (abi.startsWith("arm64") || abi.startsWith("armeabi-v7a") || abi.startsWith("x86")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isForceSWDecoder() {
        return forceSWDecoder;
    }

    /** Area (width x height, in 1/1000 of 1080p) at and below which videos decode in software. */
    public static int getSWDecoderArea() {
        return swDecoderArea;
    }

    public static void setSWDecoderArea(int value) {
        swDecoderArea = value;
    }

    /** Transitions overlap the scenes (the next scene starts under the transition). */
    public static boolean isOverlap() {
        return overlap;
    }

    public static void setOverlap(boolean value) {
        overlap = value;
    }

    /** Longest side of the pictures of AE templates. */
    public static int getAEImageSizeLimit() {
        return aeImageSizeLimit;
    }

    public static void setAEImageSizeLimit(int value) {
        aeImageSizeLimit = value;
    }

    public static float getGlobalFilterFeatherX() {
        return globalFilterFeatherX;
    }

    public static void setGlobalFilterFeatherX(float value) {
        globalFilterFeatherX = value;
    }

    /** Picture shown in place of a media file that is missing. */
    public static void setMediaPlaceHolderPath(String path) {
        mediaPlaceHolderPath = path;
        // Handed to the engine at once; the two-argument form also stores it with CoreConfigStore.
        EnhanceVideoEditor.setPlaceholderPath(path);
    }

    public static void setMediaPlaceHolderPath(Context context, String path) {
        setMediaPlaceHolderPath(path);
        CoreConfigStore.saveMediaPlaceholderPath(context, path);
    }

    public static String getMediaPlaceHolderPath() {
        return mediaPlaceHolderPath;
    }

    public static String getMimeType(String fileName) {
        return EditorUtils.getMimeType(fileName);
    }

    /** Registers a font file under a name. */
    public static void registerTTF(String name, String path) throws IOException {
        // Only an existing regular file is accepted; otherwise nothing is registered.
        File file = new File(path);
        if (!file.isFile()) {
            throw new IOException("TTF " + path + " not found");
        }
        ttfPaths.put(name, path);
        // Dropping the cached Typeface makes the next getTTFace build it from the new path, so
        // registering a name again replaces its face.
        ttfFaces.remove(name);
    }

    public static String getTTF(String name) {
        return ttfPaths.get(name);
    }

    public static Typeface getTTFace(String name) {
        // Unknown names give null without touching the cache. The first call for a name creates
        // the Typeface from its file, and later calls reuse it.
        String path = ttfPaths.get(name);
        if (path == null) {
            return null;
        }
        Typeface face = ttfFaces.get(name);
        if (face == null) {
            face = Typeface.createFromFile(path);
            ttfFaces.put(name, face);
        }
        return face;
    }

    /** Registers the MV in a folder; its id then goes to VirtualVideo.setMV. */
    public static MVInfo registerMV(String filePath) throws JSONException, IOException {
        return MVRegistry.getInstance().registerMV(filePath);
    }

    public static EffectItem getCurrentMV(int id) {
        return MVRegistry.getInstance().getEffectItem(id);
    }

    /**
     * Registers the custom filter described by a shader file (asset:/// or a path), or by the
     * config.json of an unpacked shader folder.
     */
    public static int registerCustomFilter(Context context, String shadersPath) {
        File folder = shadersPath == null ? null : new File(shadersPath);
        return EnhanceVideoEditor.registerFileFilter(context,
                folder != null && folder.isDirectory() ? new File(folder, "config.json").getPath() : shadersPath);
    }

    public static int registerCustomFilter(Context context, VisualCustomFilter filter) {
        return EnhanceVideoEditor.registerFilter(filter.getFilterInternl());
    }

    public static boolean unregisterCustomFilter(int filterId) {
        return EnhanceVideoEditor.releaseFilter(filterId);
    }

    public static boolean unregisterAllCustomFilters() {
        return EnhanceVideoEditor.clearFilters();
    }
}
