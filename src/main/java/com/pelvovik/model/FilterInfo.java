/*
 * Describes one filter applied over a time span, taken from up to two sources: a lookup
 * VisualFilterConfig with its index and key, and an IMediaParamImp whose configs
 * Utils.getFilterList extracts. getEffectInfo turns whichever sources are present into EffectInfo
 * entries for the same span, and copy builds a duplicate that carries over the times and names but
 * has a new id. The parcel form is versioned: a tag string and a version number come first, then
 * the newer string fields, then the fixed fields. The Parcel constructor also accepts parcels that
 * start directly with the fixed fields.
 */
package com.pelvovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.pelvovik.utils.IMediaParamImp;
import com.pelvovik.utils.Utils;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.VisualFilterConfig;

import java.util.ArrayList;
import java.util.List;

@Keep
public class FilterInfo implements Parcelable {
    private VisualFilterConfig mLookupConfig;
    /**
     * mLookupIndex starts at -1 and is set by the lookup constructor. mLevel starts at -1 and
     * changes only through setLevel or a parcel.
     */
    private int mLookupIndex = -1;
    private String mLookupID;
    private int mLevel = -1;

    private int mId;
    /* 滤镜*/
    private IMediaParamImp mMediaParamImp;

    /**
     * Times are kept as ints. The lookup constructor fills them from the config through
     * Utils.s2ms, and getEffectInfo passes them through Utils.ms2s when it builds entries.
     */
    private int mStartTime =0;
    private int mEndTime =0;

    private boolean isFilterAndToning = false;//是否在调色中使用滤镜

    private String mToningNmae;
    private String mName;
    private String mResourceId;
    private String mCategory;
    /**
     * VER is the version this class writes. The reader takes each optional group only when the
     * stored version is at least the one that introduced it.
     */
    private static final int VER = 3;
    private static final String VER_TAG = "210517_FilterInfo";
    public static final Creator<FilterInfo> CREATOR = new Creator<FilterInfo>() {
        @Override
        public FilterInfo createFromParcel(Parcel source) {
            return new FilterInfo(source);
        }

        @Override
        public FilterInfo[] newArray(int size) {
            return new FilterInfo[size];
        }
    };

    public VisualFilterConfig getLookupConfig() {
        return mLookupConfig;
    }

    public void setLookupConfig(VisualFilterConfig lookupConfig) {
        this.mLookupConfig = lookupConfig;
    }

    public int getLookupIndex() {
        return mLookupIndex;
    }

    public void setLookupIndex(int lookupIndex) {
        this.mLookupIndex = lookupIndex;
    }

    public String getLookupID() {
        return mLookupID;
    }

    public void setLookupID(String lookupID) {
        this.mLookupID = lookupID;
    }

    /**
     * Gets its id from Utils.getId(), while the IMediaParamImp constructors use
     * Utils.getRandomId(). With a null config both times stay 0.
     */
    public FilterInfo(VisualFilterConfig filterConfig, int index, String key) {
        mId = Utils.getId();
        this.mLookupConfig = filterConfig;
        this.mLookupIndex = index;
        this.mLookupID = key;
        if (filterConfig != null) {
            mStartTime = Utils.s2ms(filterConfig.getStartTime());
            mEndTime = Utils.s2ms(filterConfig.getEndTime());
        }
    }

    public FilterInfo(IMediaParamImp mediaParamImp, int startTime, int endTime) {
        mId = Utils.getRandomId();
        mMediaParamImp = mediaParamImp;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
    }

    public void setLineTime(int startTime, int endTime) {
        mStartTime = startTime;
        mEndTime = endTime;
    }

    /**
     * Shifts the whole span by the same amount. For example, 1000..3000 with an offset of 500
     * becomes 1500..3500; a negative offset moves the span earlier.
     */
    public void offset(int offsetTime) {
        mStartTime += offsetTime;
        mEndTime += offsetTime;
    }

    public FilterInfo(IMediaParamImp mediaParamImp) {
        mId = Utils.getRandomId();
        mMediaParamImp = mediaParamImp;
    }

    public IMediaParamImp getMediaParamImp() {
        return mMediaParamImp;
    }

    public void setMediaParamImp(IMediaParamImp mediaParamImp) {
        mMediaParamImp = mediaParamImp;
    }


    /**
     * Returns null when there is no IMediaParamImp. Otherwise it returns a new list, possibly
     * empty, holding the configs that Utils.getFilterList gives for it.
     */
    public ArrayList<VisualFilterConfig> getToning(){
        if (mMediaParamImp!=null){
            ArrayList<VisualFilterConfig> configs = new ArrayList<>();
            List<VisualFilterConfig> data = Utils.getFilterList(mMediaParamImp);
            if (data.size()>0){
                configs.addAll(data);
            }
            return configs;
        }
        return null;
    }


