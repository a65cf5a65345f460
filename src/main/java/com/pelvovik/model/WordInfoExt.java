/*
 * Wraps one engine CaptionExtObject together with the app-side data it is built from: timeline
 * bounds in ms, layer, scale, plain colour, flower-text style, bubble, animations, dubbing and
 * template binding. The usual order is initDefault to create the label, setParentSize and
 * setVirtualVideo to place it in a video, then refresh to build it. Colour follows one rule across
 * setKokColor, setFlower and initDefault: a flower style's colours take over, and the plain colour
 * returns when the style is cleared or cannot be read. Parcel and copy carry all fields except
 * that the Parcel drops the animations.
 */
package com.pelvovik.model;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;

import com.alvaza.AlvaZa;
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

import java.io.IOException;
import java.util.HashMap;

/**
 * A text caption on the timeline (ms), kept by the engine's {@link CaptionExtObject}: one label
 * with the text, its colours and an optional flower-text style.
 */
public class WordInfoExt implements Parcelable {

    /**
     * Shown rect (fractions of the frame) of a new caption: centred, a fifth of the height.
     */
    private static final RectF DEFAULT_SHOW = new RectF(0.1f, 0.4f, 0.9f, 0.6f);

    /**
     * A fresh id per instance from Utils.getId; the Parcel constructor and copy overwrite it.
     */
    private int id = Utils.getId();
    private int styleId;
    private int level;
    private int start;
    private int end;
    /**
     * 1 means the label's own size; setTextSize keeps this and the engine's scale equal.
     */
    private float textSize = 1f;
    /**
     * The plain text colour, kept even while a flower style is active so it can be restored when
     * the style is removed.
     */
    private int kokColor = Color.WHITE;
    private boolean isExtractWord;
    private Flower flower;
    /**
     * New captions start with their edit frame shown.
     */
    private boolean checked = true;
    private String bubbleCategory;
    private String bubbleResourceId;
    private String bubblePath;
    private AnimInfo animIn;
    private AnimInfo animOut;
    private AnimInfo animGroup;
    /**
     * Held apart from animIn and animOut and set only through setRecoverAnim.
     */
    private AnimInfo recoverInAnim;
    private AnimInfo recoverOutAnim;
    private boolean cv;
    private String speechPath;
    private String identifier;
    private String identifierScene;
    private int groupId;
    /**
     * Created with the instance but replaced in the Parcel constructor and in copy.
     */
    private CaptionExtObject caption = new CaptionExtObject();

    public WordInfoExt() {
    }

    /**
     * The caption as written by {@link #writeToParcel}; its animations are not carried.
     */
    protected WordInfoExt(Parcel in) {
        // The reads must follow writeToParcel's order. Booleans travel as ints, and only 1 reads
        // as true.
        id = in.readInt();
        styleId = in.readInt();
        level = in.readInt();
        start = in.readInt();
        end = in.readInt();
        textSize = in.readFloat();
        kokColor = in.readInt();
        isExtractWord = in.readInt() == 1;
        checked = in.readInt() == 1;
        flower = in.readParcelable(Flower.class.getClassLoader());
        bubbleCategory = in.readString();
        bubbleResourceId = in.readString();
        bubblePath = in.readString();
        cv = in.readInt() == 1;
        speechPath = in.readString();
        identifier = in.readString();
        identifierScene = in.readString();
        groupId = in.readInt();
        // Replaces the caption object made by the field initializer with the one that was written.
        caption = in.readParcelable(CaptionExtObject.class.getClassLoader());
    }

