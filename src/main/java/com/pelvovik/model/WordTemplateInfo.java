/*
 * A text-template caption placed on the video timeline in milliseconds. setTemplate builds one
 * centred engine line per text and stacks them in the template's rect. The plain rect is also kept
 * in templateShow, so onReset can bring the caption back and copy() can carry it. Most edits pass
 * straight to the CaptionExtObject, which is tied to a video by setVirtualVideo and rebuilt by the
 * refresh methods. The object is Parcelable, so writeToParcel and the Parcel constructor must keep
 * the same field order.
 */
package com.pelvovik.model;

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
import com.pelvovik.utils.Utils;

import java.io.IOException;
import java.util.List;

/**
 * A text template on the timeline (ms): a caption of several text lines from a template package,
 * each line showing its hint until the user types it; kept by the engine's
 * {@link CaptionExtObject}.
 */
public class WordTemplateInfo implements Parcelable {

    private int id = Utils.getId();
    private int level;
    private final String category;
    private final String resourceId;
    private final String localPath;
    private int start;
    private int end;
    private boolean checked = true;
    private boolean cv;
    private String speechPath;
    private String identifierScene;
    /**
     * The template's own rect, as given to setTemplate; onReset lays the caption out in it again.
     */
    private final RectF templateShow = new RectF();
    /**
     * The engine caption holding the lines; position, angle, scale and text live here, not in
     * fields of this class.
     */
    private CaptionExtObject caption = new CaptionExtObject();

