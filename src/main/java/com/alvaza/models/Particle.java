/*
 * Holds the user-set parameters of one particle effect on a clip and builds the runtime
 * ParticleEffect from them on demand. A ParticleConfig supplies base settings. refreshConfig
 * scales them by size, speed, density and distance, adds the timeline and path points, and applies
 * them to the lazily created effect. getEffect drives that path and then chooses how recorded
 * history is replayed. recordHistory pulls history bytes back from the effect. The whole model
 * except the live effect round-trips through a versioned Parcel layout, which copy also uses.
 */
package com.alvaza.models;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.ParticleEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * 粒子效果，主要用于视频片片段粒子效果显示
 */
public class Particle implements Parcelable {
    /**
     * Live runtime effect, null until getEffect runs and null again after recycle. Most methods
     * skip their work while it is null, so calls made before then only change the stored fields.
     * It is never written to the parcel.
     */
    public transient ParticleEffect mParticleEffect;
    private ParticleConfig config = new ParticleConfig();
    /**
     * Stored in seconds; toMillis converts both ends to whole milliseconds when the range is
     * passed to the effect.
     */
    private float timelineStart;// 特效相对时间，单位秒,内部用毫秒
    private float timelineEnd; // 特效相对时间，单位秒,内部用毫秒
    /**
     * Transient keeps this out of Java serialization, but writeToParcel still writes it, so it
     * survives copy and parcelling.
     */
    private transient byte[] historyData;
    private byte[] historyPointsData;
    private boolean historyEnabled = false;
    private boolean pointsHistoryEnabled = false;
    /**
     * Final and handed out by reference through getPointList; setPointList and readFromParcel
     * change its contents rather than replacing it.
     */
    private final ArrayList<PointF> pointList = new ArrayList<>();
    /**
     * size, speed and density default to 0.5, the value at which refreshConfig's doubling leaves
     * the config's numbers unchanged; distance defaults to 1 for the same reason.
     */
    private float size = 0.5f;
    private float speed = 0.5f;
    private float density = 0.5f;
    private PointF gravityOrCenterPoint = new PointF();
    private float distance = 1f;
    private float tone = 0f;

    public Particle() {
    }

    /**
     * Creates the effect if needed and applies the current settings before choosing the replay
     * mode. refreshConfig sets the mirrored and points-history flags from the stored booleans, so
     * the calls below must come after it to override them.
     */
    private void updateEffect(boolean newThing) {
        if (mParticleEffect == null) {
            mParticleEffect = new ParticleEffect();
        }

        refreshConfig();

        if (newThing) {
            // With newThing true and only points history recorded, the effect is mirrored, emits,
            // and replays historyPointsData. Otherwise emission stops and historyData, possibly
            // null, is handed over. With newThing false, both flags are cleared and the effect
            // emits while receiving historyPointsData.
            if (historyData == null && historyPointsData != null) {
                mParticleEffect.setMirrored(true);
                mParticleEffect.setPointsHistoryEnabled(false);
                mParticleEffect.setEmitEnabled(true);
                mParticleEffect.setHistoryPointsData(historyPointsData);
            } else {
                mParticleEffect.setEmitEnabled(false);
                mParticleEffect.setHistoryData(historyData);
            }
        } else {
            mParticleEffect.setMirrored(false);
            mParticleEffect.setPointsHistoryEnabled(false);
            mParticleEffect.setEmitEnabled(true);
            mParticleEffect.setHistoryPointsData(historyPointsData);
        }
    }

    /**
     * Deep copy by a Parcel round trip. The position must be reset to 0 before reading, and the
     * parcel goes back to the pool afterwards. The copy has no effect object until its own
     * getEffect call.
     */
    public Particle copy() {
        Particle dest;
        dest = new Particle();
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        dest.readFromParcel(parcel);
        parcel.recycle();
        return dest;
    }

    /**
     * 允许发射
     *
     * @param enable true:允许
     */
    public void enableEmit(boolean enable) {
        if (mParticleEffect != null) {
            mParticleEffect.setEmitEnabled(enable);
        }
    }


