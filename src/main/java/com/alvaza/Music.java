/*
 * Holds the settings for one audio track in an editor: source path, trim and timeline ranges,
 * volume, speed or speed curve, fades, noise level, channels and sound filter. Setters store the
 * value, and several of them also push it at once to an AudioObject attached through
 * setAudioObject. Filter setters rebuild the whole filter through setAudioParam. The parcel format
 * puts a tag and a version number first, then newer fields, then the base fields. The parcel
 * constructor reads them back in the same order and uses the version to skip fields an older
 * writer never wrote.
 */
package com.alvaza;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.SpeedCurvePoint;
import com.alvaza.utils.internal.AudioFilterUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 音乐处理
 */
@Keep
public class Music implements Parcelable {
    /*************************************************************
     * Constants
     *************************************************************/
    /**
     * 全部声道有效
     */
    public static final int MUSIC_CHANNEL_ALL = 0;

    /**
     * 单左声道有效
     */
    public static final int MUSIC_CHANNEL_LEFT = 1;

    /**
     * 单右声道有效
     */
    public static final int MUSIC_CHANNEL_RIGHT = 2;
    /*************************************************************
     * Private Constants
     *************************************************************/
    private static final int PARCEL_VER = 8;
    /**
     * Written first by writeToParcel, just before PARCEL_VER; the parcel constructor treats a
     * parcel that does not start with this tag as the untagged layout that holds only the base
     * fields.
     */
    private static final String VER_TAG = "190514Music";
    public static final Creator<Music> CREATOR = new Creator<Music>() {
        @Override
        public Music createFromParcel(Parcel parcel) {
            return new Music(parcel);
        }

        @Override
        public Music[] newArray(int size) {
            return new Music[size];
        }
    };
    public boolean original;
    /**
     * Trim bounds are seconds within the source file; setTimeRange sends them on as milliseconds.
     * When both stay 0, getDurationNoneSpeed falls back to the intrinsic duration.
     */
    private float mTrimStart = 0f;
    private float mTrimEnd = 0f;
    /**
     * Position on the editor timeline, in the same units the caller passes; it is only stored,
     * copied and parcelled, and never sent to the AudioObject.
     */
    private float mLineStart = 0f;
    private float mLineEnd = 0f;
    /**
     * Default volume 100; getMixFactor reports the attached object's value instead once one is
     * set.
     */
    private int mMixFactor = 100;
    private float mSpeed = 1.0f;
    private boolean mSpeedHoldPitch = false;
    private float mFadeIn = 0;
    private float mFadeOut = 0;
    private float mIntrinsicDuration = 0f;
    private MusicFilterType mMusicFilterType = MusicFilterType.MUSIC_FILTER_NORMAL;
    /**
     * Default pitch 0.5. It is clamped to [0, 1] and sent to the audio only when the filter type
     * is MUSIC_FILTER_CUSTOM.
     */
    private float mPitch = 0.5F;
    private float mApulsatorDB = 0f;
    private boolean mRepeatEnabled = true;  //配乐循环

    /**
     * Frequency points and their gains, matched by index; both arrays are kept by reference and
     * sent with every filter type.
     */
    private int[] mSampleEQ;
    private float[] mGainEQ;

    private List<MixFactorPoint> mMixFactorPoints;     //配乐音量曲线

    //调速曲线
    private List<SpeedCurvePoint> mSpeedCurvePoints;
    /**
     * Cached output length in seconds for the current speed curve, filled by updateSpeedCurveData;
     * 0 when no curve is set.
     */
    private float mDurationCurveSpeed;

    /**
     * Kept in 0..4 by setMusicNsLevel; it travels as a single byte in the parcel.
     */
    private byte mMusicNsLevel;

    /**
     * Neither channel value is range-checked or forwarded to the AudioObject here; both are only
     * stored and parcelled.
     */
    private int mChannelSelected;//声道选择
    private int mChannelPlacement;//声道设置

    /**
     * Only sent to the audio while the filter type is custom; with other types they stay stored
     * and parcelled.
     */
    private MusicFilterType.MusicReverbOption[] mEchoParam;
    private MusicFilterType.MusicReverbOption[] mReverbParam;

    private String musicPath;
    private String mFFmpegFilter;
    /**
     * 中间调用，不序列化
     */
    private transient AudioObject mAudioObject;

