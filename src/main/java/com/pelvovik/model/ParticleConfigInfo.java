/*
 * Holds the editable settings of one particle effect as flat fields, turns them into a library
 * ParticleConfig through getConfig, and moves them across Android Parcels. Sizes, distances and
 * accelerations are stored unscaled and divided by NORMALIZED_VALUE only when getConfig builds the
 * config. Colours are kept as four 0 to 1 floats and packed into one ARGB int by argb. File names
 * are relative to rootPath, which setLocalPath or a parcel must supply before getConfig is called.
 * writeToParcel and readFromParcel share one fixed field order, and copy relies on that order to
 * clone an instance through a Parcel.
 */
package com.pelvovik.model;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.ParticleConfig;

import java.io.File;

public class ParticleConfigInfo implements Parcelable {

    /**
     * Required by the Parcelable contract; each instance built from a parcel goes through the
     * Parcel constructor, which reads every field in writeToParcel order.
     */
    public static final Parcelable.Creator<ParticleConfigInfo> CREATOR = new Parcelable.Creator<ParticleConfigInfo>() {
        @Override
        public ParticleConfigInfo createFromParcel(Parcel source) {
            return new ParticleConfigInfo(source);
        }

        @Override
        public ParticleConfigInfo[] newArray(int size) {
            return new ParticleConfigInfo[size];
        }
    };

    /**
     * Resolved against rootPath in getConfig; it must be non-null when mask is false, since File
     * rejects a null child name.
     */
    private String textureFileName;// 粒子图片文件地址


    /**
     * When true, getConfig ignores textureFileName and uses its framePath argument as the frame
     * path instead.
     */
    public boolean mask;//要返回对应的绘制范围
    /**
     * Relative to rootPath; when null, getConfig leaves the mask path unset on the config.
     */
    private String maskPath;
    private boolean atlas;//是否gif或者图集

    /**
     * Passed to the config only when it lies in 0 to 7; any other value, including a negative one,
     * is replaced by 3 in getConfig.
     */
    private int blendFuncSource = 0;// 0 ONE 1 ZERO 2 SRC_COLOR 3 ONE_MINUS_SRC_COLOR 4 DST_COLOR 5
    // ONE_MINUS_DST_COLOR 6 SRC_ALPHA 7
    // ONE_MINUS_SRC_ALPHA 8 DST_ALPHA 9 ONE_MINUS_DST_ALPHA

    private int sourceRendingMode = 0;//渲染模式0 PositionColor 1 PositionWithMultiTextureAlpha 单个纹理绘制 2纹理+遮罩渲染；

    private int emitterType = 0;//0:重力模式 1：半径模式
    private float particleLifespan = 1.0f;//粒子的总存活时间(s)
    private float particleLifespanVariance = 0f;//周期性

    public float duration = -1;//发射器总时长(s)   -1为无限时长
    private int maxParticles = 100;//最大数

    //0 模式 start
    public float angle = 0;      //速度方向角度 正右 0度 顺时针
    private float angleVariance = 0;//角度浮动
    private float rotationStart = 0;//图片开始旋转角度 顺时针
    private float rotationStartVariance = 0;//周期性
    private float rotationEnd = 0;//图片结束旋转角度 顺时针
    private float rotationEndVariance = 0f;//周期性

    /**
     * Channels are stored as 0 to 1 floats and packed by argb; the defaults give an opaque white
     * start of 0xFFFFFFFF and a finish colour of 0.
     */
    private float startColorAlpha = 1.0f;//  0 - 1 透明度0 - 255       颜色值0 - 255
    private float startColorRed = 1.0f;
    private float startColorGreen = 1.0f;
    private float startColorBlue = 1.0f;
    private float startColorVarianceAlpha = 0.0f;
    private float startColorVarianceRed = 0.0f;
    private float startColorVarianceGreen = 0.0f;
    private float startColorVarianceBlue = 0.0f;

    private float finishColorAlpha = 0.0f;
    private float finishColorRed = 0.0f;
    private float finishColorGreen = 0.0f;
    private float finishColorBlue = 0.0f;
    private float finishColorVarianceAlpha = 0.0f;
    private float finishColorVarianceRed = 0.0f;
    private float finishColorVarianceGreen = 0.0f;
    private float finishColorVarianceBlue = 0.0f;

    /**
     * These sizes, together with gravity, position variance, speed, accelerations and radii below,
     * are stored unscaled; getConfig divides each by NORMALIZED_VALUE.
     */
    private float startParticleSize = 0;//开始时粒子的大小
    private float startParticleSizeVariance = 0f;//周期性
    private float finishParticleSize = 0;//结束时粒子的大小
    private float finishParticleSizeVariance = 0f;//周期性

