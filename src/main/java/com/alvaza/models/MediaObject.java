/*
 * Holds every setting of one video or image clip and derives the values the engine reads from
 * them: the timeline length from trim, speed or speed curve, the displayed size and aspect ratio
 * after rotation, and placement by a rectangle or by four corners. The public constructor probes
 * the file through EnhanceVideoEditor and keeps the engine object it returns; copies, parcels and
 * the protected constructor build state without probing. Most setters only store values;
 * changeFilter and changeFilterList call refresh, which rebinds effects on an image object and
 * marks the owning group for rendering, so other changes reach the preview only after refresh.
 * Parcel writing and reading must list the fields in the same order.
 */
package com.alvaza.models;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.Music;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.IntOwner;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.internal.ExtMediaObject;
import com.alvaza.utils.internal.AlvaZaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A media file (video or image) placed in a {@link Scene}: its trim, timeline range, speed, audio
 * mix, position on screen, filters and animations. The engine object is made from the file when the
 * MediaObject is created; the file's size and duration are probed then.
 */
public class MediaObject implements Parcelable, IntOwner {
    /** Seconds a still image shows when nothing else is set. */
    private static final float DEFAULT_IMAGE_DURATION = 3f;
    /**
     * Path given to the public constructor; it stays null for objects made by the protected
     * constructor.
     */
    private String mMediaPath;
    private MediaType mMediaType = MediaType.MEDIA_IMAGE_TYPE;
    private int mWidth;
    private int mHeight;
    /**
     * Rotation recorded in the file, in degrees; mShowAngle is extra rotation set for display, and
     * getAngle adds the two.
     */
    private int mAngle;
    private int mShowAngle;
    /**
     * Length of the file in seconds; images with no length of their own get
     * DEFAULT_IMAGE_DURATION.
     */
    private float mIntrinsicDuration;
    /**
     * Trim bounds in seconds of the file; a trim end of 0 or less means the whole intrinsic length
     * (see getDurationNoneSpeed).
     */
    private float mTrimStart;
    private float mTrimEnd;
    /**
     * Placement on the timeline in seconds; getLineDuration uses it only when the end is greater
     * than the start.
     */
    private float mTimelineFrom;
    private float mTimelineTo;
    /**
     * Constant speed factor; getDuration ignores it while mSpeedCurvePoints has entries.
     */
    private float mSpeed = 1f;
    private boolean mSpeedHoldPitch = true;
    /**
     * Variable speed; when the list is not empty it decides the timeline length instead of mSpeed.
     */
    private List<SpeedCurvePoint> mSpeedCurvePoints = new ArrayList<>();
    /**
     * Audio mix level, starting at 100.
     */
    private int mMixFactor = 100;
    private List<Music.MixFactorPoint> mMixFactorPoints = new ArrayList<>();
    private boolean mIndependentMixFactor;
    private boolean mAudioMute;
    private boolean mHasAudio;
    private float mAudioFadeIn;
    private float mAudioFadeOut;
    private MusicFilterType mMusicFilterType = MusicFilterType.MUSIC_FILTER_NORMAL;
    private float mPitch = 1f;
    private int[] mSampleEQ;
    private float[] mGainEQ;
    private int mMusicNsLevel;
    private float mAlpha = 1f;
    private FlipType mFlipType = FlipType.FLIP_TYPE_NONE;
    private RectF mClipRectF;
    private RectF mShowRectF;
    private PointF mLt, mRt, mRb, mLb;
    /**
     * True places the media by mShowRectF, false by the four corner points; each placement setter
     * switches it to its own mode.
     */
    private boolean mShowByRectF = true;
    private AspectRatioFitMode mAspectRatioFitMode = AspectRatioFitMode.KEEP_ASPECTRATIO;
    private boolean mBackgroundVisiable = true;
    private boolean mClearImageDefaultAnimation;
    private boolean mBlendEnabled;
    private BlendParameters mBlendParameters;
    private MaskObject mMaskObject;
    private VisualFilterConfig.BlurConfig mBlurConfig;
    private VisualFilterConfig.ChromaKey mChromaKey;
    private boolean mForceSWDecoder;
    private float mOutputAspectRatio = -1;
    private ArrayList<VisualFilterConfig> mFilterList = new ArrayList<>();
    private ArrayList<EffectInfo> mEffectInfos = new ArrayList<>();
    private List<AnimationGroup> mAnimGroupList = new ArrayList<>();
    private Object mTag;
    /**
     * Taken from hashCode at creation and kept by copies and parcels, so a copy reports the same
     * id as its source.
     */
    private int mId;
    private byte[] mBytes;
    /**
     * Main engine object from the file probe or from bindImageObjectInternal; it is null after
     * unparceling and for the protected constructor until something is bound.
     */
    private VisualM mBindedImageObject;
    /**
     * Every engine object bound for this media; cleanBindedImageObjectInternal empties it while
     * mBindedImageObject stays.
     */
    private final List<VisualM> mBindedObjects = new ArrayList<>();
    /**
     * Companion object created anew by every constructor, so a copy never shares it with its
     * source.
     */
    private ExtMediaObject mInternalObj;

