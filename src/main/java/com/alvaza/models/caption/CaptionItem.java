/*
 * Holds one caption's text, style, timing and animation settings, copies itself, and writes and
 * reads all of it through a Parcel with a versioned header. getLabelObject builds or reuses a
 * cached LabelObject, pushes every style value into it, and sets its timeline in milliseconds.
 * updateAnimations then rebuilds the shared filterList from the animations map and hands it to
 * that label. An EffectConfig, when set, is kept in step with textColor, shadow and outline by
 * setTextColor, setEffectConfig and refreshEffect. The size and font-size refresh methods and
 * broadcast registration only act once a label has been built.
 */
package com.alvaza.models.caption;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.annotation.AnimationType;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.customfilter.IAnimation;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;
import com.alvaza.models.internal.SimpleAnimation;
import com.alvaza.models.internal.animation.AnimationSource;
import com.alvaza.utils.internal.ReceiverManager;
import com.alvaza.utils.internal.MediaAnimationApplier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 字幕类
 */

public class CaptionItem implements Parcelable, AnimationSource<CaptionItem> {
    /**
     * Rebuilds items through the Parcel constructor, so the read order there must match
     * writeToParcel.
     */
    public static final Parcelable.Creator<CaptionItem> CREATOR = new Creator<CaptionItem>() {
        @Override
        public CaptionItem createFromParcel(android.os.Parcel source) {
            return new CaptionItem(source);
        }

        @Override
        public CaptionItem[] newArray(int size) {
            return new CaptionItem[size];
        }
    };
    /**
     * Written after the marker string; the reader checks it to decide which optional header fields
     * follow.
     */
    private final static int VERSION = 2;

    /**
     * Shown text; when empty, getLabelObject shows hintContent instead.
     */
    private String textContent;

    private String hintContent;//提示语
    /**
     * 字体颜色
     */
    private int textColor;
    /**
     * 字号
     */
    private float fontSize;

    /**
     * 字体文件
     */
    private String fontFile;

    /**
     * 显示区域
     */
    private final RectF showRect = new RectF(0, 0, 1, 1);
    /**
     * 水平对齐方式:LEFT/CENTER/RIGHT
     */
    private int alignmentHor;
    private int alignmentVer;//对其方式(垂直):TOP/CENTER/BOTTOM

    /**
     * 定义字符显示方向，0 表示水平方向显示,1 表示竖直方就是向显示
     */
    private int vertical;

    /**
     * 是否加粗
     */
    private boolean bold;
    /**
     * 是否斜体：1 是 0 否
     */
    private boolean italic;
    /**
     * 是否有下划线：1 是 0 否
     */
    private boolean underline;
    /**
     * 是否有阴影：1 有 0 无
     */
    private boolean shadowEnabled;
    /**
     * 阴影颜色
     */
    private int shadowColor;

    /**
     * 阴影半径
     */
    private float shadowRadius;
    /**
     * Passed to the label unchanged, with radius and angle, when the shadow is on.
     */
    private float shadowDistance;
    /**
     * Stored as a fraction of a full turn: getLabelObject multiplies it by 360, so 0.25 becomes
     * 90.
     */
    private float shadowAngle;

    /**
     * 透明度(字幕)
     */
    private float alpha;
    /**
     * 字幕角度
     */
    private int angle;
    private boolean outline;//边框显示


    private float outlineWidth;//边框宽度
    private int outlineColor;//边框颜色


    private int backgroundColor;//背景颜色

    /**
     * ktv文字颜色
     */
    private int ktvColor;
    /**
     * ktv描边颜色
     */
    private int ktvOutlineColor;
    /**
     * ktv阴影颜色
     */
    private int ktvShadowColor;

    /**
     * 默认开始时间
     */
    private float startTime;

    /**
     * 默认时长
     */
    private float duration;

    /**
     * Animations keyed by type; setAnimation accepts only keys 1 and 2, and a non-empty map is
     * what existsAnimation reports.
     */
    private final HashMap<Integer, SimpleAnimation> animations = new HashMap<>();

