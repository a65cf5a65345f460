package com.alvaza.models.caption;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.alvaza.annotation.AnimationType;
import com.alvaza.annotation.Keep;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.BlendParameters;
import com.alvaza.models.FlipType;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.VisualFilterInterface;
import com.alvaza.models.customfilter.IAnimation;
import com.alvaza.models.internal.IFrame;
import com.alvaza.models.internal.SimpleAnimation;
import com.alvaza.models.internal.animation.AnimationSource;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.CoreConfigStore;
import com.alvaza.utils.internal.AlvaZaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Keep
public class CaptionLiteObject implements Parcelable, VisualFilterInterface, AnimationSource<CaptionLiteObject> {

    private static final String TAG = "CaptionLiteObject";
    private static final String VER_TAG = "180724SubObj";
    /**
     * VER must be raised whenever a block is added to writeToParcel, and the reading constructor
     * needs a matching version check.
     */
    private static final int VER = 9;
    private static final int BYTE_LENGTH = 1;
    /**
     * quick creator {@link Parcel}
     */
    public static final Parcelable.Creator<CaptionLiteObject> CREATOR =
            new Parcelable.Creator<CaptionLiteObject>() {
                @Override
                public CaptionLiteObject createFromParcel(Parcel source) {
                    return new CaptionLiteObject(source);
                }

                @Override
                public CaptionLiteObject[] newArray(int size) {
                    return new CaptionLiteObject[size];
                }
            };
    private CaptionAnimation mCaptionAnimation;
    public String mPath;
    private int width;
    private int height;
    private float mStartTimeline = 0;
    private float mEndTimeline = 1;
    private RectF showRectF;
    private float mFadeIn = 0.0f;
    private float mFadeOut = 0.0f;
    /**
     * The tag and the bound internal object are transient and are never written to a parcel.
     */
    private transient Object mTagObject = null;
    private transient Object mBindInternalObject = null;
    private boolean mAppliedByMask;
    private int angle = 0;
    private List<IFrame> mFrameList = new ArrayList<>();
    private FlipType mFlipType = FlipType.FLIP_TYPE_NONE;
    private HashMap<Integer, SimpleAnimation> mSimpleAnimationHashMap = new HashMap<>();
    private List<VisualFilterConfig> mFilterList;
    private BlendParameters mBlendParameters;
    private final RectF mNinePatchRectF = new RectF();
    private final RectF mOriginalRectF = new RectF();
    private transient byte[] mBytes;
    private boolean mShowByRectF = true;
    private PointF mLt;
    private PointF mRt;
    private PointF mLb;
    private PointF mRb;
    private boolean bAnimTypeByAnimationList = false;
    private List<AnimationObject> mAnimationObjectList = new ArrayList<AnimationObject>();

    private CaptionLiteObject() {
    }

    /**
     * Create subtitle object by file path.
     *
     * @param context   context
     * @param path file path of subtitle
     *                  <p>
     *                  {@link #CaptionLiteObject(String, int, int)}
     */
    public CaptionLiteObject(Context context, String path) {

        // The media is opened only to read its width and height, and it is released before the
        // constructor returns.
        M media = EnhanceVideoEditor.createMedia(context, path, false);
        if (media == null || !(media instanceof VisualM)) {
            throw new IllegalArgumentException("Invalid subtitle. path:" + path);
        }
        mPath = path;
        VisualM visualMedia = (VisualM) media;
        width = visualMedia.getWidth();
        height = visualMedia.getHeight();
        media.release();
    }

    /**
     * @param src  byte array
     * @param w    w
     * @param h    h
     *             {@link #CaptionLiteObject(String, int, int)}
     */
    public CaptionLiteObject(byte[] src, int w, int h) {
        mBytes = src;
        width = w;
        height = h;
    }