    /**
     * Creates a media object from a file path (a file, a content uri or asset:///).
     *
     * @throws InvalidArgumentException when the file cannot be opened as video or image
     */
    /**
     * A media object with no file behind it; the subclass (the recorder's camera feed) sets its
     * parameters with applyMediaObjectParams.
     */
    protected MediaObject() {
        // The companion is created here, before a subclass calls applyMediaObjectParams, so
        // getInternalObj is never null.
        mId = hashCode();
        mInternalObj = new ExtMediaObject(this);
    }

    /**
     * Fills in the probe results for an object with no file, and the trim end becomes the whole
     * duration; note that the argument order is width, angle, height.
     */
    protected void applyMediaObjectParams(MediaType type, float duration, int width, int angle, int height) {
        mMediaType = type;
        mIntrinsicDuration = duration;
        mTrimEnd = duration;
        mWidth = width;
        mAngle = angle;
        mHeight = height;
    }

    /**
     * Same as the Context form, with a null context passed on to EnhanceVideoEditor.createMedia.
     */
    public MediaObject(String mediaPath) throws InvalidArgumentException {
        this(null, mediaPath);
    }

    /**
     * @see #MediaObject(String)
     */
    public MediaObject(Context context, String mediaPath) throws InvalidArgumentException {
        // An empty or null path fails before any probing.
        if (TextUtils.isEmpty(mediaPath)) {
            throw new InvalidArgumentException("media path is empty");
        }
        // Probes the file; any result that is not a VisualM, including null, is rejected with the
        // path in the message.
        M media = EnhanceVideoEditor.createMedia(context, mediaPath, false);
        if (!(media instanceof VisualM)) {
            throw new InvalidArgumentException("media path " + mediaPath + " is not a video or image");
        }
        mMediaPath = mediaPath;
        mBindedImageObject = (VisualM) media;
        // Only video objects can report audio, so images keep mHasAudio false.
        if (media instanceof VideoObject) {
            mMediaType = MediaType.MEDIA_VIDEO_TYPE;
            mHasAudio = ((VideoObject) media).hasAudio();
        } else {
            mMediaType = MediaType.MEDIA_IMAGE_TYPE;
        }
        mWidth = ((VisualM) media).getWidth();
        mHeight = ((VisualM) media).getHeight();
        mAngle = ((VisualM) media).getRotationDegrees();
        // The engine reports milliseconds; for example 4500 becomes 4.5 seconds.
        mIntrinsicDuration = media.getDuration() / 1000f;
        if (mMediaType == MediaType.MEDIA_IMAGE_TYPE && mIntrinsicDuration <= 0) {
            // A still image has no length of its own; it shows for the default image time.
            mIntrinsicDuration = DEFAULT_IMAGE_DURATION;
        }
        // Starts untrimmed, with a trim of 0 to the intrinsic length.
        mTrimEnd = mIntrinsicDuration;
        mId = hashCode();
        mInternalObj = new ExtMediaObject(this);
    }

