/*
 * Models one scene of a video project: an ordered list of MediaObject layers, a background held in
 * an ExtScene, an optional Transition, a permutation mode and a display aspect ratio. The
 * permutation mode drives both timing and layout. In COMBINATION_MODE the scene lasts until its
 * latest-ending item, items have their backgrounds hidden and the preset ratio is used. In other
 * modes item durations add up and the ratio comes from the media. Filter calls fan out to the
 * background and every item, and all state except the AE fragment list travels through a versioned
 * Parcel layout.
 */
package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.IntOwner;
import com.alvaza.models.internal.AEFragmentInfoImpl;
import com.alvaza.models.internal.ExtScene;
import com.alvaza.models.internal.FragmentTimeLine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 场景，包含{@link MediaObject}列表
 */
@Keep
public class Scene implements Parcelable, IntOwner, VisualFilterInterface {
    /**
     * Marker written first to every parcel; when present, the Parcel constructor knows a version
     * int and the versioned fields follow.
     */
    private static final String VER_TAG = "190105SceneObj";
    /**
     * Readers gate fields on this value: ExtScene is expected from version 2 and identifier from
     * version 3.
     */
    private static final int VER = 3;

    /**
     * 无法知道颜色
     */
    public static final int UNKNOWN_COLOR = 0x80000000;
    /**
     * Index 0 is drawn lowest. The Parcel constructor substitutes an empty list for a null one, so
     * after construction this field is non-null.
     */
    private List<MediaObject> mMediaList = new ArrayList<>();
    private Transition mTransition;
    /**
     * Defaults to LINEAR_MODE. setPermutationMode ignores null, so it becomes null only when a
     * parcel carried ordinal -1.
     */
    private PermutationMode mPermutationMode = PermutationMode.LINEAR_MODE;
    /**
     * Preset width/height ratio, returned directly in COMBINATION_MODE; setDisAspectRatio keeps it
     * within [0.1, 2.0].
     */
    private float mDisAspectRatio = 1.0f;
    /**
     * Holds the background color and background media; copy replaces it with a copy, and
     * version-2-or-later parcels replace it with the stored one.
     */
    private ExtScene mExtScene = new ExtScene();

    /**
     * Null until the first addAEFragment call creates it. It is transient, not written to parcels
     * and not carried by copy.
     */
    private transient List<FragmentTimeLine> mFragmentInfoList;
    /**
     * 自定义标识
     */
    public String identifier;

    /**
     * Tag encoding codes: the first two are followed by the tag itself, TAG_OTHER by nothing, and
     * the reader turns it into a null tag.
     */
    private static final int TAG_PARCEL = -200;
    private static final int TAG_SERIALIZABLE = -201;
    private static final int TAG_OTHER = -202;
    /**
     * Caller-owned marker; copy shares this same reference.
     */
    private Object mTag;

    /**
     * The argument is cast to AEFragmentInfoImpl, so any other AEFragmentInfo implementation
     * throws ClassCastException. Only startTime and trimEnd come from the caller; the other
     * FragmentTimeLine arguments are fixed at 0 and false.
     */
    public void addAEFragment(AEFragmentInfo info, float startTime, float trimEnd) {
        if (mFragmentInfoList == null)
            mFragmentInfoList = new ArrayList<>();
        // Fragments are appended in call order with no duplicate check.
        mFragmentInfoList.add(new FragmentTimeLine(((AEFragmentInfoImpl) info), startTime, 0, trimEnd, false));
    }

    public void addAEFragment(AEFragmentInfo fragmentInfoImpl) {
        // Same as starting at 0 with a trimEnd of 0.
        addAEFragment(fragmentInfoImpl, 0, 0);
    }

    /**
     * 增加一个{@link MediaObject}
     * <p>
     * 如果索引值为0，将显示在最底层。如果索引值为1（也就是第二个视频），将显示在第一层视频的上面。如果以此类推。
     *
     * @param path 素材
     * @return 新建的{@link MediaObject}
     * @throws InvalidArgumentException 无效参数异常
     * @see MediaObject
     */

    public MediaObject addMedia(String path) throws InvalidArgumentException {
        MediaObject media = new MediaObject(path);
        mMediaList.add(media);
        // In COMBINATION_MODE every item, both the new one and those already present, gets its
        // background hidden; in other modes visibility is left untouched.
        if (mPermutationMode == PermutationMode.COMBINATION_MODE) {
            for (MediaObject mediaObject : mMediaList)
                mediaObject.setBackgroundVisiable(false);
        }
        return media;
    }