    private float gravityx = 0;//重力
    private float gravityy = 0;//重力Y
    private float sourcePositionVariancex = 0;// 发射器的位置变异  -- x -- y
    private float sourcePositionVariancey = 0;
    private float speed = 0f;//粒子速度
    private float speedVariance = 0f;//周期性
    private float radialAcceleration = 0f;//粒子径向的加速度
    private float radialAccelVariance = 0f;//周期性
    private float tangentialAcceleration = 0f;//切向加速度的量
    private float tangentialAccelVariance = 0f;//周期性

    // 1 -- TYPE
    private float minRadius = 0f;//粒子开始产生时中心距离
    private float minRadiusVariance = 0f;

    private float maxRadius = 0f;// 粒子结束是中心距离
    private float maxRadiusVariance = 0;

    private float rotatePerSecond = 0f;//粒子旋转的速度
    private float rotatePerSecondVariance = 0f;

    /**
     * Only the value 1 maps to true in getConfig; the default -1 and any other value map to false.
     */
    private int rotationIsDir = -1;// 是否粒子方向角度旋转  1 true  -1 false

    //公共部分

    private int yCoordFlipped = -1;//原点位置  1 左上  -1  左下
    /**
     * Base folder for textureFileName and maskPath; null until setLocalPath is called or a parcel
     * supplies it.
     */
    public String rootPath;    //资源保存根目录

    /**
     * Leaves every field at its declared default, so rootPath stays null until it is set.
     */
    public ParticleConfigInfo() {
    }

    // 通过 Parcel 复制一份
    public ParticleConfigInfo copy() {
        // Clones by writing this instance into a pooled Parcel and reading it back into a fresh
        // object, so exactly the fields listed in writeToParcel are carried over.
        ParticleConfigInfo info = new ParticleConfigInfo();
        Parcel parcel = Parcel.obtain();
        this.writeToParcel(parcel, 0);
        // Writing leaves the cursor at the end, so it must be rewound or readFromParcel would
        // start reading past the written data.
        parcel.setDataPosition(0);
        info.readFromParcel(parcel);
        // Returns the Parcel to the pool; info already holds every value read from it.
        parcel.recycle();
        return info;
    }


    /**
     * @param framePath 当前使用到的文件的地址
     * @return 转为粒子配置文件
     */
    public ParticleConfig getConfig(String framePath) {
        ParticleConfig config = new ParticleConfig();
        // With mask false the path is rootPath joined with textureFileName; a null rootPath makes
        // File use textureFileName alone.
        config.setFramePath(!mask ? new File(rootPath, textureFileName).getAbsolutePath() : framePath);
        if (maskPath != null) {
            config.setMaskPath(new File(rootPath, maskPath).getAbsolutePath());
        }
        config.setAtlas(atlas);
        // Example: 5 is kept as it is, while 8 or -1 becomes 3.
        if (blendFuncSource >= 0 && blendFuncSource <= 7) {
            config.setBlendFunc(blendFuncSource);
        } else {
            config.setBlendFunc(3);
        }


        config.setSourceRendingMode(sourceRendingMode);
        config.setEmitterType(emitterType);
        config.setLife(particleLifespan);
        config.setLifeVar(particleLifespanVariance);
        config.setDuration(duration);
        config.setMaxParticles(maxParticles);
        config.setAngle(angle);
        config.setAngleVar(angleVariance);
        // Rotation angles, like angle before them and rotatePerSecond later, are passed without
        // the NORMALIZED_VALUE scaling applied to lengths.
        config.setStartSpain(rotationStart);
        config.setStartSpainVar(rotationStartVariance);
        config.setEndSpain(rotationEnd);
        config.setEndSpainVar(rotationEndVariance);

        // Example: the start colour defaults 1, 1, 1, 1 become 0xFFFFFFFF, and a red of 0.5 would
        // put 128 in the red byte.
        config.setStartColor(argb(startColorAlpha, startColorRed, startColorGreen, startColorBlue));
        config.setStartColorVar(argb(startColorVarianceAlpha, startColorVarianceRed, startColorVarianceGreen, startColorVarianceBlue));
        config.setEndColor(argb(finishColorAlpha, finishColorRed, finishColorGreen, finishColorBlue));
        config.setEndColorVar(argb(finishColorVarianceAlpha, finishColorVarianceRed, finishColorVarianceGreen, finishColorVarianceBlue));




        // Example: a startParticleSize of 360 becomes 360 / 720 = 0.5 in the config.
        config.setStartParticleSize(startParticleSize / NORMALIZED_VALUE);
        config.setStartParticleSizeVar(startParticleSizeVariance / NORMALIZED_VALUE);
        config.setEndParticleSize(finishParticleSize / NORMALIZED_VALUE);
        config.setEndParticleSizeVar(finishParticleSizeVariance / NORMALIZED_VALUE);

        // The two gravity components go to setCenter and speed goes to setDistance, each divided
        // by NORMALIZED_VALUE.
        config.setCenter(new PointF(gravityx / NORMALIZED_VALUE, gravityy / NORMALIZED_VALUE));
        config.setDistance(speed / NORMALIZED_VALUE);
        config.setDistanceVar(speedVariance / NORMALIZED_VALUE);
        config.setRadialAccel(radialAcceleration / NORMALIZED_VALUE);
        config.setRadialAccelVar(radialAccelVariance / NORMALIZED_VALUE);
        config.setTangentialAccel(tangentialAcceleration / NORMALIZED_VALUE);
        config.setTangentialAccelVar(tangentialAccelVariance / NORMALIZED_VALUE);
        config.setMinRadius(minRadius / NORMALIZED_VALUE);
        config.setMinRadiusVar(0);
        config.setMaxRadius(maxRadius / NORMALIZED_VALUE);
        config.setMaxRadiusVar(maxRadiusVariance / NORMALIZED_VALUE);
        config.setSourcePositionVar(new PointF(sourcePositionVariancex / NORMALIZED_VALUE, sourcePositionVariancey / NORMALIZED_VALUE));


        config.setRotatePerSecond(rotatePerSecond);
        config.setRotatePerSecondVar(rotatePerSecondVariance);

        // Stored as an int; only 1 turns the flag on.
        config.setRotationIsDir(rotationIsDir == 1);

        // As with rotationIsDir, the default -1 yields false.
        config.setyCoordFlipped(yCoordFlipped == 1);

        return config;

    }