    public Music() {
    }

    /**
     * getMediaDuration's result is divided by 1000 to give seconds, e.g. 12500 becomes 12.5.
     */
    public Music(String musicPath) {

        mIntrinsicDuration = EnhanceVideoEditor.getMediaDuration(musicPath, null, null) / 1000f;
        this.musicPath = musicPath;
    }

    /**
     * @param musicPath         音频路径
     * @param intrinsicDuration 固有时长,单位秒
     */
    public Music(String musicPath, float intrinsicDuration) {
        mIntrinsicDuration = intrinsicDuration;
        this.musicPath = musicPath;
    }

    /**
     * Reads fields newest first so that a lower version can skip a prefix. For example, a version
     * 5 parcel skips EQ, apulsator and mix points, then reads from the hold-pitch flag on.
     */
    public Music(Parcel source) {
        // Saved because reading the tag consumes a string even when it turns out not to be the
        // tag.
        int startPos = source.dataPosition();
        if (VER_TAG.equals(source.readString())) {
            int version = source.readInt();

            // The order of these blocks must match writeToParcel exactly, or every later read is
            // shifted.
            if (version >= 8) {
                mSampleEQ = source.createIntArray();
                mGainEQ = source.createFloatArray();
            }
            if (version >= 7) {
                mApulsatorDB = source.readFloat();
            }
            if (version >= 6) {
                mMixFactorPoints = new ArrayList<>();
                source.readTypedList(mMixFactorPoints, MixFactorPoint.CREATOR);
            }
            if (version >= 5) {
                mSpeedHoldPitch = source.readInt() == 1;
                mSpeedCurvePoints = new ArrayList<>();
                source.readTypedList(mSpeedCurvePoints, SpeedCurvePoint.CREATOR);
                mDurationCurveSpeed = source.readFloat();
            }
            if (version >= 4)
                mMusicNsLevel = source.readByte();

            if (version >= 3) {
                mChannelSelected = source.readInt();
                mChannelPlacement = source.readInt();
            }


            if (version >= 2) {
                // An absent array leaves mEchoParam null rather than empty. The elements are
                // copied into a MusicReverbOption[].
                Parcelable[] options = source.readParcelableArray(MusicFilterType.MusicReverbOption.class.getClassLoader());
                if (options != null)
                    mEchoParam = Arrays.copyOf(options, options.length, MusicFilterType.MusicReverbOption[].class);

                options = source.readParcelableArray(MusicFilterType.MusicReverbOption.class.getClassLoader());
                if (options != null)
                    mReverbParam = Arrays.copyOf(options, options.length, MusicFilterType.MusicReverbOption[].class);
            }
            if (version >= 1)
                mPitch = source.readFloat();
        } else {
            // Rewinds so the string just read, which in the untagged layout is the music path, is
            // read again below.
            source.setDataPosition(startPos);
        }

        musicPath = source.readString();
        mTrimStart = source.readFloat();
        mTrimEnd = source.readFloat();
        mLineStart = source.readFloat();
        mLineEnd = source.readFloat();
        mMixFactor = source.readInt();
        mSpeed = source.readFloat();
        mFadeIn = source.readFloat();
        mFadeOut = source.readFloat();
        mIntrinsicDuration = source.readFloat();
        // -1 stands for a null filter type; other values are enum ordinals, so reordering
        // MusicFilterType would change what old parcels decode to.
        int musicFilterTypeEnumIndex = source.readInt();
        mMusicFilterType = musicFilterTypeEnumIndex == -1 ? null : MusicFilterType.values()[musicFilterTypeEnumIndex];
    }

    /*************************************************************
     * Public Functions
     *************************************************************/
    public int getChannelPlacement() {
        return mChannelPlacement;
    }

    public int getChannelSelected() {
        return mChannelSelected;
    }

    public float getApulsatorDB() {
        return mApulsatorDB;
    }

    public MusicFilterType.MusicReverbOption[] getEchoParam() {
        return mEchoParam;
    }