    /**
     * 添加 {@link MediaObject}
     * <p>
     * 如果索引值为0，将显示在最底层。如果索引值为1（也就是第二个视频），将显示在第一层视频的上面。如果以此类推。
     *
     * @param mediaObject 已创建的{@link MediaObject}
     * @return 当前场景
     * @see MediaObject
     */
    public Scene addMedia(MediaObject mediaObject) {
        if (mediaObject == null) {
            throw new IllegalArgumentException("Media object invalid.");
        }
        // This overload rejects null, notifies the item's internal object that it joined a scene
        // and resets its blend parameters to null, then returns the scene for chaining; background
        // visibility is not changed here.
        mMediaList.add(mediaObject);
        mediaObject.getInternalObj().onAddedToScene();
        mediaObject.setBlendParameters(null);
        return this;
    }

    /**
     * 获取场景中所有{@link MediaObject}
     *
     * @return 返回所有{@link MediaObject}
     * @see MediaObject
     */
    public List<MediaObject> getAllMedia() {
        // Returns the live list, so items added or removed through it skip the notification and
        // background handling done by addMedia.
        return mMediaList;
    }


    /**
     * 获取场景时长；COMBINATION_MODE时取各MediaObject结束时间的最大值，否则为各MediaObject时长之和.
     */
    public float getDuration() {

        float duration = 0;
        if (mMediaList == null || mMediaList.size() == 0) {
            return duration;
        }
        // Example: items with (timelineTo 0, duration 3) and (timelineTo 5, duration 2) give
        // max(3, 5) = 5, because a zero timelineTo falls back to the item's duration.
        if (mPermutationMode == PermutationMode.COMBINATION_MODE) {
            for (MediaObject mediaObject : mMediaList) {
                float timeline = mediaObject.getTimelineTo();
                if (timeline == 0) {
                    timeline = mediaObject.getDuration();
                }
                duration = Math.max(duration, timeline);
            }
        } else {
            // Negative durations count as 0: durations 2, -1 and 3 sum to 5.
            for (MediaObject mediaObject : mMediaList) {
                float timeline = mediaObject.getDuration();
                timeline = Math.max(0, timeline);
                duration = duration + timeline;
            }
        }
        return duration;
    }

    /**
     * Like getDuration, except that in COMBINATION_MODE each item contributes the larger of
     * timelineTo and duration: an item with timelineTo 2 and duration 4 counts as 4 here but as 2
     * in getDuration.
     */
    public float getTimeLineDuation() {
        float duration = 0;
        if (mMediaList == null || mMediaList.size() == 0) {
            return duration;
        }
        if (mPermutationMode == PermutationMode.COMBINATION_MODE) {
            for (MediaObject mediaObject : mMediaList) {
                duration = Math.max(duration, Math.max(mediaObject.getTimelineTo(), mediaObject.getDuration()));
            }
        } else {
            for (MediaObject mediaObject : mMediaList) {
                duration = duration + Math.max(0, mediaObject.getDuration());
            }
        }
        return duration;
    }


    @Override
    public void changeFilter(int type,
                             float... param) throws InvalidArgumentException {
        // The background, when present, is changed first; an exception thrown there propagates
        // before any layer is changed.
        if (getBackground() != null)
            getBackground().changeFilter(type, param);
        for (MediaObject mediaObject : mMediaList)
            mediaObject.changeFilter(type, param);
    }

    @Override
    public void changeFilter(VisualFilterConfig config) throws InvalidArgumentException {
        if (getBackground() != null)
            getBackground().changeFilter(config);
        for (MediaObject mediaObject : mMediaList)
            mediaObject.changeFilter(config);
    }

    @Override
    public void changeFilterList(List<VisualFilterConfig> configList) throws InvalidArgumentException {
        if (getBackground() != null)
            getBackground().changeFilterList(configList);
        for (MediaObject mediaObject : mMediaList)
            mediaObject.changeFilterList(configList);
    }

    @Override
    public List<VisualFilterConfig> getFilterList() {
        // Only the first layer's filters are reported; an empty scene yields null.
        if (mMediaList != null && mMediaList.size() > 0)
            return mMediaList.get(0).getFilterList();
        return null;
    }

    /**
     * 设置画布中背景的颜色值
     *
     * @param color 背景颜色值
     */
    public void setBackground(int color)
    {
        // Color and background media are both stored in ExtScene, which also answers getBackground
        // and getBackgroundColor.
        mExtScene.setBackground(color);
    }



    /**
     * 设置背景{@link MediaObject}
     *
     * @param media 多媒体文件
     */
    public void setBackground(MediaObject media)
    {
        mExtScene.setBackground(media);

    }

    /**
     * 获取背景
     *
     * @return {@link MediaObject}
     */

    public MediaObject getBackground()
    {
        return mExtScene.getBackground();
    }

    /**
     * 获取背景色
     *
     * @return 当前背景色
     */


    public int getBackgroundColor()
    {
        return mExtScene.getBgColor();
    }