    /**
     * @param path sub file path
     * @param w    w
     * @param h    h
     *             {@link #CaptionLiteObject(byte[], int, int)}
     */
    public CaptionLiteObject(String path, int w, int h) {
        // Paths starting with "asset" are not checked on disk. Any other path must exist as a
        // file, or construction fails.
        if (TextUtils.isEmpty(path) || (!path.startsWith("asset") && !new File(path).exists())) {
            throw new IllegalArgumentException("Invalid subtitle path.");
        }
        mPath = path;
        width = w;
        height = h;
    }

    /**
     * {@link #copy()}
     */
    public CaptionLiteObject(CaptionLiteObject other) {
        // The raw bytes, the four corner points, the animation map and the frame list get fresh
        // instances. The blend parameters, flip type, show rect and caption animation are shared by
        // reference with the source.
        if (other.mBytes != null) {
            int len = other.mBytes.length;
            mBytes = new byte[len];
            System.arraycopy(other.mBytes, 0, mBytes, 0, len);
        }
        mBlendParameters = other.mBlendParameters;
        mFlipType = other.mFlipType;
        mSimpleAnimationHashMap = new HashMap<>(other.mSimpleAnimationHashMap);
        bAnimTypeByAnimationList = other.bAnimTypeByAnimationList;
        mFrameList = new ArrayList<>(other.mFrameList);

        mPath = other.getPath();
        width = other.getWidth();
        height = other.getHeight();
        mStartTimeline = other.getTimelineStart();
        mEndTimeline = other.getTimelineEnd();
        showRectF = other.getShowRectF();
        mFadeIn = other.getFadeInTime();
        mFadeOut = other.getFadeOutTime();
        mCaptionAnimation = other.getCaptionAnimation();
        // getAnimationList returns a new list, so the animation object list is not shared with the
        // source.
        mAnimationObjectList = other.getAnimationList();

        mShowByRectF = other.isShowByRectF();
        if (other.mLt != null) {
            mLt = new PointF(other.mLt.x, other.mLt.y);
        }

        if (other.mRt != null) {
            mRt = new PointF(other.mRt.x, other.mRt.y);
        }
        if (other.mLb != null) {
            mLb = new PointF(other.mLb.x, other.mLb.y);
        }

        if (other.mRb != null) {
            mRb = new PointF(other.mRb.x, other.mRb.y);
        }

        angle = other.getAngle();
        mAppliedByMask = other.isAppliedByMask();
        try {
            // The filter list is copied into this object's own list. The checked exception from
            // changeFilterList is only printed, so the copy still completes.
            changeFilterList(other.getFilterList());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }

        // If the source has no nine-patch set, its rect is all zero. This copies that zero rect
        // together with a zero target size.
        setNinePatch(other.mNinePatchRectF, other.mOriginalRectF.width(), other.mOriginalRectF.height());
    }

    public CaptionLiteObject(int w, int h) {
        width = w;
        height = h;
    }

    /**
     * 创建字幕对象
     *
     * @param path             字幕文件路径
     * @param w                字幕文件对应宽
     * @param h                字幕文件对应高
     * @param appliedByMask    是否被mask
     * @param filterType       字幕文件对应滤镜,若不需要则{@code filterType}传0
     */
    public CaptionLiteObject(String path, int w, int h, boolean appliedByMask, int filterType)
            throws InvalidArgumentException {
        this(path, w, h);
        mAppliedByMask = appliedByMask;
        // 0.2 is passed as the single parameter of the chosen filter. This replaces any filter
        // already in the list.
        changeFilter(filterType, 0.2f);
    }