    /**
     * 获取值
     */
    public ArrayList<EffectInfo> getEffectInfo(){
        ArrayList<EffectInfo> list = new ArrayList<>();


        EffectInfo effectInfo = null;

        if (effectInfo ==null)
            effectInfo = new EffectInfo();

        // Entries come out in a fixed order: the lookup config first, when set, then one entry per
        // IMediaParamImp config. Each entry uses the same timeline range and an apply range of 0.
        // A lookup config plus a media param yielding two configs gives three entries; with
        // neither source the list is empty.
        if (mLookupConfig!=null){
            effectInfo = new EffectInfo();
            effectInfo.setFilterConfig(mLookupConfig).setTimelineRange(Utils.ms2s(mStartTime), Utils.ms2s(mEndTime));
            effectInfo.setApplyRange(0);
            list.add(effectInfo);
        }

        if (mMediaParamImp!=null){

            List<VisualFilterConfig> data = Utils.getFilterList(mMediaParamImp);

            int size = data.size();
            for (int i=0;i<size;i++) {
                VisualFilterConfig cfg = data.get(i);

                effectInfo = new EffectInfo();
                effectInfo.setFilterConfig(cfg).setTimelineRange(Utils.ms2s(mStartTime), Utils.ms2s(mEndTime));
                effectInfo.setApplyRange(0);
                list.add(effectInfo);
            }
        }
        return list;
    }

    /**
     * 网络滤镜ID
     */
    public void setNetworkId(String category,String value){
        // Category and resource id are stored as a pair and travel together in the version-1 group
        // of the parcel.
        this.mCategory=category;
        this.mResourceId=value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Tag and version go first so the reader can recognise this layout. The string groups
        // follow newest first (toning name, name, then category and resource id), which is the
        // order in which the reader checks versions 3, 2 and 1.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeString(this.mToningNmae);
        dest.writeString(this.mName);
        dest.writeString(this.mCategory);
        dest.writeString(this.mResourceId);
        dest.writeParcelable(this.mLookupConfig, flags);
        dest.writeInt(this.mLookupIndex);
        dest.writeString(this.mLookupID);
        dest.writeInt(this.mLevel);
        dest.writeInt(this.mId);
        dest.writeParcelable(this.mMediaParamImp, flags);
        dest.writeInt(this.mStartTime);
        dest.writeInt(this.mEndTime);

    }

    public FilterInfo(Parcel source) {
        // Remembers the position before the tag read so it can be restored when the parcel does
        // not start with the tag.
        int position = source.dataPosition();

        // For example, a version-2 parcel holds name, category and resource id here but no toning
        // name, so mToningNmae stays null.
        if (VER_TAG.equals(source.readString())) {
            int ver = source.readInt();
            if (ver >= 3) {
                this.mToningNmae = source.readString();
            }
            if (ver>=2){
                this.mName = source.readString();
            }
            if (ver >= 1) {
                this.mCategory = source.readString();
                this.mResourceId = source.readString();
            }
        } else {
            // Rewinding lets the fixed fields below be read from the very start of a parcel
            // written without a tag and version.
            source.setDataPosition(position);
        }

        // From here on the layout is the same for every version and matches the second half of
        // writeToParcel.
        this.mLookupConfig = source.readParcelable(VisualFilterConfig.class.getClassLoader());
        this.mLookupIndex = source.readInt();
        this.mLookupID = source.readString();
        this.mLevel = source.readInt();
        this.mId = source.readInt();
        this.mMediaParamImp =  source.readParcelable(IMediaParamImp.class.getClassLoader());
        this.mStartTime = source.readInt();
        this.mEndTime = source.readInt();

    }

    public String getCategory() {
        return mCategory;
    }

    public int getEndTime() {
        return mEndTime;
    }

    public int getId() {
        return mId;
    }

    public int getLevel() {
        return mLevel;
    }

    public String getName() {
        return mName;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public int getStartTime() {
        return mStartTime;
    }

    public String getToningNmae() {
        return mToningNmae;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setToningNmae(String toningNmae) {
        mToningNmae = toningNmae;
    }

    /**
     * The copy gets a new id from the lookup constructor instead of mId. Its times are then set
     * from this object by setLineTime, replacing whatever the config gave. The lookup config is
     * shared, while the media param is replaced by the result of its own copy().
     */
    public FilterInfo copy() {
        FilterInfo info = new FilterInfo(mLookupConfig, mLookupIndex, mLookupID);
        info.setNetworkId(mCategory,mResourceId);

        if (mMediaParamImp!=null){
            info.setMediaParamImp(mMediaParamImp.copy());
        }
        info.setLineTime(mStartTime, mEndTime);
        info.setLevel(mLevel);
        info.setName(mName);
        info.setToningNmae(mToningNmae);

        return info;
    }
}