    /**
     * 设置{@link MediaObject}之间的过渡特效
     * <pre>
     * e.g. mTransition.setType(TransitionType.RANDOM).setDuration(1.5f);
     * </pre>
     *
     * @param transition 过渡特效,如果为null时，取消过渡特效
     * @return 当前场景
     * @see TransitionType
     */

    public Scene setTransition(Transition transition) {
        this.mTransition = transition;
        return this;
    }

    /**
     * 设置{@link MediaObject}之间的过渡特效
     * <pre>
     * e.g. mTransition.setType(TransitionType.RANDOM).setDuration(1.5f);
     * </pre>
     *
     * @return 过渡特效对象
     * @see TransitionType
     */


    public Transition setTransition(TransitionType type, String grayAlphaPath) {
        // An existing Transition is updated in place, so other holders of that object see the new
        // type and gray path; a new one is created only when none is set.
        if (mTransition == null) {
            this.mTransition = new Transition(type, grayAlphaPath);
        } else {
            mTransition.setType(type);
            mTransition.setGrayAlphaPath(grayAlphaPath);
        }
        return this.mTransition;
    }


    /**
     * 获取过渡特效
     *
     * @return 过渡特效
     * @see TransitionType
     */

    public Transition getTransition() {
        return mTransition;
    }

    /**
     * 是否包含多个{@link MediaObject}
     *
     * @return true：多于一个；false：最多一个
     */
    public boolean isMultiMediaObjects() {
        if (mMediaList != null && mMediaList.size() > 1) {
            return true;
        }
        return false;
    }

    /**
     * 设置排列模式；COMBINATION_MODE时将隐藏所有MediaObject的背景
     *
     * @param permutationMode {@link PermutationMode}
     */

    public void setPermutationMode(PermutationMode permutationMode) {
        // Null is ignored and the current mode is kept.
        if (permutationMode == null)
            return;
        // valueOf(name()) resolves to the same constant as the argument.
        this.mPermutationMode = PermutationMode.valueOf(permutationMode.name());
        // Switching to COMBINATION_MODE hides the backgrounds of the items present now; switching
        // away does not restore them.
        if (this.mPermutationMode == PermutationMode.COMBINATION_MODE) {
            for (MediaObject mediaObject : mMediaList)
                mediaObject.setBackgroundVisiable(false);
        }
    }

    /**
     * 获取PermutationMode
     *
     * @return PermutationMode
     */
    public PermutationMode getPermutationMode() {
        return mPermutationMode;
    }

    /**
     * 设置COMBINATION_MODE时widthPixel和heightPixel的比例，并切换为COMBINATION_MODE
     *
     * @param aspectRatio 比例值宽÷高，限定在[0.1,2.0]
     */

    public void setDisAspectRatio(float aspectRatio) {
        // Clamping example: 3.0 becomes 2.0 and 0.05 becomes 0.1. The mode is assigned directly,
        // so unlike setPermutationMode the items' background visibility is left as is.
        this.mDisAspectRatio = Math.max(0.1f, Math.min(aspectRatio, 2.0f));
        this.mPermutationMode = PermutationMode.COMBINATION_MODE;
    }

    /**
     * 获取预设比例值，默认为1.0
     *
     * @return 预设比例值
     * @see PermutationMode
     */
    public float getDisAspectRatio() {
        return mDisAspectRatio;
    }

    /**
     * 当PermutationMode为COMBINATION_MODE时，返回预设比例值；否则根据MediaObject计算.
     *
     * @param originRatio 原始比例值，如果已经设置了PermutationMode为COMBINATION_MODE，此参数无效.
     * @return 比例值
     * @see PermutationMode
     */

    @Override
    public float getDisAspectRatio(float originRatio) {
        // In COMBINATION_MODE the argument is ignored.
        if (mPermutationMode == PermutationMode.COMBINATION_MODE) {
            return mDisAspectRatio;
        }
        if (mMediaList != null) {
            // A single item answers for itself, several items go through the editor's calculation
            // on a copy of the list, and an empty list returns originRatio unchanged.
            if (mMediaList.size() == 1)
                return mMediaList.get(0).getDisAspectRatio(originRatio);
            else if (mMediaList.size() > 1) {
                originRatio = EnhanceVideoEditor.calculateDisAspectRatio(new ArrayList<MediaObject>(mMediaList), null, originRatio,
                        640, false, false);
            }
        }
        return originRatio;
    }

    /**
     * 复制
     * <p>
     * 对内部素材(背景&多场景素材)皆做复制
     *
     * @return {@link Scene}
     */