    /**
     * Optional rich style; while it is set the label's transparency is sent as 0 and textColor
     * mirrors its first normal colour stop.
     */
    private EffectConfig effectConfig;

    /**
     * Rebuilt by updateAnimations on each call and handed to the label; transient, so it is
     * neither parcelled nor copied.
     */
    private final transient List<VisualM.ParamSet> filterList = new ArrayList<>();

    /**
     * Cached label built by getLabelObject; the refresh, size and register methods do nothing
     * useful while it is null.
     */
    private transient LabelObject labelObject;

    /**
     * Alpha from 0 to 1 used only for the shadow colour; setShadowAlpha clamps into that range.
     */
    private float shadowAlpha = 1;

    private float lineSpacing;

    private float wordKerning;

    /**
     * Parcelled only under header version 2 and sent to the label as its border flag.
     */
    private boolean mask;

    /**
     * Defaults: full caption and shadow opacity, blue KTV colour and a transparent background.
     */
    public CaptionItem() {
        setAlpha(1f);
        setShadowAlpha(1f);
        setKtvColor(Color.BLUE);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Data that starts with the marker string
     * carries a version header; any other data has the read position rewound so the same fields
     * are read from its start.
     */
    public CaptionItem(Parcel source) {
        int startPosition = source.dataPosition();
        boolean hasVersionCode = "210916CaptionItem".equals(source.readString());
        if (hasVersionCode) {
            int version = source.readInt();
            if (version >= 2) {
                // Version 2 or later carries the mask byte before the integer added in version 1.
                mask = source.readByte() != 0;
            }
            if (version >= 1) {
                // The writer always puts 0 here; the value is read only to skip it.
                source.readInt();
            }
        } else {
            source.setDataPosition(startPosition);
        }
        shadowAlpha = source.readFloat();
        lineSpacing = source.readFloat();
        wordKerning = source.readFloat();
        effectConfig = (EffectConfig) source.readSerializable();

        final ClassLoader classLoader = getClass().getClassLoader();
        // Fills the existing final map instead of replacing it.
        source.readMap(animations, classLoader);
        textContent = source.readString();
        hintContent = source.readString();
        textColor = source.readInt();
        fontSize = source.readFloat();
        fontFile = source.readString();
        // A null rect leaves the default 0,0,1,1 in place, because setShowRect ignores null.
        setShowRect(source.readParcelable(RectF.class.getClassLoader()));
        alignmentHor = source.readInt();
        alignmentVer = source.readInt();
        vertical = source.readInt();
        bold = (source.readByte() != 0);
        italic = (source.readByte() != 0);
        underline = (source.readByte() != 0);
        shadowEnabled = (source.readByte() != 0);
        shadowColor = source.readInt();

        shadowRadius = source.readFloat();
        shadowDistance = source.readFloat();
        shadowAngle = source.readFloat();


        alpha = source.readFloat();
        angle = source.readInt();


        outline = source.readByte() != 0;

        outlineWidth = source.readFloat();
        outlineColor = source.readInt();
        backgroundColor = source.readInt();
        ktvColor = source.readInt();
        ktvOutlineColor = source.readInt();
        ktvShadowColor = source.readInt();

        startTime = source.readFloat();
        duration = source.readFloat();

    }

    /**
     * Multiplies by 1000 and truncates toward zero, so 1.5 becomes 1500 and 0.0004 becomes 0.
     */
    private static int toMillis(float timeMs) {
        return (int) (timeMs * 1000);
    }

    private void updateAnimations() {
        // Nothing to update until getLabelObject has built a label.
        if (labelObject == null) {
            return;
        }
        labelObject.setKtvColor(new LabelObject.RgbColor(ktvColor,
                ktvOutlineColor, ktvShadowColor));

        // Cleared on every call, so removing the last animation leaves the label with an empty
        // list.
        filterList.clear();
        if (existsAnimation()) {
            // The label's timeline span in milliseconds, which is what the animations are fitted
            // to.
            final int duration = labelObject.getTimelineEnd()
                    - labelObject.getTimelineStart();
            MediaAnimationApplier.collectAnimations(filterList, this, duration, true);
        }
        labelObject.setParamList(filterList);
    }

    /**
     * 拷贝一份CaptionItem
     */
    public CaptionItem copy() {
        // The new item starts from constructor defaults, and each value is then copied through its
        // setter, so clamping runs again.
        CaptionItem item = new CaptionItem();
        item.setTextContent(textContent);
        item.setHintContent(hintContent);
        item.setTextColor(textColor);

        item.setFontSize(fontSize);
        item.setFontFile(fontFile);
        // setShowRect copies the values into the new item's own rect.
        item.setShowRect(showRect);
        item.setAlignment(alignmentHor, alignmentVer);
        item.setVertical(vertical);
        item.setBold(bold);
        item.setItalic(italic);
        item.setUnderline(underline);

        // This four-argument call always turns the shadow on, so the next line must follow it to
        // restore the real flag.
        item.setShadow(shadowColor, shadowRadius, shadowDistance, shadowAngle);
        item.setShadow(shadowEnabled);
        item.setShadowAlpha(shadowAlpha);
        item.setAlpha(alpha);
        item.setAngle(angle);
        item.setOutline(outline);
        item.setOutlineWidth(outlineWidth);
        item.setOutlineColor(outlineColor);
        item.setBackgroundColor(backgroundColor);
        item.setKtvColor(ktvColor);

        item.setKtvOutlineColor(ktvOutlineColor);
        item.setKtvShadowColor(ktvShadowColor);

        item.setStartTime(startTime);
        item.setDuration(duration);
        if (animations.size() > 0) {
            // Each animation is copied through SimpleAnimation.copy into the new map.
            for (Map.Entry<Integer, SimpleAnimation> entry : animations.entrySet()) {
                item.animations.put(entry.getKey(), entry.getValue().copy());
            }
        }

        // The same EffectConfig reference is shared with the new item. Because it is set after
        // setTextColor, its first colour stop, if any, replaces the copied text colour.
        item.setEffectConfig(effectConfig);
        item.setLineSpacing(lineSpacing);
        item.setWordKerning(wordKerning);

        item.setMask(mask);
        return item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean existsAnimation() {
        // True as soon as either animation type is stored.
        return animations.size() > 0;
    }

    public int getAlignmentHor() {
        return alignmentHor;
    }

    public int getAlignmentVer() {
        return alignmentVer;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getAngle() {
        return angle;
    }

    @Override
    public SimpleAnimation getAnimation(int type) {
        // Returns null when no animation is stored for that type.
        return animations.get(type);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public float getDuration() {
        return duration;
    }

    public ArrayList<VisualM.ParamSet> getFilterList() {
        // A snapshot, so later rebuilds in updateAnimations do not change a list that was already
        // returned.
        return new ArrayList<>(filterList);
    }

    public String getFontFile() {
        return fontFile;
    }

    public float getFontSize() {
        return fontSize;
    }

    public String getHintContent() {
        return hintContent;
    }

    public int getKtvColor() {
        return ktvColor;
    }

    public int getKtvOutlineColor() {
        return ktvOutlineColor;
    }

    public int getKtvShadowColor() {
        return ktvShadowColor;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public float getOutlineWidth() {
        return outlineWidth;
    }

    public float getShadowAlpha() {
        return shadowAlpha;
    }

    /**
     * Return the shadow's angle.
     */
    public float getShadowAngle() {
        return shadowAngle;
    }

    /**
     * Return the shadow's color.
     */
    public int getShadowColor() {
        return shadowColor;
    }

    /**
     * Return the shadow distance.
     */
    public float getShadowDistance() {
        return shadowDistance;
    }

    /**
     * Return the shadow radius.
     */
    public float getShadowRadius() {
        return shadowRadius;
    }

    /**
     * 字幕的默认位置(百分比)
     */
    public RectF getShowRect() {
        // A new rect, so callers cannot change the stored area through it.
        return new RectF(showRect);
    }

    public float getStartTime() {
        return startTime;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getTextContent() {
        return textContent;
    }

    /**
     * 定义字符显示方向， 0 表示水平方向显示,1 表示竖直方就是向显示
     */
    public int getVertical() {
        return vertical;
    }

    public float getWordKerning() {
        return wordKerning;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isMask() {
        return mask;
    }

    public boolean isOutline() {
        return outline;
    }

    /**
     * 是否启用阴影
     *
     * @see #getShadowDistance()
     * @see #getShadowRadius()
     */
    public boolean isShadow() {
        return shadowEnabled;
    }

    public boolean isUnderline() {
        return underline;
    }

    /**
     * 返回LabelObject
     */
    public LabelObject getLabelObject(float offsetTime, float duration, RectF showRect, boolean idlePreview, boolean calFontSize) {
        // A new label is made the first time, and again whenever calFontSize is set; otherwise the
        // cached one is restyled. With idlePreview, fontSize becomes the smaller side of the rect
        // passed in, so 300 by 80 gives 80.
        if (labelObject == null || calFontSize) {
            labelObject = new LabelObject();
            if (idlePreview) {
                int w = (int) showRect.width();
                int h = (int) showRect.height();
                fontSize = Math.min(w, h);
                labelObject.setSize(w, h);
            }
        }

        // Transparency is a percentage from alpha: 0.5 gives 50, 1 gives 0. When an EffectConfig
        // is set, it is 0.
        labelObject.setFont(fontFile, italic, bold, underline).setSpacing(backgroundColor)
                .setTextColor(textColor).setVertical(vertical).setFontSize(fontSize)
                .setTransparency(null == effectConfig ? (int) ((1 - alpha) * 100) : 0);

        if (shadowEnabled) {
            // shadowAlpha becomes the top byte over the shadow's RGB; with 0.5 that is (int) 127.5
            // = 127.
            int color = ((int) (shadowAlpha * 255.0f) << 24) | (shadowColor & 0xFFFFFF);
            labelObject.setShadow(color, shadowRadius, shadowDistance, shadowAngle * 360);
        } else {
            labelObject.setShadow(0, 0f, 0f, 0f);
        }

        if (outline) {
            // The outline's alpha comes from the caption alpha, not from shadowAlpha.
            int color = ((int) (alpha * 255.0f) << 24) | (outlineColor & 0xFFFFFF);
            labelObject.setOutline(color, outlineWidth);
        } else {
            labelObject.setOutline(0, 0f);
        }
        labelObject.setAlignment(alignmentHor, alignmentVer);
        labelObject.setEffectConfig(effectConfig);
        labelObject.setText(TextUtils.isEmpty(textContent) ? hintContent : textContent);
        // The duration parameter is the overall limit; this.duration is the caption's own length.
        // With offset 2, start 1, own length 3 and limit 10, the label runs from 3000 to 6000 ms.
        // With own length 0 or less, it runs to 10000.
        int timelineEnd = this.duration <= 0 ? toMillis(duration) : toMillis(offsetTime + startTime + this.duration);
        timelineEnd = Math.min(timelineEnd, toMillis(duration));
        labelObject.setTimeline(toMillis(offsetTime + startTime), timelineEnd);
        labelObject.setLineSpacing(getLineSpacing());
        labelObject.setLetterSpacing(getWordKerning());
        labelObject.setBorderEnabled(isMask());
        // Runs last, so the animation list is fitted to the timeline set just above.
        updateAnimations();
        return labelObject;
    }

    public float[] getSize(float time, int videoWidth, int videoHeight) {
        // Both values scale time by a label measure and divide by the video size; without a label
        // the result is null.
        if (null != labelObject) {
            return new float[]{time * labelObject.getTrackIndex() / videoWidth,
                    time * labelObject.getHeight() / videoHeight};
        }
        return null;
    }

    public void refreshEffect() {
        // effectColors is the same list as normal.colors, so it is copied into a local list before
        // clearing. The first stop is replaced with textColor and keeps its factor; with no stops,
        // one stop at factor 1 is added.
        if (null != effectConfig) {
            List<LabelObject.ColorStop> colors = new ArrayList<>();
            List<LabelObject.ColorStop> effectColors = effectConfig.normal.colors;
            if (null != effectColors && effectColors.size() > 0) {
                colors.addAll(effectColors);
                colors.set(0, new EffectColor(textColor, effectColors.get(0).factor));
                effectConfig.normal.colors.clear();
            } else {
                colors.add(new EffectColor(textColor, 1f));
            }
            // Gradient is on only when more than one stop remains.
            effectConfig.normal.setGradient(colors.size() > 1);
            effectConfig.normal.colors.addAll(colors);
            if (shadowEnabled) {
                EffectConfig shadowStyle = new EffectConfig(shadowColor);
                shadowStyle.setShadowLayer(shadowRadius, shadowDistance, shadowAngle);
                effectConfig.setShadowLayer(shadowRadius, shadowDistance, shadowAngle, shadowStyle);
            }
            if (outline) {
                List outlineColors = new ArrayList<>();
                // An existing outline list has its first entry replaced with a plain outline in
                // outlineColor. That entry keeps the old first colour's factor, and the other
                // entries stay.
                if (effectConfig.outlines.size() > 0) {
                    outlineColors.addAll(effectConfig.outlines);
                    EffectColorConfig outlineConfig = new EffectColorConfig();
                    outlineConfig.setGradient(false);
                    outlineConfig.outlineWidth = outlineWidth;
                    outlineConfig.colors.add(new EffectColor(outlineColor, effectConfig.outlines.get(0).colors.get(0).factor));
                    //覆盖第一个色值
                    outlineColors.set(0, outlineConfig);
                    effectConfig.outlines.clear();
                } else {
                    EffectColorConfig outlineConfig = new EffectColorConfig();
                    outlineConfig.outlineWidth = outlineWidth;
                    outlineConfig.setGradient(false);
                    // With no outlines yet, a single plain outline is added with factor 0.1.
                    outlineConfig.colors.add(new EffectColor(outlineColor, .1f));
                    outlineColors.add(outlineConfig);
                }
                effectConfig.outlines.addAll(outlineColors);
            }
        }
    }

    public boolean refreshFontSize() {
        // Copies the laid-out font size back only when it is positive, and reports whether it did.
        if (null != labelObject) {
            float fontSize = labelObject.getFontSize();
            if (fontSize > 0) {
                this.fontSize = fontSize;
                return true;
            }
        }
        return false;
    }

    public RectF refreshSize(RectF bounds, float offsetTime, int videoWidth, int videoHeight) {
        if (null != labelObject) {
            // Both sizes are also divided by the stored rect's width or height.
            float width = offsetTime * labelObject.getTrackIndex() / videoWidth / showRect.width();
            float height = offsetTime * labelObject.getHeight() / videoHeight / showRect.height();
            // Only a positive size moves right or bottom; left and top never change. The passed
            // rect itself is changed and returned.
            if (width > 0) {
                bounds.right = bounds.left + width;
            }
            if (height > 0) {
                bounds.bottom = bounds.top + height;
            }
        }
        return bounds;
    }

    /**
     * 注册广播，用于接收字幕资源更新的广播
     *
     * @param receiver 用于接收广播的对象
     * @return 广播的 action，未注册时为 null
     * @see #unRegistered(BroadcastReceiver) 解注册
     */
    public String registered(BroadcastReceiver receiver) {
        String action = null;
        if (null != receiver && null != labelObject) {
            // Unregistering first keeps the same receiver from being registered twice.
            unRegistered(receiver);
            // The action is derived from the current label, so a rebuilt label may need a new
            // registration.
            action = LabelStatusUpdatedIntent.actionFor(labelObject);
            ReceiverManager.getInstance().register(receiver, new IntentFilter(action));
        }

        return action;
    }

    public void setAlignment(int horizontal, int vertical) {
        // Each axis accepts only 0 to 2; otherwise that axis keeps its old value, so (3, 1)
        // changes only the vertical one.
        if (horizontal >= 0 && horizontal < 3) {
            this.alignmentHor = horizontal;
        }
        if (vertical >= 0 && vertical < 3) {
            this.alignmentVer = vertical;
        }
    }

    /**
     * 透明度(字幕)
     *
     * @param alpha 0~1.0f之间 默认为1
     */
    public void setAlpha(float alpha) {
        // Clamped into 0 to 1, so 1.4 gives 1 and -0.2 gives 0.
        this.alpha = Math.max(Math.min(alpha, 1f), 0);
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    /**
     * 设置字幕动画
     */
    public CaptionItem setAnimation(int type, int id,
                                    float duration,
                                    float cycleDuration, boolean ifKok) {
        // Only types 1 and 2 are stored; any other type returns without touching the label.
        if (type != 1 && type != 2) {
            return this;
        }
        // An id of 0 or less removes that type. A negative duration stores nothing unless ifKok is
        // set, and leaves the old entry in place.
        if (id <= 0) {
            animations.remove(type);
        } else if (duration >= 0 || ifKok) {
            animations.put(type, new SimpleAnimation(id, duration, cycleDuration, ifKok));
        }
        // Pushes the changed list to an existing label right away.
        updateAnimations();
        return this;
    }

    /**
     * 设置字幕动画
     */
    public CaptionItem setAnimation(@AnimationType int type, IAnimation animation, float duration) {
        // Takes the id and the kok flag from the animation and uses a cycle duration of 0.
        return setAnimation(type, animation.getId(), duration, 0, animation.isKok());
    }

    /**
     * 设置字幕动画
     */
    public CaptionItem setAnimation(@AnimationType int type, int id, float duration) {
        setAnimation(type, id, duration, 0, false);
        return this;
    }


    public void setBackgroundColor(int mBackgroundColor) {
        this.backgroundColor = mBackgroundColor;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setEffectConfig(EffectConfig effectConfig) {
        // Setting null only drops the config; textColor keeps its value. A config with colour
        // stops overwrites textColor with its first stop's colour.
        this.effectConfig = effectConfig;
        if (this.effectConfig != null) {
            List<LabelObject.ColorStop> effectColors = effectConfig.normal.colors;
            if (null != effectColors && effectColors.size() > 0) {
                this.textColor = effectColors.get(0).color;
            }
        }

    }

    public void setFontFile(String fontFile) {
        this.fontFile = fontFile;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setHintContent(String hintContent) {
        this.hintContent = hintContent;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setKtvColor(int ktvColor) {
        this.ktvColor = ktvColor;
    }

    public void setKtvOutlineColor(int ktvOutlineColor) {
        this.ktvOutlineColor = ktvOutlineColor;
    }

    public void setKtvShadowColor(int ktvShadowColor) {
        this.ktvShadowColor = ktvShadowColor;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public CaptionItem setAnimationList(List<AnimationObject> animations) {
        return this;
    }

    public void setMask(boolean mask) {
        this.mask = mask;
    }

    public void setOutline(boolean outline) {
        this.outline = outline;
    }

    /**
     * 外描边颜色
     *
     * @param outlineColor
     */
    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
    }

    /**
     * 边框宽度
     */
    public void setOutlineWidth(float outlineWidth) {
        // Capped at 1 above, with no lower bound, so 1.5 is stored as 1.
        this.outlineWidth = outlineWidth;
        if (this.outlineWidth > 1) {
            this.outlineWidth = 1;
        }
    }

    /**
     * 是否启用阴影
     */
    public void setShadow(boolean shadow) {
        this.shadowEnabled = shadow;
    }

    public void setShadowAlpha(float alpha) {
        this.shadowAlpha = Math.max(Math.min(alpha, 1f), 0);
    }

    /**
     * 启用阴影
     *
     * @param shadowColor  Alpha color
     * @param shadowRadius 阴影模糊的程度
     * @param shadowAngle  阴影的角度
     */
    public void setShadow(int shadowColor, float shadowRadius, float shadowDistance,
                          float shadowAngle) {
        // Any call here turns the shadow on; use setShadow(false) afterward to keep it off.
        this.shadowEnabled = true;
        this.shadowColor = shadowColor;
        this.shadowRadius = shadowRadius;
        this.shadowDistance = shadowDistance;
        this.shadowAngle = shadowAngle;
    }

    /**
     * 字幕区域
     *
     * @param rect 默认值为 0,0,1,1, 实例传入的为对象的复制，不对传入对象进行修改。
     */
    public void setShowRect(RectF rect) {
        // Null is ignored. Otherwise the values are copied into the final rect, so later changes
        // to the argument have no effect.
        if (rect != null) {
            showRect.set(rect);
        }
    }

    /**
     * 默认开始时间
     */
    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    /**
     * 字幕内容
     *
     * @param textContent text
     */
    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    /**
     * 字体颜色
     *
     * @param textColor Alpha Color
     * @see #setEffectConfig(EffectConfig)
     * 如需设置多行多色，请使用 {@link EffectConfig}，设置后，该方法设置的过 setEffectConfig ()调用时，以最后
     * 设置为准
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // Updates the config's normal colours the same way refreshEffect does, copying before
        // clearing because both names refer to one list. It does not touch the gradient flag.
        if (null != this.effectConfig) {
            List<LabelObject.ColorStop> colors = new ArrayList<>();
            List<LabelObject.ColorStop> effectColors = effectConfig.normal.colors;
            if (null != effectColors && effectColors.size() > 0) {
                colors.addAll(effectColors);
                colors.set(0, new EffectColor(textColor, effectColors.get(0).factor));
                effectConfig.normal.colors.clear();
            } else {
                colors.add(new EffectColor(textColor, 1f));
            }
            effectConfig.normal.colors.addAll(colors);
        }
    }

    /**
     * 是否有下划线
     */
    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    /**
     * 定义字符显示方向， 0 表示水平方向显示,1 表示竖直方就是向显示
     */
    public void setVertical(int vertical) {
        this.vertical = vertical;
    }

    public void setWordKerning(float wordKerning) {
        this.wordKerning = wordKerning;
    }

    /**
     * 解注册广播
     *
     * @see #registered(BroadcastReceiver) 注册
     */
    public void unRegistered(BroadcastReceiver receiver) {
        // Passed straight to ReceiverManager, even when the receiver was never registered.
        ReceiverManager.getInstance().unregister(receiver);
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Header read by the Parcel constructor: the marker string, then VERSION, then the mask
        // byte, then an integer that is always 0.
        dest.writeString("210916CaptionItem");
        dest.writeInt(VERSION); //version
        dest.writeByte((byte) (mask ? 1 : 0));

        dest.writeInt(0);

        dest.writeFloat(shadowAlpha);
        dest.writeFloat(lineSpacing);
        dest.writeFloat(wordKerning);
        dest.writeSerializable(effectConfig);
        // Every field below must keep this order, which the Parcel constructor reads back one to
        // one.
        dest.writeMap(animations);
        dest.writeString(textContent);
        dest.writeString(hintContent);
        dest.writeInt(textColor);
        dest.writeFloat(fontSize);
        dest.writeString(fontFile);
        dest.writeParcelable(showRect, flags);
        dest.writeInt(alignmentHor);
        dest.writeInt(alignmentVer);
        dest.writeInt(vertical);

        dest.writeByte((byte) (bold ? 1 : 0));
        dest.writeByte((byte) (italic ? 1 : 0));
        dest.writeByte((byte) (underline ? 1 : 0));
        dest.writeByte((byte) (shadowEnabled ? 1 : 0));

        dest.writeInt(shadowColor);
        dest.writeFloat(shadowRadius);
        dest.writeFloat(shadowDistance);
        dest.writeFloat(shadowAngle);
        dest.writeFloat(alpha);
        dest.writeInt(angle);
        dest.writeByte((byte) (outline ? 1 : 0));
        dest.writeFloat(outlineWidth);
        dest.writeInt(outlineColor);
        dest.writeInt(backgroundColor);

        dest.writeInt(ktvColor);
        dest.writeInt(ktvOutlineColor);
        dest.writeInt(ktvShadowColor);

        dest.writeFloat(startTime);
        dest.writeFloat(duration);
    }
}