    /**
     * A copy of another media object (the engine object is shared until it is rebuilt).
     */
    public MediaObject(MediaObject src) {
        // Lists are copied into new ArrayLists but their elements are shared; rectangles and
        // corner points are copied; the EQ arrays, mask, blend, blur, chroma key, tag, bytes and
        // the bound engine object are shared references; mBindedObjects starts empty.
        mMediaPath = src.mMediaPath;
        mMediaType = src.mMediaType;
        mWidth = src.mWidth;
        mHeight = src.mHeight;
        mAngle = src.mAngle;
        mShowAngle = src.mShowAngle;
        mIntrinsicDuration = src.mIntrinsicDuration;
        mTrimStart = src.mTrimStart;
        mTrimEnd = src.mTrimEnd;
        mTimelineFrom = src.mTimelineFrom;
        mTimelineTo = src.mTimelineTo;
        mSpeed = src.mSpeed;
        mSpeedHoldPitch = src.mSpeedHoldPitch;
        mSpeedCurvePoints = new ArrayList<>(src.mSpeedCurvePoints);
        mMixFactor = src.mMixFactor;
        mMixFactorPoints = new ArrayList<>(src.mMixFactorPoints);
        mIndependentMixFactor = src.mIndependentMixFactor;
        mAudioMute = src.mAudioMute;
        mHasAudio = src.mHasAudio;
        mAudioFadeIn = src.mAudioFadeIn;
        mAudioFadeOut = src.mAudioFadeOut;
        mMusicFilterType = src.mMusicFilterType;
        mPitch = src.mPitch;
        mSampleEQ = src.mSampleEQ;
        mGainEQ = src.mGainEQ;
        mMusicNsLevel = src.mMusicNsLevel;
        mAlpha = src.mAlpha;
        mFlipType = src.mFlipType;
        mClipRectF = src.mClipRectF != null ? new RectF(src.mClipRectF) : null;
        mShowRectF = src.mShowRectF != null ? new RectF(src.mShowRectF) : null;
        mLt = copyPoint(src.mLt);
        mRt = copyPoint(src.mRt);
        mRb = copyPoint(src.mRb);
        mLb = copyPoint(src.mLb);
        mShowByRectF = src.mShowByRectF;
        mAspectRatioFitMode = src.mAspectRatioFitMode;
        mBackgroundVisiable = src.mBackgroundVisiable;
        mClearImageDefaultAnimation = src.mClearImageDefaultAnimation;
        mBlendEnabled = src.mBlendEnabled;
        mBlendParameters = src.mBlendParameters;
        mMaskObject = src.mMaskObject;
        mBlurConfig = src.mBlurConfig;
        mChromaKey = src.mChromaKey;
        mForceSWDecoder = src.mForceSWDecoder;
        mOutputAspectRatio = src.mOutputAspectRatio;
        mFilterList = new ArrayList<>(src.mFilterList);
        mEffectInfos = new ArrayList<>(src.mEffectInfos);
        mAnimGroupList = new ArrayList<>(src.mAnimGroupList);
        mTag = src.mTag;
        mId = src.mId;
        mBytes = src.mBytes;
        mBindedImageObject = src.mBindedImageObject;
        mInternalObj = new ExtMediaObject(this);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding or moving a field
     * needs the same change in both places.
     */
    protected MediaObject(Parcel in) {
        mMediaPath = in.readString();
        int type = in.readInt();
        // -1 marks a null type; any other value indexes MediaType.values(), so reordering
        // MediaType changes what stored parcels mean.
        mMediaType = type == -1 ? null : MediaType.values()[type];
        mWidth = in.readInt();
        mHeight = in.readInt();
        mAngle = in.readInt();
        mShowAngle = in.readInt();
        mIntrinsicDuration = in.readFloat();
        mTrimStart = in.readFloat();
        mTrimEnd = in.readFloat();
        mTimelineFrom = in.readFloat();
        mTimelineTo = in.readFloat();
        mSpeed = in.readFloat();
        mSpeedHoldPitch = in.readByte() != 0;
        mSpeedCurvePoints = in.createTypedArrayList(SpeedCurvePoint.CREATOR);
        mMixFactor = in.readInt();
        mMixFactorPoints = in.createTypedArrayList(Music.MixFactorPoint.CREATOR);
        mIndependentMixFactor = in.readByte() != 0;
        mAudioMute = in.readByte() != 0;
        mHasAudio = in.readByte() != 0;
        mAudioFadeIn = in.readFloat();
        mAudioFadeOut = in.readFloat();
        mMusicFilterType = MusicFilterType.valueOf(in.readInt());
        mPitch = in.readFloat();
        mSampleEQ = in.createIntArray();
        mGainEQ = in.createFloatArray();
        mMusicNsLevel = in.readInt();
        mAlpha = in.readFloat();
        int flip = in.readInt();
        mFlipType = flip == -1 ? null : FlipType.values()[flip];
        // Rectangles and points that were null come back as null.
        mClipRectF = in.readParcelable(RectF.class.getClassLoader());
        mShowRectF = in.readParcelable(RectF.class.getClassLoader());
        mLt = in.readParcelable(PointF.class.getClassLoader());
        mRt = in.readParcelable(PointF.class.getClassLoader());
        mRb = in.readParcelable(PointF.class.getClassLoader());
        mLb = in.readParcelable(PointF.class.getClassLoader());
        mShowByRectF = in.readByte() != 0;
        int fit = in.readInt();
        mAspectRatioFitMode = fit == -1 ? null : AspectRatioFitMode.values()[fit];
        mBackgroundVisiable = in.readByte() != 0;
        mClearImageDefaultAnimation = in.readByte() != 0;
        mBlendEnabled = in.readByte() != 0;
        mMaskObject = in.readParcelable(MaskObject.class.getClassLoader());
        mForceSWDecoder = in.readByte() != 0;
        mOutputAspectRatio = in.readFloat();
        mEffectInfos = in.createTypedArrayList(EffectInfo.CREATOR);
        mAnimGroupList = in.createTypedArrayList(AnimationGroup.CREATOR);
        mId = in.readInt();
        // The engine object is not parceled, so mBindedImageObject is null here until something is
        // bound again; until then isMotionImage returns false and refresh skips effect binding.
        mInternalObj = new ExtMediaObject(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMediaPath);
        // Enums are written as ordinals, with -1 for null, and booleans as single bytes, matching
        // the Parcel constructor.
        dest.writeInt(mMediaType == null ? -1 : mMediaType.ordinal());
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeInt(mAngle);
        dest.writeInt(mShowAngle);
        dest.writeFloat(mIntrinsicDuration);
        dest.writeFloat(mTrimStart);
        dest.writeFloat(mTrimEnd);
        dest.writeFloat(mTimelineFrom);
        dest.writeFloat(mTimelineTo);
        dest.writeFloat(mSpeed);
        dest.writeByte((byte) (mSpeedHoldPitch ? 1 : 0));
        dest.writeTypedList(mSpeedCurvePoints);
        dest.writeInt(mMixFactor);
        dest.writeTypedList(mMixFactorPoints);
        dest.writeByte((byte) (mIndependentMixFactor ? 1 : 0));
        dest.writeByte((byte) (mAudioMute ? 1 : 0));
        dest.writeByte((byte) (mHasAudio ? 1 : 0));
        dest.writeFloat(mAudioFadeIn);
        dest.writeFloat(mAudioFadeOut);
        dest.writeInt(mMusicFilterType == null ? -1 : mMusicFilterType.ordinal());
        dest.writeFloat(mPitch);
        dest.writeIntArray(mSampleEQ);
        dest.writeFloatArray(mGainEQ);
        dest.writeInt(mMusicNsLevel);
        dest.writeFloat(mAlpha);
        dest.writeInt(mFlipType == null ? -1 : mFlipType.ordinal());
        dest.writeParcelable(mClipRectF, flags);
        dest.writeParcelable(mShowRectF, flags);
        dest.writeParcelable(mLt, flags);
        dest.writeParcelable(mRt, flags);
        dest.writeParcelable(mRb, flags);
        dest.writeParcelable(mLb, flags);
        dest.writeByte((byte) (mShowByRectF ? 1 : 0));
        dest.writeInt(mAspectRatioFitMode == null ? -1 : mAspectRatioFitMode.ordinal());
        dest.writeByte((byte) (mBackgroundVisiable ? 1 : 0));
        dest.writeByte((byte) (mClearImageDefaultAnimation ? 1 : 0));
        dest.writeByte((byte) (mBlendEnabled ? 1 : 0));
        dest.writeParcelable(mMaskObject, flags);
        dest.writeByte((byte) (mForceSWDecoder ? 1 : 0));
        dest.writeFloat(mOutputAspectRatio);
        dest.writeTypedList(mEffectInfos);
        dest.writeTypedList(mAnimGroupList);
        dest.writeInt(mId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaObject> CREATOR = new Creator<MediaObject>() {
        @Override
        public MediaObject createFromParcel(Parcel in) {
            return new MediaObject(in);
        }

        @Override
        public MediaObject[] newArray(int size) {
            return new MediaObject[size];
        }
    };

    /**
     * Makes a new PointF, so later changes to the caller's point do not move this media; null
     * stays null.
     */
    private static PointF copyPoint(PointF p) {
        return p != null ? new PointF(p.x, p.y) : null;
    }

    /**
     * Same as the copy constructor: shallow list copies, a fresh companion and the same id.
     */
    public MediaObject copy() {
        return new MediaObject(this);
    }

    public ExtMediaObject getInternalObj() {
        return mInternalObj;
    }

    /** Pushes the changed settings to the preview the object is shown in. */
    public void refresh() {
        // Only an image engine object gets its effects rebound here; a video object relies on the
        // group redraw below.
        if (mBindedImageObject instanceof ImageObject) {
            AlvaZaUtils.bindEffects(this, (ImageObject) mBindedImageObject);
        }
        MGroup group = mInternalObj.getGroup();
        // When the companion has no group, nothing is scheduled for drawing.
        if (group != null) {
            group.setNeedsRender();
        }
    }

    public int getId() {
        return mId;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public String getMediaPath() {
        return mMediaPath;
    }

    public MediaType getMediaType() {
        return mMediaType;
    }

    /**
     * Known only from the file probe or a parcel; it is false for images and for the protected
     * constructor.
     */
    public boolean isHasAudio() {
        return mHasAudio;
    }

    /** An image that moves by itself (gif, webp, apng), so it has its own duration. */
    public boolean isMotionImage() {
        // Decided by the bound engine object's duration rather than mIntrinsicDuration, because
        // still images also fill that field with DEFAULT_IMAGE_DURATION.
        return mMediaType == MediaType.MEDIA_IMAGE_TYPE && mBindedImageObject != null
                && mBindedImageObject.getDuration() > 0;
    }

    /** Width as shown, after the rotation of the file. */
    public int getWidth() {
        // Example: a 1920x1080 file with angle 90 reports a width of 1080 and a height of 1920.
        return checkIsLandRotate() ? mHeight : mWidth;
    }

    /** Height as shown, after the rotation of the file. */
    public int getHeight() {
        return checkIsLandRotate() ? mWidth : mHeight;
    }

    /**
     * Raw file width, before the rotation swap.
     */
    public int getWidthInternal() {
        return mWidth;
    }

    public int getHeightInternal() {
        return mHeight;
    }

    /** True when the file's rotation plus the shown rotation turns it by 90 or 270 degrees. */
    public boolean checkIsLandRotate() {
        // Example: 90 or 270 give quotients 1 or 3, which are odd, so true; 180 gives 2, so false;
        // 45 rounds down to 0, so false. Java keeps the sign, so -90 gives -1 and also counts as
        // turned.
        return (getAngle() / 90) % 2 != 0;
    }

    /** Rotation of the file plus the rotation set to show it. */
    public int getAngle() {
        // Example: a file angle of 90 plus a shown angle of 270 is 360, which wraps to 0; a
        // negative sum such as -90 stays negative.
        return (mAngle + mShowAngle) % 360;
    }

    public int getAngleInternal() {
        return mAngle;
    }

    /**
     * Changes the stored file rotation itself; the shown rotation is kept separately.
     */
    public MediaObject setAngle(int angle) {
        mAngle = angle;
        return this;
    }

    public int getShowAngle() {
        return mShowAngle;
    }

    public MediaObject setShowAngle(int showAngle) {
        mShowAngle = showAngle;
        return this;
    }

    public byte[] getBytes() {
        return mBytes;
    }

    public float getIntrinsicDuration() {
        return mIntrinsicDuration;
    }

    /**
     * For images the trim is reset to the full new length; videos keep their current trim.
     */
    public MediaObject setIntrinsicDuration(float duration) {
        mIntrinsicDuration = duration;
        if (mMediaType == MediaType.MEDIA_IMAGE_TYPE) {
            mTrimStart = 0;
            mTrimEnd = duration;
        }
        return this;
    }

    public float getTrimStart() {
        return mTrimStart;
    }

    public float getTrimEnd() {
        return mTrimEnd;
    }

    /** Cuts the media to start..end seconds of the file. */
    public MediaObject setTimeRange(float start, float end) {
        // Negative starts clamp to 0, and an end of 0 or less means the whole file; for example
        // (-1, 0) on a 10 s file gives 0..10. An end before the start is stored as given and
        // yields a length of 0 in getDurationNoneSpeed.
        mTrimStart = Math.max(0, start);
        mTrimEnd = end > 0 ? end : mIntrinsicDuration;
        return this;
    }

    public float getTimelineFrom() {
        return mTimelineFrom;
    }

    public float getTimelineTo() {
        return mTimelineTo;
    }

    /** Where the media shows on the timeline (seconds), for combined scenes and picture in picture. */
    public MediaObject setTimelineRange(float from, float to) {
        // Stored as given; here only getLineDuration reads it, and only when to is greater than
        // from.
        mTimelineFrom = from;
        mTimelineTo = to;
        return this;
    }

    /** Length of the trimmed media, without the speed. */
    public float getDurationNoneSpeed() {
        // Example: a trim of 2..8 gives 6 s; a start of 2 with a trim end of 0 on a 10 s file
        // gives 8 s.
        float end = mTrimEnd > 0 ? mTrimEnd : mIntrinsicDuration;
        return Math.max(0, end - mTrimStart);
    }

    /** Length on the timeline: the trimmed length through the speed (or the speed curve). */
    public float getDuration() {
        float trimmedDuration = getDurationNoneSpeed();
        // The curve wins over mSpeed and is evaluated in whole milliseconds, so 6.0004 s is passed
        // as 6000.
        if (mSpeedCurvePoints != null && mSpeedCurvePoints.size() > 0) {
            return EditorUtils.calcCurveDuration(mSpeedCurvePoints, (long) (trimmedDuration * 1000)) / 1000f;
        }
        // Example: 6 s at speed 2 gives 3 s; a speed of 0 or less leaves the length unchanged.
        return mSpeed > 0 ? trimmedDuration / mSpeed : trimmedDuration;
    }

    /** Length of the timeline range, or of the animation groups when no range is set. */
    public float getLineDuration() {
        // Priority goes to the explicit timeline range, then the summed animation groups, then
        // getDuration; for example a range of 5..9 gives 4 whatever the speed.
        if (mTimelineTo > mTimelineFrom) {
            return mTimelineTo - mTimelineFrom;
        }
        float groupsDuration = 0;
        for (AnimationGroup group : mAnimGroupList) {
            groupsDuration += group.getLineDuration();
        }
        return groupsDuration > 0 ? groupsDuration : getDuration();
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        setSpeed(speed, mSpeedHoldPitch);
    }

    public void setSpeed(float speed, boolean holdPitch) {
        // A constant speed drops any curve, so getDuration uses it from then on.
        mSpeed = speed;
        mSpeedHoldPitch = holdPitch;
        mSpeedCurvePoints.clear();
    }

    public MediaObject setSpeed(List<SpeedCurvePoint> points) {
        // Copies the caller's list; mSpeed is left as it was and applies again once setSpeed
        // clears the curve.
        mSpeedCurvePoints = points != null ? new ArrayList<>(points) : new ArrayList<SpeedCurvePoint>();
        return this;
    }

    public boolean getSpeedHoldPitch() {
        return mSpeedHoldPitch;
    }

    public List<SpeedCurvePoint> getSpeedCurvePoints() {
        return mSpeedCurvePoints;
    }

    public int getMixFactor() {
        return mMixFactor;
    }

    public MediaObject setMixFactor(int mixFactor) {
        mMixFactor = mixFactor;
        return this;
    }

    public List<Music.MixFactorPoint> getMixFactorPoints() {
        return mMixFactorPoints;
    }

    public MediaObject setMixFactorPoints(List<Music.MixFactorPoint> points) {
        // Copies the list, and null becomes an empty list.
        mMixFactorPoints = points != null ? new ArrayList<>(points) : new ArrayList<Music.MixFactorPoint>();
        return this;
    }

    public boolean isIndependentMixFactor() {
        return mIndependentMixFactor;
    }

    public void setIndependentMixFactor(boolean independent) {
        mIndependentMixFactor = independent;
    }

    public boolean isAudioMute() {
        return mAudioMute;
    }

    public MediaObject setAudioMute(boolean mute) {
        mAudioMute = mute;
        return this;
    }

    public float getAudioFadeIn() {
        return mAudioFadeIn;
    }

    public void setAudioFadeIn(float seconds) {
        mAudioFadeIn = seconds;
    }

    public float getAudioFadeOut() {
        return mAudioFadeOut;
    }

    public void setAudioFadeOut(float seconds) {
        mAudioFadeOut = seconds;
    }

    public MusicFilterType getMusicFilterType() {
        return mMusicFilterType;
    }

    /** The voice change, at the pitch set. */
    public MediaObject setMusicFilterType(MusicFilterType type) {
        mMusicFilterType = type;
        return this;
    }

    /**
     * Sets the voice type and pitch together; the one-argument form keeps the current pitch.
     */
    public MediaObject setMusicFilterType(MusicFilterType type, float pitch) {
        mMusicFilterType = type;
        mPitch = pitch;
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
     * The arrays are kept by reference, so later changes the caller makes to them show here.
     */
    public MediaObject setMusicFilter(int[] sampleEQ, float[] gainEQ) {
        mSampleEQ = sampleEQ;
        mGainEQ = gainEQ;
        return this;
    }

    public int getMusicNsLevel() {
        return mMusicNsLevel;
    }

    public void setMusicNsLevel(int level) {
        mMusicNsLevel = level;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public MediaObject setAlpha(float alpha) {
        mAlpha = alpha;
        return this;
    }

    public FlipType getFlipType() {
        return mFlipType;
    }

    public MediaObject setFlipType(FlipType flipType) {
        mFlipType = flipType;
        return this;
    }

    public RectF getClipRectF() {
        return mClipRectF;
    }

    /** The part of the media (pixels of the shown media) to keep; null keeps all. */
    public MediaObject setClipRectF(RectF clipRectF) {
        // Stores a copy, so changing the caller's rectangle afterwards has no effect.
        mClipRectF = clipRectF != null ? new RectF(clipRectF) : null;
        return this;
    }

    public Rect getClipRect() {
        if (mClipRectF == null) {
            return null;
        }
        Rect rect = new Rect();
        // Rounds each edge to the nearest int; the method returns null when no clip is set.
        mClipRectF.round(rect);
        return rect;
    }

    public RectF getShowRectF() {
        return mShowRectF;
    }

    /** Where the media shows in the frame, in 0..1 of the frame; null shows it fitted. */
    public MediaObject setShowRectF(RectF showRectF) {
        mShowRectF = showRectF != null ? new RectF(showRectF) : null;
        // Setting a rectangle switches placement to rectangle mode, even when the rectangle is
        // null.
        mShowByRectF = true;
        return this;
    }

    public boolean isShowByRectF() {
        return mShowByRectF;
    }

    /** Places the media by its four corners (0..1 of the frame) instead of a rectangle. */
    public MediaObject setShowPointFs(PointF lt, PointF rt, PointF lb, PointF rb) {
        mLt = copyPoint(lt);
        mRt = copyPoint(rt);
        mRb = copyPoint(rb);
        mLb = copyPoint(lb);
        // isShowByRectF now reports false until setShowRectF is called again.
        mShowByRectF = false;
        return this;
    }

    /** Copies the four corners into the given points. */
    public void getShowPointFs(PointF lt, PointF rt, PointF lb, PointF rb) {
        // Corners that were never set leave the caller's points unchanged; note the argument order
        // lt, rt, lb, rb.
        if (mLt != null) lt.set(mLt);
        if (mRt != null) rt.set(mRt);
        if (mRb != null) rb.set(mRb);
        if (mLb != null) lb.set(mLb);
    }

    public PointF getLt() {
        return mLt;
    }

    public PointF getRt() {
        return mRt;
    }

    public PointF getRb() {
        return mRb;
    }

    public PointF getLb() {
        return mLb;
    }

    /** Aspect ratio of the shown part (the clip rectangle, or the whole media). */
    public float getShowAsp() {
        // An empty clip rectangle falls back to the media's own ratio, which also avoids dividing
        // by a zero height.
        if (mClipRectF != null && !mClipRectF.isEmpty()) {
            return mClipRectF.width() / mClipRectF.height();
        }
        return getSrcAsp();
    }

    /** Aspect ratio of the media as shown. */
    public float getSrcAsp() {
        // A zero height gives 1 instead of dividing by zero; a 1920x1080 file rotated by 90 gives
        // 1080/1920 = 0.5625.
        int h = getHeight();
        return h > 0 ? (float) getWidth() / h : 1f;
    }

    /** Aspect ratio of the media as shown, or the given ratio when the media has no size. */
    @Override
    public float getDisAspectRatio(float originRatio) {
        // The fallback ratio is used only when the width or height is 0, for example before a
        // subclass has applied its params.
        if (getWidth() > 0 && getHeight() > 0) {
            return getShowAsp();
        }
        return originRatio;
    }

    public float getOutputAspectRatio() {
        return mOutputAspectRatio;
    }

    public AspectRatioFitMode getAspectRatioFitMode() {
        return mAspectRatioFitMode;
    }

    public MediaObject setAspectRatioFitMode(AspectRatioFitMode mode) {
        mAspectRatioFitMode = mode;
        return this;
    }

    public boolean isBackgroundVisiable() {
        return mBackgroundVisiable;
    }

    public void setBackgroundVisiable(boolean visible) {
        mBackgroundVisiable = visible;
    }

    public boolean isClearImageDefaultAnimation() {
        return mClearImageDefaultAnimation;
    }

    public void setClearImageDefaultAnimation(boolean clear) {
        mClearImageDefaultAnimation = clear;
    }

    public boolean isBlendEnabled() {
        return mBlendEnabled;
    }

    public void setBlendEnabled(boolean enabled) {
        mBlendEnabled = enabled;
    }

    public BlendParameters getBlendParameters() {
        return mBlendParameters;
    }

    /** The blend mode, or null when the media is drawn normally. */
    public BlendParameters getBlendMode() {
        return mBlendParameters;
    }

    public void setBlendParameters(BlendParameters parameters) {
        mBlendParameters = parameters;
    }

    public MaskObject getMaskObject() {
        return mMaskObject;
    }

    public void setMaskObject(MaskObject maskObject) {
        mMaskObject = maskObject;
    }

    public VisualFilterConfig.BlurConfig getBlurConfig() {
        return mBlurConfig;
    }

    public void setBlurConfig(VisualFilterConfig.BlurConfig blurConfig) {
        mBlurConfig = blurConfig;
    }

    public VisualFilterConfig.ChromaKey getChromaKey() {
        return mChromaKey;
    }

    public void setChromaKey(VisualFilterConfig.ChromaKey chromaKey) {
        mChromaKey = chromaKey;
    }

    public boolean isForceSWDecoder() {
        return mForceSWDecoder;
    }

    public List<VisualFilterConfig> getFilterList() {
        return mFilterList;
    }

    /** Sets one filter by its type and parameters, replacing the others. */
    public void changeFilter(int type, float... param) throws InvalidArgumentException {
        VisualFilterConfig config = new VisualFilterConfig(type);
        // Only the first parameter is used, as the filter's default value; further values are
        // ignored.
        if (param != null && param.length > 0) {
            config.setDefaultValue(param[0]);
        }
        changeFilter(config);
    }

    public void changeFilter(VisualFilterConfig config) throws InvalidArgumentException {
        // The list is replaced rather than appended to, and a null config leaves no filter;
        // refresh pushes the change at once.
        mFilterList.clear();
        if (config != null) {
            mFilterList.add(config);
        }
        refresh();
    }

    public void changeFilterList(List<VisualFilterConfig> configList) throws InvalidArgumentException {
        // Replaces the whole list with the given configs, keeping the same objects in the same
        // order; null clears it.
        mFilterList.clear();
        if (configList != null) {
            mFilterList.addAll(configList);
        }
        refresh();
    }

    public ArrayList<EffectInfo> getEffectInfos() {
        return mEffectInfos;
    }

    public void setEffectInfos(ArrayList<EffectInfo> effectInfos) {
        // Keeps the caller's list itself rather than a copy; null becomes an empty list.
        mEffectInfos = effectInfos != null ? effectInfos : new ArrayList<EffectInfo>();
    }

    public List<AnimationGroup> getAnimGroupList() {
        return mAnimGroupList;
    }

    /** Keyframe animation of the media over its whole time; null clears it. */
    public MediaObject setAnimationList(List<AnimationObject> animations) {
        // All animations go into one group that covers the media's time; null or empty clears the
        // list, and getLineDuration then skips the groups.
        mAnimGroupList.clear();
        if (animations != null && animations.size() > 0) {
            mAnimGroupList.add(new AnimationGroup(animations));
        }
        return this;
    }

    public boolean existsAnimation() {
        // True as soon as one group reports valid; an empty list gives false.
        for (AnimationGroup group : mAnimGroupList) {
            if (group.isValid()) {
                return true;
            }
        }
        return false;
    }

    public void setExtraDrawListener(ExtraDrawFrameListener listener) {
        // The listener is kept on the companion object, not on this class.
        mInternalObj.setDrawFrameListener(listener);
    }

    /** The engine object made from the file (a video or an image). */
    public VisualM getBindedImageObject() {
        return mBindedImageObject;
    }

    public void bindImageObjectInternal(ImageObject object, float speed) {
        // Makes the image the main bound object and also records it in mBindedObjects.
        mBindedImageObject = object;
        mBindedObjects.add(object);
    }

    public void addBindedImageObjectInternal(VideoObject object, float speed) {
        // Only records the video; the main bound object stays as it was.
        mBindedObjects.add(object);
    }

    public void cleanBindedImageObjectInternal() {
        // Clears only the recorded list; getBindedImageObject still returns the last main object.
        mBindedObjects.clear();
    }

    @Override
    public String toString() {
        // Summary for logs: path, type, raw size before rotation, file length, trim and timeline
        // range.
        return "MediaObject{path=" + mMediaPath + ", type=" + mMediaType + ", " + mWidth + "x" + mHeight
                + ", duration=" + mIntrinsicDuration + ", trim=" + mTrimStart + ".." + mTrimEnd
                + ", timeline=" + mTimelineFrom + ".." + mTimelineTo + "}";
    }
}