    public CaptionLiteObject(Parcel parcel) {
        int start = parcel.dataPosition();
        // A parcel that does not start with the version tag is in the untagged legacy layout, so
        // the position is rewound and the older reader takes over from the start.
        if (!VER_TAG.equals(parcel.readString())) {
            parcel.setDataPosition(start);
            readSupportParcel(parcel);
            return;
        }
        int ver = parcel.readInt();
        // Version blocks are read newest first, which matches the order writeToParcel emits them:
        // the newest fields sit at the front, and the fields every version has come last. A new
        // version must add its block above this one and be written first in writeToParcel.
        if (ver >= 9) {
            byte[] blendParametersBuffer = parcel.createByteArray();
            if (blendParametersBuffer != null) {
                mBlendParameters = BlendParameters.unmarshall(blendParametersBuffer, 0, blendParametersBuffer.length);
            }
        }

        if (ver >= 8) {
            // This is only a placeholder count followed by a zeroed array of that length. The byte
            // content itself is never parcelled, so an object built from bytes comes back from a
            // parcel with mBytes null.
            int nullBytesLen = parcel.readInt();
            if (nullBytesLen > 0) {
                parcel.readByteArray(new byte[nullBytesLen]);
            }
        }

        if (ver >= 7) {
            // The first RectF is the target size and the second is the nine-patch area, the same
            // order writeToParcel uses (mOriginalRectF, then mNinePatchRectF).
            RectF nineTargetSize = parcel.readParcelable(RectF.class.getClassLoader());
            RectF nineRectF = parcel.readParcelable(RectF.class.getClassLoader());
            setNinePatch(nineRectF, nineTargetSize.width(), nineTargetSize.height());
        }

        if (ver >= 6) {
            int type = parcel.readInt();
            // -1 stands for a null flip type. Any other value is an enum ordinal, so reordering
            // FlipType constants changes the meaning of parcels written earlier.
            mFlipType = type == -1 ? null : FlipType.values()[type];
        }


        if (ver >= 5) {
            parcel.readMap(mSimpleAnimationHashMap, getClass().getClassLoader());
        }
        if (ver >= 4) {
            bAnimTypeByAnimationList = parcel.readByte() != 0;
        }


        if (ver >= 3) {
            mFrameList = parcel.createTypedArrayList(IFrame.CREATOR);
        }
        if (ver >= 2) {
            angle = parcel.readInt();
        }
        // These base fields are read in both the tagged and the legacy layouts, after any
        // versioned blocks.
        mPath = parcel.readString();
        width = parcel.readInt();
        height = parcel.readInt();
        mStartTimeline = parcel.readFloat();
        mEndTimeline = parcel.readFloat();
        showRectF = parcel.readParcelable(RectF.class.getClassLoader());
        mFadeIn = parcel.readFloat();
        mFadeOut = parcel.readFloat();
        mCaptionAnimation = parcel.readParcelable(CaptionAnimation.class.getClassLoader());

        mFilterList = parcel.createTypedArrayList(VisualFilterConfig.CREATOR);
        mAppliedByMask = parcel.readByte() != 0;
        mShowByRectF = parcel.readByte() != 0;

        mLt = parcel.readParcelable(PointF.class.getClassLoader());
        mRt = parcel.readParcelable(PointF.class.getClassLoader());
        mLb = parcel.readParcelable(PointF.class.getClassLoader());
        mRb = parcel.readParcelable(PointF.class.getClassLoader());
        mAnimationObjectList = parcel.createTypedArrayList(AnimationObject.CREATOR);
    }

    @Deprecated
    private void readSupportParcel(Parcel parcel) {
        mPath = parcel.readString();
        width = parcel.readInt();
        height = parcel.readInt();
        mStartTimeline = parcel.readFloat();
        mEndTimeline = parcel.readFloat();
        showRectF = parcel.readParcelable(RectF.class.getClassLoader());
        mFadeIn = parcel.readFloat();
        mFadeOut = parcel.readFloat();
        // The legacy layout has two ints here that this class no longer keeps; they are read only
        // to stay aligned with the next field.
        parcel.readInt();
        parcel.readInt();
        mCaptionAnimation = parcel.readParcelable(CaptionAnimation.class.getClassLoader());
    }

    @Override
    public void changeFilter(int filterType, float... filterParameters)
            throws InvalidArgumentException {
        // Each changeFilter variant replaces the whole list rather than appending, so at most one
        // filter is active after a single-filter call.
        if (mFilterList == null) {
            mFilterList = new ArrayList<>();
        } else {
            mFilterList.clear();
        }
        mFilterList.add(new VisualFilterConfig(filterType, filterParameters));
    }

