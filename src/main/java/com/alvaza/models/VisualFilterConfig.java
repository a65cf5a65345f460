/*
 * Holds the parameters of one filter, keyed by a numeric filter id, and turns them into a
 * VisualM.ParamSet through build() for the engine. The base class keeps colour adjustments, a
 * float and an int default value, an optional lookup file path and a timeline range; NaN in a
 * float field marks a value that was never set, and most range-checked setters drop out-of-range
 * input instead of clamping it. Nested subclasses choose their own id in their constructors and
 * most add keys after calling super.build(). State travels as a Parcelable: FaceAdjustmentExtra,
 * FaceAdjustment, SkinBeauty, BlurConfig, Pixelate and ChromaKey append their fields after the
 * base block and read them back in the same order, and copy() copies fields, replays state or
 * round-trips through a Parcel.
 */
package com.alvaza.models;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.annotation.Keep;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.utils.ByteStream;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Base filter configuration; subclasses that override build, readFromParcel or writeToParcel call
 * the base version first, so the base keys and the base parcel block always come before their own.
 */
@Keep
public class VisualFilterConfig implements Parcelable {
    /**
     * 滤镜id : lookup滤镜
     *
     * @see #VisualFilterConfig(String)
     */
    public static final int FILTER_ID_LOOKUP = 65537;
    /**
     * 滤镜id : 灰度
     */
    public static final int FILTER_ID_GRAY = 1;
    /**
     * 滤镜id : 美颜
     *
     * @see SkinBeauty
     */
    public static final int FILTER_ID_BEAUTIFY = 65549;
    /**
     * 滤镜id : 暗角滤镜
     */
    public static final int FILTER_ID_DARK = 65547;
    /**
     * 滤镜id
     */
    public static final int FILTER_ID_VIGNETTE = 65553;
    /**
     * Shares the value 0 with FILTER_ID_NORMAL and FILTER_ID_WARM, so these ids cannot be told
     * apart once stored.
     */
    @Deprecated
    public static final int FILTER_ID_COLD = 0;
    /**
     * 滤镜id
     */
    public static final int FILTER_ID_SEPIA = 2;
    /**
     * 滤镜id<br></br>
     * 马赛克滤镜
     *
     * @see Pixelate
     */
    public static final int FILTER_ID_PIXELATE = 65554;
    /**
     * 滤镜id
     */
    public static final int FILTER_ID_ECHO = 65557;
    /**
     * 滤镜id<br></br>
     * 高斯模糊
     *
     * @see BlurConfig.BlurType#GAUSSIAN
     */
    public static final int FILTER_ID_GAUSSIAN_BLUR = 65548;
    /**
     * Private ids used by the nested subclasses below, which pass them to the base constructor;
     * FILTER_ID_CHROMAKEY is also checked by build().
     */
    private static final int FILTER_ID_AUTO_KEYING = 65561;
    private static final int FILTER_ID_CHROMAKEY = 65560;
    private static final int FILTER_ID_FACE_ADJUSTMENT = 65566;
    private static final int FILTER_ID_FACE_ADJUSTMENT_EXTRA = 65567;
    private static final int FILTER_ID_PATH_LIQUIFY = 65568;
    @Deprecated
    public static final int FILTER_ID_ACV_START = 5;
    /**
     * An id of 0 is what isValid() treats as no filter when no parameter is set either; setId()
     * also maps negative ids to it.
     */
    public static final int FILTER_ID_NORMAL = 0;
    @Deprecated
    public static final int FILTER_ID_WARM = 0;
    /**
     * Marker written at the head of every parcel by writeToParcel; readFromParcel checks for it to
     * tell the versioned layout from an older one that starts directly with the id.
     */
    private static final String VER_TAG = "200108VisualFilter";
    /*
     * 5: graininess, lightSensation, fade
     * 6: duration
     */
    private static final int VER = 6;
    /**
     * Builds plain base instances; each subclass with its own parcel fields declares its own
     * CREATOR so that unmarshalling runs the matching readFromParcel.
     */
    public static final Parcelable.Creator<VisualFilterConfig> CREATOR = new Parcelable.Creator<VisualFilterConfig>() {
        @Override
        public VisualFilterConfig createFromParcel(Parcel source) {
            return new VisualFilterConfig(source);
        }

        @Override
        public VisualFilterConfig[] newArray(int size) {
            return new VisualFilterConfig[size];
        }
    };
    private int mId = 0;

    /**
     * NaN is the unset marker for this and every float parameter below: isValid() and the duration
     * check in build() test for it, and the range checks in the setters reject NaN because every
     * comparison with NaN is false.
     */
    private float mDefaultValue = Float.NaN;
    /**
     * Integer counterpart of the default value, filled by setDefaultValue(int); ChromaKey keeps
     * its colour here and build() sends it under "default" for that id.
     */
    private int mDefaultIntegerValue = 0;
    private float mBrightness = Float.NaN;
    private float mExposure = Float.NaN;
    private float mContrast = Float.NaN;
    private float mSaturation = Float.NaN;
    private float mSharpenValue = Float.NaN;
    private float mTemperature = Float.NaN;
    private float mTintValue = Float.NaN;

    private float mShadowsValue = Float.NaN;
    private float mHighlightsValue = Float.NaN;
    private float mGraininess = Float.NaN;
    private float mLightSensation = Float.NaN;
    private float mFade = Float.NaN;
    private float mFeatherX = Float.NaN;
    /**
     * Timeline window in seconds; build() only sends it when end > start and start >= 0, so
     * leaving either at NaN means no range.
     */
    private float mStartTime = Float.NaN;
    private float mEndTime = Float.NaN;
    /**
     * Sent by build() as a duration in milliseconds, and only when not NaN.
     */
    private float mDuration = Float.NaN;
    /**
     * Runtime class name of the instance, so a subclass reports its own name; it is public and is
     * not written to the parcel.
     */
    public String type = getClass().getName();
    /**
     * Lookup table file; build() sends it only when the id is FILTER_ID_LOOKUP and the path is
     * non-empty.
     */
    private String mFilterFilePath;

    /**
     * Leaves id 0 and every float unset; used by copy() and by the Parcel constructors of the
     * subclasses, which fill all fields afterwards.
     */
    private VisualFilterConfig() {
    }

    /**
     * create VisualFilterConfig
     *
     * @param id 滤镜id
     */
    public VisualFilterConfig(int id) {
        mId = id;
    }

    /**
     * @param mId          滤镜id
     * @param defaultValue 整数默认值
     */
    public VisualFilterConfig(int mId, int defaultValue) {
        // An int literal picks this overload, which fills the integer default and leaves the float
        // default at NaN: (FILTER_ID_GAUSSIAN_BLUR, 5) makes getDefaultIntegerValue() return 5,
        // while 5f would go to the float constructor.
        this(mId);
        setDefaultValue(defaultValue);
    }

    /**
     * @param mId          滤镜id
     * @param defaultValue 滤镜强度
     */
    public VisualFilterConfig(int mId, float defaultValue) {
        this(mId);
        setDefaultValue(defaultValue);
    }

    /**
     * id >= {@link #FILTER_ID_LOOKUP} 时 values[0] 为默认值，否则依次为：
     *
     * <pre>
     * float[] values = {brightness, exposure, contrast, saturation,
     * 		tint, sharpen };
     * </pre>
     *
     * @param mId
     * @param values
     */
    public VisualFilterConfig(int mId, float[] values) {
        this(mId);
        // A null array leaves only the id set.
        if (null == values) {
            return;
        }
        // The lookup id and every larger id take values[0] as the strength; smaller ids map the
        // array onto the range-checked setters, so {0.2f, 11f} sets brightness 0.2 and leaves
        // exposure NaN because 11 is outside [-10, 10].
        if (mId >= FILTER_ID_LOOKUP) {
            if (values.length > 0)
                setDefaultValue(values[0]);
        } else {
            if (values.length > 0)
                setBrightness(values[0]);

            if (values.length > 1)
                setExposure(values[1]);

            if (values.length > 2)
                setContrast(values[2]);

            if (values.length > 3)
                setSaturation(values[3]);

            if (values.length > 4)
                setTint(values[4]);

            if (values.length > 5)
                setSharpen(values[5]);
        }
    }

    /**
     * 调节滤镜 亮度, 曝光, 对比度, 饱和度, 色调<br>
     * 此处不做范围检查
     *
     * @see #setBrightness(float)
     * @see #setExposure(float)
     * @see #setContrast(float)
     * @see #setSaturation(float)
     * @see #setTint(float)
     */
    public VisualFilterConfig(int mId, float brightness,
                              float exposure, float contrast, float saturation,
                              float tint) {
        super();
        this.mId = mId;
        mBrightness = brightness;
        mExposure = exposure;
        mContrast = contrast;
        mSaturation = saturation;
        mTintValue = tint;
    }

    /**
     * @param mId
     * @param filterFilePath 滤镜文件
     */
    @Deprecated
    public VisualFilterConfig(int mId, String filterFilePath) {
        // Unlike the single-argument form, the id is taken as given, so the path only reaches the
        // engine if the id is FILTER_ID_LOOKUP.
        super();
        this.mId = mId;
        this.mFilterFilePath = filterFilePath;
    }

    /**
     * 设置滤镜文件, id 为 {@link #FILTER_ID_LOOKUP}
     *
     * @param filterFilePath filter file
     */
    public VisualFilterConfig(String filterFilePath) {
        super();
        mId = FILTER_ID_LOOKUP;
        this.mFilterFilePath = filterFilePath;
    }