    /**
     * Divisor applied in getConfig to every scaled length and acceleration; the stored fields keep
     * the undivided values.
     */
    private static final float NORMALIZED_VALUE = 720.f;

    /**
     * Sets rootPath, the base for the relative texture and mask names that getConfig resolves.
     */
    public void setLocalPath(String localPath) {
        rootPath = localPath;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, turning each single byte back
     * into a boolean where any non-zero byte means true. Reordering, adding or removing a field in
     * only one of the two methods shifts every later read.
     */
    public void readFromParcel(Parcel source) {
        textureFileName = source.readString();
        mask = source.readByte() != 0;
        maskPath = source.readString();
        atlas = source.readByte() != 0;

        blendFuncSource = source.readInt();
        sourceRendingMode = source.readInt();
        emitterType = source.readInt();

        particleLifespan = source.readFloat();
        particleLifespanVariance = source.readFloat();
        duration = source.readFloat();
        maxParticles = source.readInt();
        angle = source.readFloat();
        angleVariance = source.readFloat();
        rotationStart = source.readFloat();
        rotationStartVariance = source.readFloat();
        rotationEnd = source.readFloat();
        rotationEndVariance = source.readFloat();

        startColorAlpha = source.readFloat();
        startColorRed = source.readFloat();
        startColorGreen = source.readFloat();
        startColorBlue = source.readFloat();

        startColorVarianceAlpha = source.readFloat();
        startColorVarianceRed = source.readFloat();
        startColorVarianceGreen = source.readFloat();
        startColorVarianceBlue = source.readFloat();

        finishColorAlpha = source.readFloat();
        finishColorRed = source.readFloat();
        finishColorGreen = source.readFloat();
        finishColorBlue = source.readFloat();

        finishColorVarianceAlpha = source.readFloat();
        finishColorVarianceRed = source.readFloat();
        finishColorVarianceGreen = source.readFloat();
        finishColorVarianceBlue = source.readFloat();

        startParticleSize = source.readFloat();
        startParticleSizeVariance = source.readFloat();
        finishParticleSize = source.readFloat();
        finishParticleSizeVariance = source.readFloat();
        gravityx = source.readFloat();
        gravityy = source.readFloat();
        sourcePositionVariancex = source.readFloat();
        sourcePositionVariancey = source.readFloat();
        speed = source.readFloat();
        speedVariance = source.readFloat();
        radialAcceleration = source.readFloat();
        radialAccelVariance = source.readFloat();
        tangentialAcceleration = source.readFloat();
        tangentialAccelVariance = source.readFloat();
        minRadius = source.readFloat();
        minRadiusVariance = source.readFloat();
        maxRadius = source.readFloat();
        maxRadiusVariance = source.readFloat();
        rotatePerSecond = source.readFloat();
        rotatePerSecondVariance = source.readFloat();
        rotationIsDir = source.readInt();

        yCoordFlipped = source.readInt();
        // rootPath comes last in the stream, matching the final write in writeToParcel.
        rootPath = source.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Writes each field in a fixed order that readFromParcel mirrors; each boolean becomes one
     * byte, 1 for true and 0 for false, and the flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.textureFileName);
        dest.writeByte(this.mask ? (byte) 1 : (byte) 0);
        dest.writeString(this.maskPath);
        dest.writeByte(this.atlas ? (byte) 1 : (byte) 0);

        dest.writeInt(this.blendFuncSource);
        dest.writeInt(this.sourceRendingMode);
        dest.writeInt(this.emitterType);

        dest.writeFloat(this.particleLifespan);
        dest.writeFloat(this.particleLifespanVariance);
        dest.writeFloat(this.duration);
        dest.writeInt(this.maxParticles);
        dest.writeFloat(this.angle);
        dest.writeFloat(this.angleVariance);
        dest.writeFloat(this.rotationStart);
        dest.writeFloat(this.rotationStartVariance);
        dest.writeFloat(this.rotationEnd);
        dest.writeFloat(this.rotationEndVariance);

        dest.writeFloat(this.startColorAlpha);
        dest.writeFloat(this.startColorRed);
        dest.writeFloat(this.startColorGreen);
        dest.writeFloat(this.startColorBlue);

        dest.writeFloat(this.startColorVarianceAlpha);
        dest.writeFloat(this.startColorVarianceRed);
        dest.writeFloat(this.startColorVarianceGreen);
        dest.writeFloat(this.startColorVarianceBlue);

        dest.writeFloat(this.finishColorAlpha);
        dest.writeFloat(this.finishColorRed);
        dest.writeFloat(this.finishColorGreen);
        dest.writeFloat(this.finishColorBlue);

        dest.writeFloat(this.finishColorVarianceAlpha);
        dest.writeFloat(this.finishColorVarianceRed);
        dest.writeFloat(this.finishColorVarianceGreen);
        dest.writeFloat(this.finishColorVarianceBlue);

        dest.writeFloat(this.startParticleSize);
        dest.writeFloat(this.startParticleSizeVariance);
        dest.writeFloat(this.finishParticleSize);
        dest.writeFloat(this.finishParticleSizeVariance);
        dest.writeFloat(this.gravityx);
        dest.writeFloat(this.gravityy);
        dest.writeFloat(this.sourcePositionVariancex);
        dest.writeFloat(this.sourcePositionVariancey);
        dest.writeFloat(this.speed);
        dest.writeFloat(this.speedVariance);
        dest.writeFloat(this.radialAcceleration);
        dest.writeFloat(this.radialAccelVariance);
        dest.writeFloat(this.tangentialAcceleration);
        dest.writeFloat(this.tangentialAccelVariance);
        dest.writeFloat(this.minRadius);
        dest.writeFloat(this.minRadiusVariance);
        dest.writeFloat(this.maxRadius);
        dest.writeFloat(this.maxRadiusVariance);
        dest.writeFloat(this.rotatePerSecond);
        dest.writeFloat(this.rotatePerSecondVariance);
        dest.writeInt(this.rotationIsDir);


        dest.writeInt(this.yCoordFlipped);
        dest.writeString(this.rootPath);
    }

    /**
     * Used by CREATOR; every field initialiser is overwritten by the value readFromParcel takes
     * from the parcel.
     */
    public ParticleConfigInfo(Parcel in) {
        this.readFromParcel(in);
    }

    /**
     * Packs four 0 to 1 floats into one int with alpha in the top byte, rounding each by adding
     * 0.5 before truncating. Example: 0.5 gives 127.5 + 0.5 = 128 and 1.0 gives 255. Inputs are
     * not clamped, so each must stay within 0 to 1 for its byte to stay in range.
     */
    private int argb(float alpha, float red, float green, float blue) {
        int a, r, g, b;
        a = (int) (alpha * 255.0f + 0.5f);
        r = (int) (red * 255.0f + 0.5f);
        g = (int) (green * 255.0f + 0.5f);
        b = (int) (blue * 255.0f + 0.5f);
        return a << 24 | r << 16 | g << 8 | b;
    }
}
