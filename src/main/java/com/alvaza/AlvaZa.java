/*
 * Static entry point to the engine. Every method except checkAppKey forwards its arguments
 * unchanged to the matching CoreHelper method and returns its result, so this class holds no state
 * of its own. checkAppKey alone reads the status codes from AlvaZaAuth. The public LoadLibraryMode
 * is kept apart from CoreHelper's own enum and is translated in setLoadLibraryMode.
 */
package com.alvaza;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.exception.InitializeException;
import com.alvaza.models.MVInfo;
import com.alvaza.models.VisualCustomFilter;
import com.alvaza.models.music.EffectItem;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

public final class AlvaZa {
    /**
     * External is the only value that setLoadLibraryMode maps to CoreHelper's External mode;
     * Default and null both map to Default.
     */
    public enum LoadLibraryMode {
        Default,

        External
    }

    public static final int DEFAULT_MV_ID = 0;

    /**
     * 检测key的有效性，是否过期，是否基础功能不可用
     */
    public static boolean checkAppKey(Context context) {
        // AlvaZa 检查
        int checkBase = AlvaZaAuth.enableEditorBase();
        // A base result of 0 means success and ends the check at once, so the second query is
        // never made.
        if (checkBase == 0) {
            return true;
        }

        // Even when the base check failed, a 0 from this second check still counts as valid: base
        // 1 with this 0 returns true without logging.
        int checkPIP = AlvaZaAuth.enablePEAdv();
        if (checkPIP == 0) {
            return true;
        }

        // Reached only when neither check returned 0; the log message and the false result then
        // depend on the base code alone, 1 and -1 being the two refusals.
        if (checkBase == 1) {
            Log.e("AlvaZa", "This feature has expired, please contact us!");
            return false;
        } else if (checkBase == -1) {
            Log.e("AlvaZa", "This feature is not yet available!");
            return false;
        }

        // Any other base code, such as 2 with a nonzero second result, falls through and is
        // accepted.
        return true;
    }

    /**
     * 初始化VECore
     *
     * @param engineConfigPath 引擎配置文件地址
     * @param debugLog         是否开启日志输出
     */
    public static void initialize(Context context, final String appKey, final String appSecret, final String engineConfigPath, final boolean debugLog) throws InitializeException {
        // Shorter overload: it passes null as the licence path and calls CoreHelper's six-argument
        // initialize, not the seven-argument form that the other overloads use.
        CoreHelper.initialize(context, appKey, appSecret, engineConfigPath, null, debugLog);
    }

    /**
     * 注册自定义滤镜。<br/>
     *
     * @param shadersPath 滤镜路径
     */
    public static int registerCustomFilter(final Context context, String shadersPath) {
        return CoreHelper.registerCustomFilter(context, shadersPath);
    }

    public static void setLoadLibraryMode(final LoadLibraryMode libraryMode) {
        // Compares against External only, so a null mode selects CoreHelper's Default mode instead
        // of failing.
        CoreHelper.setLoadLibraryMode(libraryMode == AlvaZa.LoadLibraryMode.External ? CoreHelper.LoadLibraryMode.External : CoreHelper.LoadLibraryMode.Default);
    }

    public static void setMediaPlaceHolderPath(final String path) {
        CoreHelper.setMediaPlaceHolderPath(path);
    }

    /**
     * 初始化VECore
     *
     * @param context          context
     * @param appKey           application key
     * @param appSecret        application secret
     * @param engineConfigPath 引擎配置文件所在目录
     * @param licensePath      LICENSE文件所在目录
     * @param debugLog         是否开启debug日志记录功能
     */
    public static void initialize(Context context, final String appKey, final String appSecret, final String engineConfigPath, final String licensePath, final boolean debugLog) throws InitializeException {
        // Same as the seven-argument overload with buildCode false.
        CoreHelper.initialize(context, appKey, appSecret, engineConfigPath, licensePath, debugLog, false);
    }

