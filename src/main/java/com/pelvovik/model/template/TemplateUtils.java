/*
 * Maps between the numbers and names a template file stores and the engine's filter, voice,
 * effect, transition and mosaic types. Numbers out of range fall back to a default rather than
 * failing. It also registers shader folders with the engine through EffectManager's path-to-id
 * cache, and loads an animation package's key frames into an AnimInfo.
 */
package com.pelvovik.model.template;

import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;

import com.alvaza.AlvaZa;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectType;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.TransitionType;
import com.alvaza.models.VisualFilterConfig;
import com.pelvovik.manager.EffectManager;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.FlowerTextInfo;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * How a template file writes the engine's types (as numbers and names), and the registering of a
 * template's shader packages with the engine.
 */
public class TemplateUtils {

    /**
     * The built-in filters a template names by number (0 none); only pixelate keeps a setting.
     */
    private static final int FILTER_PIXELATE = 1;
    private static final int FILTER_GRAY = 2;
    private static final int FILTER_SEPIA = 3;

    /**
     * The mosaic kinds by number, as {@link DewatermarkObject.Type} names them.
     */
    private static final DewatermarkObject.Type[] MOSAICS = DewatermarkObject.Type.values();

    /**
     * Colours that tell the replaceable media groups apart (group 1 the first).
     */
    private static final int[] GROUP_COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
            Color.CYAN, Color.MAGENTA};

    private TemplateUtils() {
    }

    /**
     * Puts a number unless it is NaN, which a key missing when read leaves and JSONObject refuses,
     * so a missing key stays missing and the keys after it are still written.
     */
    public static void putFloat(JSONObject json, String key, double value) throws JSONException {
        // A NaN value is skipped rather than written.
        if (!Double.isNaN(value))
            json.put(key, value);
    }

    /**
     * The folder {@code name} in {@code parent}, made if it is not there.
     *
     * @return its path
     */
    public static String mkDir(String parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static VisualFilterConfig filterTypeToId(int type) {
        // An unknown number, 0 included, gives the normal filter.
        switch (type) {
            case FILTER_PIXELATE:
                return new VisualFilterConfig.Pixelate();
            case FILTER_GRAY:
                return new VisualFilterConfig(VisualFilterConfig.FILTER_ID_GRAY);
            case FILTER_SEPIA:
                return new VisualFilterConfig(VisualFilterConfig.FILTER_ID_SEPIA);
            default:
                return new VisualFilterConfig(VisualFilterConfig.FILTER_ID_NORMAL);
        }
    }

    public static int getFilterType(VisualFilterConfig config) {
        // Pixelate is recognised by its class before the id checks; any id other than gray or
        // sepia maps back to 0.
        if (config instanceof VisualFilterConfig.Pixelate) {
            return FILTER_PIXELATE;
        }
        if (config.getId() == VisualFilterConfig.FILTER_ID_GRAY) {
            return FILTER_GRAY;
        }
        if (config.getId() == VisualFilterConfig.FILTER_ID_SEPIA) {
            return FILTER_SEPIA;
        }
        return 0;
    }

    /**
     * @param index the voice change's number in the template
     * @return the name of its {@link MusicFilterType}
     */
    public static String getAudioFilterType(int index) {
        MusicFilterType[] types = MusicFilterType.values();
        // An out-of-range number falls back to the first voice type rather than failing.
        if (index < 0 || index >= types.length) {
            index = 0;
        }
        return types[index].name();
    }

    public static int getAudioIndex(MusicFilterType type) {
        // The ordinal is the inverse of getAudioFilterType; null gives 0.
        return type == null ? 0 : type.ordinal();
    }

    public static EffectType getEffectType(int index) {
        EffectType[] types = EffectType.values();
        if (index < 0 || index >= types.length) {
            // An out-of-range number gives NONE.
            return EffectType.NONE;
        }
        return types[index];
    }

    public static int getEffectIndex(EffectType type) {
        return type == null ? 0 : type.ordinal();
    }

    public static TransitionType getTransitionType(int index) {
        TransitionType[] types = TransitionType.values();
        if (index < 0 || index >= types.length) {
            // An out-of-range number gives TRANSITION_NULL.
            return TransitionType.TRANSITION_NULL;
        }
        return types[index];
    }

    public static int getTransitionIndex(TransitionType type) {
        return type == null ? 0 : type.ordinal();
    }

    public static String getMosaicsName(int index) {
        DewatermarkObject.Type type = getMosaicsType(index);
        return type == null ? null : type.name();
    }

    /**
     * @return the mosaic kind of this number, null when there is none
     */
    public static DewatermarkObject.Type getMosaicsType(int index) {
        if (index < 0 || index >= MOSAICS.length) {
            return null;
        }
        return MOSAICS[index];
    }

    /**
     * An unknown or null name gives 0, the same number as the first kind.
     */
    public static int getMosaicsIndex(String name) {
        for (DewatermarkObject.Type type : MOSAICS) {
            if (type.name().equals(name)) {
                return type.ordinal();
            }
        }
        return 0;
    }

    /**
     * The built-in flower text of this number.
     */
    public static FlowerTextInfo getFlower(int index) {
        FlowerTextInfo info = new FlowerTextInfo(index, 0);
        info.setIndex(index);
        return info;
    }

    /**
     * @param group a replaceable media group, from 1
     */
    public static int getGroupColor(int group) {
        // Groups below 1 are taken as 1, and colours repeat every six groups: group 7 gives (7 -
        // 1) % 6 = 0, which is red again.
        return GROUP_COLORS[(Math.max(group, 1) - 1) % GROUP_COLORS.length];
    }

    /**
     * Registers an effect's shader folder with the engine once per run.
     *
     * @return the engine's filter id, 0 when it refuses the folder
     */
    public static int registeredEffect(String path) {
        // A cached id of 0 is taken as not registered yet. The engine's negative result is floored
        // to 0 before it is cached.
        int id = EffectManager.getInstance().getRegistered(path);
        if (id == 0) {
            id = Math.max(AlvaZa.registerCustomFilter(Utils.getContext(), path), 0);
            EffectManager.getInstance().add(path, id);
        }
        return id;
    }

    /**
     * Registers a transition's shader folder with the engine.
     *
     * @return the engine's filter id (0 or less when it refuses the folder)
     */
    public static int registeredTransition(String path) {
        // Shares the effect cache, so a folder registered as an effect is not registered again.
        return registeredEffect(path);
    }

    /**
     * Registers a mask's shader folder with the engine.
     *
     * @return the mask id, 0 when the engine refuses the folder
     */
    public static int registeredMask(String path) {
        return registeredEffect(path);
    }

    /**
     * Reads the key frames of an unpacked animation package: its {@code config.json} is
     * {@code {"duration": s, "frames": [{"time": s, "lt": [x, y], "rt": .., "lb": .., "rb": ..}]}}
     * with the corners in a 1280x1280 scene.
     *
     * @return false when the package is missing or unreadable
     */
    public static boolean registeredAnim(AnimInfo animInfo) {
        // Lines without a package path give false before any file is read.
        if (animInfo == null || TextUtils.isEmpty(animInfo.getLocalFilePath())) {
            return false;
        }
        String text = PathUtils.readFile(animInfo.getLocalFilePath(), "config.json");
        if (text == null) {
            return false;
        }
        try {
            JSONObject config = new JSONObject(text);
            JSONArray frames = config.getJSONArray("frames");
            // Clears the list first, so reading the same package twice does not double its frames.
            animInfo.getList().clear();
            for (int i = 0; i < frames.length(); i++) {
                JSONObject frame = frames.getJSONObject(i);
                animInfo.getList().add(new AnimInfo.IRect((float) frame.getDouble("time"),
                        point(frame, "lt"), point(frame, "rt"), point(frame, "lb"), point(frame, "rb")));
            }
            // The duration is optional and defaults to 0.
            animInfo.setAnimDuration((float) config.optDouble("duration", 0));
            // A package with no frames counts as a failure.
            return !animInfo.getList().isEmpty();
        } catch (JSONException e) {
            // Any missing key or bad value lands here, and the list may keep the frames read
            // before it.
            e.printStackTrace();
            return false;
        }
    }

    private static PointF point(JSONObject frame, String name) throws JSONException {
        JSONArray xy = frame.getJSONArray(name);
        // Takes the first two numbers of the array as x and y.
        return new PointF((float) xy.getDouble(0), (float) xy.getDouble(1));
    }
}
