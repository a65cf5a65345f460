/*
 * Wraps one library Particle together with its timeline start and end, a life value, a level, a
 * local resource path and two API references, and carries all of these through Android Parcels. A
 * particle is configured with setConfig, started with startEmit against a VirtualVideo and stopped
 * with endEmit, which records its history. freshTime then sets the timeline end from the
 * particle's own duration or from a given default. copy makes sure history exists before cloning
 * the Particle, so a copy keeps what was emitted.
 */
package com.pelvovik.model;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.models.Particle;
import com.alvaza.models.ParticleConfig;

public class ParticleInfo implements Parcelable {

    public static final Creator<ParticleInfo> CREATOR = new Creator<ParticleInfo>() {
        @Override
        public ParticleInfo createFromParcel(Parcel in) {
            return new ParticleInfo(in);
        }

        @Override
        public ParticleInfo[] newArray(int size) {
            return new ParticleInfo[size];
        }
    };
    /**
     * Created at construction so setters work at once; readFromParcel replaces it with whatever
     * Particle was written, which may be null.
     */
    private Particle mParticle = new Particle();
    private ICategoryApi mICategoryApi;//资源的获取地址
    private ISortApi mISortApi;//资源的获取地址
    private int mId;

    //开始的时间
    private float mTimelineStart;
    private float mTimelineEnd;
    private float mLife;
    //当多个粒子的时候只能选最上边的那个
    private int mLevel = -1;
    private String mLocalPath;

    public ParticleInfo(ISortApi iSortApi, ICategoryApi iCategoryApi) {
        // Each instance made through this constructor takes a fresh value from Utils.getId.
        this.mId = Utils.getId();
        this.mISortApi = iSortApi;
        this.mICategoryApi = iCategoryApi;
    }

    public void setConfig(ParticleConfig config) {
        mParticle.setConfig(config);
        // mLife follows the config's life each time a config is set, overwriting any earlier
        // setLife value.
        mLife = config.getLife();
    }


    public void setTimeline(float start, float end) {
        mTimelineStart = start;
        mTimelineEnd = end;
        // Guards the case where readFromParcel restored a null Particle; the timeline fields are
        // updated either way.
        if (mParticle != null) {
            mParticle.setTimeline(mTimelineStart, mTimelineEnd);
        }
    }

    public void emitPosition(PointF pointF) {
        mParticle.setEmitPosition(pointF);
    }

    public void setLife(float life) {
        mLife = life;
    }


    /**
     * 设置新的时间，判断粒子是否为当前时间全部长
     *
     * @param defaultDuration 粒子没有时长时使用的结束时间
     */
    public void freshTime(float defaultDuration) {
        int duration = mParticle.getDuration();
        // A positive particle duration is converted with Utils.ms2s and added to the current
        // start; otherwise defaultDuration becomes the end itself, not an offset from start.
        if (duration > 0) {
            setTimelineEnd(mTimelineStart + Utils.ms2s(duration));
        } else {
            setTimelineEnd(defaultDuration);
        }
    }

    public ParticleInfo copy() {
        // Records history first if either history store is missing, so the copied Particle carries
        // the emitted data.
        if (mParticle.getHistoryData() == null || mParticle.getHistoryPointsData() == null) {
            mParticle.recordHistory();
        }
        // The copy shares the same two API objects rather than copies of them.
        ParticleInfo info = new ParticleInfo(mISortApi, mICategoryApi);
        info.mParticle = mParticle.copy();
        // mId is not copied: the copy keeps the new id from its constructor.
        info.setLife(mLife);
        info.setTimeline(mTimelineStart, mTimelineEnd);
        info.setLevel(mLevel);
        info.setLocalPath(mLocalPath);
        return info;
    }

    /**
     * Field order must match writeToParcel exactly; both API objects and the Particle come back as
     * nested Parcelables, each read with its own class loader.
     */
    public void readFromParcel(Parcel source) {
        mId = source.readInt();
        mISortApi = source.readParcelable(ISortApi.class.getClassLoader());
        mICategoryApi = source.readParcelable(ICategoryApi.class.getClassLoader());
        mTimelineStart = source.readFloat();
        mTimelineEnd = source.readFloat();
        mLife = source.readFloat();
        mLevel = source.readInt();
        mParticle = source.readParcelable(Particle.class.getClassLoader());
        mLocalPath = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeParcelable(this.mISortApi, flags);
        dest.writeParcelable(this.mICategoryApi, flags);

        dest.writeFloat(this.mTimelineStart);
        dest.writeFloat(this.mTimelineEnd);
        dest.writeFloat(this.mLife);
        dest.writeInt(this.mLevel);
        dest.writeParcelable(this.mParticle, flags);
        dest.writeString(mLocalPath);
    }

    public ParticleInfo(Parcel in) {
        this.readFromParcel(in);
    }

    public Particle getParticle() {
        return mParticle;
    }

    /**
     * Returns mLife passed through Utils.s2ms as an int, unlike the float that setLife accepts.
     */
    public int getLife() {
        return Utils.s2ms(mLife);
    }

    public ICategoryApi getCategoryApi() {
        return mICategoryApi;
    }

    public ISortApi getSortApi() {
        return mISortApi;
    }

    public float getTimelineStart() {
        return mTimelineStart;
    }

    public float getTimelineEnd() {
        return mTimelineEnd;
    }

    public void setTimelineEnd(float timelineEnd) {
        setTimeline(mTimelineStart, timelineEnd);
    }

    public void setTimelineStart(float timelineStart) {
        setTimeline(timelineStart, mTimelineEnd);
    }

    public void startEmit(VirtualVideo virtualVideo, PointF emitPosition, float startTime) {
        // With no video nothing changes, not even the emit position or the history flags.
        if (virtualVideo == null) {
            return;
        }
        mParticle.setEmitPosition(emitPosition);
        mParticle.enableHistory(true);
        mParticle.enablePointsHistory(true);
        // The end is set to 0 here, so getDuration stays negative until setTimelineEnd or
        // freshTime sets a real end; a start of 3 gives -3.
        setTimeline(startTime, 0);
        // The particle is handed to the video before emission is switched on.
        virtualVideo.updateParticle(mParticle);
        mParticle.enableEmit(true);
        mParticle.setEmitPosition(emitPosition);
    }

    /**
     * Stops emission and then records history, so a later copy finds history present and skips its
     * own recording.
     */
    public void endEmit() {
        mParticle.enableEmit(false);
        mParticle.recordHistory();
        mParticle.refresh();
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public ParticleConfig getConfig() {
        return mParticle.getConfig();
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    /**
     * Replaces only the two API references; the Particle and its config are left as they are.
     */
    public void setParticle(ISortApi iSortApi, ICategoryApi iCategoryApi) {
        mISortApi = iSortApi;
        mICategoryApi = iCategoryApi;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void refresh() {
        mParticle.refresh();
    }

    /**
     * Computed from the two timeline values, not from the Particle's own duration.
     */
    public float getDuration() {
        return mTimelineEnd - mTimelineStart;
    }
}
