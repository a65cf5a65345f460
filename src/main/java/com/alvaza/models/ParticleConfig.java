/*
 * Stores the base parameters of a particle effect: source images, blend mode, lifetime, colour,
 * size, spin and emitter settings. getConfig pushes all of them into one cached
 * ParticleEffect.ParticleSettings object that is reused across calls, choosing gravity, radial or
 * rotating-gravity parameters by emitterType. The model round-trips through a Parcel with a
 * marker-and-version header, and readFromParcel also accepts data without that header. copy clones
 * through the same path. The remaining members are plain accessors whose values reach the effect
 * only on the next getConfig.
 */
package com.alvaza.models;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.ParticleEffect;

/**
 * 粒子特效配置
 */
public class ParticleConfig implements Parcelable {

    /**
     * Values for blendFunc. Neither setBlendFunc nor getConfig checks them; the int is passed
     * unchanged to the settings.
     */
    public final static int BLEND_FUNC_DEFAULT = 0;

    public final static int BLEND_FUNC_NON_PREMULTIPLIED = 1;

    public final static int BLEND_FUNC_DISABLE = 2;

    public final static int BLEND_FUNC_ADDITIVE = 3;

    public final static int BLEND_FUNC_CLEAR = 4;

    public final static int BLEND_FUNC_SRC_IN = 5;

    public final static int BLEND_FUNC_PLUS = 6;

    public final static int BLEND_FUNC_SCREEN = 7;

    /**
     * Both paths may be null; writeString stores null and readString returns it as null.
     */
    private String framePath;// 帧图片路径
    private String maskPath;// 蒙板路径
    private boolean atlas = false;// 使用图集
    private int blendFunc = 0;// 单片效果组融合模式
    private int sourceRendingMode = 0;// 融合方式

    /**
     * Defaults to -1, and whatever value is held passes straight to setDuration.
     */
    private float duration = -1;// 有效时长
    private float life = 0.5f; // 生存时间
    private float lifeVar = 0; // 生存时间区间

    /**
     * Only 0, 1 and 2 select a parameter set in getConfig; the field defaults to 0.
     */
    private int emitterType; // 喷射类型
    // 放射Radial
    private float minRadius = 0;
    private float minRadiusVar = 0;
    private float maxRadius = 0;
    private float maxRadiusVar = 0;
    private float rotatePerSecond = 0;
    private float rotatePerSecondVar = 0;
    // 定位Gravity
    private PointF sourcePositionVar;//起始自定义定位点
    /**
     * Replaced by reference in setCenter and by a new instance when read from a parcel; defaults
     * to (0.5, 0.5).
     */
    private PointF center = new PointF(0.5f, 0.5f);//center of gravity
    private float distance = 0;// 喷射距离
    private float distanceVar = 0;// 喷射距离波动
    private float radialAccel = 0;// 径向加速度
    private float radialAccelVar = 0;//径向加速度变化
    private float tangentialAccel = 0;// 切线加速度
    private float tangentialAccelVar = 0;//切线加速度变化
    private boolean rotationIsDir;// 粒子自旋转
    // color
    private int startColor;//自定义开始颜色
    private int startColorVar;//开始颜色波动
    private int endColor;//自定义结束颜色
    private int endColorVar;//结束颜色波动
    // particle
    private int maxParticles = 100; // 喷射粒子总数 max number of particles that can be displayed at instant moment
    private float startParticleSize = 0.05f;// 初始size
    private float startParticleSizeVar = 0;// 初始size变化
    /**
     * Defaults to -1. Particle scales it by size * 2 like the other sizes, so at size 0.5 it stays
     * -1.
     */
    private float endParticleSize = -1;// 结束size
    private float endParticleSizeVar = 0;//结束size变化
    private float angle = 0;//初始喷射角度
    private float angleVar = 0;//角度波动
    private float startSpain = 0;
    private float startSpainVar = 0;
    private float endSpain = 0;
    private float endSpainVar = 0;

    /**
     * Cached output of getConfig. It is transient and never parcelled, so a copied or parcelled
     * instance builds its own on first use.
     */
    private transient ParticleEffect.ParticleSettings settings;//运行时粒子参数
    private boolean yCoordFlipped;//初始坐标方式