    public Scene copy() {
        Scene result = new Scene();
        // Each item is copied with MediaObject.copy and added through addMedia(MediaObject), so
        // every copy is notified and has its blend parameters cleared.
        for (int i = 0, size = mMediaList.size(); i < size; i++) {
            result.addMedia(mMediaList.get(i).copy());
        }
        // This runs after the items are added, so COMBINATION_MODE hides the copies' backgrounds;
        // a null source mode is ignored and leaves the copy in LINEAR_MODE.
        result.setPermutationMode(mPermutationMode);
        result.mDisAspectRatio = mDisAspectRatio;

        if (mTransition != null) {
            result.setTransition(mTransition.copy());
        }
        // The tag is shared rather than copied, and the AE fragment list is not carried over.
        result.mTag = mTag;
        result.mExtScene = mExtScene.copy();
        result.identifier = identifier;
        return result;
    }

    /**
     * 返回当前Scene的TAG;<br/>
     * 详见{@link #setTag(Object) }
     *
     * @return Tag
     */
    public Object getTag() {
        return mTag;
    }

    /**
     * 设置Scene的TAG，以区分同一个Scene<br/>
     *
     * @param tag 自定义的TAG值
     */
    public void setTag(Object tag) {
        this.mTag = tag;
    }


    /**
     * 获取扩展场景信息 {@link ExtScene}
     *
     * @return 扩展场景信息
     */

    public ExtScene getExtScene() {
        return mExtScene;
    }

    @Override
    public String toString() {
        return "Scene{" +
                "mMediaList=" + mMediaList +
                ", mTransition=" + mTransition +
                ", mPermutationMode=" + mPermutationMode +
                ", mDisAspectRatio=" + mDisAspectRatio +
                ", mExtScene=" + mExtScene +
                ", mFragmentInfoList=" + mFragmentInfoList +
                '}';
    }

    public List<FragmentTimeLine> getAllAEFragmentList() {
        return mFragmentInfoList;
    }

    /***************************************************************************************
     * PARCELABLE
     ***************************************************************************************/
    public static final Parcelable.Creator<Scene> CREATOR = new Parcelable.Creator<Scene>() {
        @Override
        public Scene createFromParcel(Parcel source) {
            return new Scene(source);
        }

        @Override
        public Scene[] newArray(int size) {
            return new Scene[size];
        }
    };

    public Scene() {
    }

    public Scene(String path) throws InvalidArgumentException {
        addMedia(path);
    }

    public Scene(Parcel in) {
        // The start position is saved so that, if the first string is not the marker, the parcel
        // is rewound and read as the unmarked layout, which holds only the media list, transition
        // and mode.
        int pos = in.dataPosition();
        String tag = in.readString();
        if (VER_TAG.equals(tag)) {
            int ver = in.readInt();
            if (ver >= 3) {
                identifier = in.readString();
            }
            // Version 1 parcels keep the default ExtScene created by the field initializer.
            if (ver >= 2)
                mExtScene = in.readParcelable(ExtScene.class.getClassLoader());
            this.mDisAspectRatio = in.readFloat();


            // Object
            int tagType = in.readInt();
            // TAG_OTHER or any unrecognised code leaves the tag null.
            if (tagType == TAG_PARCEL) {
                this.mTag = in.readParcelable(getClass().getClassLoader());
            } else if (tagType == TAG_SERIALIZABLE) {
                this.mTag = in.readSerializable();
            } else {
                this.mTag = null;
            }

        } else {
            in.setDataPosition(pos);
        }

        this.mMediaList = in.createTypedArrayList(MediaObject.CREATOR);
        // A null list read from the parcel becomes an empty list, so later loops need no null
        // check.
        if (this.mMediaList == null) {
            this.mMediaList = new ArrayList<>();
        }
        this.mTransition = in.readParcelable(Transition.class
                .getClassLoader());
        // -1 restores a null mode; any other value indexes PermutationMode.values(), so reordering
        // that enum changes what stored parcels decode to.
        int modeOrdinal = in.readInt();
        this.mPermutationMode = modeOrdinal == -1 ? null : PermutationMode
                .values()[modeOrdinal];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly: marker, version, identifier,
        // ExtScene, ratio, tag code and tag, media list, transition, mode.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeString(identifier);
        dest.writeParcelable(mExtScene, flags);
        dest.writeFloat(this.mDisAspectRatio);

        // Parcelable is checked first, so a tag implementing both interfaces is written as
        // Parcelable; a tag that is neither is not written and reads back as null.
        if (mTag instanceof Parcelable) {
            dest.writeInt(TAG_PARCEL);
            dest.writeParcelable((Parcelable) mTag, flags);
        } else if (mTag instanceof Serializable) {
            dest.writeInt(TAG_SERIALIZABLE);
            dest.writeSerializable((Serializable) mTag);
        } else {
            dest.writeInt(TAG_OTHER);
        }

        dest.writeTypedList(this.mMediaList);
        dest.writeParcelable(this.mTransition, flags);
        // A null mode is encoded as -1.
        dest.writeInt(this.mPermutationMode == null ? -1
                : this.mPermutationMode.ordinal());
    }
}
