/*
 * Holds one replaceable slot of a template. This covers the main media, an optional background
 * colour or media, a transition, a cover and a caption. The caption can take one of three forms,
 * plus placement data (group, position, timeline start, duration) and lock state. copy()
 * duplicates a slot. The Parcel constructor and writeToParcel serialize it, and those two must
 * keep the same field order. getSeek and getText look for a caption in a fixed order: WordInfo
 * first, then WordInfoExt, then WordTemplateInfo, using the first one set. isSame matches slots by
 * type, position and group only.
 */
package com.pelvovik.model.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Transition;

/**
 * 替换视频信息
 */

public class ReplaceMedia  implements Parcelable{
    /**
     * Copied by copy() and parcelled, but isSame ignores it.
     */
    private  String identifier;
    /**
     * 字幕样式
     */
    private WordTemplateInfo mWordInfoTemplate;
    /**
     * 字幕样式
     */
    private WordInfoExt mWordInfoExt;
    private int timeLineStart;
    /**
     * 封面
     */
    private String mCover;
    /**
     * 字幕
     */
    private WordInfo mWordInfo;
    /**
     * 转场
     */
    private Transition transitionInfo;
    /**
     * 背景颜色
     */
    private int backgroundColor;
    /**
     * 背景画面
     */
    private MediaObject backgroundMedia;
    /**
     * 视频/ 图片信息
     */
    private MediaObject mediaObject;
    /**
     * Together with mediaType and group, this is what isSame compares.
     */
    private int position=0;

    /**
     * 替换内容类型
     */
    private final ReplaceType mediaType;



    /**
     * 媒体组序号
     */
    private int group;
    /**
     * 时长
     */
    private int duration;

    /**
     * 该媒体的锁定状态
     */
    private LockingType lockingType = LockingType.LockingNone;
    /**
     * 是否锁定
     */
    private boolean locking=false;
    /**
     * 用以显示的名称
     */
    private String name;

    /**
     * The new instance gets the same identifier and type. Primitives, the cover, name and lock
     * type are carried over directly. Media, background, transition, WordInfo and WordInfoExt go
     * through their own copy(). The template caption object is shared with the original.
     */
    public ReplaceMedia copy(){
        ReplaceMedia replaceMedia=new ReplaceMedia(identifier,mediaType);
        replaceMedia.setDuration(duration);
        replaceMedia.setGroup(group);
        replaceMedia.setLockingType(lockingType);
        replaceMedia.setName(name);
        replaceMedia.setLocking(locking);
        replaceMedia.setPosition(position);
        replaceMedia.setTimeLineStart(timeLineStart);
        if (mediaObject!=null){
           // setMediaObject overwrites the name set above with the copied media's path.
           replaceMedia.setMediaObject(mediaObject.copy());
        }
        if (backgroundMedia!=null){
           replaceMedia.setBackgroundMedia(backgroundMedia.copy());
        }
        replaceMedia.setBackgroundColor(backgroundColor);
        if (transitionInfo!=null){
            replaceMedia.setTransitionInfo(transitionInfo.copy());
        }
        replaceMedia.setCover(mCover);
        if (mWordInfo!=null){
            replaceMedia.setWordInfo(mWordInfo.copy());
        }
        if (mWordInfoExt!=null){
            replaceMedia.setWordInfoExt(mWordInfoExt.copy());
        }
        if (mWordInfoTemplate!=null){
            // The same reference is passed, so a change to this caption shows in both instances.
            replaceMedia.setWordInfoTemplate(mWordInfoTemplate);
        }
       return replaceMedia;
    }

    /**
     * 返回字幕时间段的中点，无字幕时返回-1
     */
    public  int getSeek(){
        // Returns -1 when none of the three caption forms is set.
        int seek=-1;
        if (mWordInfo!=null){
            // Integer midpoint of the caption span, rounded down. For example, start 1000 and end
            // 3000 give 2000, while 1000 and 1001 give 1000.
            seek=(mWordInfo.getStart()+mWordInfo.getEnd())/2;
        }else if (mWordInfoExt!=null){
            seek=(mWordInfoExt.getStart()+mWordInfoExt.getEnd())/2;
        }else if (mWordInfoTemplate!=null){
            seek=(mWordInfoTemplate.getStart()+mWordInfoTemplate.getEnd())/2;
        }
        return seek;
    }

    /**
     * 提供预览上次修改的字幕的功能
     */
    public String getText(){
        // Returns null when no caption is set. Only the first non-null form is read, even if
        // others are also set.
        String text=null;
        if (null!=mWordInfo){
            text=mWordInfo.getInputTextHor();
        }else if (null!=mWordInfoExt){
            text=mWordInfoExt.getCaption().getText();
        }else if (null!=mWordInfoTemplate){
            text=mWordInfoTemplate.getCaption().getText();
        }
        return text;
    }

    /**
     * A non-null media object replaces name with its media path. A null one leaves name unchanged.
     */
    public void setMediaObject(MediaObject mediaObject) {
        this.mediaObject = mediaObject;
        if (this.mediaObject!=null){
            this.name=mediaObject.getMediaPath();
        }
    }


