/*
 * Static helpers the editor shares, keeping no state but an id counter, a random source and the
 * last application context. Some turn editor values into what the engine takes: toning values into
 * filters, caption corners into an angled rect, a style into caption fields, and a blurred
 * background rebuilt from the scene's media. Others draw frames or views into files, size menu
 * gaps from the screen width, and sum file sizes.
 */
package com.pelvovik.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.WordInfo;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.VisualFilterConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Small helpers shared by the editor: ids, time units, the application context and toasts.
 */
public class Utils {

    /**
     * Seeded with the clock's low 20 bits (0 to 1048575); incrementAndGet then hands each caller,
     * on any thread, the next value up.
     */
    private static final AtomicInteger sId = new AtomicInteger((int) (System.currentTimeMillis() & 0xFFFFF));
    private static final Random sRandom = new Random();
    /**
     * Only ever set to an application context, and kept so getContext can still answer when a
     * later lookup fails.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    /**
     * The running application's context (the last one seen while none runs).
     */
    public static Context getContext() {
        // Looks up the current application by reflection on every call; a null answer or a
        // reflection failure keeps the old value, which is null until one lookup has worked.
        try {
            Application application = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (application != null) {
                sContext = application.getApplicationContext();
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        return sContext;
    }

    /**
     * A new id, different from every id given before in this run.
     */
    public static int getId() {
        return sId.incrementAndGet();
    }

    /**
     * A random positive id.
     */
    public static int getRandomId() {
        // nextInt gives 0 to MAX_VALUE - 2, so the result runs from 1 to MAX_VALUE - 1; unlike
        // getId, repeats can happen.
        return sRandom.nextInt(Integer.MAX_VALUE - 1) + 1;
    }

    /**
     * 秒转毫秒
     */
    public static int s2ms(float s) {
        // The cast truncates: 1.2345 s gives 1234 ms.
        return (int) (s * 1000);
    }

    /**
     * 毫秒转秒
     */
    public static float ms2s(int ms) {
        return ms / 1000f;
    }

    /**
     * 毫秒转秒, for times kept as long
     */
    public static float ms2s(long ms) {
        return ms / 1000f;
    }

    /**
     * @see DateTimeUtils#stringForMillisecondTime(int, boolean, boolean)
     */
    public static String stringForTime(int ms, boolean showMillisecond, boolean hideZeroHour) {
        return DateTimeUtils.stringForMillisecondTime(ms, showMillisecond, hideZeroHour);
    }

    public static void autoToastNormal(Context context, int msgId) {
        // msgId goes to makeText's resource-id overload, so it must be a string resource.
        Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The engine's filters for these toning values: one adjustment filter while any value is set,
     * and the vignette when it is set.
     */
    public static List<VisualFilterConfig> getFilterList(IMediaParamImp imp) {
        // When all values are zero the list is empty, so untouched media gets no filter.
        List<VisualFilterConfig> list = new ArrayList<>();
        if (imp.getBrightness() != 0 || imp.getContrast() != 0 || imp.getSaturation() != 0 || imp.getSharpen() != 0
                || imp.getTemperature() != 0 || imp.getTintValue() != 0 || imp.getHighlightsValue() != 0
                || imp.getShadowsValue() != 0 || imp.getFade() != 0 || imp.getGraininess() != 0
                || imp.getLightSensation() != 0) {
            // Once any value is non-zero, this one filter carries all eleven values, zeros
            // included.
            VisualFilterConfig config = new VisualFilterConfig(VisualFilterConfig.FILTER_ID_NORMAL);
            config.setBrightness(imp.getBrightness())
                    .setContrast(imp.getContrast())
                    .setSaturation(imp.getSaturation())
                    .setSharpen(imp.getSharpen())
                    .setTemperature(imp.getTemperature())
                    .setTint(imp.getTintValue())
                    .setHighlights(imp.getHighlightsValue())
                    .setShadows(imp.getShadowsValue())
                    .setFade(imp.getFade())
                    .setGraininess(imp.getGraininess())
                    .setLightSensation(imp.getLightSensation());
            list.add(config);
        }
        // The vignette is a filter of its own and is placed after the adjustment filter.
        if (imp.getVignette() != 0) {
            VisualFilterConfig vignette = new VisualFilterConfig(VisualFilterConfig.FILTER_ID_VIGNETTE);
            vignette.setDefaultValue(imp.getVignette());
            list.add(vignette);
        }
        return list;
    }

    /**
     * The gap (px) between the buttons of a menu row: the least gap while the whole row fits the
     * screen; when it scrolls, the shown buttons are spread so that the last one shows by half.
     *
     * @param count       buttons in the row
     * @param itemWidth   width of a button
     * @param startMargin where the first button starts
     * @param minDistance the least gap
     */
    public static int increaseDistance(int count, int itemWidth, int startMargin, int minDistance) {
        int width = CoreUtils.getMetrics().widthPixels - startMargin;
        // Example: a 1080 screen with startMargin 40 leaves 1040; with itemWidth 100 and
        // minDistance 20, 8 buttons need 960 and fit, so the gap is 20.
        if (count * (itemWidth + minDistance) <= width) {
            return minDistance;
        }
        // For 10 such buttons, 1040 / 120 gives 8 shown, and never fewer than 1.
        int visible = Math.max(1, width / (itemWidth + minDistance));
        // The room left after 8.5 buttons is shared by 8 gaps: (1040 - 850) / 8 = 23.75, cut to
        // 23. Anything below minDistance falls back to it.
        int distance = (int) ((width - (visible + 0.5f) * itemWidth) / visible);
        return Math.max(minDistance, distance);
    }

    /**
     * The gap (px) before each item of a list that scrolls across the screen: the screen holds the
     * shown items and half of the next one, the rest is spread as gaps.
     *
     * @param itemWidth width of an item
     */
    public static int increaseDistance(int itemWidth) {
        int width = CoreUtils.getMetrics().widthPixels;
        // A 1080 screen and itemWidth 100 give 10.8 - 0.5, cut to 10 whole items, and at least 1.
        int visible = Math.max(1, (int) (width / (float) itemWidth - 0.5f));
        // (1080 - 1050) / 10 = 3 px per gap; an item wider than the screen makes this negative,
        // which becomes 0.
        int distance = (int) ((width - (visible + 0.5f) * itemWidth) / visible);
        return Math.max(0, distance);
    }

    public static <T extends View> T $(View view, int id) {
        // The generic return lets callers assign to any View subtype without a cast; a missing id
        // gives null.
        return view.findViewById(id);
    }

    /**
     * The distance (px) between the first two fingers of a touch.
     *
     * @param startLen what is answered while fewer than two fingers are down
     */
    public static double getDistance(MotionEvent event, double startLen) {
        // With one finger down the caller's own value comes back, so a ratio against it stays 1.
        if (event.getPointerCount() < 2) {
            return startLen;
        }
        // These are pointer indices, not ids; fingers at (0,0) and (3,4) give 5.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return Math.sqrt(dx * dx + dy * dy);
    }

    public static boolean isImage(MediaObject mediaObject) {
        return mediaObject != null && mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
    }

    /**
     * The rect a caption's corner points span, keyed by its rotation (degrees): points 0 and 2 are
     * opposite corners (top left and bottom right before rotating), point 1 the top right.
     *
     * @return empty when there are fewer than three points
     */
    public static Map<Float, RectF> point2RectF(List<PointF> points) {
        Map<Float, RectF> map = new HashMap<>();
        if (points == null || points.size() < 3) {
            return map;
        }
        PointF lt = points.get(0);
        PointF rt = points.get(1);
        PointF rb = points.get(2);
        // The angle in degrees of the edge from point 0 to point 1: 0 when it is level, 90 when
        // point 1 is straight below.
        float angle = (float) Math.toDegrees(Math.atan2(rt.y - lt.y, rt.x - lt.x));
        float width = (float) Math.hypot(rt.x - lt.x, rt.y - lt.y);
        float height = (float) Math.hypot(rb.x - rt.x, rb.y - rt.y);
        // The diagonal's midpoint is the centre whatever the rotation, and the rect is the
        // unrotated box around it. For example, (0,0), (0,10), (-5,10) give angle 90, width 10,
        // height 5, centre (-2.5,5) and rect (-7.5,2.5,2.5,7.5). Only this one entry is stored.
        float cx = (lt.x + rb.x) / 2f;
        float cy = (lt.y + rb.y) / 2f;
        map.put(angle, new RectF(cx - width / 2f, cy - height / 2f, cx + width / 2f, cy + height / 2f));
        return map;
    }

    /**
     * Gives a caption a style package: the style's ids, and the typed text written down the
     * frame when the style is vertical, across otherwise.
     */
    public static void setCaptionStyle(StyleInfo style, WordInfo word) {
        word.setStyleId(style.pid);
        word.setSortId(style.category);
        word.setResourceId(style.resourceId);
        // The text is rebuilt from the typed input, not the shown text, so going from a vertical
        // style back to a horizontal one restores the plain text. Empty input leaves the text
        // alone.
        String text = word.getInputText();
        if (!TextUtils.isEmpty(text)) {
            word.setText(style.vertical ? StringUtils.char2VerChar(text) : text);
        }
    }

    /**
     * Where a scene's background is a blurred copy of its media, makes it again from the scene's
     * first media (so it shows the media's current look) with the same blur.
     */
    public static void backgroundBlur(Scene scene) {
        MediaObject background = scene.getBackground();
        // No background, a background without blur, or a scene with no media leaves the scene
        // unchanged.
        if (background == null || background.getBlurConfig() == null || scene.getAllMedia().isEmpty()) {
            return;
        }
        // Only the first media is copied, even when the scene holds several.
        MediaObject media = scene.getAllMedia().get(0).copy();
        media.setBlurConfig(background.getBlurConfig());
        media.setAspectRatioFitMode(background.getAspectRatioFitMode());
        media.setAudioMute(true);
        scene.setBackground(media);
    }

    /**
     * Deletes a temporary file or folder.
     */
    public static void cleanTempFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            FileUtils.deleteAll(path);
        }
    }

    /**
     * A picture of the media's first frame, as the export would draw it (its short side the
     * export's), saved to a temporary file.
     *
     * @return the file's path, null when the frame could not be drawn
     */
    public static String fixThumb(Context context, MediaObject mediaObject) {
        int side = SdkEntry.getSdkService().getExportConfig().getVideoMinSide();
        // An export short side of 720 and a 1920x1080 media give asp 1.78, width 1280 and height
        // 720; a 1080x1920 media gives 720 by 1280.
        float asp = mediaObject.getWidth() * 1.0f / mediaObject.getHeight();
        int width = asp > 1 ? (int) (side * asp) : side;
        int height = (int) (width / asp);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(mediaObject);
        VirtualVideo virtualVideo = new VirtualVideo();
        virtualVideo.addScene(scene);
        String path = null;
        // Draws the frame at time 0; a failed draw or save leaves path null.
        if (virtualVideo.getSnapshot(context, 0, bitmap, true)) {
            path = PathUtils.getTempFileNameForSdcard("thumb_", "png");
            if (!BitmapUtils.saveBitmapToFile(bitmap, path)) {
                path = null;
            }
        }
        // These run whether or not the picture was saved; the file itself stays until it is
        // removed, for example by cleanTempFile.
        virtualVideo.release();
        bitmap.recycle();
        return path;
    }

    /**
     * Draws a view (laid out at its own size if it is not yet) into a picture saved at the path
     * (PNG, or JPEG for a .jpg path).
     */
    public static void viewSaveToImage(View view, String path) {
        // A view not yet laid out is measured with no limit, so it takes the size its content asks
        // for.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // createBitmap throws for a zero size, so an empty view still gives a 1x1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        BitmapUtils.saveBitmapToFile(bitmap, path);
        bitmap.recycle();
    }

    /**
     * @return the size (bytes) of a file, or of all the files in a folder
     */
    public static long getFileOrFilesSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        return getSize(new File(path));
    }

    private static long getSize(File file) {
        // A plain file, or a missing path (File.length gives 0), ends the recursion.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable folder, which then counts as 0.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getSize(child);
            }
        }
        return size;
    }
}