    /**
     * 粒子的有效显示时长，未创建特效时为0
     */
    public int getDuration() {
        // 0 whenever no effect exists, including after recycle.
        return (mParticleEffect == null ? 0 : mParticleEffect.getDuration());
    }

    /**
     * 获取ParticleEffect
     *
     * @return ParticleEffect
     */
    public ParticleEffect getEffect() {
        // Same as getEffect(true); it rebuilds and reapplies settings on every call rather than
        // just returning the field.
        updateEffect(true);
        return mParticleEffect;
    }

    /**
     * Copies the effect's recorded history into the fields so it outlives recycle and is written
     * by writeToParcel. Without an effect the stored bytes stay as they were.
     */
    public void recordHistory() {
        if (mParticleEffect != null) {
            historyData = (mParticleEffect.getHistoryData());
            historyPointsData = (mParticleEffect.getHistoryPointsData());
        }
    }

    /**
     * Releases the effect and drops the reference. Stored parameters and history remain, and the
     * next getEffect builds a fresh effect from them.
     */
    public void recycle() {
        if (mParticleEffect != null) {
            mParticleEffect.recycle();
        }
        mParticleEffect = null;
    }

    /**
     * 刷新特效
     */
    public void refresh() {
        if (mParticleEffect != null) {
            mParticleEffect.refresh(true);
        }
    }

    /**
     * Does nothing until an effect exists, so parameter setters called earlier are only applied
     * here later.
     */
    public void refreshConfig() {
        if (mParticleEffect == null) {
            return;
        }

        if (config == null) {
            config = new ParticleConfig();
        }
        // getConfig rewrites the reused settings object from the config's own fields first, so the
        // sizes and particle count scaled below start from base values on every call instead of
        // compounding.
        ParticleEffect.ParticleSettings preSettings = config.getConfig();
        // Lower speed gives a larger factor: speed 0.5 gives alpha 1.0, speed 0.25 gives 1.5, and
        // speed 1 or more is floored at 0.01, so alpha is 0.02 and never zero.
        float alpha = Math.max(1 - speed, 0.01f) * 2;
        // With density 0.3 and the default 100 particles, (int)(100 * 0.3 * 2) = 60 after
        // truncation; with size 0.5 every size term is multiplied by 1.
        preSettings.setLife(preSettings.getEmissionRate() * alpha)
                .setStartAlpha(preSettings.getLifeVar() * alpha)
                .setMaxParticles((int) (preSettings.getMaxParticles() * density * 2))
                .setStartParticleSize(preSettings.getStartParticleSize() * size * 2)
                .setStartParticleSizeVar(preSettings.getStartParticleSizeVar() * size * 2)
                .setEndParticleSize(preSettings.getEndParticleSize() * size * 2)
                .setEndParticleSizeVar(preSettings.getEndParticleSizeVar() * size * 2);
        // The emitter type chooses which parameter set is rewritten with distance scaling. Type 2
        // also puts gravityOrCenterPoint in place of the config's center, while type 0 keeps the
        // center. Any other type leaves the emitter parameters as getConfig set them.
        int type = preSettings.getEmitterType();
        if (type == 2) {
            preSettings.setGravityParams(gravityOrCenterPoint, preSettings.getWidth() * distance,
                    preSettings.getInnerWidth() * distance,
                    preSettings.getRadialAccel(), preSettings.getLeftInset(),
                    preSettings.getHeight(), preSettings.getTangentialAccelVar());
        } else if (type == 1) {
            preSettings.setRadialParams(preSettings.getMinRadius() * distance, preSettings.getConeSpread() * distance, preSettings.getMaxRadius() * distance,
                    preSettings.getInnerRadius() * distance, preSettings.getOuterRadius(), preSettings.getRotatePerSecondVar());
        } else if (type == 0) {
            preSettings.setGravityParamsWithRotation(preSettings.getCenter(), preSettings.getWidth() * distance,
                    preSettings.getInnerWidth() * distance,
                    preSettings.getRadialAccel(), preSettings.getLeftInset(),
                    preSettings.getHeight(), preSettings.getTangentialAccelVar(),
                    preSettings.isMirrored());
        }
        // A non-empty path wins; only without one is the config's start position passed on, and a
        // null one is skipped.
        if (pointList.size() > 0) {
            preSettings.setPointList(pointList);
        } else {
            if (config.getSourcePositionVar() != null) {
                preSettings.setSourcePositionVar(config.getSourcePositionVar());
            }
        }
        // applySettings is called only after the settings, timeline range and history flags have
        // all been set.
        mParticleEffect.setSettings(preSettings);
        mParticleEffect.setTimelineRange(toMillis(timelineStart), toMillis(timelineEnd));
        mParticleEffect.setMirrored(historyEnabled);
        mParticleEffect.setPointsHistoryEnabled(pointsHistoryEnabled);
        mParticleEffect.applySettings();
    }

