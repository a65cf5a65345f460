/*
 * Holds the preview size that style packages are laid out against, and fills a StyleInfo from a
 * package's config.json. init must run before anything reads previewWidth or previewHeight, which
 * stay 0 until then. getConfig reads the file through PathUtils.readFile, copies the known keys
 * onto the StyleInfo and, for stickers only, hands the filled style to StickerUtils.
 */
package com.pelvovik.utils;

import com.pelvovik.model.StyleInfo;
import com.pelvovik.utils.net.StickerUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Reads the config.json of an unpacked sticker/caption style package, and keeps the size of the
 * preview the styles are placed on.
 */
public class CommonStyleUtils {

    /**
     * Kind of a style package.
     */
    public enum STYPE {
        /**
         * 特效贴纸
         */
        special,
        /**
         * 字幕
         */
        sub
    }

    /**
     * Shared by every caller with no synchronization, and written only by init.
     */
    public static int previewWidth;
    public static int previewHeight;

    public static void init(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    /**
     * Fills the style from the package's config.json:
     * {@code {"width": px, "height": px, "disf": scale, "vertical": bool}}; a sticker style is
     * then kept in {@link StickerUtils}, where the sticker export finds its pictures by style id.
     *
     * @return whether the config was read
     */
    public static boolean getConfig(File config, StyleInfo info) {
        String text = PathUtils.readFile(config.getParent(), config.getName());
        if (text == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(text);
            // Each optX falls back to the value the info already holds, so a key missing from the
            // file leaves that field as it was; a config with only "width": 300 changes srcWidth
            // and keeps srcHeight.
            info.srcWidth = json.optInt("width", info.srcWidth);
            info.srcHeight = json.optInt("height", info.srcHeight);
            info.disf = (float) json.optDouble("disf", info.disf);
            info.vertical = json.optBoolean("vertical", info.vertical);
            if (info.isSticker) {
                StickerUtils.getInstance().putStyleInfo(info);
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