    public MusicFilterType.MusicReverbOption[] getReverbParam() {
        return mReverbParam;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public float getFadeInTime() {
        return mFadeIn;
    }

    public float getFadeOutTime() {
        return mFadeOut;
    }

    public float getIntrinsicDuration() {
        return mIntrinsicDuration;
    }

    /**
     * Uses the trim length if it is positive, else the intrinsic duration. Trim 2..7 gives 5; trim
     * 0..0, an end before the start or NaN gives the intrinsic duration.
     */
    private float getDurationNoneSpeed() {
        float duration = mTrimEnd - mTrimStart;
        if (Float.isNaN(duration) || duration <= 0) {
            return getIntrinsicDuration();
        } else {
            return duration;
        }
    }

    /**
     * With a speed curve it returns the cached curve duration. Otherwise it divides the trimmed
     * length by the constant speed, e.g. 5 s at speed 2.0 gives 2.5 s.
     */
    public float getDuration() {
        if (mSpeedCurvePoints != null && mSpeedCurvePoints.size() > 0)
            return mDurationCurveSpeed;
        else
            return getDurationNoneSpeed() / mSpeed;
    }

    public float getTimelineStart() {
        return mLineStart;
    }

    public float getTimelineEnd() {
        return mLineEnd;
    }

    public int getMixFactor() {
        return mAudioObject != null ? mAudioObject.getMixFactor() : mMixFactor;
    }

    /**
     * 设置ns降噪强度,传入{0,1,2,3,4}
     *
     * @param level 0:1:2:3:4
     * @return true 成功
     */
    public boolean setMusicNsLevel(int level) {
        // Levels outside 0..4 are rejected, and the stored level stays unchanged.
        if (level >= 0 && level <= 4) {
            mMusicNsLevel = (byte) level;
            if (mAudioObject != null)
                mAudioObject.setNsLevel(mMusicNsLevel);
            return true;
        }
        return false;
    }

    /**
     * 1.改变的音量区间可有多段,
     * 2.每一段区间,有开始时间和变化的音量大小,区间结束时间由下一段时间决定
     * 3.可以传递一个null进来,算取消此功能.
     *
     * @param points 时间区间段
     * @return
     */
    public Music setMixFactorPoints(List<MixFactorPoint> points) {
        // The list itself is copied, so later changes to the caller's list have no effect here;
        // the points have final fields.
        if (points == null)
            mMixFactorPoints = null;
        else
            mMixFactorPoints = new ArrayList<>(points);

        if (mAudioObject != null) {
            // The converted list is sent even when it is null, which is how the curve is removed
            // from a live object.
            mAudioObject.setMixFactorPoints(AudioFilterUtils.toPoints(mMixFactorPoints));
        }
        return this;
    }

    public float getPitch() {
        return mPitch;
    }

    public int[] getSampleEQ() {
        return mSampleEQ;
    }

    public float[] getGainEQ() {
        return mGainEQ;
    }

    /**
     * EQ均衡器
     *
     * @param sampleEQ 频点
     * @param gainEQ   增益对应频点
     * @return
     */
    public Music setMusicFilter(int sampleEQ[], float[] gainEQ) {
        // The caller's arrays are stored without copying, so changing them later changes what the
        // next setAudioParam sends.
        mSampleEQ = sampleEQ;
        mGainEQ = gainEQ;
        setAudioParam();
        return this;
    }

    public Music setMusicFilter(MusicFilterType type) {
        // The pitch of 0 only matters for the custom type, where it becomes the lowest clamped
        // pitch.
        return setMusicFilter(type, 0);
    }

    public Music setMusicFilter(MusicFilterType type, float pitch) {
        return setMusicFilter(type, pitch, null, null);
    }

    /**
     * 说明:变声效果，缺省为不变声
     *
     * @param type        变声类型
     * @param pitch       变声音高系数
     * @param echoParam   回声参数。当{@link MusicFilterType}为{@link MusicFilterType#MUSIC_FILTER_CUSTOM}，对声音添加余音，多重回声，回声强度可调。
     * @param reverbParam 混响参数。当{@link MusicFilterType}为{@link MusicFilterType#MUSIC_FILTER_CUSTOM}，对声音添加同声、回声等混响。
     */
    public Music setMusicFilter(MusicFilterType type, float pitch,
                                MusicFilterType.MusicReverbOption[] echoParam,
                                MusicFilterType.MusicReverbOption[] reverbParam) {
        // A null type is stored as normal, so this path never leaves the type null; only a parcel
        // can do that.
        if (type == null)
            type = MusicFilterType.MUSIC_FILTER_NORMAL;

        mMusicFilterType = type;
        // For non-custom types the earlier pitch, echo and reverb are kept but not sent.
        if (mMusicFilterType == MusicFilterType.MUSIC_FILTER_CUSTOM) {
            // Clamps into [0, 1], e.g. 1.4 becomes 1.0 and -0.2 becomes 0.
            pitch = Math.min(1.0f, Math.max(0.0f, pitch));
            mPitch = pitch;
            mEchoParam = echoParam;
            mReverbParam = reverbParam;
        }
        setAudioParam();
        return this;
    }

    /**
     * 设置咆哮效果
     *
     * @param apulsatorDB 0%-100%
     */
    public void setApulsatorDB(float apulsatorDB) {
        // Clamps into [0, 100], e.g. 150 becomes 100 and -5 becomes 0.
        mApulsatorDB = Math.max(0, Math.min(apulsatorDB, 100.f));
        setAudioParam();
    }
    /**
     *
     * 设置自定义ffmpeg filter
     * @param ffmpegFilter
     */

    public void setFFmpegFilter(String ffmpegFilter) {
        mFFmpegFilter = ffmpegFilter;
        setAudioParam();
    }

    public String getFFmpegFilter() {
        return mFFmpegFilter;
    }

    /**
     * 配乐循环,未设置截取范围时截取整段
     */
    public Music setEnableRepeat(boolean isEnable) {
        // If no trim was set (both bounds 0), the end becomes the intrinsic duration so that the
        // whole file repeats. Disabling repeat leaves the trim as it is.
        if (isEnable && mTrimStart == mTrimEnd && mTrimStart == 0)
            mTrimEnd = mIntrinsicDuration;
        mRepeatEnabled = isEnable;
        return this;
    }

    public boolean isRepeatEnabled() {
        return mRepeatEnabled;
    }

    /**
     * 设置音频淡入淡出
     *
     * @param fadeIn  默认0
     * @param fadeOut 默认0
     */
    public void setFadeInOut(float fadeIn, float fadeOut) {
        mFadeIn = fadeIn;
        mFadeOut = fadeOut;
        // Seconds become whole milliseconds by truncation, e.g. 1.5 becomes 1500 and 0.0004
        // becomes 0.
        if (mAudioObject != null)
            mAudioObject.setFadeTime((int) (fadeIn * 1000), (int) (fadeOut * 1000));
    }

    /**
     * 设置配乐属于左右,还是全部声道<br/>
     *
     * @param channelSelected ,{@link #MUSIC_CHANNEL_ALL,#MUSIC_CHANNEL_LEFT,#MUSIC_CHANNEL_RIGHT}
     */
    public Music selectChannel(int channelSelected) {
        // Not validated against the MUSIC_CHANNEL_* constants and not forwarded to an attached
        // object.
        mChannelSelected = channelSelected;
        return this;
    }

    /**
     * 设置音量
     *
     * @param mixFactor 音量
     * @return
     */
    public Music setMixFactor(int mixFactor) {
        mMixFactor = mixFactor;
        if (mAudioObject != null)
            mAudioObject.setMixFactor(mixFactor);
        return this;
    }

    /**
     * 设置声道，左右可调换，全声道变为单声道等
     *
     * @param channelPlacement,{@link #MUSIC_CHANNEL_ALL,#MUSIC_CHANNEL_LEFT,#MUSIC_CHANNEL_RIGHT}
     * @return
     */
    public Music setChannelPlacement(int channelPlacement) {
        mChannelPlacement = channelPlacement;
        return this;
    }

    /**
     * 截取配乐的时间范围
     *
     * @param start < end
     * @param end   > start
     * @return
     */
    public Music setTimeRange(float start, float end) {
        mTrimStart = start;
        mTrimEnd = end;
        // The cached curve duration is only recomputed in setSpeed(List), so a curve must be set
        // again after a new trim for getDuration to reflect it.
        if (mAudioObject != null)
            mAudioObject.setTrimRange((int) (mTrimStart * 1000), (int) (mTrimEnd * 1000));
        return this;
    }

    public MusicFilterType getMusicFilter() {
        return mMusicFilterType;
    }

    /**
     * 在时间刻度中的时间段
     *
     * @param start
     * @param end
     * @return
     */
    public Music setTimelineRange(float start, float end) {
        mLineStart = start;
        mLineEnd = end;
        return this;
    }

    /**
     * The new instance asks getMediaDuration for the intrinsic duration again instead of copying
     * it. The echo and reverb arrays are shared by reference. EQ, mix points, speed curve,
     * hold-pitch, noise level, repeat, ffmpeg filter and the attached object are not carried over.
     */
    public Music copy() {
        Music music = new Music(musicPath);
        music.mTrimStart = mTrimStart;
        music.mTrimEnd = mTrimEnd;
        music.mLineStart = mLineStart;
        music.mLineEnd = mLineEnd;
        music.mMixFactor = mMixFactor;
        music.mSpeed = mSpeed;
        music.mFadeIn = mFadeIn;
        music.mFadeOut = mFadeOut;
        music.mMusicFilterType = mMusicFilterType;
        music.mPitch = mPitch;
        music.mEchoParam = mEchoParam;
        music.mReverbParam = mReverbParam;
        music.mChannelSelected = mChannelSelected;
        music.mChannelPlacement = mChannelPlacement;
        music.mApulsatorDB = mApulsatorDB;
        return music;
    }

    public void setSpeed(float speed) {
        setSpeed(speed, false);
    }

    /**
     * 改变音频播放速度
     *
     * @param speed       播放速度
     * @param pitchEnable 是否变速不变调
     */
    public void setSpeed(float speed, boolean pitchEnable) {
        // A constant speed replaces any speed curve, so getDuration goes back to dividing by
        // mSpeed.
        mSpeed = speed;
        mSpeedHoldPitch = pitchEnable;
        mSpeedCurvePoints = null;
        mDurationCurveSpeed = 0f;
        if (mAudioObject != null)
            mAudioObject.setSpeed(speed, pitchEnable);
    }

    /**
     * 调速曲线,只接受连续的曲线,SpeedCurvePoint内部检测timeFactor在 0,1范围,越界返回不设置
     *
     * @param points timeFactor的取值范围[0,1]
     * @return
     */
    public Music setSpeed(List<SpeedCurvePoint> points) {
        // A single point with timeFactor outside [0, 1] drops the curve and returns early, without
        // recomputing the cached duration or telling the attached object.
        if (points != null && points.size() > 0) {
            for (SpeedCurvePoint p : points)
                if (p.timeFactor < 0 || p.timeFactor > 1) {
                    mSpeedCurvePoints = null;
                    return this;
                }
            // Copied so later changes to the caller's list cannot change the cached duration's
            // basis.
            mSpeedCurvePoints = new ArrayList<>(points);
            updateSpeedCurveData();
            if (mAudioObject != null)
                mAudioObject.setSpeedCurve(mSpeedCurvePoints);
        } else {
            // A null or empty list removes the curve, resets the cached duration to 0 and sends
            // null to an attached object.
            mSpeedCurvePoints = null;
            updateSpeedCurveData();
            if (mAudioObject != null)
                mAudioObject.setSpeedCurve(mSpeedCurvePoints);
        }
        return this;
    }

    private void updateSpeedCurveData() {
        // The curve duration is computed from the unscaled trimmed length in milliseconds and
        // turned back into seconds.
        if (mSpeedCurvePoints != null && mSpeedCurvePoints.size() > 0)
            mDurationCurveSpeed = EditorUtils.calcCurveDuration(mSpeedCurvePoints, (long) (getDurationNoneSpeed() * 1000)) / 1000.f;
        else
            mDurationCurveSpeed = 0f;
    }

    public boolean getSpeedHoldPitch() {
        return mSpeedHoldPitch;
    }

    public List<SpeedCurvePoint> getSpeedCurvePoints() {
        // Callers get a copy, and an empty list rather than null, so they cannot change the stored
        // curve.
        return mSpeedCurvePoints != null ? new ArrayList<>(mSpeedCurvePoints) : new ArrayList<SpeedCurvePoint>();
    }

    public float getSpeed() {
        return mSpeed;
    }

    public float getTrimStart() {
        return mTrimStart;
    }

    public float getTrimEnd() {
        return mTrimEnd;
    }

    @Override
    public String toString() {
        return "Music{" +
                "musicPath='" + musicPath + '\'' +
                ", mTrimStart=" + mTrimStart +
                ", mTrimEnd=" + mTrimEnd +
                ", mLineStart=" + mLineStart +
                ", mLineEnd=" + mLineEnd +
                ", mMixFactor=" + mMixFactor +
                ", mSpeed=" + mSpeed +
                ", mFadeIn=" + mFadeIn +
                ", mFadeOut=" + mFadeOut +
                ", mIntrinsicDuration=" + mIntrinsicDuration +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout: tag, version, then fields from newest to oldest and finally the base fields,
        // mirrored by the parcel constructor.
        dest.writeString(VER_TAG);
        dest.writeInt(PARCEL_VER);

        dest.writeIntArray(mSampleEQ);
        dest.writeFloatArray(mGainEQ);
        dest.writeFloat(mApulsatorDB);
        dest.writeTypedList(mMixFactorPoints);

        dest.writeInt(mSpeedHoldPitch ? 1 : 0);
        dest.writeTypedList(mSpeedCurvePoints);
        dest.writeFloat(mDurationCurveSpeed);
        dest.writeByte(mMusicNsLevel);

        dest.writeInt(mChannelSelected);
        dest.writeInt(mChannelPlacement);

        dest.writeParcelableArray(mEchoParam, flags);
        dest.writeParcelableArray(mReverbParam, flags);
        dest.writeFloat(mPitch);

        dest.writeString(musicPath);

        dest.writeFloat(mTrimStart);
        dest.writeFloat(mTrimEnd);
        dest.writeFloat(mLineStart);
        dest.writeFloat(mLineEnd);
        dest.writeInt(mMixFactor);
        dest.writeFloat(mSpeed);
        dest.writeFloat(mFadeIn);
        dest.writeFloat(mFadeOut);
        dest.writeFloat(mIntrinsicDuration);
        // A null type is written as -1, which the parcel constructor maps back to null.
        dest.writeInt(mMusicFilterType == null ? -1 : mMusicFilterType.ordinal());
    }

    /**
     * Setting the object immediately applies the current filter; volume, fades, speed and trim are
     * only forwarded by their setters after this point.
     */
    public void setAudioObject(AudioObject object) {
        mAudioObject = object;
        // The attached object takes the sound filter set before.
        setAudioParam();
    }

    public AudioObject getAudio() {
        return mAudioObject;
    }

    /**
     * Applies only when an AudioObject is attached. The custom type passes pitch, echo and reverb,
     * and every type passes apulsator, EQ and the ffmpeg filter. A music read from a parcel may have no
     * filter type; it then passes nothing.
     */
    private void setAudioParam() {
        if (mAudioObject != null && mMusicFilterType != null) {
            AudioObject.AudioParams params;

            if (mMusicFilterType == MusicFilterType.MUSIC_FILTER_CUSTOM) {
                params = AudioFilterUtils.createAudioParam(mPitch, mEchoParam, mReverbParam, mApulsatorDB, mSampleEQ, mGainEQ, getFFmpegFilter());
            } else {
                params = AudioFilterUtils.createAudioParam(mApulsatorDB, getFFmpegFilter(), mSampleEQ, mGainEQ);
            }
            // The enum ordinal is what identifies the filter type to the audio object.
            mAudioObject.setFilter(mMusicFilterType.ordinal(), params);
        }
    }

    /**
     * An immutable point of a volume curve: from time on, volume factor applies until the next
     * point's time begins.
     */
    @Keep
    public static class MixFactorPoint implements Parcelable {
        public static final Creator<MixFactorPoint> CREATOR = new Creator<MixFactorPoint>() {
            @Override
            public MixFactorPoint createFromParcel(Parcel source) {
                return new MixFactorPoint(source);
            }

            @Override
            public MixFactorPoint[] newArray(int size) {
                return new MixFactorPoint[size];
            }
        };
        public final float time;
        public final int factor;

        /**
         * 音频混音曲线
         *
         * @param time   时间点
         * @param factor 音量
         */
        public MixFactorPoint(float time, int factor) {
            this.time = time;
            this.factor = factor;
        }

        /**
         * Reads time then factor, the order writeToParcel writes them.
         */
        private MixFactorPoint(Parcel source) {
            time = source.readFloat();
            factor = source.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(time);
            dest.writeInt(factor);
        }
    }
}