    /**
     * @param localPath the unpacked template package
     */
    public WordTemplateInfo(String category, String resourceId, String localPath) {
        this.category = category;
        this.resourceId = resourceId;
        this.localPath = localPath;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding a field means adding it
     * at the same place in both.
     */
    protected WordTemplateInfo(Parcel in) {
        id = in.readInt();
        level = in.readInt();
        category = in.readString();
        resourceId = in.readString();
        localPath = in.readString();
        start = in.readInt();
        end = in.readInt();
        checked = in.readInt() == 1;
        cv = in.readInt() == 1;
        speechPath = in.readString();
        identifierScene = in.readString();
        // Copies the values into the final templateShow rather than replacing it.
        templateShow.set(in.<RectF>readParcelable(RectF.class.getClassLoader()));
        caption = in.readParcelable(CaptionExtObject.class.getClassLoader());
    }

    public static final Creator<WordTemplateInfo> CREATOR = new Creator<WordTemplateInfo>() {
        @Override
        public WordTemplateInfo createFromParcel(Parcel in) {
            return new WordTemplateInfo(in);
        }

        @Override
        public WordTemplateInfo[] newArray(int size) {
            return new WordTemplateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor, read for read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(level);
        dest.writeString(category);
        dest.writeString(resourceId);
        dest.writeString(localPath);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeInt(checked ? 1 : 0);
        dest.writeInt(cv ? 1 : 0);
        dest.writeString(speechPath);
        dest.writeString(identifierScene);
        dest.writeParcelable(templateShow, flags);
        dest.writeParcelable(caption, flags);
    }

    /**
     * Lays the template's lines out in its rect (fractions of the frame), one under the other.
     *
     * @param contents the text of each line, also its hint
     */
    public void setTemplate(RectF show, List<String> contents) {
        templateShow.set(show);
        // Floors the divisor at 1; with no contents the loop below does not run, so only the
        // original rect is set.
        int count = Math.max(contents.size(), 1);
        for (int i = 0; i < contents.size(); i++) {
            CaptionItem item = new CaptionItem();
            item.setHintContent(contents.get(i));
            item.setTextContent(contents.get(i));
            item.setAlignment(Gravity.CENTER_HORIZONTAL, Gravity.CENTER_VERTICAL);
            item.setShowRect(new RectF(0, i / (float) count, 1, (i + 1) / (float) count));
            caption.addLabel(item);
        }
        // Called after the lines are added, with the same rect for both arguments.
        caption.setOriginalRectF(show, show);
    }

    public WordTemplateInfo copy() {
        // Keeps the same id, so the copy stands for the same item rather than a new one.
        WordTemplateInfo copy = new WordTemplateInfo(category, resourceId, localPath);
        copy.id = id;
        copy.level = level;
        copy.start = start;
        copy.end = end;
        copy.checked = checked;
        copy.cv = cv;
        copy.speechPath = speechPath;
        copy.identifierScene = identifierScene;
        // Copies values, so the two objects never share one RectF.
        copy.templateShow.set(templateShow);
        // The copy gets its caption from caption.copy() and does not share this object's
        // reference.
        copy.caption = caption.copy();
        return copy;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    /**
     * @param level its layer; a higher one is drawn over a lower one
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public String getCategory() {
        return category;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * @param start 毫秒
     * @param end   毫秒
     */
    public void setTimeline(int start, int end) {
        this.start = start;
        this.end = end;
        // The engine timeline is set through Utils.ms2s, while start and end stay in ms here.
        caption.setTimeline(Utils.ms2s(start), Utils.ms2s(end));
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getDuration() {
        // For example, start 1000 and end 4000 give 3000 ms; nothing checks that end is not before
        // start.
        return end - start;
    }

    public CaptionExtObject getCaption() {
        return caption;
    }

    /**
     * The text of the line being edited.
     */
    public String getText() {
        return caption.getText();
    }

    public void setText(String text) {
        caption.setText(text);
    }

    /**
     * The hint of the line being edited, null when there is no line.
     */
    public String getHintText() {
        CaptionItem item = caption.getCaptionItem();
        return item == null ? null : item.getHintContent();
    }

    public float getAngle() {
        return caption.getRotateCaption();
    }

    public void setAngle(float angle) {
        caption.setRotateCaption(angle);
    }

    public RectF getShowRectF() {
        return caption.getShowRectF();
    }

    public void setShowRectF(RectF rectF) {
        // Passes false, unlike refreshShow, which passes true.
        caption.refreshShowRectF(rectF, false);
    }

    /**
     * Moves and sizes the caption to this rect (fractions of the frame); the text scales with it.
     */
    public void refreshShow(RectF rectF) {
        caption.refreshShowRectF(rectF, true);
    }

    /**
     * @param scale how much the caption was scaled when it was saved
     */
    public void setRecoverScale(float scale) {
        caption.setScale(scale);
    }

    /**
     * Back to the template's own place, size and angle.
     */
    public void onReset() {
        // Rotation and scale are cleared before the rect is restored, and refresh rebuilds only
        // once all three are set.
        caption.setRotateCaption(0);
        caption.setScale(1);
        caption.setOriginalRectF(templateShow, templateShow);
        refresh();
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

    public boolean isCV() {
        return cv;
    }

    /**
     * @param cv whether the text is also spoken (dubbed)
     */
    public void setCv(boolean cv) {
        this.cv = cv;
    }

    public String getSpeechPath() {
        return speechPath;
    }

    public void setSpeechPath(String speechPath) {
        this.speechPath = speechPath;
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
        // A null or empty scene both count as unbound.
        return !TextUtils.isEmpty(identifierScene);
    }

    /**
     * Whether a line has its own font, which the engine must know before the text is measured.
     */
    public boolean isFontSize() {
        // Returns as soon as one line names a font file; a caption with no lines gives false.
        for (CaptionItem item : caption.getCaptionAll()) {
            if (!TextUtils.isEmpty(item.getFontFile())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers the lines' fonts with the engine, each under its file's path.
     */
    public void registeredCaption() {
        for (CaptionItem item : caption.getCaptionAll()) {
            String font = item.getFontFile();
            if (!TextUtils.isEmpty(font)) {
                try {
                    // The font file's path serves as both the registered name and the file. A
                    // failure is only logged, and the other lines are still tried.
                    AlvaZa.registerTTF(font, font);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Ties the caption to the video it is shown in (left untied when either is null).
     */
    public void setVirtualVideo(VirtualVideo virtualVideo, VirtualVideoView view) {
        try {
            // A refused argument is only logged, so the caption may stay untied without the caller
            // knowing.
            caption.setVirtualVideo(virtualVideo, view);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the caption again in its video.
     */
    public void refresh() {
        refresh(false);
    }

    /**
     * @param force rebuild the lines even where they could be kept
     */
    public void refresh(boolean force) {
        // Always passes false as the second flag.
        caption.refresh(force, false);
    }

    /**
     * Rebuilds the caption and measures the text again.
     */
    public void refreshMeasuring() {
        caption.refreshMeasuring();
    }

    /**
     * Fits the caption's frame to its text after the engine measured it.
     */
    public void refreshSize() {
        caption.refreshSize();
    }
}