    /**
     * identifier stays null. The lock type starts as LockingNone and position as 0.
     */
    public ReplaceMedia(ReplaceType type){
        this.mediaType=type;
    }
    public ReplaceMedia(String identifier,ReplaceType type){
        this.identifier=identifier;
        this.mediaType=type;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. A new field must go at the
     * same point in both, or every later field will decode wrongly.
     */
    public ReplaceMedia(Parcel in) {
        identifier = in.readString();
        mWordInfoTemplate = in.readParcelable(WordTemplateInfo.class.getClassLoader());
        mWordInfoExt = in.readParcelable(WordInfoExt.class.getClassLoader());
        timeLineStart = in.readInt();
        mCover = in.readString();
        mWordInfo = in.readParcelable(WordInfo.class.getClassLoader());
        transitionInfo = in.readParcelable(Transition.class.getClassLoader());
        backgroundColor = in.readInt();
        backgroundMedia = in.readParcelable(MediaObject.class.getClassLoader());
        mediaObject = in.readParcelable(MediaObject.class.getClassLoader());
        position = in.readInt();
        int tmpMediaType = in.readInt();
        // -1 marks a null type. Any other value is an ordinal index into values(), so reordering
        // ReplaceType changes what is decoded.
        mediaType = tmpMediaType == -1 ? null : ReplaceType.values()[tmpMediaType];
        duration = in.readInt();
        group = in.readInt();
        int tmpLockingType = in.readInt();
        // Decoded the same way as mediaType, using LockingType ordinals.
        lockingType = tmpLockingType == -1 ? null : LockingType.values()[tmpLockingType];
        name = in.readString();
        // The flag was written as one byte, where any non-zero value reads as true.
        locking = in.readByte() != 0;
    }

    /**
     * Android's Parcelable mechanism uses this factory to rebuild instances and arrays.
     */
    public static final Creator<ReplaceMedia> CREATOR = new Creator<ReplaceMedia>() {
        @Override
        public ReplaceMedia createFromParcel(Parcel in) {
            return new ReplaceMedia(in);
        }

        @Override
        public ReplaceMedia[] newArray(int size) {
            return new ReplaceMedia[size];
        }
    };

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public MediaObject getBackgroundMedia() {
        return backgroundMedia;
    }

    public String getCover() {
        return mCover;
    }

    public int getDuration() {
        return duration;
    }

    public int getGroup() {
        return group;
    }

    public String getIdentifier() {
        return identifier;
    }

    public LockingType getLockingType() {
        return lockingType;
    }

    public MediaObject getMediaObject() {
        return mediaObject;
    }

    public ReplaceType getMediaType() {
        return mediaType;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }


    public int getTimeLineStart() {
        return timeLineStart;
    }

    public Transition getTransitionInfo() {
        return transitionInfo;
    }

    public boolean isLocking() {
        return locking;
    }

    /**
     * A null argument gives false. Otherwise the type is compared by reference, along with
     * position and group. Identifier, media and caption are ignored, so a copy() result is always
     * the same as its source.
     */
    public boolean isSame(ReplaceMedia replaceInfo){
        if (replaceInfo==null){
            return false;
        }
        return replaceInfo.getMediaType()==mediaType&&replaceInfo.getPosition()==position&&this.group==replaceInfo.getGroup();
    }

    /**
     * True when the caption is held as WordInfoExt.
     */
    public boolean isWordExt(){
        return mWordInfoExt!=null;
    }

    /**
     * True when the caption is held as WordTemplateInfo.
     */
    public boolean isWordTemplate(){
        return mWordInfoTemplate!=null;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundMedia(MediaObject backgroundMedia) {
        this.backgroundMedia = backgroundMedia;
    }

    public void setCover(String cover) {
        this.mCover = cover;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setLocking(boolean locking) {
        this.locking = locking;
    }

    public void setLockingType(LockingType lockingType) {
        this.lockingType = lockingType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }



    public void setTimeLineStart(int timeLineStart) {
        this.timeLineStart = timeLineStart;
    }

    public void setTransitionInfo(Transition transitionInfo) {
        this.transitionInfo = transitionInfo;
    }

    public void setWordInfo(WordInfo wordInfo) {
        this.mWordInfo = wordInfo;
    }

    public void setWordInfoExt(WordInfoExt wordInfoExt) {
        this.mWordInfoExt = wordInfoExt;
    }

    public void setWordInfoTemplate(WordTemplateInfo wordInfoTemplate) {
        this.mWordInfoTemplate = wordInfoTemplate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeParcelable(mWordInfoTemplate, flags);
        dest.writeParcelable(mWordInfoExt, flags);
        dest.writeInt(timeLineStart);
        dest.writeString(mCover);
        dest.writeParcelable(mWordInfo, flags);
        dest.writeParcelable(transitionInfo, flags);
        dest.writeInt(backgroundColor);
        dest.writeParcelable(backgroundMedia, flags);
        dest.writeParcelable(mediaObject, flags);
        dest.writeInt(position);
        dest.writeInt(mediaType == null ? -1 : mediaType.ordinal());
        dest.writeInt(duration);
        dest.writeInt(group);
        dest.writeInt(lockingType == null ? -1 : lockingType.ordinal());
        dest.writeString(name);
        // Stored as 1 or 0 because the boolean is written as a single byte.
        dest.writeByte((byte) (locking ? 1 : 0));
    }
}