    public ParticleConfig() {
    }

    /**
     * Deep copy through a Parcel round trip. The cached settings object is not carried over, and
     * center comes back as a new PointF rather than a shared one.
     */
    public ParticleConfig copy() {
        ParticleConfig dest;
        dest = new ParticleConfig();
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        dest.readFromParcel(parcel);
        parcel.recycle();
        return dest;
    }

    //同步相关数据到粒子参数
    public ParticleEffect.ParticleSettings getConfig() {
        // Reuses one settings object, so every call overwrites the values set here. Callers such
        // as Particle.refreshConfig, which scale the result in place, therefore start from these
        // base values each time. The same instance is returned on every call.
        if (settings == null) {
            settings = new ParticleEffect.ParticleSettings();
        }
        settings.setFramePath(framePath).setMask(maskPath, atlas).setStartColor(startColor)
                .setStartColorIndex(startColorVar).setEndColor(endColor).setBlendFrom(endColorVar)
                .setDuration(duration).setLife(life).setStartAlpha(lifeVar)
                .setMaxParticles(maxParticles).setStartParticleSize(startParticleSize).setStartParticleSizeVar(startParticleSizeVar)
                .setEndParticleSize(endParticleSize).setEndParticleSizeVar(endParticleSizeVar)
                .setAngle(angle).setStartScale(angleVar).setStartSpin(startSpain).setSpinVariance(startSpainVar)
                .setDamping(endSpain).setEndSpinVar(endSpainVar)
                .setYCoordFlipped(yCoordFlipped).setBlendFunc(blendFunc).setSourceRendingMode(sourceRendingMode);
        // When sourcePositionVar is null, the start position on the reused settings object is
        // cleared.
        settings.setSourcePositionVar(sourcePositionVar);
        // The emitter branch runs after the common setters. An emitterType other than 0, 1 or 2
        // leaves whatever emitter parameters the reused object already holds.
        if (emitterType == 2) {
            settings.setGravityParams(center, distance, distanceVar, radialAccel, radialAccelVar,
                    tangentialAccel, tangentialAccelVar);
        } else if (emitterType == 1) {
            settings.setRadialParams(minRadius, minRadiusVar, maxRadius, maxRadiusVar, rotatePerSecond, rotatePerSecondVar);
        } else if (emitterType == 0) {
            settings.setGravityParamsWithRotation(center, distance, distanceVar, radialAccel, radialAccelVar,
                    tangentialAccel, tangentialAccelVar, rotationIsDir);
        }
        return settings;
    }

