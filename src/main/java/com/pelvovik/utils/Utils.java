package com.pelvovik.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.VisualFilterConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Small helpers shared by the editor: ids, time units, the application context and toasts.
 */
public class Utils {

    private static final AtomicInteger sId = new AtomicInteger((int) (System.currentTimeMillis() & 0xFFFFF));
    private static final Random sRandom = new Random();
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    /**
     * The application's context, taken from the running application on first use.
     */
    public static Context getContext() {
        if (sContext == null) {
            try {
                Application application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (application != null) {
                    sContext = application.getApplicationContext();
                }
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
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
        return sRandom.nextInt(Integer.MAX_VALUE - 1) + 1;
    }

    /**
     * 秒转毫秒
     */
    public static int s2ms(float s) {
        return (int) (s * 1000);
    }

    /**
     * 毫秒转秒
     */
    public static float ms2s(int ms) {
        return ms / 1000f;
    }

    /**
     * @see DateTimeUtils#stringForMillisecondTime(int, boolean, boolean)
     */
    public static String stringForTime(int ms, boolean showMillisecond, boolean hideZeroHour) {
        return DateTimeUtils.stringForMillisecondTime(ms, showMillisecond, hideZeroHour);
    }

    public static void autoToastNormal(Context context, int msgId) {
        Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The engine's filters for these toning values: one adjustment filter while any value is set,
     * and the vignette when it is set.
     */
    public static List<VisualFilterConfig> getFilterList(IMediaParamImp imp) {
        List<VisualFilterConfig> list = new ArrayList<>();
        if (imp.getBrightness() != 0 || imp.getContrast() != 0 || imp.getSaturation() != 0 || imp.getSharpen() != 0
                || imp.getTemperature() != 0 || imp.getTintValue() != 0 || imp.getHighlightsValue() != 0
                || imp.getShadowsValue() != 0 || imp.getFade() != 0 || imp.getGraininess() != 0
                || imp.getLightSensation() != 0) {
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
        if (count * (itemWidth + minDistance) <= width) {
            return minDistance;
        }
        int visible = Math.max(1, width / (itemWidth + minDistance));
        int distance = (int) ((width - (visible + 0.5f) * itemWidth) / visible);
        return Math.max(minDistance, distance);
    }
}
