/*
 * Converts stickers into CaptionLiteObjects the engine can draw. export calls build for each
 * sticker, which takes its pictures from readFrames or the sticker's icon and reads the first
 * picture's size. build then sets the frames, angle and time range, and uses getShowRect to place
 * the object in fractions of the preview. The results are stored on each StickerInfo and, when a
 * video is given, added to it after the sticker's previous objects are removed.
 */
package com.pelvovik.handler;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.VirtualVideo;
import com.alvaza.models.caption.CaptionLiteObject;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.net.StickerUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns stickers into the engine's caption objects: the pictures of the sticker's unpacked style
 * package (one, or the frames its config.json lists: {@code "frames": [{"time": ms, "pic": name}]}),
 * shown at the sticker's place on a preview of the given size during its time.
 */
public class StickerExportHandler {

    private final Context mContext;
    private final List<StickerInfo> mList;
    /**
     * Preview size in px that sticker rects are measured against; a size of 0 yields a zero-size
     * rect.
     */
    private final int mWidth;
    private final int mHeight;

    public StickerExportHandler(Context context, StickerInfo info, int width, int height) {
        this(context, Collections.singletonList(info), width, height);
    }

    public StickerExportHandler(Context context, List<StickerInfo> list, int width, int height) {
        mContext = context;
        mList = list;
        mWidth = width;
        mHeight = height;
    }

    /**
     * Builds each sticker's caption objects ({@link StickerInfo#getList()}) and, with a video,
     * adds them to it.
     */
    public void export(VirtualVideo virtualVideo) {
        for (StickerInfo info : mList) {
            // Old objects are removed first, so calling export again replaces a sticker's objects
            // instead of stacking them.
            info.removeListLiteObject(virtualVideo);
            ArrayList<CaptionLiteObject> list = build(info);
            // A sticker with no usable picture is skipped and gets no new list.
            if (list == null) {
                continue;
            }
            info.setParent(mWidth, mHeight);
            info.setList(list);
            if (virtualVideo != null) {
                for (CaptionLiteObject object : list) {
                    virtualVideo.addSubtitle(object);
                }
            }
        }
    }

    private ArrayList<CaptionLiteObject> build(StickerInfo info) {
        StyleInfo style = StickerUtils.getInstance().getStyleInfo(info.getStyleId(), info.getResourceId());
        List<String> pictures = new ArrayList<>();
        List<Float> times = new ArrayList<>();
        if (style != null && !TextUtils.isEmpty(style.mlocalpath)) {
            readFrames(style, pictures, times);
        }
        // The sticker's icon is the last resort when the style package gave no picture.
        if (pictures.isEmpty() && PathUtils.fileExists(info.getIcon())) {
            pictures.add(info.getIcon());
            times.add(0f);
        }
        if (pictures.isEmpty()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header to get the size without loading pixels. A failed decode leaves the
        // sizes at 0 or below, and then the style's source size is used, or 0 without a style.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pictures.get(0), options);
        int picWidth = options.outWidth > 0 ? options.outWidth : (style != null ? style.srcWidth : 0);
        int picHeight = options.outHeight > 0 ? options.outHeight : (style != null ? style.srcHeight : 0);

        CaptionLiteObject object = new CaptionLiteObject(pictures.get(0), picWidth, picHeight);
        // The first picture is the base image, and each later frame is added at its time run
        // through Utils.ms2s, so the first frame's time goes unused.
        for (int i = 1; i < pictures.size(); i++) {
            object.addMediaFilePath(Utils.ms2s(times.get(i).intValue()), pictures.get(i));
        }
        object.setShowRectF(getShowRect(info, style, picWidth, picHeight));
        // The sticker's rotation is passed negated.
        object.setAngle(-(int) info.getRotateAngle());
        // Start and end are cast to int before conversion.
        object.setTimelineRange(Utils.ms2s((int) info.getStart()), Utils.ms2s((int) info.getEnd()));
        ArrayList<CaptionLiteObject> list = new ArrayList<>();
        list.add(object);
        return list;
    }

    /**
     * The sticker's size is its rect's (px of this preview), or else the picture's scaled by the
     * style; it is centred where the sticker's centre (fractions of the preview) says. The rect is
     * in fractions of the preview.
     */
    private RectF getShowRect(StickerInfo info, StyleInfo style, int picWidth, int picHeight) {
        float width = info.getRectOriginal().width();
        float height = info.getRectOriginal().height();
        // An empty rect falls back to the picture size times the style's disf, or times 1 without
        // a style.
        if (width <= 0 || height <= 0) {
            float disf = style != null ? style.disf : 1f;
            width = picWidth * disf;
            height = picHeight * disf;
        }
        // A 200 by 100 rect on a 1000 by 500 preview gives w = 0.2 and h = 0.2; with centre (0.5,
        // 0.5) the rect is (0.4, 0.4, 0.6, 0.6).
        float w = mWidth > 0 ? width / mWidth : 0;
        float h = mHeight > 0 ? height / mHeight : 0;
        float[] center = info.getCenterxy();
        return new RectF(center[0] - w / 2, center[1] - h / 2, center[0] + w / 2, center[1] + h / 2);
    }

    /**
     * Fills pictures and times in pairs from the style folder. It tries the config.json frames
     * first, then the picture named after the style code, then the alphabetically first png or
     * webp; each step runs only when the ones before it found nothing.
     */
    private static void readFrames(StyleInfo style, List<String> pictures, List<Float> times) {
        String config = PathUtils.readFile(style.mlocalpath, "config.json");
        if (config != null) {
            try {
                JSONArray frames = new JSONObject(config).optJSONArray("frames");
                if (frames != null) {
                    for (int i = 0; i < frames.length(); i++) {
                        JSONObject frame = frames.getJSONObject(i);
                        File pic = new File(style.mlocalpath, frame.optString("pic"));
                        // A frame whose file is missing is skipped together with its time, so both
                        // lists stay the same length and aligned by index.
                        if (pic.exists()) {
                            pictures.add(pic.getAbsolutePath());
                            times.add((float) frame.optDouble("time", 0));
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed config is only logged. Frames read before the error are kept, and
                // the fallbacks run only if none were read.
                e.printStackTrace();
            }
        }
        if (pictures.isEmpty() && style.code != null) {
            File pic = new File(style.mlocalpath, style.code + ".png");
            if (pic.exists()) {
                pictures.add(pic.getAbsolutePath());
                times.add(0f);
            }
        }
        if (pictures.isEmpty()) {
            File[] files = new File(style.mlocalpath).listFiles((dir, name) -> name.endsWith(".png") || name.endsWith(".webp"));
            if (files != null && files.length > 0) {
                // Sorting picks the same file on every run, since listFiles returns no particular
                // order.
                java.util.Arrays.sort(files);
                pictures.add(files[0].getAbsolutePath());
                times.add(0f);
            }
        }
    }
}