    public void readFromParcel(Parcel in) {
        // Position saved so the header read can be undone.
        final int position = in.dataPosition();
        String flag = in.readString();

        // Header present: version 1 or later adds sourcePositionVar before the shared fields.
        if ("220426particleConfig".equals(flag)) {
            int version = in.readInt();
            if (version >= 1) {
                sourcePositionVar = in.readParcelable(PointF.class.getClassLoader());
            }
        } else {
            // No header: the string just read was the first field of data written without one, so
            // the position is rewound and the start position is treated as absent.
            sourcePositionVar = null;
            in.setDataPosition(position);
        }
        // Field order must match writeToParcel exactly; any mismatch shifts every later value.
        framePath = in.readString();
        maskPath = in.readString();
        atlas = (in.readByte()) != 0;
        blendFunc = in.readInt();
        sourceRendingMode = in.readInt();
        emitterType = in.readInt();
        startColor = in.readInt();
        startColorVar = in.readInt();
        endColor = in.readInt();
        endColorVar = in.readInt();

        duration = in.readFloat();
        life = in.readFloat();
        lifeVar = in.readFloat();
        maxParticles = in.readInt();
        startParticleSize = in.readFloat();
        startParticleSizeVar = in.readFloat();
        endParticleSize = in.readFloat();
        endParticleSizeVar = in.readFloat();
        angle = in.readFloat();
        angleVar = in.readFloat();
        startSpain = in.readFloat();
        startSpainVar = in.readFloat();
        endSpain = in.readFloat();
        endSpainVar = in.readFloat();
        // Reads back null if center was null when written.
        center = in.readParcelable(PointF.class.getClassLoader());
        distance = in.readFloat();
        distanceVar = in.readFloat();
        radialAccel = in.readFloat();
        radialAccelVar = in.readFloat();
        tangentialAccel = in.readFloat();
        tangentialAccelVar = in.readFloat();

        minRadius = in.readFloat();
        minRadiusVar = in.readFloat();
        maxRadius = in.readFloat();
        maxRadiusVar = in.readFloat();
        rotatePerSecond = in.readFloat();
        rotatePerSecondVar = in.readFloat();
        rotationIsDir = (in.readByte()) != 0;
        yCoordFlipped = (in.readByte()) != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The header is the marker string, then version 1. Particle nests this whole block inside
        // its own stream, so changing this layout also changes stored Particle data. New fields
        // belong at the end, with a version bump and a gated read.
        dest.writeString("220426particleConfig");
        int value = 1;
        dest.writeInt(value);
        // value >= 1
        dest.writeParcelable(sourcePositionVar, flags);
        dest.writeString(framePath);
        dest.writeString(maskPath);
        dest.writeByte((byte) (atlas ? 1 : 0));
        dest.writeInt(blendFunc);
        dest.writeInt(sourceRendingMode);
        dest.writeInt(emitterType);
        dest.writeInt(startColor);
        dest.writeInt(startColorVar);
        dest.writeInt(endColor);
        dest.writeInt(endColorVar);

        dest.writeFloat(duration);
        dest.writeFloat(life);
        dest.writeFloat(lifeVar);
        dest.writeInt(maxParticles);
        dest.writeFloat(startParticleSize);
        dest.writeFloat(startParticleSizeVar);
        dest.writeFloat(endParticleSize);
        dest.writeFloat(endParticleSizeVar);
        dest.writeFloat(angle);
        dest.writeFloat(angleVar);
        dest.writeFloat(startSpain);
        dest.writeFloat(startSpainVar);
        dest.writeFloat(endSpain);
        dest.writeFloat(endSpainVar);
        dest.writeParcelable(center, flags);
        dest.writeFloat(distance);
        dest.writeFloat(distanceVar);
        dest.writeFloat(radialAccel);
        dest.writeFloat(radialAccelVar);
        dest.writeFloat(tangentialAccel);
        dest.writeFloat(tangentialAccelVar);

        dest.writeFloat(minRadius);
        dest.writeFloat(minRadiusVar);
        dest.writeFloat(maxRadius);
        dest.writeFloat(maxRadiusVar);
        dest.writeFloat(rotatePerSecond);
        dest.writeFloat(rotatePerSecondVar);

        // Booleans travel as bytes 1 or 0 and are read back with a non-zero test.
        dest.writeByte((byte) (rotationIsDir ? 1 : 0));
        dest.writeByte((byte) (yCoordFlipped ? 1 : 0));
    }