    /**
     * 设置粒子喷射点位置
     */
    public void setEmitPosition(PointF pos) {
        // Forwarded only to a live effect and not stored, so the position is lost after recycle.
        if (mParticleEffect != null) {
            mParticleEffect.setEmitPosition(pos);
        }
    }

    /**
     * Stores the bytes and forwards them to a live effect; with no effect they reach it at the
     * next getEffect.
     */
    public void setHistoryData(byte[] historyData) {
        this.historyData = historyData;
        if (mParticleEffect != null) {
            mParticleEffect.setHistoryData(historyData);
        }
    }

    public void setHistoryPointsData(byte[] historyPointsData) {
        this.historyPointsData = historyPointsData;
        if (mParticleEffect != null) {
            mParticleEffect.setHistoryPointsData(historyPointsData);
        }
    }

    /**
     * 设置路径曲线
     */
    public void setPointList(List<PointF> mPointList) {
        // Copies the elements into the owned list. Null or empty input just clears it, which makes
        // refreshConfig fall back to the config's start position.
        pointList.clear();
        if (mPointList != null && mPointList.size() > 0) {
            pointList.addAll(mPointList);
        }
    }

    /**
     * 设置有效时间范围
     *
     * @param start 开始，单位秒
     * @param end   结束，单位秒
     */
    public void setTimeline(float start, float end) {
        // Kept in seconds. With a live effect, the range is pushed at once as milliseconds and the
        // effect refreshed; otherwise it is applied on the next refreshConfig.
        this.timelineStart = start;
        this.timelineEnd = end;
        if (mParticleEffect != null) {
            mParticleEffect.setTimelineRange(toMillis(timelineStart), toMillis(timelineEnd));
            refresh();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout is the marker string, version 2, the points-history block, the history block,
        // then the version-independent fields. readFromParcel reads in this exact order, so a new
        // field must be appended with a version bump and a matching gated read.
        dest.writeString("220426particle");
        int value = 2;
        dest.writeInt(value);
        // value >= 2
        dest.writeByteArray(historyPointsData);
        dest.writeByte((byte) (pointsHistoryEnabled ? 1 : 0));
        // value >= 1
        dest.writeByteArray(historyData);
        dest.writeByte((byte) (historyEnabled ? 1 : 0));
        // ParticleConfig is nested with its own header, so its layout is part of this stream too.
        dest.writeParcelable(config, flags);
        dest.writeFloat(timelineStart);
        dest.writeFloat(timelineEnd);
        dest.writeTypedList(pointList);
        dest.writeFloat(size);
        dest.writeFloat(speed);
        dest.writeFloat(density);
        dest.writeParcelable(gravityOrCenterPoint, flags);
        dest.writeFloat(distance);
        dest.writeFloat(tone);
    }

    public ParticleEffect getEffect(boolean newThing) {
        updateEffect(newThing);
        return mParticleEffect;
    }

    public Particle(Parcel in) {
        readFromParcel(in);

    }

    /**
     * A missing marker means data written without a header. The position is rewound to undo the
     * string read, and reading starts at the config as version 0. Version 1 data carries only the
     * history block; version 2 adds the points block in front of it.
     */
    public void readFromParcel(Parcel in) {
        final int position = in.dataPosition();

        String flag = in.readString();
        final int version;
        if (!"220426particle".equals(flag)) {
            in.setDataPosition(position);
            version = 0;
        } else {
            version = in.readInt();
        }

        if (version >= 2) {
            historyPointsData = in.createByteArray();
            pointsHistoryEnabled = (in.readByte()) != 0;
        }
        if (version >= 1) {
            historyData = in.createByteArray();
            historyEnabled = (in.readByte()) != 0;
        }
        // A null config is replaced with defaults, so the config field is not null after this
        // read.
        config = in.readParcelable(ParticleConfig.class.getClassLoader());
        if (config == null) {
            config = new ParticleConfig();
        }
        timelineStart = in.readFloat();
        timelineEnd = in.readFloat();
        // Points are appended, not replaced; the constructor and copy call this on a fresh
        // instance whose list is empty.
        List<PointF> points = in.createTypedArrayList(PointF.CREATOR);
        if (points != null) {
            pointList.addAll(points);
        }
        size = in.readFloat();
        speed = in.readFloat();
        density = in.readFloat();
        gravityOrCenterPoint = in.readParcelable(PointF.class.getClassLoader());
        distance = in.readFloat();
        tone = in.readFloat();
    }

    /**
     * Truncates toward zero: 1.25 s gives 1250 ms, and 0.0019 s gives 1 ms.
     */
    private int toMillis(float secMillis) {
        return (int) (secMillis * 1000);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Parcel.readParcelable and typed-list reads to rebuild instances through the Parcel
     * constructor.
     */
    public static final Creator<Particle> CREATOR = new Creator<Particle>() {
        @Override
        public Particle createFromParcel(Parcel in) {
            return new Particle(in);
        }

        @Override
        public Particle[] newArray(int size) {
            return new Particle[size];
        }
    };

    /**
     * 是否开启“记录历史”
     *
     * @param enable true:开启
     */
    public void enableHistory(boolean enable) {
        // Only stored; the effect sees it at the next refreshConfig, after which getEffect sets
        // the mirrored flag itself.
        historyEnabled = enable;
    }

    /**
     * 是否开启“记录历史路径”
     *
     * @param enable true:开启
     */
    public void enablePointsHistory(boolean enable) {
        pointsHistoryEnabled = enable;
    }


    /**
     * Returns the live config; changes to it reach the effect at the next refreshConfig.
     */
    public ParticleConfig getConfig() {
        return config;
    }

    public float getDensity() {
        return density;
    }

    public float getDistance() {
        return distance;
    }

    public PointF getGravityOrCenterPoint() {
        return gravityOrCenterPoint;
    }

    public byte[] getHistoryData() {
        return historyData;
    }

    public byte[] getHistoryPointsData() {
        return historyPointsData;
    }

    public ArrayList<PointF> getPointList() {
        return pointList;
    }

    public float getSize() {
        return size;
    }

    public float getSpeed() {
        return speed;
    }

    public float getTone() {
        return tone;
    }

    /**
     * Null is accepted here, and refreshConfig replaces it with a default config.
     */
    public void setConfig(ParticleConfig mConfig) {
        this.config = mConfig;
    }

    /**
     * density, size, speed and distance are only stored and take effect at the next refreshConfig.
     */
    public void setDensity(float density) {
        this.density = density;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * Copies into the existing point, so a reference obtained from getGravityOrCenterPoint stays
     * current; null is ignored.
     */
    public void setGravityOrCenterPoint(PointF gravityOrCenterPoint) {
        if (null != gravityOrCenterPoint) {
            this.gravityOrCenterPoint.set(gravityOrCenterPoint);
        }
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTone(float tone) {
        this.tone = tone;
    }

    @Override
    public String toString() {
        return "Particle{" +
                "mParticleEffect=" + mParticleEffect +
                ", mConfig=" + config +
                ", mTimelineStart=" + timelineStart +
                ", mTimelineEnd=" + timelineEnd +
                ", mPointList=" + pointList +
                ", mSize=" + size +
                ", mSpeed=" + speed +
                ", mDensity=" + density +
                ", mCenterPointF=" + gravityOrCenterPoint +
                ", mDistance=" + distance +
                ", mTone=" + tone +
                '}';
    }
}