    @Override
    public void changeFilterList(List<VisualFilterConfig> filters)
            throws InvalidArgumentException {
        if (mFilterList == null) {
            mFilterList = new ArrayList<>();
        } else {
            mFilterList.clear();
        }
        // A null or empty list leaves the filter list empty but not null.
        if (filters != null && filters.size() > 0) {
            mFilterList.addAll(filters);
        }
    }

    /**
     * Save CaptionLiteObject to drafts.
     *
     * @param draftPath the draft path
     * @return CaptionLiteObject  null when draftPath not exist.
     */
    public CaptionLiteObject moveToDraft(String draftPath) {
        // The method returns null only when the draft directory is missing. A path that is empty,
        // or already under draftPath, gives a plain copy without any file copy.
        if (!FileUtils.isExist(draftPath)) {
            return null;
        }
        String path = getPath();
        if (TextUtils.isEmpty(path) || path.contains(draftPath)) {
            return new CaptionLiteObject(this);
        }
        File inputFile = null;
        if (MiscUtils.isUri(path)) {
            Uri uri = Uri.parse(path);
            // When a URI cannot be resolved to a file path, the raw URI string is used as a file
            // name instead.
            String filePath = AlvaZaUtils.getFilePath(CoreConfigStore.getContext(), uri, null, null);
            if (filePath != null) {
                inputFile = new File(filePath);
            } else {
                inputFile = new File(path);
            }
        } else {
            inputFile = new File(path);
        }
        // The copy keeps the source file name, so two sources with the same name overwrite each
        // other in the draft folder.
        File outputFile = new File(draftPath, inputFile.getName());
        FileUtils.syncCopyFile(inputFile, outputFile, null);
        CaptionLiteObject copy = new CaptionLiteObject(this);
        copy.mPath = outputFile.getAbsolutePath();
        return copy;
    }

    /**
     * Add images path in one Subtitle object,
     * which implements multi-frame effect.
     *
     * @param startTime the start time
     * @param picPath   image path
     */
    public void addMediaFilePath(float startTime, String picPath) {
        // The start time is given in seconds and stored in milliseconds in the frame.
        int startTimeMs = MiscUtils.s2ms(startTime);
        IFrame iFrame = new IFrame(startTimeMs, picPath);
        mFrameList.add(iFrame);
    }

    /**
     * Bind internal object.
     *
     * @param bindInternalObject the bind internal object
     */
    public void bindInternalObject(Object bindInternalObject) {
        this.mBindInternalObject = bindInternalObject;
    }