    /**
     * Called by CREATOR, including when Particle reads its nested config.
     */
    public ParticleConfig(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Parcel.readParcelable to rebuild instances through the Parcel constructor.
     */
    public static final Creator<ParticleConfig> CREATOR = new Creator<ParticleConfig>() {
        @Override
        public ParticleConfig createFromParcel(Parcel in) {
            return new ParticleConfig(in);
        }

        @Override
        public ParticleConfig[] newArray(int size) {
            return new ParticleConfig[size];
        }
    };

    public float getAngle() {
        return angle;
    }

    public float getAngleVar() {
        return angleVar;
    }

    public int getBlendFunc() {
        return blendFunc;
    }

    /**
     * Returns the live point; editing it changes what the next getConfig passes on.
     */
    public PointF getCenter() {
        return center;
    }

    public float getDistance() {
        return distance;
    }

    public float getDistanceVar() {
        return distanceVar;
    }

    public float getDuration() {
        return duration;
    }

    /**
     * 0, 1 or 2 select the emitter branch in getConfig.
     */
    public int getEmitterType() {
        return emitterType;
    }

    public int getEndColor() {
        return endColor;
    }

    public int getEndColorVar() {
        return endColorVar;
    }

    public float getEndParticleSize() {
        return endParticleSize;
    }

    public float getEndParticleSizeVar() {
        return endParticleSizeVar;
    }

    public float getEndSpain() {
        return endSpain;
    }

    public float getEndSpainVar() {
        return endSpainVar;
    }

    public String getFramePath() {
        return framePath;
    }

    public float getLife() {
        return life;
    }

    public float getLifeVar() {
        return lifeVar;
    }

    public String getMaskPath() {
        return maskPath;
    }

    public int getMaxParticles() {
        return maxParticles;
    }

    public float getMaxRadius() {
        return maxRadius;
    }

    public float getMaxRadiusVar() {
        return maxRadiusVar;
    }

    public float getMinRadius() {
        return minRadius;
    }

    public float getMinRadiusVar() {
        return minRadiusVar;
    }

    public float getRadialAccel() {
        return radialAccel;
    }

    public float getRadialAccelVar() {
        return radialAccelVar;
    }

    public float getRotatePerSecond() {
        return rotatePerSecond;
    }

    public float getRotatePerSecondVar() {
        return rotatePerSecondVar;
    }

    /**
     * May be null; see getConfig for what null does.
     */
    public PointF getSourcePositionVar() {
        return sourcePositionVar;
    }

    public int getSourceRendingMode() {
        return sourceRendingMode;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getStartColorVar() {
        return startColorVar;
    }

    public float getStartParticleSize() {
        return startParticleSize;
    }

    public float getStartParticleSizeVar() {
        return startParticleSizeVar;
    }

    public float getStartSpain() {
        return startSpain;
    }

    public float getStartSpainVar() {
        return startSpainVar;
    }

    public float getTangentialAccel() {
        return tangentialAccel;
    }

    public float getTangentialAccelVar() {
        return tangentialAccelVar;
    }

    public boolean isAtlas() {
        return atlas;
    }

    public boolean isRotationIsDir() {
        return rotationIsDir;
    }

    public boolean isyCoordFlipped() {
        return yCoordFlipped;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setAngleVar(float angleVar) {
        this.angleVar = angleVar;
    }

    public void setAtlas(boolean atlas) {
        this.atlas = atlas;
    }

    /**
     * Expects one of the BLEND_FUNC_ constants, but no check enforces it.
     */
    public void setBlendFunc(int blendFunc) {
        this.blendFunc = blendFunc;
    }

    /**
     * Stores the given reference, so later edits to the passed point show through in getConfig.
     */
    public void setCenter(PointF center) {
        this.center = center;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDistanceVar(float distanceVar) {
        this.distanceVar = distanceVar;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    /**
     * Values other than 0, 1 and 2 make getConfig skip the emitter parameters.
     */
    public void setEmitterType(int emitterType) {
        this.emitterType = emitterType;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setEndColorVar(int endColorVar) {
        this.endColorVar = endColorVar;
    }

    public void setEndParticleSize(float endParticleSize) {
        this.endParticleSize = endParticleSize;
    }

    public void setEndParticleSizeVar(float endParticleSizeVar) {
        this.endParticleSizeVar = endParticleSizeVar;
    }

    public void setEndSpain(float endSpain) {
        this.endSpain = endSpain;
    }

    public void setEndSpainVar(float endSpainVar) {
        this.endSpainVar = endSpainVar;
    }

    public void setFramePath(String framePath) {
        this.framePath = framePath;
    }

    public void setLife(float life) {
        this.life = life;
    }

    public void setLifeVar(float lifeVar) {
        this.lifeVar = lifeVar;
    }

    public void setMaskPath(String maskPath) {
        this.maskPath = maskPath;
    }

    /**
     * Scaled by Particle's density * 2 and truncated before it reaches the effect.
     */
    public void setMaxParticles(int maxParticles) {
        this.maxParticles = maxParticles;
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
    }

    public void setMaxRadiusVar(float maxRadiusVar) {
        this.maxRadiusVar = maxRadiusVar;
    }

    public void setMinRadius(float minRadius) {
        this.minRadius = minRadius;
    }

    public void setMinRadiusVar(float minRadiusVar) {
        this.minRadiusVar = minRadiusVar;
    }

    public void setRadialAccel(float radialAccel) {
        this.radialAccel = radialAccel;
    }

    public void setRadialAccelVar(float radialAccelVar) {
        this.radialAccelVar = radialAccelVar;
    }

    public void setRotatePerSecond(float rotatePerSecond) {
        this.rotatePerSecond = rotatePerSecond;
    }

    public void setRotatePerSecondVar(float rotatePerSecondVar) {
        this.rotatePerSecondVar = rotatePerSecondVar;
    }

    public void setRotationIsDir(boolean rotationIsDir) {
        this.rotationIsDir = rotationIsDir;
    }

    /**
     * Passing null clears the start position on the settings at the next getConfig.
     */
    public void setSourcePositionVar(PointF sourcePositionVar) {
        this.sourcePositionVar = sourcePositionVar;
    }

    public void setSourceRendingMode(int sourceRendingMode) {
        this.sourceRendingMode = sourceRendingMode;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setStartColorVar(int startColorVar) {
        this.startColorVar = startColorVar;
    }

    /**
     * Start and end sizes and their variations are scaled by Particle's size * 2 before reaching
     * the effect.
     */
    public void setStartParticleSize(float startParticleSize) {
        this.startParticleSize = startParticleSize;
    }

    public void setStartParticleSizeVar(float startParticleSizeVar) {
        this.startParticleSizeVar = startParticleSizeVar;
    }

    public void setStartSpain(float startSpain) {
        this.startSpain = startSpain;
    }

    public void setStartSpainVar(float startSpainVar) {
        this.startSpainVar = startSpainVar;
    }

    public void setTangentialAccel(float tangentialAccel) {
        this.tangentialAccel = tangentialAccel;
    }

    public void setTangentialAccelVar(float tangentialAccelVar) {
        this.tangentialAccelVar = tangentialAccelVar;
    }

    public void setyCoordFlipped(boolean yCoordFlipped) {
        this.yCoordFlipped = yCoordFlipped;
    }

    /**
     * settings prints as null until getConfig has run once.
     */
    @Override
    public String toString() {
        return "ParticleConfig{" +
                "framePath='" + framePath + '\'' +
                ", maskPath='" + maskPath + '\'' +
                ", atlas=" + atlas +
                ", blendFunc=" + blendFunc +
                ", sourceRendingMode=" + sourceRendingMode +
                ", emitterType=" + emitterType +
                ", startColor=" + startColor +
                ", startColorVar=" + startColorVar +
                ", endColor=" + endColor +
                ", endColorVar=" + endColorVar +
                ", duration=" + duration +
                ", life=" + life +
                ", lifeVar=" + lifeVar +
                ", maxParticles=" + maxParticles +
                ", startParticleSize=" + startParticleSize +
                ", startParticleSizeVar=" + startParticleSizeVar +
                ", endParticleSize=" + endParticleSize +
                ", endParticleSizeVar=" + endParticleSizeVar +
                ", angle=" + angle +
                ", angleVar=" + angleVar +
                ", startSpain=" + startSpain +
                ", startSpainVar=" + startSpainVar +
                ", endSpain=" + endSpain +
                ", endSpainVar=" + endSpainVar +
                ", center=" + center +
                ", distance=" + distance +
                ", distanceVar=" + distanceVar +
                ", radialAccel=" + radialAccel +
                ", radialAccelVar=" + radialAccelVar +
                ", tangentialAccel=" + tangentialAccel +
                ", tangentialAccelVar=" + tangentialAccelVar +
                ", minRadius=" + minRadius +
                ", minRadiusVar=" + minRadiusVar +
                ", maxRadius=" + maxRadius +
                ", maxRadiusVar=" + maxRadiusVar +
                ", rotatePerSecond=" + rotatePerSecond +
                ", rotatePerSecondVar=" + rotatePerSecondVar +
                ", rotationIsDir=" + rotationIsDir +
                ", yCoordFlipped=" + yCoordFlipped +
                ", mConfig=" + settings +
                '}';
    }
}