    /**
     * 初始化VECore
     *
     * @param context          context
     * @param appKey           application key
     * @param appSecret        application secret
     * @param engineConfigPath 引擎配置文件所在目录
     * @param licensePath      LICENSE文件所在目录
     * @param debugLog         是否开启debug日志记录功能
     * @param buildCode        是否开启调试功能
     */
    public static void initialize(Context context, final String appKey, final String appSecret, final String engineConfigPath, final String licensePath, final boolean debugLog, boolean buildCode) throws InitializeException {
        CoreHelper.initialize(context, appKey, appSecret, engineConfigPath, licensePath, debugLog, buildCode);
    }

    /**
     * Overload taking a VisualCustomFilter object instead of a shaders path; both return
     * CoreHelper's int result unchanged.
     */
    public static int registerCustomFilter(final Context context, VisualCustomFilter cf) {
        return CoreHelper.registerCustomFilter(context, cf);
    }

    public static void setMediaPlaceHolderPath(final Context context, final String path) {
        CoreHelper.setMediaPlaceHolderPath(context, path);
    }

    public static int getAEImageSizeLimit() {
        return CoreHelper.getAEImageSizeLimit();
    }

    public static EffectItem getCurrentMV(int index) {
        return CoreHelper.getCurrentMV(index);
    }

    public static float getGlobalFilterFeatherX() {
        return CoreHelper.getGlobalFilterFeatherX();
    }

    public static String getMediaPlaceHolderPath() {
        return CoreHelper.getMediaPlaceHolderPath();
    }

    /**
     * 返回文件的mimetype
     */
    public static String getMimeType(String fname) {
        return CoreHelper.getMimeType(fname);
    }

    public static int getSWDecoderArea() {
        return CoreHelper.getSWDecoderArea();
    }

    /**
     * 获取特定tff文件的路径
     */
    public static String getTTF(String name) {
        return CoreHelper.getTTF(name);
    }

    /**
     * 获取特定tff文件的字体
     */
    public static Typeface getTTFace(String name) {
        return CoreHelper.getTTFace(name);
    }

    public static String getVersion() {
        return CoreHelper.getVersion();
    }

    public static int getVersionCode() {
        return CoreHelper.getVersionCode();
    }

    public static boolean isForceSWDecoder() {
        return CoreHelper.isForceSWDecoder();
    }

    public static boolean isInitialized() {
        return CoreHelper.isInitialized();
    }

    public static boolean isLoadLibrayExternal() {
        return CoreHelper.isLoadLibrayExternal();
    }

    public static boolean isOverlap() {
        return CoreHelper.isOverlap();
    }

    public static boolean isSupportCPUArch() {
        return CoreHelper.isSupportCPUArch();
    }

    /**
     * 释放引擎资源
     */
    public static void recycle(final boolean rebootEngine) {
        CoreHelper.recycle(rebootEngine);
    }

    /**
     * 注册 MV
     */
    public static MVInfo registerMV(String filePath) throws JSONException, IOException {
        // JSONException and IOException from CoreHelper are not caught here and reach the caller.
        return CoreHelper.registerMV(filePath);
    }

    /**
     * 注册 TTF 描述文件资源
     */
    public static void registerTTF(String name, String path) throws IOException {
        // IOException from CoreHelper propagates to the caller.
        CoreHelper.registerTTF(name, path);
    }

    public static void setAEImageSizeLimit(int value) {
        CoreHelper.setAEImageSizeLimit(value);
    }

    public static void setGlobalFilterFeatherX(float feather) {
        CoreHelper.setGlobalFilterFeatherX(feather);
    }

    public static void setOverlap(boolean isOverlap) {
        CoreHelper.setOverlap(isOverlap);
    }

    public static void setPluginKit(File filePath) {
        CoreHelper.setPluginKit(filePath);
    }

    public static void setSWDecoderArea(int value) {
        CoreHelper.setSWDecoderArea(value);
    }

    public static boolean unregisterAllCustomFilters() {
        return CoreHelper.unregisterAllCustomFilters();
    }

    public static boolean unregisterCustomFilter(final int filterId) {
        return CoreHelper.unregisterCustomFilter(filterId);
    }

}