    public static final Creator<WordInfoExt> CREATOR = new Creator<WordInfoExt>() {
        @Override
        public WordInfoExt createFromParcel(Parcel in) {
            return new WordInfoExt(in);
        }

        @Override
        public WordInfoExt[] newArray(int size) {
            return new WordInfoExt[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor's reads. The five AnimInfo fields are not
        // written, so an unparcelled caption has no animations.
        dest.writeInt(id);
        dest.writeInt(styleId);
        dest.writeInt(level);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeFloat(textSize);
        dest.writeInt(kokColor);
        dest.writeInt(isExtractWord ? 1 : 0);
        dest.writeInt(checked ? 1 : 0);
        dest.writeParcelable(flower, flags);
        dest.writeString(bubbleCategory);
        dest.writeString(bubbleResourceId);
        dest.writeString(bubblePath);
        dest.writeInt(cv ? 1 : 0);
        dest.writeString(speechPath);
        dest.writeString(identifier);
        dest.writeString(identifierScene);
        dest.writeInt(groupId);
        dest.writeParcelable(caption, flags);
    }

    public void initDefault(String text) {
        // Layer 0.
        initDefault(text, 0);
    }

    /**
     * A caption with this text in the default style.
     *
     * @param level its layer; a higher one is drawn over a lower one
     */
    public void initDefault(String text, int level) {
        this.level = level;
        // A new label built from scratch; its colour is kokColor as it stands now, so setKokColor
        // before this call decides the first colour.
        CaptionItem item = new CaptionItem();
        item.setTextContent(text);
        item.setTextColor(kokColor);
        item.setAlignment(Gravity.CENTER_HORIZONTAL, Gravity.CENTER_VERTICAL);
        caption.addLabel(item);
        // Auto size is turned on before the default rect is set.
        caption.setAutoSize(true);
        // Both rect arguments are the shared DEFAULT_SHOW; onReset applies the same rect.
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
        // The fields keep ms, for example 1500, while the engine gets Utils.ms2s of each bound.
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
        // The field and the engine scale are set together; setRecoverScale changes only the
        // engine's.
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
        // While a flower style is set, its colours stay on the item. The new colour is only stored
        // and comes back into use when the style is cleared.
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
        // The style is kept even if its config cannot be read or there is no item yet; in the
        // latter case nothing is applied now.
        this.flower = flower;
        CaptionItem item = getCaptionItem();
        if (item == null) {
            return;
        }
        // A null style, or one that cannot be read, gives a null config and so clears any effect.
        EffectConfig config = flower == null ? null : readFlower(flower);
        item.setEffectConfig(config);
        // Without an effect, the plain colour is put back so the text is never left without a
        // colour.
        if (config == null) {
            item.setTextColor(kokColor);
        }
    }

    private static EffectConfig readFlower(Flower flower) {
        // A null result, such as when the file cannot be read, means plain colour.
        String text = PathUtils.readFile(flower.getLocalPath(), "config.json");
        if (text == null) {
            return null;
        }
        try {
            JSONArray colors = new JSONObject(text).optJSONArray("colors");
            // A missing or empty colours array also means plain colour.
            if (colors == null || colors.length() == 0) {
                return null;
            }
            EffectConfig config = new EffectConfig();
            int count = colors.length();
            for (int i = 0; i < count; i++) {
                // Each colour's position is spread evenly from 0 to 1: three colours sit at 0, 0.5
                // and 1, and a single colour sits at 0.
                config.addNormalColor(Color.parseColor(colors.getString(i)), count == 1 ? 0 : i / (count - 1f));
            }
            // A gradient only with two or more colours; one colour fills the text solidly.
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
        // The false flag is passed unchanged to the engine.
        caption.setParentSize(width, height, false);
    }

    /**
     * Ties the caption to the video it is shown in (a caption the engine refuses stays untied).
     */
    public void setVirtualVideo(VirtualVideo virtualVideo, VirtualVideoView view) {
        try {
            // If the engine throws, the error is only logged and the caption stays untied.
            caption.setVirtualVideo(virtualVideo, view);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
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

    public WordInfoExt copy() {
        WordInfoExt copy = new WordInfoExt();
        // The copy keeps the same id as the original.
        copy.id = id;
        copy.styleId = styleId;
        copy.level = level;
        copy.start = start;
        copy.end = end;
        copy.textSize = textSize;
        copy.kokColor = kokColor;
        copy.isExtractWord = isExtractWord;
        // The flower, bubble strings and animations are shared references, not duplicated.
        copy.flower = flower;
        copy.checked = checked;
        copy.bubbleCategory = bubbleCategory;
        copy.bubbleResourceId = bubbleResourceId;
        copy.bubblePath = bubblePath;
        copy.animIn = animIn;
        copy.animOut = animOut;
        copy.animGroup = animGroup;
        copy.recoverInAnim = recoverInAnim;
        copy.recoverOutAnim = recoverOutAnim;
        copy.cv = cv;
        copy.speechPath = speechPath;
        copy.identifier = identifier;
        copy.identifierScene = identifierScene;
        copy.groupId = groupId;
        // The engine caption is copied through caption.copy rather than shared with the original.
        copy.caption = caption.copy();
        return copy;
    }

    public int getDuration() {
        // In ms; for example start 2000 and end 5000 give 3000.
        return end - start;
    }

    /**
     * The hint of the item being edited, null when there is no item.
     */
    public String getHintText() {
        CaptionItem item = getCaptionItem();
        return item == null ? null : item.getHintContent();
    }

    /**
     * @return the rotation (whole degrees)
     */
    public int getAngle() {
        // The cast drops the fraction toward zero, so 45.7 gives 45 and -30.9 gives -30.
        return (int) caption.getRotateCaption();
    }

    public void setAngle(float angle) {
        caption.setRotateCaption(angle);
    }

    public void setShowRectF(RectF rectF) {
        // Same call as refreshShow but with false, so the text is not meant to scale with the new
        // rect.
        caption.refreshShowRectF(rectF, false);
    }

    /**
     * Moves and sizes the caption to this rect (fractions of the frame); the text scales with it.
     */
    public void refreshShow(RectF rectF) {
        caption.refreshShowRectF(rectF, true);
    }

    /**
     * Fits the caption's frame to its text after the engine measured it.
     */
    public void refreshSize() {
        caption.refreshSize();
    }

    /**
     * @param scale how much the caption was scaled when it was saved
     */
    public void setRecoverScale(float scale) {
        // Unlike setTextSize, textSize is left unchanged; only the engine caption is scaled.
        caption.setScale(scale);
    }

    /**
     * Back to the default place and size, unrotated.
     */
    public void onReset() {
        caption.setRotateCaption(0);
        // Goes through setTextSize so that the field and the engine scale both return to 1.
        setTextSize(1f);
        caption.setOriginalRectF(DEFAULT_SHOW, DEFAULT_SHOW);
        // The refresh comes last, so the caption is built once with all three resets already
        // applied.
        refresh(false);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * @param checked whether the caption shows its edit frame
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Outlines of the caption's items are drawn while it is edited.
     */
    public boolean isHideDashed() {
        // Always false, whatever state the caption is in.
        return false;
    }

    /**
     * The bubble (a subtitle style picture behind the text).
     *
     * @param path the bubble's unpacked folder
     */
    public void setBubble(String category, String resourceId, String path) {
        this.bubbleCategory = category;
        this.bubbleResourceId = resourceId;
        this.bubblePath = path;
        // Recomputing the style here keeps styleId consistent with the new path.
        recoverBubble();
    }

    /**
     * @param reset whether the text goes back to its default size for the new bubble
     */
    public void setBubble(StyleInfo styleInfo, boolean reset) {
        setBubble(styleInfo.category, styleInfo.resourceId, styleInfo.mlocalpath);
        // Comes after the three-argument setBubble, so the style's pid overrides the path-hash
        // styleId set in recoverBubble.
        styleId = styleInfo.pid;
        if (reset) {
            setTextSize(1f);
        }
    }

    /**
     * Takes the bubble's style again (the style of a folder is known by its path's hash).
     */
    public void recoverBubble() {
        if (bubblePath != null) {
            // A folder always maps to the same id; for example the path "abc" gives 96354. With a
            // null path, styleId keeps its value.
            styleId = bubblePath.hashCode();
        }
    }

    public String getBubblePath() {
        return bubblePath;
    }

    public String getCategory() {
        return bubbleCategory;
    }

    public String getResourceId() {
        return bubbleResourceId;
    }

    /**
     * The in, out and group (looping) animations; a null one is none.
     */
    public void setAnim(AnimInfo animIn, AnimInfo animOut, AnimInfo animGroup) {
        this.animIn = animIn;
        this.animOut = animOut;
        this.animGroup = animGroup;
    }

    /**
     * Sets one of the animations by its type (1 in, 2 out, 3 group).
     */
    public void setAdvanceAnim(int type, AnimInfo animInfo) {
        // A type other than 1, 2 or 3 is ignored.
        if (type == 1) {
            animIn = animInfo;
        } else if (type == 2) {
            animOut = animInfo;
        } else if (type == 3) {
            animGroup = animInfo;
        }
    }

    public AnimInfo getAnimIn() {
        return animIn;
    }

    public AnimInfo getAnimOut() {
        return animOut;
    }

    public AnimInfo getAnimGroup() {
        return animGroup;
    }

    /**
     * The animations set, by their type (1 in, 2 out, 3 group).
     */
    public HashMap<Integer, AnimInfo> getAnimList() {
        // A new map on every call, with keys only for the animations that are set; changing it
        // does not change the caption.
        HashMap<Integer, AnimInfo> map = new HashMap<>();
        if (animIn != null) {
            map.put(1, animIn);
        }
        if (animOut != null) {
            map.put(2, animOut);
        }
        if (animGroup != null) {
            map.put(3, animGroup);
        }
        return map;
    }

    /**
     * The in and out animations of an older caption, set once they are downloaded.
     */
    public void setRecoverAnim(AnimInfo inAnim, AnimInfo outAnim) {
        // Both are replaced together, and either may be null.
        this.recoverInAnim = inAnim;
        this.recoverOutAnim = outAnim;
    }

    public AnimInfo getRecoverInAnim() {
        return recoverInAnim;
    }

    public AnimInfo getRecoverOutAnim() {
        return recoverOutAnim;
    }

    public boolean isCV() {
        return cv;
    }

    /**
     * @param cv whether the text is also spoken (dubbed)
     */
    public void setCV(boolean cv) {
        this.cv = cv;
    }

    public String getSpeechPath() {
        return speechPath;
    }

    public void setSpeechPath(String speechPath) {
        this.speechPath = speechPath;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifierScene() {
        return identifierScene;
    }

    /**
     * @param identifierScene the template scene the caption is bound to
     */
    public void setIdentifierScene(String identifierScene) {
        this.identifierScene = identifierScene;
    }

    /**
     * Whether the caption is bound to a template scene.
     */
    public boolean isBindScene() {
        // A null or empty scene counts as unbound.
        return !TextUtils.isEmpty(identifierScene);
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Whether an item has its own font, which the engine must know before the text is measured.
     */
    public boolean isFontSize() {
        // Stops at the first item with a non-empty font file; no items gives false.
        for (CaptionItem item : caption.getCaptionAll()) {
            if (!TextUtils.isEmpty(item.getFontFile())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers the items' fonts with the engine, each under its file's path.
     */
    public void registeredCaption() {
        for (CaptionItem item : caption.getCaptionAll()) {
            String font = item.getFontFile();
            if (!TextUtils.isEmpty(font)) {
                try {
                    // The font's path is used both as the name it is registered under and as the
                    // file to load.
                    AlvaZa.registerTTF(font, font);
                } catch (IOException e) {
                    // A font that fails to register is only logged, and the loop carries on with
                    // the remaining items.
                    e.printStackTrace();
                }
            }
        }
    }
}