    public VisualFilterConfig(Parcel parcel) {
        // Field initializers run first, so any group an older parcel does not carry stays NaN or 0
        // after this call.
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 得到设置的亮度
     *
     * @return The brightness
     * @see #setBrightness(float)
     */
    public float getBrightness() {
        return mBrightness;
    }

    /**
     * 得到设置的对比度
     *
     * @return The contrast
     * @see #setContrast(float)
     */
    public float getContrast() {
        return mContrast;
    }


    public int getDefaultIntegerValue() {
        return mDefaultIntegerValue;
    }

    /**
     * 获取默认滤镜值
     *
     * @return default value
     * @see #setDefaultValue(float)
     */
    public float getDefaultValue() {
        return mDefaultValue;
    }

    /**
     * @return The timeline end time, in seconds.
     * @see #setTimelineRange(float, float)
     */
    public float getEndTime() {
        return mEndTime;
    }

    /**
     * 得到设置的曝光
     *
     * @return The exposure
     * @see #setExposure(float)
     */
    public float getExposure() {
        return mExposure;
    }

    /**
     * {@link #setFade(float)} 得到褪色
     */
    public float getFade() {
        return mFade;
    }

    /**
     * @see VisualFilterConfig#setFeatherX(float x)
     */
    public float getFeatherX() {
        return mFeatherX;
    }

    public String getFilterFilePath() {
        return mFilterFilePath;
    }

    /**
     * {@link #setGraininess(float)} 得到颗粒度
     */
    public float getGraininess() {
        return mGraininess;
    }

    /**
     * {@link #setHighlights(float)} 得到高光
     */
    public float getHighlights() {
        return mHighlightsValue;
    }

    /**
     * 获取滤镜id
     *
     * @return 滤镜id
     * @see #setId(int)
     */
    public int getId() {
        return mId;
    }

    /**
     * {@link #setLightSensation(float)} 得到明暗度
     */
    public float getLightSensation() {
        return mLightSensation;
    }

    /**
     * {@link #setSaturation(float)} 得到设置的饱和度
     *
     * @return The saturation
     */
    public float getSaturation() {
        return mSaturation;
    }

    /**
     * {@link #setShadows(float)} 得到阴影
     */
    public float getShadows() {
        return mShadowsValue;
    }

    /**
     * 得到设置的锐化度
     *
     * @return The sharpen
     */
    public float getSharpen() {
        return mSharpenValue;
    }

    /**
     * @return The timeline start time, in seconds.
     * @see #setTimelineRange(float, float)
     */
    public float getStartTime() {
        return mStartTime;
    }

    /**
     * 得到设置的色温
     *
     * @return The temperature
     * @see #setTemperature(float)
     */
    public float getTemperature() {
        return mTemperature;
    }

    public float getTint() {
        return mTintValue;
    }

    /**
     * see {@link #getTint()}
     */
    @Deprecated
    public float getWhiteBalance() {
        return getTint();
    }

    /**
     * 设置亮度, -1<=B<=1，超出范围时忽略
     *
     * @param brightness [-1, 1]
     * @return The current VisualFilterConfig
     */
    public VisualFilterConfig setBrightness(float brightness) {
        // The negated form also rejects NaN; setBrightness(1.5f) returns without touching the
        // stored value rather than clamping it to 1.
        if (!(brightness >= -1 && brightness <= 1)) {
            return this;
        }
        mBrightness = brightness;
        return this;
    }

    /**
     * 设置对比度 , 4 >= S >= 0，超出范围时忽略
     *
     * @param contrast [0, 4]
     * @return The current VisualFilterConfig
     */
    public VisualFilterConfig setContrast(float contrast) {
        // Out-of-range input such as 4.5 is dropped and the earlier contrast, NaN if never set,
        // stays.
        if (!(contrast >= 0 && contrast <= 4)) {
            return this;
        }
        mContrast = contrast;
        return this;
    }

    /**
     * 设置默认值
     *
     * @param defaultValue
     * @return The current VisualFilterConfig
     */
    public VisualFilterConfig setDefaultValue(float defaultValue) {
        // No range check; any float, NaN included, is stored, so passing NaN marks the strength as
        // unset again.
        mDefaultValue = defaultValue;
        return this;
    }

    /**
     * Sets the duration, in seconds.
     *
     * @return The current VisualFilterConfig.
     */
    public VisualFilterConfig setDuration(float duration) {
        // Stored unchecked; build() converts it with s2ms and sends it only when it is not NaN.
        mDuration = duration;
        return this;
    }

    /**
     * Overload for whole numbers: writes the integer default only and leaves the float default as
     * it was.
     */
    public VisualFilterConfig setDefaultValue(int defaultValue) {
        mDefaultIntegerValue = defaultValue;
        return this;
    }

    /**
     * 设置曝光, -10<=E<=10，超出范围时忽略
     *
     * @param exposure [-10,10]
     * @return The current VisualFilterConfig
     */
    public VisualFilterConfig setExposure(float exposure) {
        // setExposure(-12f) is ignored; this range, [-10, 10], is wider than that of the other
        // adjustments.
        if (!(exposure >= -10 && exposure <= 10)) {
            return this;
        }
        mExposure = exposure;
        return this;
    }

    /**
     * 设置褪色,范围[0,1]
     *
     * @param fadeAmount
     * @return The current VisualFilterConfig.
     */
    public VisualFilterConfig setFade(float fadeAmount) {
        if (!(fadeAmount >= 0 && fadeAmount <= 1)) {
            return this;
        }
        mFade = fadeAmount;
        return this;
    }

    /**
     * Edge feathering, clamped to [0,1]
     *
     * @param x feathering
     * @return The current VisualFilterConfig
     */
    public VisualFilterConfig setFeatherX(float x) {
        // Clamped rather than dropped, unlike most setters: 1.7 becomes 1 and -0.2 becomes 0; NaN
        // passes through Math.min and Math.max unchanged and so marks the feather as unset.
        mFeatherX = Math.max(0, Math.min(1, x));
        return this;
    }

    /**
     * 设置滤镜文件路径
     *
     * @param file
     * @see #FILTER_ID_LOOKUP
     */
    public VisualFilterConfig setFilterFilePath(String file) {
        mFilterFilePath = file;
        return this;
    }

    /**
     * 颗粒度，范围[0,1]
     */

    public VisualFilterConfig setGraininess(float graininess) {
        if (!(graininess >= 0 && graininess <= 1)) {
            return this;
        }
        mGraininess = graininess;
        return this;
    }

    /**
     * 高光，范围[0,1]
     *
     * @return The current VisualFilterConfig
     */
    public VisualFilterConfig setHighlights(float highlights) {
        if (!(highlights >= 0 && highlights <= 1)) {
            return this;
        }
        mHighlightsValue = highlights;
        return this;
    }

    /**
     * 设置滤镜ID，负数按0处理
     *
     * @param mId 滤镜id
     * @return The current VisualFilterConfig
     */
    public VisualFilterConfig setId(int mId) {
        // setId(-5) stores 0. SkinBeauty and ChromaKey override this: the first accepts only two
        // ids and the second ignores every call.
        this.mId = Math.max(mId, 0);
        return this;
    }

    /**
     * 明暗度，范围[-1,1]
     *
     */
    public VisualFilterConfig setLightSensation(float ligthSensation) {
        if (!(ligthSensation >= -1 && ligthSensation <= 1)) {
            return this;
        }
        mLightSensation = ligthSensation;
        return this;
    }

    /**
     * 设置饱和度, 2 >= S >= 0，超出范围时忽略
     *
     * @param saturation [0,2]
     * @return The current VisualFilterConfig
     */
    public VisualFilterConfig setSaturation(float saturation) {
        if (!(saturation >= 0 && saturation <= 2)) {
            return this;
        }
        mSaturation = saturation;
        return this;
    }

    /**
     * 阴影，范围[0,1]
     */
    public VisualFilterConfig setShadows(float shadows) {
        if (!(shadows >= 0 && shadows <= 1)) {
            return this;
        }
        mShadowsValue = shadows;
        return this;
    }

    /**
     * 设置锐化度, 1 >= S >= 0，超出范围时忽略
     *
     * @param sharpen [0,1]
     * @return The current VisualFilterConfig
     */
    public VisualFilterConfig setSharpen(float sharpen) {
        if (!(sharpen >= 0 && sharpen <= 1)) {
            return this;
        }
        mSharpenValue = sharpen;
        return this;
    }

    /**
     * Sets the timeline start and end time, in seconds.
     *
     * @param start The start time
     * @param end   The end time
     * @return The current VisualFilterConfig.
     */
    public VisualFilterConfig setTimelineRange(float start, float end) {
        // Stored without checks; build() decides whether the pair forms a usable range.
        mStartTime = start;
        mEndTime = end;
        return this;
    }

    /**
     * 设置色温, -1<=W<=1，超出范围时忽略
     *
     * @param temperature [-1,1]
     * @return The current VisualFilterConfig
     */
    public VisualFilterConfig setTemperature(float temperature) {
        if (!(temperature >= -1.0f && temperature <= 1.0f)) {
            return this;
        }
        this.mTemperature = temperature;
        return this;
    }

    /**
     * @param tint -1 ~ 1
     */
    public VisualFilterConfig setTint(float tint) {
        // The float[] constructor reaches this through values[4], so a tint outside [-1, 1] there
        // is dropped as well.
        if (!(tint >= -1.0f && tint <= 1.0f)) {
            return this;
        }
        mTintValue = tint;
        return this;
    }

    /**
     * see{@link #setTint}
     */
    @Deprecated
    public VisualFilterConfig setWhiteBalance(float whiteBalance) {
        return setTint(whiteBalance);
    }

    /*
     * Collects the filter parameters for the engine
     */
    public VisualM.ParamSet build() {
        // Every base value is put, NaN included, so the receiver sees unset parameters as NaN;
        // subclasses call this first and add their own keys to the returned set.
        VisualM.ParamSet paramSet = new VisualM.ParamSet();
        paramSet.setId(getId());
        paramSet.put("default", mDefaultValue);
        paramSet.put("brightness", mBrightness);
        paramSet.put("contrast", mContrast);
        paramSet.put("exposure", mExposure);
        paramSet.put("saturation", mSaturation);
        paramSet.put("temperature", mTemperature);
        paramSet.put("tint", mTintValue);
        paramSet.put("shadows", mShadowsValue);
        paramSet.put("highlights", mHighlightsValue);
        paramSet.put("graininess", mGraininess);
        paramSet.put("lightsensation", mLightSensation);
        paramSet.put("fadeColor", mFade);
        paramSet.put("feather", mFeatherX);
        paramSet.put("sharpen", mSharpenValue);

        // For a lookup filter with a path, the float strength is put a second time without a key,
        // besides the "default" entry above.
        if (!TextUtils.isEmpty(mFilterFilePath) && getId() == FILTER_ID_LOOKUP) {
            paramSet.put("lookupfilterpath", mFilterFilePath);
            paramSet.put(mDefaultValue);
        }
        if (getId() == FILTER_ID_CHROMAKEY) {// chroma key color is kept in the integer value
            paramSet.put("default", mDefaultIntegerValue);
        }
        // Both comparisons fail when either time is NaN, so an unset range is skipped; start 1.5
        // and end 3 send s2ms(1.5) to s2ms(3), while start -1 or end equal to start send no range.
        if (mEndTime > mStartTime && mStartTime >= 0) {
            paramSet.setRange(MiscUtils.s2ms(mStartTime), MiscUtils.s2ms(mEndTime));
        }
        if (!Float.isNaN(mDuration)) {
            paramSet.setDurationMs(MiscUtils.s2ms(mDuration));
        }
        return paramSet;
    }

    public VisualFilterConfig copy() {
        // Copies every base field one by one into a fresh instance whose runtime type is
        // VisualFilterConfig, so subclasses override copy() to keep their type and extra fields; a
        // field added to the class needs a line here too.
        VisualFilterConfig config = new VisualFilterConfig();
        config.mId = this.mId;
        config.mDefaultValue = this.mDefaultValue;
        config.mBrightness = this.mBrightness;
        config.mExposure = this.mExposure;
        config.mContrast = this.mContrast;
        config.mSaturation = this.mSaturation;
        config.mTemperature = this.mTemperature;
        config.mSharpenValue = this.mSharpenValue;
        config.mFilterFilePath = this.mFilterFilePath;
        config.mFeatherX = this.mFeatherX;
        config.mDefaultIntegerValue = this.mDefaultIntegerValue;
        config.mStartTime = this.mStartTime;
        config.mEndTime = this.mEndTime;
        config.mTintValue = this.mTintValue;
        config.mHighlightsValue = this.mHighlightsValue;
        config.mShadowsValue = this.mShadowsValue;
        config.mGraininess = this.mGraininess;
        config.mLightSensation = this.mLightSensation;
        config.mFade = this.mFade;
        config.mDuration = this.mDuration;

        return config;
    }

    /**
     * Check the VisualFilterConfig is valid
     *
     * @return return <code>true</code>  if is valid
     */
    public boolean isValid() {
        //a non-zero id or any set parameter is valid
        return !(mId == 0 && Float.isNaN(mBrightness)
                && Float.isNaN(mExposure) && Float.isNaN(mContrast)
                && Float.isNaN(mSaturation) && Float.isNaN(mTemperature)
                && Float.isNaN(mTintValue)
                && Float.isNaN(mSharpenValue)
                && Float.isNaN(mDefaultValue)
                && Float.isNaN(mFeatherX));
    }

    public void readFromParcel(Parcel parcel) {
        // The start position is saved because readString consumes data even when the tag does not
        // match.
        int position = parcel.dataPosition();
        String tag = parcel.readString();
        int version = 0;
        // A tagged parcel holds the newer fields first, and each version adds a group. The groups
        // are read newest-first, which must match the order writeToParcel writes them: duration,
        // graininess/lightSensation/fade, tint/shadows/highlights, start/end, integer default,
        // sharpen.
        if (VER_TAG.equals(tag)) {
            version = parcel.readInt();
            if (version >= 6) {
                mDuration = parcel.readFloat();
            }
            if (version >= 5) {
                mGraininess = parcel.readFloat();
                mLightSensation = parcel.readFloat();
                mFade = parcel.readFloat();
            }
            if (version >= 4) {
                mTintValue = parcel.readFloat();
                mShadowsValue = parcel.readFloat();
                mHighlightsValue = parcel.readFloat();
            }
            if (version >= 3) {
                mStartTime = parcel.readFloat();
                mEndTime = parcel.readFloat();
            }
            if (version >= 2) {
                mDefaultIntegerValue = parcel.readInt();
            }
            if (version >= 1) {
                mSharpenValue = parcel.readFloat();
            }
        } else {
            // Rewinds so an untagged parcel is read from its first field, the id, with version
            // left at 0 and none of the newer fields touched.
            parcel.setDataPosition(position);
        }
        // This base block follows the versioned groups in both layouts and must keep the same
        // order as the tail of writeToParcel.
        mId = parcel.readInt();
        mBrightness = parcel.readFloat();
        mExposure = parcel.readFloat();
        mContrast = parcel.readFloat();
        mSaturation = parcel.readFloat();
        mTemperature = parcel.readFloat();
        mDefaultValue = parcel.readFloat();
        mFilterFilePath = parcel.readString();
        mFeatherX = parcel.readFloat();
    }

    /**
     * Clears the adjustment values only; id, lookup path, integer default, timeline range and
     * duration keep their values.
     */
    public void resetParams() {
        mDefaultValue = Float.NaN;
        mBrightness = Float.NaN;
        mExposure = Float.NaN;
        mContrast = Float.NaN;
        mSaturation = Float.NaN;
        mTemperature = Float.NaN;
        mTintValue = Float.NaN;
        mSharpenValue = Float.NaN;
        mFeatherX = Float.NaN;

        mHighlightsValue = Float.NaN;
        mShadowsValue = Float.NaN;
        mLightSensation = Float.NaN;
        mFade = Float.NaN;
        mGraininess = Float.NaN;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Tag and VER come first so readFromParcel can pick the layout; the current VER layout is
        // the one written here.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);

        dest.writeFloat(mDuration);
        dest.writeFloat(mGraininess);
        dest.writeFloat(mLightSensation);
        dest.writeFloat(mFade);
        dest.writeFloat(mTintValue);
        dest.writeFloat(mShadowsValue);
        dest.writeFloat(mHighlightsValue);
        dest.writeFloat(mStartTime);
        dest.writeFloat(mEndTime);
        dest.writeInt(mDefaultIntegerValue);
        dest.writeFloat(mSharpenValue);
        dest.writeInt(mId);
        dest.writeFloat(mBrightness);
        dest.writeFloat(mExposure);
        dest.writeFloat(mContrast);
        dest.writeFloat(mSaturation);
        dest.writeFloat(mTemperature);
        dest.writeFloat(mDefaultValue);
        dest.writeString(mFilterFilePath);
        dest.writeFloat(mFeatherX);
    }

    /**
     * 画面局部液化，由画笔轨迹与栏杆组成
     */
    public static class Liquify extends VisualFilterConfig {
        /**
         * Liquify sends its strokes and railings to the engine as one binary blob built in
         * build(); tracks hold pencil strokes in drawing order and railings hold point lists
         * copied on append.
         */
        private List<Track> tracks = new ArrayList<Track>();

        private List<List<PointF>> railings = new ArrayList<List<PointF>>();
        /**
         * Track that startTrack may reuse and trackTo extends; null until the first startTrack and
         * again after reset().
         */
        private Track currentTrack;
        /**
         * Sent as "path_resource" by build(), null included.
         */
        private String maskImagePath;
        /**
         * Fixed at construction; written into the blob and used by getMaskRecommendSize.
         */
        private final int width;
        private final int height;

        public Liquify(int width, int height) {
            super(FILTER_ID_PATH_LIQUIFY);
            this.width = width;
            this.height = height;
        }

        /**
         * 添加栏杆；空列表时清空所有栏杆
         *
         * @param railing
         * @return
         */
        public Liquify appendRailing(List<PointF> railing) {
            // The list is copied, but its PointF objects are shared with the caller; null or an
            // empty list clears every railing instead of adding one.
            if (railing != null && railing.size() > 0) {
                ArrayList<PointF> copy = new ArrayList<PointF>(railing);
                railings.add(copy);
            } else {
                railings.clear();
            }
            return this;
        }

        @Override
        public VisualM.ParamSet build() {
            VisualM.ParamSet ps = super.build();
            ps.put("path_resource", maskImagePath);
            // Blob layout: id, width, height, then the track count and each track (four pencil
            // floats, point count, x/y pairs), then the railing count and, for each railing, its
            // size and its points.
            ByteStream content = ByteStream.create();
            try {
                // identifier of the resource data; falls back to a random value
                int id = this.hashCode() + tracks.size() + railings.size();
                // Each non-empty track ORs in the hashes of its first point and of its pencil, and
                // each railing its list hash; because OR only sets bits, the id can reach -1,
                // where all bits are set.
                if (tracks.size() > 0) {
                    for (Track track : tracks) {
                        if (Track.getPoints(track).size() > 0) {
                            id |= Track.getPoints(track).get(0).hashCode()
                                    | Track.getPencil(track).hashCode();
                        }
                    }
                }
                if (railings.size() > 0) {
                    for (List<PointF> railine : railings) {
                        id |= railine.hashCode();
                    }
                }
                // -1 and Integer.MAX_VALUE are replaced by the hash of a random UUID.
                if (id == Integer.MAX_VALUE || id == -1) {
                    id = UUID.randomUUID().hashCode();
                }
                content.writeInt(id).writeInt(width).writeInt(height);
                content.writeInt(tracks.size());
                for (Track track : tracks) {
                    Track.write(track, content);
                }
                content.writeInt(railings.size());
                for (List<PointF> railway : railings) {
                    content.writeInt(railway.size());
                    for (PointF p : railway) {
                        content.writePoint(p);
                    }
                }
                // The finished bytes go out under "resourceData"; release() in the finally block
                // runs even when a write throws.
                ps.put("resourceData", content.toByteArray());
            } finally {
                content.release();
            }
            return ps;
        }

        public BaseVirtual.Size getMaskRecommendSize() {
            // Scales the frame so its longer side is at most 1000 while keeping the aspect:
            // 2000x1000 gives r = 0.5 and 1000x500, while 640x480 has r = 1 and stays unchanged;
            // both sides round up with ceil.
            int maxWH = 1000;
            int min = Math.min(maxWH, Math.max(this.width, this.height));

            float r = (float) min / Math.max(this.width, this.height);
            int width = (int) Math.ceil(r * this.width);
            int height = (int) Math.ceil(r * this.height);
            return new BaseVirtual.Size(width, height);
        }

        /**
         * 清空所有画笔轨迹与栏杆
         *
         * @return
         */
        public Liquify reset() {
            // After this, trackTo throws until startTrack is called again; width, height and the
            // mask path stay.
            tracks.clear();
            railings.clear();
            currentTrack = null;
            return this;
        }

        /**
         * 开始笔迹
         *
         * @param pencil
         * @param point
         * @return
         */
        public Liquify startTrack(Pencil pencil, PointF point) {
            // Only x and y are read; startTrack stores a new point, not this object.
            startTrack(pencil, point.x, point.y);
            return this;
        }

        /**
         * 轨迹移动到
         *
         * @param p
         * @return
         * @see #trackTo(float, float)
         */
        public Liquify trackTo(PointF p) {
            trackTo(p.x, p.y);
            return this;
        }

        /**
         * 复制：轨迹与栏杆的点均为新实例
         *
         * @return
         */
        @Override
        public Liquify copy() {
            // Replays each track through startTrack and trackTo, which store new PointF objects
            // and a fresh pencil copy, and skips tracks with no points; railings are copied point
            // by point. Only width, height, mask path, tracks and railings are carried over.
            Liquify res = new Liquify(width, height);
            res.maskImagePath = maskImagePath;
            for (Track track : tracks) {
                List<PointF> trackPoints = Track.getPoints(track);
                if (trackPoints.size() > 0) {
                    res.startTrack(Track.getPencil(track).copy(), trackPoints.get(0));
                    for (int j = 1; j < trackPoints.size(); j++) {
                        PointF p = trackPoints.get(j);
                        res.trackTo(p);
                    }
                }
            }
            for (List<PointF> railing : this.railings) {
                List<PointF> list = new ArrayList<PointF>();
                for (PointF p : railing) {
                    PointF pointCopy = new PointF();
                    pointCopy.set(p);
                    list.add(pointCopy);
                }
                res.appendRailing(list);
            }
            return res;
        }

        public Liquify startTrack(Pencil pencil, float x, float y) {
            // A null pencil becomes a radius-10 default; a given pencil is copied into a new
            // instance.
            if (null == pencil) {
                pencil = new Pencil(10);
            } else {
                pencil = new Pencil(pencil);
            }
            // a track with fewer than two points is reused
            if (currentTrack == null || Track.getPoints(currentTrack).size() >= 2) {
                // Example: startTrack at (1,1) then startTrack at (2,2) with no trackTo between
                // leaves one track holding both points under the second pencil; a third startTrack
                // then opens a new track.
                currentTrack = new Track();
                tracks.add(currentTrack);
                Track.setPencil(currentTrack, pencil);
            } else {
                Track.setPencil(currentTrack, pencil);
            }
            List<PointF> points = Track.getPoints(currentTrack);
            points.add(new PointF(x, y));
            return this;
        }

        /**
         * 轨迹移动到
         *
         * @param x
         * @param y
         * @return
         */
        public Liquify trackTo(float x, float y) {
            // trackTo needs an earlier startTrack, also after reset.
            if (null == currentTrack) {
                throw new IllegalStateException("Please call startTrack first.");
            } else {
                List<PointF> points = Track.getPoints(currentTrack);
                points.add(new PointF(x, y));
            }
            return this;
        }

        /**
         * get config height
         *
         * @return {@link #Liquify(int, int)}
         */
        public int getHeight() {
            return height;
        }

        public String getMaskImagePath() {
            return maskImagePath;
        }

        public int getWidth() {
            return width;
        }

        /**
         * 清空栏杆
         *
         * @return
         */
        public Liquify resetRailing() {
            railings.clear();
            return this;
        }

        /**
         * 设置蒙版图片
         *
         * @param maskImagePath input 'path'
         * @return
         */
        public Liquify setMaskImagePath(String maskImagePath) {
            this.maskImagePath = maskImagePath;
            return this;
        }

        public static class Track {
            /**
             * getPoints returns this live list, and Liquify appends to it directly.
             */
            private List<PointF> points = new ArrayList<PointF>();
            private Pencil pencil;

            /**
             * Only Liquify creates tracks.
             */
            private Track() {
            }

            private void writePencil(Pencil pencil, ByteStream content) {
                // This order is part of the blob layout written by Liquify.build.
                content.writeFloat(pencil.radius).writeFloat(pencil.hardness)
                        .writeFloat(pencil.intensity)
                        .writeFloat(pencil.stepRatio);
            }

            private void write(ByteStream content) {
                // A track without a pencil gets the radius-10 default, and it is stored, so
                // getPencil sees it from then on.
                if (null == pencil) {
                    pencil = new Pencil(10);
                }
                writePencil(pencil, content);
                content.writeInt(points.size());
                for (PointF p : points) {
                    content.writeFloat(p.x).writeFloat(p.y);
                }
            }

            /**
             * Returns the pencil it stored, so a caller can chain on it.
             */
            public static Pencil setPencil(Track track, Pencil pencil) {
                track.pencil = pencil;
                return pencil;
            }

            public static Pencil getPencil(Track track) {
                return track.pencil;
            }

            public static List<PointF> getPoints(Track track) {
                return track.points;
            }

            public static void write(Track track, ByteStream content) {
                track.write(content);
            }

        }

        /**
         * 画笔的尺寸与属性
         */
        public static class Pencil {
            /**
             * 半径
             */
            public final float radius;
            /**
             * 硬度
             */
            public final float hardness;
            /**
             * 画笔力量
             */
            public final float intensity;
            /**
             * 步长比例（0.01~1）
             */
            public final float stepRatio;

            public Pencil(float radius, float hardness, float intensity,
                          float stepRatio) {
                super();
                this.radius = radius;
                this.hardness = hardness;
                this.intensity = intensity;
                // Only stepRatio is clamped, to [0.01, 1]: 0 becomes 0.01 and 5 becomes 1; radius,
                // hardness and intensity are stored as given.
                this.stepRatio = Math.min(1, Math.max(0.01f, stepRatio));
            }

            public Pencil(float radius) {
                // Defaults: hardness 0.1, intensity 0.1, stepRatio 0.2.
                this(radius, 0.1f, 0.1f, 0.2f);
            }

            public Pencil(Pencil pencil) {
                // Copies the already-clamped values directly.
                this.radius = pencil.radius;
                this.hardness = pencil.hardness;
                this.intensity = pencil.intensity;
                this.stepRatio = pencil.stepRatio;
            }

            public Pencil copy() {
                // Goes through the main constructor, so stepRatio is clamped again, which leaves
                // an in-range value unchanged.
                return new Pencil(radius, hardness, intensity, stepRatio);
            }
        }
    }

    public static class FaceAdjustmentExtra extends VisualFilterConfig {
        /**
         * Face key points as last set by setFacePoints, copyValue or the parcel, held in converted
         * form; a null array or point is passed to put as null by build().
         */
        private PointF[] leftCheek;
        private PointF[] rightCheek;
        private PointF chinLower;
        private PointF upperLeft;
        private PointF lowerRight;

        /**
         * 额头
         */
        private float forehead;
        /**
         * 脸宽度{@link #setFaceWidth(float)}
         */
        private float faceWidth;
        /**
         * 下巴宽度{@link #setChinWidth(float)}
         */
        private float chinWidth;
        /**
         * 下巴高度{@link #setChinHeight(float)}
         */
        private float chinHeight;

        /**
         * 眼睛宽度{@link #setEyeWidth(float)}
         */
        private float eyeWidth;
        /**
         * 眼睛高度{@link #setEyeHeight(float)}
         */
        private float eyeHeight;
        /**
         * 眼角倾斜{@link #setEyeSlant(float)}
         */
        private float eyeSlant;
        /**
         * 眼睛之间距离{@link #setEyeDistance(float)}
         */
        private float eyeDistance;

        /**
         * 鼻子宽度{@link #setNoseWidth(float)}
         */
        private float noseWidth;

        /**
         * 鼻子高度{@link #setNoseHeight(float)}
         */
        private float noseHeight;

        /**
         * 嘴巴宽度{@link #setMouthWidth(float)}
         */
        private float mouthWidth;

        /**
         * 嘴巴上唇{@link #setLipUpper(float)}
         */
        private float lipUpper;
        /**
         * 嘴巴下唇{@link #setLipLower(float)}
         */
        private float lipLower;
        /**
         * 嘴巴微笑{@link #setSmile(float)}
         */
        private float smile;
        /**
         * {@link #setFacePoints(float, PointF[], PointF[], PointF, PointF[], PointF[], PointF[], PointF[], PointF, PointF)}
         */
        private float ratio;

        public FaceAdjustmentExtra() {
            // All reshaping values start at 0, ratio too, and every key-point field at null.
            super(FILTER_ID_FACE_ADJUSTMENT_EXTRA);
        }

        private FaceAdjustmentExtra assignFacePoints(float ratio, PointF[] leftCheeks, PointF[] rightCheeks, PointF extraFaceLian, PointF[] extraNose, PointF[] extraEyesLeft, PointF[] extraEyesRight, PointF[] extraMouths, PointF extraMouthUpperLow, PointF extraMouthLowerUp, boolean includeNdc) {
            // ratio is stored before any conversion because includePoint reads this field; moving
            // this line below the includeNdc calls would convert with the previous ratio.
            this.ratio = ratio;
            this.leftCheek = includeNdc(leftCheeks, includeNdc);
            this.rightCheek = includeNdc(rightCheeks, includeNdc);
            // Single points go through includePoint with copy=true, so the caller's PointF is
            // never changed.
            this.chinLower = includePoint(extraFaceLian, includeNdc, true);
            this.nose = includeNdc(extraNose, includeNdc);
            this.leftEye = includeNdc(extraEyesLeft, includeNdc);
            this.rightEye = includeNdc(extraEyesRight, includeNdc);

            this.mouth = includeNdc(extraMouths, includeNdc);
            this.upperLeft = includePoint(extraMouthUpperLow, includeNdc, true);
            this.lowerRight = includePoint(extraMouthLowerUp, includeNdc, true);
            return this;
        }

        @Override
        public VisualM.ParamSet build() {
            // Every reshaping value is put even when it is still 0, unlike SkinBeauty, which
            // leaves NaN values out.
            VisualM.ParamSet result = super.build();
            result.put("aspectRatioFAE", ratio);
            result.put("p_cheekLeft", leftCheek);
            result.put("p_cheekRight", rightCheek);
            result.put("p_chinLower", chinLower);
            result.put("p_nose", nose);
            result.put("p_eyeLeft", leftEye);
            result.put("p_eyeRight", rightEye);
            result.put("p_lipOuter", mouth);
            result.put("p_lipUpperLow", upperLeft);
            result.put("p_lipLowerUpp", lowerRight);
            result.put("forehead", forehead);
            result.put("faceWidth", faceWidth);
            result.put("chinWidth", chinWidth);
            result.put("chinHeight", chinHeight);
            result.put("eyeWidth", eyeWidth);
            result.put("eyeHeight", eyeHeight);
            result.put("eyeSlant", eyeSlant);
            result.put("eyeDistance", eyeDistance);
            result.put("noseWidth", noseWidth);
            result.put("noseHeight", noseHeight);
            result.put("mouthWidth", mouthWidth);
            result.put("lipUpper", lipUpper);
            result.put("lipLower", lipLower);
            result.put("smile", smile);
            return result;
        }

        /**
         * 复制值与关键点（关键点不再转换）
         *
         * @param other
         * @return this
         */
        public FaceAdjustmentExtra copyValue(FaceAdjustmentExtra other) {
            // The arrays built here are new but hold the same PointF elements as other's arrays,
            // while the three single points are new copies; ratio is taken from other as well.
            assignFacePoints(other.ratio,
                    other.leftCheek, other.rightCheek, other.chinLower,
                    other.nose, other.leftEye, other.rightEye, other.mouth,
                    other.upperLeft, other.lowerRight, false);
            this.forehead = other.forehead;
            this.faceWidth = other.faceWidth;
            this.chinWidth = other.chinWidth;
            this.chinHeight = other.chinHeight;

            this.eyeWidth = other.eyeWidth;
            this.eyeHeight = other.eyeHeight;
            this.eyeSlant = other.eyeSlant;
            this.eyeDistance = other.eyeDistance;

            this.noseWidth = other.noseWidth;
            this.noseHeight = other.noseHeight;
            this.mouthWidth = other.mouthWidth;

            this.lipUpper = other.lipUpper;
            this.lipLower = other.lipLower;
            this.smile = other.smile;
            return this;
        }

        @Override
        public void readFromParcel(Parcel parcel) {
            // Reads in exactly the order writeToParcel writes after the base block; ratio is last
            // in both.
            super.readFromParcel(parcel);
            // A null array written by writeTypedArray comes back as null.
            leftCheek = parcel.createTypedArray(PointF.CREATOR);
            rightCheek = parcel.createTypedArray(PointF.CREATOR);
            chinLower = parcel.readParcelable(PointF.class.getClassLoader());
            nose = parcel.createTypedArray(PointF.CREATOR);
            leftEye = parcel.createTypedArray(PointF.CREATOR);
            rightEye = parcel.createTypedArray(PointF.CREATOR);
            mouth = parcel.createTypedArray(PointF.CREATOR);
            upperLeft = parcel.readParcelable(PointF.class.getClassLoader());
            lowerRight = parcel.readParcelable(PointF.class.getClassLoader());
            forehead = parcel.readFloat();
            faceWidth = parcel.readFloat();
            chinWidth = parcel.readFloat();
            chinHeight = parcel.readFloat();
            eyeWidth = parcel.readFloat();
            eyeHeight = parcel.readFloat();
            eyeSlant = parcel.readFloat();
            eyeDistance = parcel.readFloat();
            noseWidth = parcel.readFloat();
            noseHeight = parcel.readFloat();
            mouthWidth = parcel.readFloat();
            lipUpper = parcel.readFloat();
            lipLower = parcel.readFloat();
            smile = parcel.readFloat();
            ratio = parcel.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Any field added here needs the matching read at the same position in readFromParcel.
            super.writeToParcel(dest, flags);
            dest.writeTypedArray(leftCheek, flags);
            dest.writeTypedArray(rightCheek, flags);
            dest.writeParcelable(chinLower, flags);
            dest.writeTypedArray(nose, flags);
            dest.writeTypedArray(leftEye, flags);
            dest.writeTypedArray(rightEye, flags);
            dest.writeTypedArray(mouth, flags);

            dest.writeParcelable(upperLeft, flags);
            dest.writeParcelable(lowerRight, flags);
            dest.writeFloat(forehead);
            dest.writeFloat(faceWidth);
            dest.writeFloat(chinWidth);
            dest.writeFloat(chinHeight);
            dest.writeFloat(eyeWidth);
            dest.writeFloat(eyeHeight);
            dest.writeFloat(eyeSlant);
            dest.writeFloat(eyeDistance);
            dest.writeFloat(noseWidth);
            dest.writeFloat(noseHeight);
            dest.writeFloat(mouthWidth);
            dest.writeFloat(lipUpper);
            dest.writeFloat(lipLower);
            dest.writeFloat(smile);
            dest.writeFloat(ratio);
        }

        public static final Parcelable.Creator<FaceAdjustmentExtra> CREATOR = new Parcelable.Creator<FaceAdjustmentExtra>() {
            @Override
            public FaceAdjustmentExtra createFromParcel(Parcel source) {
                return new FaceAdjustmentExtra(source);
            }

            @Override
            public FaceAdjustmentExtra[] newArray(int size) {
                return new FaceAdjustmentExtra[size];
            }
        };

        public FaceAdjustmentExtra(Parcel parcel) {
            // super() is the private base constructor, so every field comes from the parcel, id
            // included.
            super();
            readFromParcel(parcel);
        }

        @Override
        public FaceAdjustmentExtra copy() {
            // Runs copyValue on a new instance, so the copy's arrays share their PointF elements
            // with this one.
            FaceAdjustmentExtra copy = new FaceAdjustmentExtra();
            copy.copyValue(this);
            return copy;
        }

        /**
         * Returns null for a null or empty array, so build then receives null for that key. The
         * copy is a new array that holds the same PointF objects, or converted copies of them.
         */
        private PointF[] includeNdc(PointF[] points, boolean toNdc) {
            PointF[] resultCopy = null;
            if (null != points && points.length > 0) {
                resultCopy = Arrays.copyOf(points, points.length);
                if (toNdc) {
                    // each point is converted into a copy, so the given points stay as they were
                    for (int i = 0; i < resultCopy.length; i++) {
                        resultCopy[i] = includePoint(resultCopy[i], true, true);
                    }
                }
            }
            return resultCopy;
        }

        /**
         * When copy is false and toNdc is true, p itself is changed. Callers that pass
         * copy=false share the converted point with whoever owns the array.
         */
        private PointF includePoint(PointF p, boolean toNdc, boolean copy) {
            // Null in, null out, so the three single points may be null when build() puts them;
            // every call in this class passes copy=true.
            if (p == null) {
                return null;
            }
            PointF result = p;
            if (copy) {
                result = new PointF(p.x, p.y);
            }
            if (toNdc) {
                // The plane is 720 on its shorter side and ratio*720 or 720/ratio on the other; x
                // is scaled by planeWidth and divided by planeHeight, and y is flipped. Ratio 2
                // and point (0.5, 0.25): plane 1440x720, x becomes 720/720 = 1.0 and y 1 - 180/720
                // = 0.75. Ratio 0.5: plane 720x1440, x becomes 360/1440 = 0.25, y again 0.75.
                float planeWidth = 720;
                float planeHeight;
                if (ratio >= 1) {
                    planeWidth = ratio * 720;
                    planeHeight = 720;
                } else {
                    planeHeight = 720 / ratio;
                }
                float pixelX = result.x * planeWidth;
                float pixelY = result.y * planeHeight;
                result.x = pixelX / planeHeight;
                result.y = 1 - pixelY / planeHeight;
            }
            return result;
        }

        /**
         * Declared after the methods but set and parcelled like the other key-point arrays.
         */
        private PointF[] nose;
        private PointF[] leftEye;
        private PointF[] rightEye;
        private PointF[] mouth;

        public float getChinHeight() {
            return chinHeight;
        }

        public float getChinWidth() {
            return chinWidth;
        }

        public float getEyeDistance() {
            return eyeDistance;
        }

        public float getEyeHeight() {
            return eyeHeight;
        }

        public float getEyeSlant() {
            return eyeSlant;
        }

        public float getEyeWidth() {
            return eyeWidth;
        }

        public float getFaceWidth() {
            return faceWidth;
        }

        public float getLipLower() {
            return lipLower;
        }

        public float getLipUpper() {
            return lipUpper;
        }

        public float getMouthWidth() {
            return mouthWidth;
        }

        public float getNoseHeight() {
            return noseHeight;
        }

        public float getNoseWidth() {
            return noseWidth;
        }

        public float getSmile() {
            return smile;
        }

        /**
         * 下巴高度
         */
        public FaceAdjustmentExtra setChinHeight(float chinHeight) {
            // Like the other reshaping setters of this class, stores the value with no range
            // check; build() sends whatever is stored, NaN included.
            this.chinHeight = chinHeight;
            return this;
        }

        /**
         * 下巴宽度
         */
        public FaceAdjustmentExtra setChinWidth(float chinWidth) {
            this.chinWidth = chinWidth;
            return this;
        }

        /**
         * 眼睛间隔
         */
        public FaceAdjustmentExtra setEyeDistance(float eyeDistance) {
            this.eyeDistance = eyeDistance;
            return this;
        }

        /**
         * 设置眼睛高度
         */
        public FaceAdjustmentExtra setEyeHeight(float eyeHeight) {
            this.eyeHeight = eyeHeight;
            return this;
        }

        /**
         * 设置眼角倾斜
         */
        public FaceAdjustmentExtra setEyeSlant(float eyeSlant) {
            this.eyeSlant = eyeSlant;
            return this;
        }

        /**
         * 设置眼睛宽度
         */
        public FaceAdjustmentExtra setEyeWidth(float eyeWidth) {
            this.eyeWidth = eyeWidth;
            return this;
        }

        /**
         * 设置人脸关键点，按宽高比转换坐标
         *
         * @param ratio 宽高比
         * @return this
         */
        public FaceAdjustmentExtra setFacePoints(float ratio,
                                                 PointF[] leftCheeks,
                                                 PointF[] rightCheeks,
                                                 PointF extraFaceLian,
                                                 PointF[] extraNose,
                                                 PointF[] extraEyesLeft,
                                                 PointF[] extraEyesRight,
                                                 PointF[] extraMouths,
                                                 PointF extraMouthUpperLow,
                                                 PointF extraMouthLowerUp) {
            // The given arrays and points stay unchanged, since conversion works on copies; a null
            // or empty array leaves that part null.
            return assignFacePoints(ratio, leftCheeks, rightCheeks,
                    extraFaceLian, extraNose, extraEyesLeft, extraEyesRight,
                    extraMouths, extraMouthUpperLow, extraMouthLowerUp, true);
        }

        /**
         * 脸宽
         */
        public FaceAdjustmentExtra setFaceWidth(float faceWidth) {
            this.faceWidth = faceWidth;
            return this;
        }

        /**
         * 额头
         */
        public FaceAdjustmentExtra setForehead(float forehead) {
            this.forehead = forehead;
            return this;
        }

        public FaceAdjustmentExtra setLipLower(float lipLower) {
            this.lipLower = lipLower;
            return this;
        }

        public FaceAdjustmentExtra setLipUpper(float lipUpper) {
            this.lipUpper = lipUpper;
            return this;
        }

        public FaceAdjustmentExtra setMouthWidth(float mouthWidth) {
            this.mouthWidth = mouthWidth;
            return this;
        }

        public FaceAdjustmentExtra setNoseHeight(float noseHeight) {
            this.noseHeight = noseHeight;
            return this;
        }

        public FaceAdjustmentExtra setNoseWidth(float noseWidth) {
            this.noseWidth = noseWidth;
            return this;
        }

        /**
         * 微笑值
         */
        public FaceAdjustmentExtra setSmile(float smile) {
            this.smile = smile;
            return this;
        }

    }

    public static class FaceAdjustment extends VisualFilterConfig {
        /**
         * Face lift and big-eye strengths plus at least eleven face points, which build() sends as
         * "location0" onward.
         */
        private float faceLift;
        private float bigEyes;
        private PointF[] facePoints;

        public FaceAdjustment() {
            super(FILTER_ID_FACE_ADJUSTMENT);
            // Starts with the eleven placeholder points so build() can iterate facePoints without
            // a null check.
            setFacePoints(null);
        }

        @Override
        public VisualM.ParamSet build() {
            VisualM.ParamSet result = super.build();
            result.put("faceLift", faceLift);
            result.put("bigeyes", bigEyes);
            // One key per point, so an array of 13 points yields location0 to location12.
            for (int i = 0; i < facePoints.length; i++) {
                result.put("location" + i, facePoints[i]);
            }
            return result;
        }

        public FaceAdjustment copyValue(FaceAdjustment other) {
            this.faceLift = other.faceLift;
            this.bigEyes = other.bigEyes;
            // setFacePoints copies the array, so this instance holds its own array with the same
            // PointF elements as other.
            this.setFacePoints(other.facePoints);
            return this;
        }

        @Override
        public void readFromParcel(Parcel parcel) {
            super.readFromParcel(parcel);
            faceLift = parcel.readFloat();
            bigEyes = parcel.readFloat();
            // The array length comes from the parcel as written; the eleven-point check of
            // setFacePoints is not applied here.
            facePoints = parcel.createTypedArray(PointF.CREATOR);
        }

        public FaceAdjustment setFacePoints(PointF[] facePoints) {
            // Null or fewer than eleven points are replaced by eleven points at (0, 0);
            // Arrays.fill stores the one PointF created here in every slot.
            if (null != facePoints && facePoints.length >= 11) {
                this.facePoints = Arrays.copyOf(facePoints, facePoints.length);
            } else {
                this.facePoints = new PointF[11];
                Arrays.fill(this.facePoints, new PointF());
            }
            return this;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeFloat(faceLift);
            dest.writeFloat(bigEyes);
            dest.writeTypedArray(facePoints, flags);
        }

        @Override
        public FaceAdjustment copy() {
            // Starts from the placeholder points, then copies the values; the new array shares
            // PointF elements with this one.
            FaceAdjustment copy = new FaceAdjustment();
            copy.faceLift = this.faceLift;
            copy.bigEyes = this.bigEyes;
            copy.setFacePoints(this.facePoints);
            return copy;
        }

        public static final Parcelable.Creator<FaceAdjustment> CREATOR = new Parcelable.Creator<FaceAdjustment>() {
            @Override
            public FaceAdjustment createFromParcel(Parcel source) {
                return new FaceAdjustment(source);
            }

            @Override
            public FaceAdjustment[] newArray(int size) {
                return new FaceAdjustment[size];
            }
        };

        public FaceAdjustment(Parcel parcel) {
            // super() is the private base constructor, so the id is read from the parcel rather
            // than set here.
            super();
            readFromParcel(parcel);
        }

        /**
         * 大眼
         *
         * @see #setBigEyes(float)
         */
        public float getBigEyes() {
            return bigEyes;
        }

        /**
         * 瘦脸
         *
         * @see #setFaceLift(float)
         */
        public float getFaceLift() {
            return faceLift;
        }

        /**
         * Returns the internal array, so changes made through it reach the next build().
         */
        public PointF[] getFacePoints() {
            return facePoints;
        }

        /**
         * 大眼
         */
        public FaceAdjustment setBigEyes(float bigEyes) {
            this.bigEyes = bigEyes;
            return this;
        }

        /**
         * 瘦脸
         */
        public FaceAdjustment setFaceLift(float faceLift) {
            this.faceLift = faceLift;
            return this;
        }
    }


    /**
     * 磨皮
     *
     * @see #FILTER_ID_BEAUTIFY
     */
    public static class SkinBeauty extends VisualFilterConfig {
        /**
         * NaN here means the key is left out of build(), unlike the face adjustment values.
         */
        private float whitening = Float.NaN;
        private float ruddy = Float.NaN;
        private float beautyDetail = Float.NaN;

        public SkinBeauty() {
            // Defaults to beauty 0.6 and whitening 0.3; ruddy and detail stay NaN and are not
            // sent.
            this(0.6f);
            setWhitening(0.3f);
        }

        public SkinBeauty(float beauty) {
            super(FILTER_ID_BEAUTIFY);
            // The beauty strength is the base float default and goes out under "default".
            setBeauty(beauty);
        }

        @Override
        public VisualM.ParamSet build() {
            VisualM.ParamSet result = super.build();
            if (!Float.isNaN(whitening)) {
                result.put("whitening", whitening);
            }
            if (!Float.isNaN(ruddy)) {
                result.put("ruddy", ruddy);
            }
            if (!Float.isNaN(beautyDetail)) {
                result.put("detail", beautyDetail);
            }
            return result;
        }

        public SkinBeauty copyValue(SkinBeauty other) {
            // Uses the setters, so the id goes through the SkinBeauty id filter before it is
            // stored.
            this.setId(other.getId());
            this.setBeauty(other.getBeauty());
            this.setRuddy(other.getRuddy());
            this.setWhitening(other.getWhitening());
            this.setBeautyDetail(other.getBeautyDetail());
            return this;
        }

        @Override
        public void readFromParcel(Parcel parcel) {
            // Read order after the base block: whitening, ruddy, detail, matching writeToParcel.
            super.readFromParcel(parcel);
            whitening = parcel.readFloat();
            ruddy = parcel.readFloat();
            beautyDetail = parcel.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeFloat(whitening);
            dest.writeFloat(ruddy);
            dest.writeFloat(beautyDetail);
        }

        public static final Parcelable.Creator<SkinBeauty> CREATOR = new Parcelable.Creator<SkinBeauty>() {
            @Override
            public SkinBeauty createFromParcel(Parcel source) {
                return new SkinBeauty(source);
            }

            @Override
            public SkinBeauty[] newArray(int size) {
                return new SkinBeauty[size];
            }
        };

        @Override
        public SkinBeauty copy() {
            // The copy gets the beauty strength and the three extra values; its id comes from the
            // constructor, FILTER_ID_BEAUTIFY, and other base values are not copied.
            SkinBeauty result = new SkinBeauty(getBeauty());
            result.whitening = this.whitening;
            result.ruddy = this.ruddy;
            result.beautyDetail = this.beautyDetail;
            return result;
        }

        public SkinBeauty(Parcel parcel) {
            super();
            readFromParcel(parcel);
        }

        /**
         * 只接受 {@link #FILTER_ID_BEAUTIFY} 与 65550，其他值忽略
         */
        @Override
        public SkinBeauty setId(int mId) {
            // A rejected id returns this unchanged instead of falling back to 0.
            if (mId != FILTER_ID_BEAUTIFY && mId != 65550) {
                return this;
            }
            return (SkinBeauty) super.setId(mId);
        }

        /**
         * beauty value
         *
         * @return
         * @see VisualFilterConfig#getDefaultValue()
         */
        public float getBeauty() {
            return getDefaultValue();
        }

        /**
         * 细节
         *
         * @see #setBeautyDetail(float)
         */
        public float getBeautyDetail() {
            return beautyDetail;
        }

        /**
         * 红润度
         *
         * @return
         */
        public float getRuddy() {
            return ruddy;
        }

        /**
         * 美白度
         *
         * @return
         */
        public float getWhitening() {
            return whitening;
        }

        public SkinBeauty setBeauty(float beauty) {
            setDefaultValue(beauty);
            return this;
        }

        /**
         * @see #getBeautyDetail()
         */
        public SkinBeauty setBeautyDetail(float beautyDetail) {
            this.beautyDetail = beautyDetail;
            return this;
        }

        /**
         * 红润度
         *
         * @param ruddy
         * @return
         */
        public SkinBeauty setRuddy(float ruddy) {
            this.ruddy = ruddy;
            return this;
        }

        /**
         * 美白度
         *
         * @param whitening
         * @return
         */
        public SkinBeauty setWhitening(float whitening) {
            this.whitening = whitening;
            return this;
        }
    }

    /**
     * 模糊配置
     * <br></br>
     * eg:new BlurConfig({@link BlurType#GAUSSIAN})
     * <p>
     * new BlurConfig({@link BlurType#RADIAL})
     * <p>
     * new BlurConfig({@link BlurType#EDGES})
     */
    public static class BlurConfig extends VisualFilterConfig {

        public enum BlurType {
            EDGES,
            GAUSSIAN/*高斯*/,
            RADIAL
        }

        /**
         * RADIAL is only the field default; the type constructor and the parcel both overwrite it.
         */
        private BlurType blurType = BlurType.RADIAL;
        /**
         * Final and changed in place by setCenterPointF, which clamps both coordinates to [0, 1];
         * getCenterPointF hands out this same object.
         */
        private final PointF center = new PointF(0.5f, 0.5f);
        private float intensity = 0.1f;
        private float innerRadius = 0;
        /**
         * Stored as given by setFrameList; build() does not send it, it only travels through the
         * parcel and copy().
         */
        private List<BlurKeyframe> frames;

        @Override
        public VisualM.ParamSet build() {
            // Gaussian blur uses only the base keys, its strength being the float default; the
            // other two types add center and strength.
            if (blurType == BlurType.GAUSSIAN) {
                return super.build();
            }
            VisualM.ParamSet result = super.build();
            // RADIAL always sends innerRadius 0; only EDGES sends the stored inner radius.
            if (blurType == BlurType.RADIAL) {
                result.put("innerRadius", 0);
            } else {
                result.put("innerRadius", innerRadius);
            }
            result.put("center", center);
            result.put("strength", intensity);
            return result;
        }

        /**
         * 高斯模糊时为默认值，否则为强度
         *
         * @return
         * @see #setIntensity(float)
         */
        public float getIntensity() {
            if (blurType == BlurType.GAUSSIAN) {
                return getDefaultValue();
            }
            return intensity;
        }


        @Override
        public void readFromParcel(Parcel parcel) {
            super.readFromParcel(parcel);
            // The center is read as a parcelled PointF and copied into the final field through the
            // clamping setter.
            PointF p = parcel.readParcelable(PointF.class.getClassLoader());
            this.setCenterPointF(p.x, p.y);
            intensity = parcel.readFloat();
            innerRadius = parcel.readFloat();
            // The type travels as its enum ordinal, so the order EDGES, GAUSSIAN, RADIAL is part
            // of the parcel format; reordering or inserting constants changes how stored parcels
            // are read.
            int type = parcel.readInt();
            BlurType[] blurTypes = BlurType.values();
            blurType = blurTypes[type];
            // Keyframes are recreated through BlurKeyframe.CREATOR; a null list written by
            // writeTypedList comes back as null.
            frames = parcel.createTypedArrayList(BlurKeyframe.CREATOR);
        }

        public BlurConfig setCenterPointF(PointF value) {
            return setCenterPointF(value.x, value.y);
        }

        /**
         * 高斯模糊时设置默认值，否则设置强度 [0,1]
         *
         * @param intensityValue
         * @return
         */
        public BlurConfig setIntensity(float intensityValue) {
            if (blurType == BlurType.GAUSSIAN) {
                setDefaultValue(intensityValue);
            } else {
                // Clamped: 1.3 becomes 1 and -0.5 becomes 0.
                intensity = Math.max(0, Math.min(1, intensityValue));
            }
            return this;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(center, flags);
            dest.writeFloat(intensity);
            dest.writeFloat(innerRadius);
            dest.writeInt(blurType.ordinal());
            dest.writeTypedList(frames);
        }

        public static final Parcelable.Creator<BlurConfig> CREATOR = new Parcelable.Creator<BlurConfig>() {
            @Override
            public BlurConfig createFromParcel(Parcel source) {
                return new BlurConfig(source);
            }

            @Override
            public BlurConfig[] newArray(int size) {
                return new BlurConfig[size];
            }
        };


        @Override
        public BlurConfig copy() {
            // Round-trips through a Parcel so every base and blur field, keyframes included, is
            // carried over without listing them; the parcel is recycled afterwards.
            Parcel parcel = Parcel.obtain();
            writeToParcel(parcel, 0);
            // Rewinds to 0 so the constructor reads from the start of what was just written.
            parcel.setDataPosition(0);
            BlurConfig result = new BlurConfig(parcel);
            parcel.recycle();
            return result;
        }

        public BlurConfig setCenterPointF(float x, float y) {
            center.set(Math.max(0, Math.min(1, x)), Math.max(0, Math.min(1, y)));
            return this;
        }

        public BlurConfig(Parcel parcel) {
            super();
            readFromParcel(parcel);
        }

        /**
         * @param blurType
         * @see #getBlurType()
         * @see #setCenterPointF(float, float)
         */
        public BlurConfig(BlurType blurType) {
            super();
            // GAUSSIAN gets FILTER_ID_GAUSSIAN_BLUR; RADIAL and EDGES share the other id, and
            // build() tells them apart by blurType.
            setId(blurType == BlurType.GAUSSIAN ? FILTER_ID_GAUSSIAN_BLUR : 65563);
            this.blurType = blurType;
        }

        public BlurType getBlurType() {
            return blurType;
        }

        public PointF getCenterPointF() {
            return center;
        }

        /**
         * 关键帧
         *
         * @return
         */
        public List<BlurKeyframe> getFrameList() {
            return frames;
        }

        /**
         * @return
         */
        public float getInnerRadius() {
            return innerRadius;
        }

        /**
         * @param frames
         * @return
         */
        public BlurConfig setFrameList(List<BlurKeyframe> frames) {
            this.frames = frames;
            return this;
        }

        /**
         * @param innerRadius [0,1]
         * @return
         * @see #setIntensity(float)
         */
        public BlurConfig setInnerRadius(float innerRadius) {
            // Clamped like the center and the strength: 2 becomes 1 and -1 becomes 0.
            this.innerRadius = Math.max(0, Math.min(1, innerRadius));
            return this;
        }

    }

    /**
     * Pixelate 像素化
     */
    public static class Pixelate extends VisualFilterConfig {
        /**
         * Kept as 0 or 1 and sent as an int under "strip"; setStrip maps the boolean and isStrip
         * checks for exactly 1.
         */
        private int strip = 0;

        public Pixelate() {
            super(FILTER_ID_PIXELATE);
        }

        @Override
        public VisualM.ParamSet build() {
            VisualM.ParamSet result = super.build();
            result.put("strip", strip);
            return result;
        }

        @Override
        public void readFromParcel(Parcel parcel) {
            super.readFromParcel(parcel);
            strip = parcel.readInt();
        }

        public void setStrip(boolean strip) {
            if (strip) {
                this.strip = 1;
            } else {
                this.strip = 0;
            }
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(strip);
        }

        public static final Parcelable.Creator<Pixelate> CREATOR = new Parcelable.Creator<Pixelate>() {
            @Override
            public Pixelate createFromParcel(Parcel source) {
                return new Pixelate(source);
            }

            @Override
            public Pixelate[] newArray(int size) {
                return new Pixelate[size];
            }
        };

        @Override
        public Pixelate copy() {
            // Same parcel round trip as BlurConfig.copy, carrying the base fields and strip.
            Parcel parcel = Parcel.obtain();
            writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Pixelate result = new Pixelate(parcel);
            parcel.recycle();
            return result;
        }

        /**
         * @param strip Does the mosaics into bar
         */
        public Pixelate(boolean strip) {
            super(FILTER_ID_PIXELATE);
            setStrip(strip);
        }

        public Pixelate(Parcel parcel) {
            super();
            readFromParcel(parcel);
        }

        public boolean isStrip() {
            return strip == 1;
        }
    }

    public static class AutoKeying extends VisualFilterConfig {
        public AutoKeying() {
            // Adds nothing to the base; the filter is selected only by its id.
            super(FILTER_ID_AUTO_KEYING);
        }
    }

    /**
     * 色度去除配置
     */
    public static class ChromaKey extends VisualFilterConfig {

        /**
         * setMode maps any value outside these two to CHROMA_MODE1.
         */
        public final static int CHROMA_MODE1 = 1;
        public final static int CHROMA_MODE2 = 2;

        /**
         * Holds half of the value given to setThresholdLower; getThresholdLower doubles it back
         * and build() sends the halved value.
         */
        private float thresholdLower = Float.NaN;
        /**
         * Sent as "thresholdUpper" in mode 1 and as "edgeSize" in mode 2.
         */
        private float thresholdUpper = Float.NaN;
        private int mode = CHROMA_MODE1;

        /**
         * @param color 去除的颜色
         * @see #getColor()
         */
        public ChromaKey(int color) {
            super(FILTER_ID_CHROMAKEY);
            // The colour is an int, so setColor stores it as the integer default, which build()
            // sends as "default" for this id.
            setColor(color);
        }

        @Override
        public VisualM.ParamSet build() {
            VisualM.ParamSet result = super.build();
            if (mode == CHROMA_MODE1) {
                // Mode 1 always sends edgeSize 0 and each threshold under its own name, each only
                // when set.
                result.put("edgeSize", 0f);

                if (!Float.isNaN(thresholdLower)) {
                    result.put("thresholdLower", thresholdLower);
                }
                if (!Float.isNaN(thresholdUpper)) {
                    result.put("thresholdUpper", thresholdUpper);
                }
            } else if (mode == CHROMA_MODE2) {
                // Mode 2 sends no thresholdUpper key; the upper value becomes edgeSize, and with
                // it unset no edgeSize is sent at all.
                if (!Float.isNaN(thresholdLower)) {
                    result.put("thresholdLower", thresholdLower);
                }
                if (!Float.isNaN(thresholdUpper)) {
                    result.put("edgeSize", thresholdUpper);
                }
            }
            return result;
        }

        @Override
        public void readFromParcel(Parcel parcel) {
            super.readFromParcel(parcel);
            // A second tag after the base block marks the chroma layout; an untagged parcel holds
            // only thresholdLower here, so mode stays 1 and thresholdUpper NaN.
            String head = "210129VisualFilter.ChromaKey";
            int offset = parcel.dataPosition();
            String tag = parcel.readString();
            if (head.equals(tag)) {
                int version = parcel.readInt();
                if (version >= 1) {
                    mode = parcel.readInt();
                    thresholdUpper = parcel.readFloat();
                }
            } else {
                parcel.setDataPosition(offset);//not read
            }
            // thresholdLower is last in both layouts, matching writeToParcel, and is already the
            // halved value, so no scaling is applied.
            thresholdLower = parcel.readFloat();
        }

        /**
         * id 固定，不可修改
         */
        @Override
        public VisualFilterConfig setId(int mId) {
            // Since nothing is stored, the id set by the constructor or read from a parcel is the
            // only one this instance has.
            return this;
        }

        /**
         * 设置滤色模式，无效值按 CHROMA_MODE1 处理
         *
         * @param mode CHROMA_MODE1 || CHROMA_MODE2
         * @return
         * @see #CHROMA_MODE1
         * @see #CHROMA_MODE2
         */
        public ChromaKey setMode(int mode) {
            if (mode >= CHROMA_MODE1 && mode <= CHROMA_MODE2) {
                this.mode = mode;
            } else {
                this.mode = CHROMA_MODE1;
            }
            return this;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // The tag and version 1 follow the base block so readFromParcel can tell this layout
            // from one that has only thresholdLower.
            dest.writeString("210129VisualFilter.ChromaKey");
            dest.writeInt(1);
            dest.writeInt(mode);
            dest.writeFloat(thresholdUpper);
            dest.writeFloat(thresholdLower);
        }

        public static final Parcelable.Creator<ChromaKey> CREATOR = new Parcelable.Creator<ChromaKey>() {
            @Override
            public ChromaKey createFromParcel(Parcel source) {
                return new ChromaKey(source);
            }

            @Override
            public ChromaKey[] newArray(int size) {
                return new ChromaKey[size];
            }
        };


        @Override
        public ChromaKey copy() {
            // The halved thresholdLower is copied directly; going through setThresholdLower would
            // halve it a second time. Other base values are not copied.
            ChromaKey chromaKey = new ChromaKey(getColor());
            chromaKey.thresholdLower = this.thresholdLower;
            chromaKey.thresholdUpper = this.thresholdUpper;
            chromaKey.mode = this.mode;
            return chromaKey;
        }

        /**
         * @param mode           {@link #setMode(int)}
         * @param thresholdLower {@link #setThresholdLower(float)}
         * @param thresholdUpper {@link #setThresholdUpper(float)}
         * @see #setMode(int)
         * @see #setThresholdLower(float)
         * @see #setThresholdUpper(float)
         */
        public ChromaKey setMode(int mode, float thresholdLower, float thresholdUpper) {
            if (mode >= CHROMA_MODE1 && mode <= CHROMA_MODE2) {
                this.mode = mode;
            } else {
                this.mode = CHROMA_MODE1;
            }
            // Goes through the setter, so the lower threshold is halved here too: setMode(2, 0.4f,
            // 0.1f) stores 0.2 and 0.1, and build() sends thresholdLower 0.2 and edgeSize 0.1.
            this.setThresholdLower(thresholdLower);
            this.setThresholdUpper(thresholdUpper);
            return this;
        }

        public ChromaKey(Parcel parcel) {
            super();
            readFromParcel(parcel);
        }

        /**
         * @return the color, kept as {@link #getDefaultIntegerValue()}
         */
        public int getColor() {
            return this.getDefaultIntegerValue();
        }

        /**
         * getting mode [1,2]
         *
         * @return mode value
         * @see #setMode(int)
         */
        public int getMode() {
            return mode;
        }

        /**
         * @return
         * @see #setThresholdLower(float)
         */
        public float getThresholdLower() {
            // Doubles the stored half: after setThresholdLower(0.4f) this returns 0.4 while
            // build() sent 0.2; NaN stays NaN.
            return thresholdLower * 2;
        }

        /**
         * @return
         * @see #setMode(int)
         */
        public float getThresholdUpper() {
            return thresholdUpper;
        }


        /**
         * @return
         */
        public ChromaKey setColor(int color) {
            // An int argument picks setDefaultValue(int), so the colour goes to the integer
            // default and the float default stays NaN.
            this.setDefaultValue(color);
            return this;
        }


        /**
         * 颜色容差，内部保存为一半
         *
         * @param thresholdLower
         * @return
         * @see #setMode(int)
         */
        public ChromaKey setThresholdLower(float thresholdLower) {
            this.thresholdLower = thresholdLower * 0.5f;
            return this;
        }

        /**
         * 当mode=2时，作为edgeSize使用
         *
         * @param thresholdUpper
         * @return
         * @see #setMode(int)
         */
        public ChromaKey setThresholdUpper(float thresholdUpper) {
            this.thresholdUpper = thresholdUpper;
            return this;
        }
    }

}
