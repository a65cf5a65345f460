package com.pelvovik.model;

import android.graphics.Color;
import android.graphics.RectF;
import android.view.Gravity;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.EffectConfig;
import com.pelvovik.model.flower.Flower;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A text caption on the timeline (ms), kept by the engine's {@link CaptionExtObject}: one label
 * with the text, its colours and an optional flower-text style.
 */
public class WordInfoExt {

    /**
     * Shown rect (fractions of the frame) of a new caption: centred, a fifth of the height.
     */
    private static final RectF DEFAULT_SHOW = new RectF(0.1f, 0.4f, 0.9f, 0.6f);

    private int id = Utils.getId();
    private int styleId;
    private int level;
    private int start;
    private int end;
    private float textSize = 1f;
    private int kokColor = Color.WHITE;
    private boolean isExtractWord;
    private Flower flower;
    private final CaptionExtObject caption = new CaptionExtObject();

    public WordInfoExt() {
    }

    public void initDefault(String text) {
        initDefault(text, 0);
    }

    /**
     * A caption with this text in the default style.
     *
     * @param level its layer; a higher one is drawn over a lower one
     */
    public void initDefault(String text, int level) {
        this.level = level;
        CaptionItem item = new CaptionItem();
        item.setTextContent(text);
        item.setTextColor(kokColor);
        item.setAlignment(Gravity.CENTER_HORIZONTAL, Gravity.CENTER_VERTICAL);
        caption.addLabel(item);
        caption.setAutoSize(true);
        caption.setOriginalRectF(DEFAULT_SHOW, DEFAULT_SHOW);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * @param start 毫秒
     * @param end   毫秒
     */
    public void setTimeline(int start, int end) {
        this.start = start;
        this.end = end;
        caption.setTimeline(Utils.ms2s(start), Utils.ms2s(end));
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String getText() {
        return caption.getText();
    }

    public void setText(String text) {
        caption.setText(text);
    }

    public CaptionExtObject getCaption() {
        return caption;
    }

    public CaptionItem getCaptionItem() {
        return caption.getCaptionItem();
    }

    public RectF getShowRectF() {
        return caption.getShowRectF();
    }

    /**
     * @param textSize scale of the text (1 = the label's own size)
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        caption.setScale(textSize);
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * Text colour used while no flower-text style is set.
     */
    public void setKokColor(int kokColor) {
        this.kokColor = kokColor;
        CaptionItem item = getCaptionItem();
        if (item != null && flower == null) {
            item.setTextColor(kokColor);
        }
    }

    public int getKokColor() {
        return kokColor;
    }

    public boolean getIsExtractWord() {
        return isExtractWord;
    }

    /**
     * @param extractWord whether the text was made by the app rather than typed by the user
     */
    public void setIsExtractWord(boolean extractWord) {
        isExtractWord = extractWord;
    }

    public Flower getFlower() {
        return flower;
    }

    /**
     * Sets the flower-text style: the colours listed in its unpacked folder's config.json
     * ({@code {"colors": ["#rrggbb", ...]}}) fill the text from top to bottom; null goes back to
     * the plain colour.
     */
    public void setFlower(Flower flower) {
        this.flower = flower;
        CaptionItem item = getCaptionItem();
        if (item == null) {
            return;
        }
        EffectConfig config = flower == null ? null : readFlower(flower);
        item.setEffectConfig(config);
        if (config == null) {
            item.setTextColor(kokColor);
        }
    }

    private static EffectConfig readFlower(Flower flower) {
        String text = PathUtils.readFile(flower.getLocalPath(), "config.json");
        if (text == null) {
            return null;
        }
        try {
            JSONArray colors = new JSONObject(text).optJSONArray("colors");
            if (colors == null || colors.length() == 0) {
                return null;
            }
            EffectConfig config = new EffectConfig();
            int count = colors.length();
            for (int i = 0; i < count; i++) {
                config.addNormalColor(Color.parseColor(colors.getString(i)), count == 1 ? 0 : i / (count - 1f));
            }
            config.setNormalGradient(count > 1);
            return config;
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Size (px) of the frame the caption is laid out in.
     */
    public void setParentSize(int width, int height) {
        caption.setParentSize(width, height, false);
    }

    /**
     * Ties the caption to the video it is shown in.
     */
    public void setVirtualVideo(VirtualVideo virtualVideo, VirtualVideoView view) throws InvalidArgumentException {
        caption.setVirtualVideo(virtualVideo, view);
    }

    /**
     * Builds the caption again in its video (a no-op before {@link #setVirtualVideo}).
     *
     * @param force rebuild the labels even where they could be kept
     */
    public void refresh(boolean force) {
        caption.refresh(force, false);
    }

    /**
     * Rebuilds the caption and measures the text again.
     */
    public void refreshMeasuring() {
        caption.refreshMeasuring();
    }
}