    /**
     * Copy a Subtitle object is identical to the original.
     *
     * @return CaptionLiteObject
     */
    public CaptionLiteObject copy() {
        return new CaptionLiteObject(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * exists animation.
     *
     * @return true,on exist.
     */
    @Override
    public boolean existsAnimation() {
        // An animation counts as present only through the in/out map. The caption animation and
        // the animation object list are not checked here.
        return mSimpleAnimationHashMap != null && mSimpleAnimationHashMap.size() > 0;
    }

    /**
     * rotate angle.
     *
     * @return int
     * {@link #setAngle(int)}
     */
    public int getAngle() {
        return angle;
    }

    /**
     * Get animation.
     *
     * @param animationType in/out
     * @return SimpleAnimation
     * {@link #setAnimation(int, IAnimation, float)},
     * {@link #setAnimation(int, int, float)},
     */
    @Override
    public SimpleAnimation getAnimation(@AnimationType int animationType) {
        return mSimpleAnimationHashMap.get(animationType);
    }

    /**
     * get all animation
     *
     * @return
     */
    public List<AnimationObject> getAnimationList() {
        return new ArrayList<AnimationObject>(mAnimationObjectList);
    }

    /**
     * Get internal object.
     *
     * @return Object bind internal object.
     * {@link #bindInternalObject(Object)}
     */
    public Object getBindInternalObject() {
        return mBindInternalObject;
    }

    /**
     * get blending mode
     *
     * @return
     */
    public BlendParameters getBlendParameters() {
        return mBlendParameters;
    }

    /**
     * get byte array
     * {@link #CaptionLiteObject(byte[], int, int)}
     *
     * @return byte
     */
    public byte[] getBytes() {
        return mBytes;
    }

    /**
     * The caption animation.
     *
     * @return CaptionAnimation caption animation.
     * {@link #setCaptionAnimation(CaptionAnimation)}
     */
    public CaptionAnimation getCaptionAnimation() {
        return mCaptionAnimation;
    }

    /**
     * Get fade in time.
     *
     * @return fade in time
     * {@link #setFadeInOut(float, float)}
     */
    public float getFadeInTime() {
        return mFadeIn;
    }

    /**
     * Get fade out time.
     *
     * @return fade out time
     * {@link #setFadeInOut(float, float)}
     */
    public float getFadeOutTime() {
        return mFadeOut;
    }

    /**
     * get filter list;
     * {@link #changeFilter(VisualFilterConfig)}
     *
     * @return List
     */
    @Override
    public List<VisualFilterConfig> getFilterList() {
        return mFilterList;
    }

    /**
     * flip type
     *
     * @return
     */
    public FlipType getFlipType() {
        return mFlipType;
    }

    /**
     * list of IFrame.
     *
     * @return List
     * {@link #addMediaFilePath(float, String)}
     */
    public List<IFrame> getFrameList() {
        return mFrameList;
    }

    /**
     * {@link #CaptionLiteObject(String, int, int)}
     *
     * @return in
     */
    public int getHeight() {
        return height;
    }

    /**
     * {LB}
     *
     * @return PointF
     * {@link #setShowPointFs(PointF, PointF, PointF, PointF)}
     */
    public PointF getLb() {
        return mLb;
    }

    /**
     * {LT}
     *
     * @return PointF
     * {@link #setShowPointFs(PointF, PointF, PointF, PointF)}
     */
    public PointF getLt() {
        return mLt;
    }

    /**
     * {@link #setNinePatch(RectF, float, float)}
     *
     * @return RectF.
     */
    public RectF getNinePatchRectF() {
        return new RectF(mNinePatchRectF);
    }

    /**
     * {@link #setNinePatch(RectF, float, float)}
     *
     * @return int array[2].
     */
    public int[] getNinePatchSize() {
        return new int[]{(int) mOriginalRectF.width(), (int) mOriginalRectF.height()};
    }

    /**
     * {@link #CaptionLiteObject(String, int, int)}
     *
     * @return String path
     */
    public String getPath() {
        return mPath;
    }

    /**
     * {RB}
     *
     * @return PointF
     * {@link #setShowPointFs(PointF, PointF, PointF, PointF)}
     */
    public PointF getRb() {
        return mRb;
    }

    /**
     * {RT}
     *
     * @return PointF
     * {@link #setShowPointFs(PointF, PointF, PointF, PointF)}
     */
    public PointF getRt() {
        return mRt;
    }

    /**
     * show rectangle.
     *
     * @return RectF show rect.
     * {@link #setShowRectF(RectF)}
     */
    public RectF getShowRectF() {
        return showRectF;
    }

    /**
     * Caption Lite set tag.
     *
     * @return 用户设置数据的对象
     * {@link #setTag(Object)}
     */
    public Object getTag() {
        return mTagObject;
    }

    /**
     * end time.
     *
     * @return float end time.
     * {@link #setTimelineRange(float, float)}
     */
    public float getTimelineEnd() {
        return mEndTimeline;
    }

    /**
     * start time.
     *
     * @return float  start time.
     * {@link #setTimelineRange(float, float)}
     */
    public float getTimelineStart() {
        return mStartTimeline;
    }

    /**
     * {@link #CaptionLiteObject(String, int, int)}
     *
     * @return in
     */
    public int getWidth() {
        return width;
    }

    public boolean isAnimTypeByAnimationList() {
        return bAnimTypeByAnimationList;
    }

    public boolean isAppliedByMask() {
        return mAppliedByMask;
    }

    /**
     * whether show by rect f.
     *
     * @return the boolean
     */
    public boolean isShowByRectF() {
        return mShowByRectF;
    }

    /**
     * rotate angle.
     *
     * @param angle rotate angle.
     * @return CaptionLiteObject
     */
    public CaptionLiteObject setAngle(int angle) {
        this.angle = angle;
        return this;
    }

    /**
     * Set caption applied by mask
     *
     * @param appliedByMask
     * @return
     */
    public CaptionLiteObject setAppliedByMask(boolean appliedByMask) {
        this.mAppliedByMask = appliedByMask;
        return this;
    }

    /**
     * Caption Lite set animation.
     *
     * @param animationType in/out
     * @param animationId   animation Id
     * @param duration      Animation duration.
     * @return CaptionLiteObject
     * @see #setAnimationById(int, int, float)
     */
    public Object setAnimation(@AnimationType int animationType,
                               int animationId, float duration) {
        return setAnimationById(animationType, animationId, duration);
    }

    /**
     * set animation
     *
     * @param animation 动画数据
     * @see #setAnimation(int, int, float)
     */
    public Object setAnimation(int animationType, IAnimation animation, float duration) {
        return setAnimationByObject(animationType, animation, duration);
    }

    public Object setAnimationList(List animationList) {
        return setAnimationObjects(animationList);
    }

    /**
     * set animation object
     *
     * @param animationObjectList animation data list
     * @return
     */
    public CaptionLiteObject setAnimationObjects(List<AnimationObject> animationObjectList) {
        if (mAnimationObjectList == null) {
            mAnimationObjectList = new ArrayList<>();
        } else {
            mAnimationObjectList.clear();
        }
        // Passing a non-empty list turns list-driven animation on. Passing null or an empty list
        // clears the list but leaves the flag as it was.
        if (animationObjectList != null && animationObjectList.size() > 0) {
            bAnimTypeByAnimationList = true;
            mAnimationObjectList.addAll(animationObjectList);
        }
        return this;
    }

    /**
     * same with {@link #setAnimation(int, int, float)}
     *
     * @param animationType
     * @param animationId
     * @param duration
     * @return
     */
    public CaptionLiteObject setAnimationById(@AnimationType int animationType,
                                              int animationId, float duration) {
        return setAnimation(animationType, animationId, duration, 0);
    }

    /**
     * same with {@link #setAnimation(int, IAnimation, float)}
     *
     * @param animationType
     * @param animation
     * @param duration
     * @return
     */
    public CaptionLiteObject setAnimationByObject(int animationType,
                                                  IAnimation animation,
                                                  float duration) {
        // Only the animation's id is stored; the IAnimation object itself is not kept. A null
        // animation throws here.
        return setAnimation(animationType, animation.getId(), duration, 0);
    }

    /**
     * add custom filter.
     * once only one filter
     * {@link com.alvaza.models.customfilter.FilterType}
     *
     * @throws InvalidArgumentException
     * @see {@link #changeFilter(VisualFilterConfig)}
     * @see {@link #changeFilter(int, float...)}
     */
    @Override
    public void changeFilter(VisualFilterConfig filter)
            throws InvalidArgumentException {
        if (mFilterList == null) {
            mFilterList = new ArrayList<>();
        } else {
            mFilterList.clear();
        }
        if (filter != null) {
            mFilterList.add(filter);
        }
    }

    /**
     * Set animation. 动画更新策略会形成覆盖。后者为准。
     * <p>
     * 动画时长不超过字幕显示时长。
     *
     * @param animationType {@link AnimationType}, only type 1 or 2 is supported
     * @param id            动画id, 小于等于0时移除该类型动画
     * @param duration      时长
     * @param offset        起始偏移
     * @return the caption lite object
     */
    public CaptionLiteObject setAnimation(@AnimationType int animationType, int id, float duration, float offset) {
        // Only animation types 1 and 2 are kept. Any other type is logged and ignored, so the map
        // never holds more than two entries.
        if (animationType != 1 && animationType != 2) {
            Log.w(TAG, "Set invalid animation, unsupport type:" + animationType);
            return this;
        }
        // A non-positive id removes the animation for that type. The duration is then ignored,
        // even if it is negative.
        if (id <= 0) {
            mSimpleAnimationHashMap.remove(animationType);
        } else {
            if (duration < 0) {
                Log.w(TAG, "Set invalid animation ");
                return this;
            }
            // The duration is clamped to the current timeline length. For example, a range from 1
            // to 3 with a duration of 5 stores 2. The clamp uses the range at call time, so
            // setTimelineRange should be called before setAnimation; a later change to the range
            // does not re-clamp.
            mSimpleAnimationHashMap.put(animationType,
                    new SimpleAnimation(
                            id,
                            Math.min(getTimelineEnd() - getTimelineStart(), duration),
                            false, offset));
        }
        return this;
    }

    /**
     * Set caption animation.
     *
     * @param captionAnimation the caption animation
     * @return CaptionLiteObject caption animation object.
     */
    public CaptionLiteObject setCaptionAnimation(CaptionAnimation captionAnimation) {

        mCaptionAnimation = captionAnimation;
        // Setting a caption animation turns list-driven animation off. Setting null leaves the
        // flag as it was.
        if (mCaptionAnimation != null) {
            bAnimTypeByAnimationList = false;
        }
        return this;
    }

    /**
     * Caption fade in start time and fade out end time.
     *
     * @param fadeInTime  fade in
     * @param fadeOutTime fade out
     * @return CaptionLiteObject
     */
    public CaptionLiteObject setFadeInOut(float fadeInTime,
                                          float fadeOutTime) {
        this.mFadeIn = fadeInTime;
        this.mFadeOut = fadeOutTime;
        return this;
    }

    /**
     * Set flip type.
     *
     * @param flipType {@link FlipType}
     * @return CaptionLiteObject
     */
    public CaptionLiteObject setFlipType(FlipType flipType) {
        this.mFlipType = flipType;
        return this;
    }

    /**
     * Set up blending parameters.
     *
     * @param blendParameters {@link BlendParameters}
     * @return the CaptionLiteObject
     */
    public CaptionLiteObject setBlendParameters(BlendParameters blendParameters) {
        mBlendParameters = blendParameters;
        return this;
    }

    /**
     * Set NinePatch RectF, default zero.
     *
     * @param rectF        NinePatch rectF
     * @param targetWidth  target width
     * @param targetHeight target height
     */
    public void setNinePatch(RectF rectF, float targetWidth, float targetHeight) {
        // A null rect resets the nine-patch to zero but keeps the previous target size.
        mNinePatchRectF.set(0, 0, 0, 0);
        if (rectF == null) {
            return;
        }
        mNinePatchRectF.set(rectF);
        mOriginalRectF.set(0, 0, targetWidth, targetHeight);
    }

    /**
     * Set show point f.
     *
     * @param lt 左上
     * @param rt 右上
     * @param lb 左下
     * @param rb 右下
     * @return CaptionLiteObject
     */
    public CaptionLiteObject setShowPointFs(PointF lt, PointF rt, PointF lb, PointF rb) {
        mLt = lt;
        mRt = rt;
        mLb = lb;
        mRb = rb;
        // Setting the corner points switches display from the show rect to the four points.
        // Nothing in this class switches it back to the rect.
        mShowByRectF = false;
        return this;
    }

    /**
     * Set display area on video.
     *
     * @param rect the display rectangle
     * @return CaptionLiteObject CaptionLiteObject
     */
    public CaptionLiteObject setShowRectF(RectF rect) {
        // The rect is copied so that later changes by the caller do not move the caption. A null
        // rect throws.
        this.showRectF = new RectF(rect);
        return this;
    }

    /**
     * set show rectangle
     *
     * @param rect
     * @return
     * @see {@link #setShowRectF(RectF)}
     * @deprecated
     */
    @Deprecated
    public CaptionLiteObject setShowRectangle(RectF rect) {
        return setShowRectF(rect);
    }

    /**
     * Set tag.
     *
     * @param tag the tag
     */
    public void setTag(Object tag) {
        mTagObject = tag;
    }

    /**
     * Set time Range.
     *
     * @param startTime start time.
     * @param endTime   end time.
     * @return CaptionLiteObject
     */
    public CaptionLiteObject setTimelineRange(float startTime, float endTime) {
        this.mStartTimeline = startTime;
        this.mEndTimeline = endTime;
        return this;
    }

    @Override
    public String toString() {
        return "CaptionLiteObject{" +
                "mCaptionAnimation=" + mCaptionAnimation +
                ", mPath='" + mPath + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", mStartTimeline=" + mStartTimeline +
                ", mEndTimeline=" + mEndTimeline +
                ", showRectF=" + showRectF +
                ", mFadeIn=" + mFadeIn +
                ", mFadeOut=" + mFadeOut +
                ", mBindInternalObject=" + mBindInternalObject +
                ", mAppliedByMask=" + mAppliedByMask +
                ", angle=" + angle +
                ", mFrameList=" + mFrameList +
                ", mFlipType=" + mFlipType +
                ", mOriginalRectF=" + mOriginalRectF +
                ", mShowByRectF=" + mShowByRectF +
                ", mLt=" + mLt +
                ", mRt=" + mRt +
                ", mLb=" + mLb +
                ", mRb=" + mRb +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The tag and version must come first. The reading constructor checks the tag to tell this
        // layout apart from the legacy one, and uses the version to decide which blocks follow.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);

        byte[] blendParametersBuffer = mBlendParameters != null ? mBlendParameters.marshall() : null;
        dest.writeByteArray(blendParametersBuffer);

        // Only whether bytes exist is recorded here, as a count of BYTE_LENGTH followed by an
        // all-zero array. The reading constructor skips exactly that many bytes.
        int nullBytes = mBytes != null ? BYTE_LENGTH : 0;
        dest.writeInt(nullBytes);
        if (nullBytes > 0) {
            byte[] nullBytesArray = new byte[BYTE_LENGTH];
            dest.writeByteArray(nullBytesArray);
        }

        dest.writeParcelable(mOriginalRectF, flags);
        dest.writeParcelable(mNinePatchRectF, flags);

        // The write order from here on must mirror the reading constructor block by block.
        dest.writeInt(mFlipType == null ? -1 : mFlipType.ordinal());
        dest.writeMap(mSimpleAnimationHashMap);

        dest.writeByte(bAnimTypeByAnimationList ? (byte) 1 : (byte) 0);
        dest.writeTypedList(mFrameList);

        dest.writeInt(angle);

        dest.writeString(mPath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeFloat(mStartTimeline);
        dest.writeFloat(mEndTimeline);
        dest.writeParcelable(showRectF, flags);
        dest.writeFloat(mFadeIn);
        dest.writeFloat(mFadeOut);
        dest.writeParcelable(mCaptionAnimation, flags);
        dest.writeTypedList(mFilterList);


        dest.writeByte((byte) (mAppliedByMask ? 1 : 0));
        dest.writeByte((byte) (mShowByRectF ? 1 : 0));

        dest.writeParcelable(mLt, flags);
        dest.writeParcelable(mRt, flags);
        dest.writeParcelable(mLb, flags);
        dest.writeParcelable(mRb, flags);
        dest.writeTypedList(mAnimationObjectList);
    }
}
