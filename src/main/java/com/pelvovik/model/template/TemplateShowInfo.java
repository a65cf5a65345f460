/*
 * Holds the display data of one template and carries it between Android components as a
 * Parcelable. It is filled either from setBaseInfo plus the size and duration setters, as
 * ScanModel does, or from a Parcel. Cover and video values may be remote addresses or names
 * relative to localPath, and are resolved when read. getInfo and getTime turn the counts and
 * duration into label text, and isExists can rewrite localPath while it searches for the folder
 * holding config.json.
 */
package com.pelvovik.model.template;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvovik.model.template.bean.TemplateBase;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.FileUtils;

import java.io.File;
import java.util.Locale;

public class TemplateShowInfo implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor; arrays are created empty for the
     * framework to fill.
     */
    public static final Creator<TemplateShowInfo> CREATOR = new Creator<TemplateShowInfo>() {
        @Override
        public TemplateShowInfo createFromParcel(Parcel in) {
            return new TemplateShowInfo(in);
        }

        @Override
        public TemplateShowInfo[] newArray(int size) {
            return new TemplateShowInfo[size];
        }
    };
    private long createTime;
    private String id;
    private String name;
    private String description;
    private String file;
    private String cover;
    private String video;
    private String localPath;

    /**
     * Width-to-height ratio, e.g. 1080 by 1920 gives 0.5625; a non-positive side falls back to 1,
     * so the division only runs with a positive height.
     */
    public float getAsp() {
        if (width <= 0f || height <= 0f) {
            return 1;
        }
        return width / height;
    }

    private float width;
    private float height;

    public int getTextNeed(){
        return textNeed;
    }
    public int getPictureNeed(){
        return pictureNeed;
    }
    private int textNeed;
    private int pictureNeed;
    private int videoNeed;

    private boolean isLocal;
    private float duration;

    public TemplateShowInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    public TemplateShowInfo(Parcel in) {
        createTime = in.readLong();
        id = in.readString();
        name = in.readString();
        description = in.readString();
        file = in.readString();
        cover = in.readString();
        video = in.readString();
        localPath = in.readString();
        width = in.readFloat();
        height = in.readFloat();
        textNeed = in.readInt();
        pictureNeed = in.readInt();
        videoNeed = in.readInt();
        isLocal = in.readByte() != 0;
        duration= in.readFloat();
    }

    /**
     * Empty values pass through unchanged; anything containing http in any letter case is taken as
     * a remote address, and other values are joined onto localPath.
     */
    public String getCover() {
        if (TextUtils.isEmpty(cover)) {
            return cover;
        }
        if (cover.toLowerCase().contains("http")) {
            return cover;
        }
        return PathUtils.getFilePath(localPath, cover);
    }

    public String getVideo() {
        if (TextUtils.isEmpty(video)) {
            return video;
        }
        if (video.toLowerCase().contains("http")) {
            return video;
        }
        return PathUtils.getFilePath(localPath, video);
    }

    /**
     * Zero or negative means no time was recorded, so null is returned instead of a formatted
     * date.
     */
    public String getCreateTime() {
        if (createTime > 0) {
            return DateTimeUtils.stringForTime2(createTime);
        }
        return null;
    }

    /**
     * Builds a summary label. When all three counts are positive, pictures and videos merge into
     * one Media count, e.g. duration 12.34, text 1, picture 2, video 1 gives Duration:12.3s
     * Media:3 Text:1. Otherwise each positive count gets its own label, and without a duration the
     * text starts with a space.
     */
    public String getInfo() {
        StringBuilder builder = new StringBuilder();
        if (duration > 0) {
            builder.append("Duration:");
            builder.append(String.format(Locale.CHINA, "%.1f", duration));
            builder.append("s");
        }


        if (textNeed > 0 && pictureNeed > 0 && videoNeed > 0) {
            builder.append(" Media:");
            builder.append(pictureNeed + videoNeed);
        }else{
            if (pictureNeed > 0) {
                builder.append(" Picture:");
                builder.append(pictureNeed);
            }
            if (videoNeed > 0) {
                builder.append(" Video:");
                builder.append(videoNeed);
            }
        }

        if (textNeed > 0) {
            builder.append(" Text:");
            builder.append(textNeed);
        }
        return builder.toString();
    }
    /**
     * Uses the same duration formatting as getInfo but with a Chinese label, and returns an empty
     * string when the duration is not positive.
     */
    public String getTime(){
        StringBuilder builder = new StringBuilder();
        if (duration > 0) {
            builder.append("时长:"+"  ");
            builder.append(String.format(Locale.CHINA, "%.1f", duration));
            builder.append("s");
        }
        return builder.toString();
    }
    /**
     * 检查文件是否存在
     * @return
     */
    public boolean isExists() {
        // Falls back to the download folder derived from file when no local path is known; the
        // derived path is kept in localPath.
        if (TextUtils.isEmpty(localPath)) {
            localPath=PathUtils.getDownTemplate(file);
        }
        File file=new File(localPath);
        if (!FileUtils.isExist(new File(file,"config.json"))) {//该路径下没有配置文件

            // Only the first subdirectory met is checked: if it holds config.json it becomes the
            // new localPath and true is returned, otherwise the search stops with false. Plain
            // files before it are skipped.
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {//找到指定目录下的所有子目录
                for (File child : files) {
                    if (child.isDirectory()) {
                        File jsonFile=new File(child,"config.json");
                        if (FileUtils.isExist(jsonFile)) {//找到了路径下面有config配置文件
                            localPath=PathUtils.getFilePath(child);
                            return true;
                        }
                        return false;
                    }
                }
            }
            return false;
        }
        return true;
    }
    /**
     * A null base changes nothing, not even localPath. Width, height, duration, id and file are
     * not touched here and must be set separately.
     */
    public void setBaseInfo(String parent,TemplateBase base) {
        if (base != null) {
            localPath=parent;
            name = base.mName;
            description = base.mDescription;
            cover = base.mCover;
            video = base.mVideo;
            pictureNeed = base.mPictureNeed;
            videoNeed = base.mVideoNeed;
            textNeed = base.mTextNeed;
            createTime = base.mCreateTime;
        }
    }
    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPictureNeed(int pictureNeed) {
        this.pictureNeed = pictureNeed;
    }

    public void setTextNeed(int textNeed) {
        this.textNeed = textNeed;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideoNeed(int videoNeed) {
        this.videoNeed = videoNeed;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getDuration() {
        return duration;
    }

    public String getDescription() {
        return description;
    }
    public String getFile() {
        return file;
    }

    public float getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getName() {
        return name;
    }

    public float getWidth() {
        return width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor; the boolean travels as one byte, 1 for
     * true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(createTime);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(file);
        dest.writeString(cover);
        dest.writeString(video);
        dest.writeString(localPath);
        dest.writeFloat(width);
        dest.writeFloat(height);
        dest.writeInt(textNeed);
        dest.writeInt(pictureNeed);
        dest.writeInt(videoNeed);
        dest.writeByte((byte) (isLocal ? 1 : 0));
        dest.writeFloat(duration);
    }
}
