/*
 * Models a particle-effect layer whose state lives mostly in engine slots. Setters encode values
 * with ByteStream and push them through native_setData, getters read slots back with
 * native_getByteArray, and changeLog entries record what has to be redrawn. ParticleSettings is a
 * plain builder whose toByteArray makes the settings blob; setSettings keeps the object and sends
 * that blob through the private setData wrapper, which prefixes a sub-index and targets slot
 * 131073 on every call. Position and spread travel together as a rect in slot 14. Parcelling
 * carries the superclass state plus the slot 0 bytes, and the inherited param, quad, clip-range
 * and default-flag operations are refused with a warning.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.ByteStream;
import com.alvaza.internal.editor.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public final class ParticleEffect extends VisualM {
    /**
     * Last object passed to setSettings, held by reference and not copied, so later edits to that
     * object are what applySettings resends; the parcel constructor leaves it null.
     */
    private ParticleSettings settings;
    /**
     * Java-side copy of the point last given to setPositionAndSpread; setPosition and
     * setEmitPosition send a point to the engine without updating it.
     */
    private PointF position = new PointF();
    /**
     * Spread as last sent to the engine, already capped at 32.
     */
    private float spread;

    /**
     * Pushes the default rect (point 0,0 and spread 1, sent as RectF(0, 0, 1000, 1000)) to slot
     * 14, then empties changeLog so a new effect does not start with a pending change entry.
     */
    public ParticleEffect() {
        setPositionAndSpread(null, 1.0F);
        changeLog.clear();
    }

    /**
     * Used only by CREATOR; it skips the default rect, so the engine state comes only from the
     * superclass parcel data and the slot 0 bytes read in readFromParcel.
     */
    private ParticleEffect(Parcel parcel) {
        readFromParcel(parcel);
    }

    public ParticleEffect(ParticleEffect otherParticleEffect) {
        super(otherParticleEffect);
        // Deep copy so editing one effect's settings cannot change the other's; a source that
        // never had settings assigned gives a copy without settings.
        this.settings = otherParticleEffect.settings != null ? new ParticleSettings(otherParticleEffect.settings) : null;
        // A fresh PointF keeps the two effects from sharing one mutable point.
        this.position = new PointF(otherParticleEffect.position.x, otherParticleEffect.position.y);
        this.spread = otherParticleEffect.spread;
    }

    /**
     * Pairs with writeToParcel; createFromParcel goes through the private parcel constructor.
     */
    public static final Parcelable.Creator<ParticleEffect> CREATOR = new Parcelable.Creator<ParticleEffect>() {
        @Override
        public ParticleEffect createFromParcel(Parcel source) {
            return new ParticleEffect(source);
        }

        @Override
        public ParticleEffect[] newArray(int size) {
            return new ParticleEffect[size];
        }
    };

    /**
     * Frames a sub-command for slot 131073: the int sub-index goes first, then the payload, so one
     * slot carries settings (0), position (1) and the mirror reset (2). The stream is recycled in
     * finally, so it is released even if a write or the native call throws.
     */
    private void setData(int index, byte[] data) {
        ByteStream byteStream = ByteStream.obtain();
        try {
            byteStream.write(index);
            byteStream.write(data);
            native_setData(131073, byteStream.toByteArray());
        } finally {
            byteStream.recycle();
        }
    }

    /**
     * Deep copy through the copy constructor; clone returns the same kind of copy.
     */
    @Override
    public M copy() {
        return new ParticleEffect(this);
    }

    /**
     * Bit 2 of the flags, set and cleared apart from bits 1 and 4 used by setFlag1 and setFlag4;
     * returns this for chaining.
     */
    public ParticleEffect setMirrored(boolean b) {
        if (b) {
            addFlags(2L);
        } else {
            clearFlags(2L);
        }
        return this;
    }

    /**
     * Reads slot 65548, the slot setPathData and setHistoryPointsData write.
     */
    public byte[] getPathData() {
        return native_getByteArray(65548);
    }

    @Override
    public int getType() {
        return 9;
    }

    /**
     * Packs x and then y as floats and sends them as sub-index 1. Only the engine gets the point:
     * the position field and the slot 14 rect stay as they were, so a later setPositionAndSpread
     * still compares against the old field value.
     */
    public ParticleEffect setPosition(float x, float y) {
        ByteStream byteStream = ByteStream.obtain();
        byteStream.write(x);
        byteStream.write(y);
        // setData nests these bytes behind its own index, so the engine sees sub-index 1 followed
        // by the two coordinates.
        setData(1, byteStream.toByteArray());
        byteStream.recycle();
        return this;
    }

    /**
     * A null point throws NullPointerException when x is read.
     */
    public ParticleEffect setPosition(PointF pointF) {
        return setPosition(pointF.x, pointF.y);
    }

    /**
     * A null argument is ignored, so neither the stored settings nor the engine change. Otherwise
     * the object itself is kept and its current toByteArray blob is sent as sub-index 0. Edits
     * made to it afterwards reach the engine only through applySettings or another setSettings
     * call.
     */
    public ParticleEffect setSettings(ParticleSettings particleSettings) {
        if (particleSettings != null) {
            settings = particleSettings;
            setData(0, particleSettings.toByteArray());
        }
        return this;
    }

    /**
     * Param sets are not supported for particles; this logs a warning and returns this without
     * changing anything.
     */
    @Override
    public VisualM applyParam(int index, VisualM.ParamSet paramSet, boolean isFirst) {
        Logger.warn("AlvaZa(MediaObject)", "Not support!");
        return this;
    }

    /**
     * No-op override: nothing is applied to the editor here.
     */
    @Override
    public void applyToEditor(int index, int start, EnhanceVideoEditor editor) {
    }

    /**
     * 粒子在画面中的位置和范围
     */
    public void setPositionAndSpread(PointF position, float spread) {
        // Skips the native write and the change entry when neither the point nor the spread
        // differs. A null position always counts as different, because equals(null) is false, but
        // the current point is kept, so passing null changes only the spread.
        if (!this.position.equals(position) || this.spread != spread) {
            if (position != null) {
                this.position = new PointF(position.x, position.y);
            }
            // Capped only from above; zero and negative spreads pass through unchanged.
            this.spread = Math.min(32.0F, spread);
            // The rect carries four numbers and is not a real bound: left and top hold the point,
            // right and bottom both hold spread times 1000. Example: point (0.4, 0.6) with spread
            // 50 is capped to 32 and sent as RectF(0.4, 0.6, 32000, 32000).
            native_setData(14,
                    encodeRect(new RectF(this.position.x, this.position.y, this.spread * 1000.0F, this.spread * 1000.0F)));
            // A kind-1 change entry, the same one refresh(false) adds.
            changeLog.add(1L);
        }
    }

    /**
     * Must read in the order writeToParcel writes: superclass state first, then the byte array
     * that goes straight back into slot 0. The settings, position and spread fields are not
     * restored from the parcel.
     */
    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        native_setData(0, in.createByteArray());
    }

    /**
     * Quads are refused for particles; only a warning is logged.
     */
    @Override
    public void setQuad(Quad2 quad, int width, int height) {
        Logger.warn("AlvaZa(MediaObject)", "Particle quad2 not support!");
    }

    /**
     * Writes slot 65547, which getShapeData and getHistoryData read back.
     */
    public void setShapeData(byte[] bytes) {
        native_setData(65547, bytes);
    }

    /**
     * Returns false after the warning, so callers can see that the clip range was not applied.
     */
    @Override
    public boolean setClipRange(int start, int duration) {
        Logger.warn("AlvaZa(MediaObject)", "Not support!");
        return false;
    }

    /**
     * Toggles flag bit 4 and returns this.
     */
    public ParticleEffect setFlag4(boolean b) {
        if (b) {
            addFlags(4L);
        } else {
            clearFlags(4L);
        }

        return this;
    }

    /**
     * Sends sub-index 2 to slot 131073 with a null payload.
     */
    public void resetMirror() {
        setData(2, null);
    }

    /**
     * Does not use Object.clone: it returns the copy-constructor deep copy, so
     * CloneNotSupportedException is never thrown here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Toggles flag bit 1 and returns this.
     */
    public ParticleEffect setFlag1(boolean b) {
        if (b) {
            addFlags(1L);
        } else {
            clearFlags(1L);
        }

        return this;
    }

    /**
     * Reads slot 65547.
     */
    public byte[] getShapeData() {
        return native_getByteArray(65547);
    }

    /**
     * The default flag is refused for particles; this logs and returns this unchanged.
     */
    @Override
    public VisualM setFlagDefault(boolean b) {
        Logger.warn("AlvaZa(MediaObject)", "Not support!");
        return this;
    }

    /**
     * Writes slot 65548, read by getPathData and getHistoryPointsData.
     */
    public void setPathData(byte[] bytes) {
        native_setData(65548, bytes);
    }


    /**
     * Writes the superclass state, then the current slot 0 bytes fetched from the engine. The
     * Java-side settings, position, spread and emit/history fields are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByteArray(native_getByteArray(0));
    }

    /**
     * Starts true; setEmitEnabled records the choice here.
     */
    private boolean emitEnabled = true;
    private boolean pointsHistoryEnabled;

    /** Sends the settings again after they changed. */
    public void applySettings() {
        // Re-serializes the held settings object so edits made to it since setSettings reach the
        // engine; does nothing if settings were never set.
        if (settings != null) {
            setSettings(settings);
        }
    }

    /** Where new particles come from. */
    public void setEmitPosition(PointF position) {
        // Same as setPosition: it sends sub-index 1 only, without touching the position field or
        // the slot 14 rect.
        setPosition(position);
    }

    /** Stops (false) or restarts new particles; those already out keep moving. */
    public void setEmitEnabled(boolean enabled) {
        emitEnabled = enabled;
        // A kind-1 change entry, so the new emit state is picked up on the next redraw.
        changeLog.add(1L);
    }

    /** Keep the path the emitter was moved along, so it plays again. */
    public void setPointsHistoryEnabled(boolean enabled) {
        // Only stores the flag; unlike setEmitEnabled, it adds no change entry.
        pointsHistoryEnabled = enabled;
    }

    /** Recorded particle state, to restore the effect later. */
    public byte[] getHistoryData() {
        // Alias over slot 65547, the same bytes as getShapeData.
        return getShapeData();
    }

    public void setHistoryData(byte[] data) {
        setShapeData(data);
    }

    /** Recorded emitter path. */
    public byte[] getHistoryPointsData() {
        // Alias over slot 65548, the same bytes as getPathData.
        return getPathData();
    }

    public void setHistoryPointsData(byte[] data) {
        setPathData(data);
    }

    /** Redraws the effect (with all, from its start). */
    public void refresh(boolean all) {
        // Adds change kind 3 for a full redraw from the start, and otherwise kind 1, the kind the
        // other setters add.
        changeLog.add(all ? 3L : 1L);
    }

    /**
     * Mutable builder for emitter settings whose setters return this for chaining. Only the fields
     * written by toByteArray reach the engine, so setters such as setLife, setGravityParams,
     * setRadialParams, setEndColor, setAngle, setStartSpin and setFramePath copy their values into
     * those fields.
     */
    public static class ParticleSettings {
        /**
         * These initial values are what toByteArray sends for fields never set: 100 particles,
         * emission rate 0.5, size variance 0.05, -1 for the lifetime and its variance, sourceId -1
         * and the rect shape (type 2).
         */
        private int maxParticles = 100;
        private float emissionRate = 0.5F;
        private float startAlpha;
        private float endAlpha;
        private float startScale;
        private float lifetimeVariance = -1.0F;
        private float rotationVariance;
        private float sizeVariance = 0.05F;
        private float lifetime = -1.0F;
        private float rotation;
        /**
         * The list itself is owned here: setPoints and the copy constructor make a new ArrayList,
         * but the PointF elements are shared with the source list; setPoint stores its own copy.
         */
        private List<PointF> points = new ArrayList();
        private int startColorIndex;
        private int colorEnd;
        private int sourceId = -1;
        /**
         * Selects the tail toByteArray writes: 0 and 2 give the rect fields, 1 gives the arc
         * fields. Type 0 also means offset is stored with y negated.
         */
        private int shapeType = 2;
        private int blendFrom;
        private float spinSpeed;
        private float spinVariance;
        private float damping;
        private float drag;
        private int sizeMode;
        private int rotationMode;
        private boolean textureFlag;
        private String textureId;
        /**
         * For shape type 0 the y is stored negated by setMirroredRectShape; getOffset undoes that,
         * while getCenter returns this object as it is.
         */
        private PointF offset = new PointF();
        private float width;
        private float innerWidth;
        private float innerHeight;
        private float leftInset;
        private float height;
        private float topInset;
        /**
         * Written only in the rect branch of toByteArray; setGravityParamsWithRotation reuses it
         * for rotationIsDir.
         */
        private boolean mirrored;
        private float arcStart;
        private float coneSpread;
        private float coneRadius;
        private float innerRadius;
        private float outerRadius;
        private float arcEnd;
        private boolean autoRotate;
        private String texturePath;

        /**
         * These fields, down to sourceRenderingMode, are not written by toByteArray; they are kept
         * for the getters and the copy constructor, and the gravity and radial setters put the
         * engine-facing copies into the rect and arc fields.
         */
        private float startSize = 0.05F, startSizeVar, endSize, endSizeVar;
        private int emitterType = -1;
        private float radialAccel, tangentialAccelVar;
        private float minRadius, maxRadius, rotatePerSecondVar;
        private PointF sourcePositionVar;
        private String maskPath;
        private boolean atlas;
        private int startColor;
        private float duration = -1F;
        private float endSpinVar;
        private boolean yCoordFlipped;
        private int blendFunc;
        private int sourceRenderingMode;

        /** Life of a particle (kept in the emission rate slot the engine reads it from). */
        public ParticleSettings setLife(float life) {
            emissionRate = life;
            return this;
        }

        /** Variance of the life (kept in the start alpha slot the engine reads it from). */
        public float getLifeVar() {
            return startAlpha;
        }

        public ParticleSettings setStartParticleSize(float size) {
            startSize = size;
            return this;
        }

        public float getStartParticleSize() {
            return startSize;
        }

        public ParticleSettings setStartParticleSizeVar(float var) {
            startSizeVar = var;
            return this;
        }

        public float getStartParticleSizeVar() {
            return startSizeVar;
        }

        public ParticleSettings setEndParticleSize(float size) {
            endSize = size;
            return this;
        }

        public float getEndParticleSize() {
            return endSize;
        }

        public ParticleSettings setEndParticleSizeVar(float var) {
            endSizeVar = var;
            return this;
        }

        public float getEndParticleSizeVar() {
            return endSizeVar;
        }

        /** 0 gravity with rotation, 1 radial, 2 gravity; -1 before any is set. */
        public int getEmitterType() {
            return emitterType;
        }

        /**
         * Gravity emitter, sent in the rect shape's slots (type 2): centre, distance (+var), radial
         * accel (+var), tangential accel (+var).
         */
        public ParticleSettings setGravityParams(PointF center, float distance, float distanceVar, float radialAccel,
                                                 float radialAccelVar, float tangentialAccel, float tangentialAccelVar) {
            // Sets both type fields to 2 so the rect branch of toByteArray carries these values;
            // the radialAccel and tangentialAccelVar fields keep copies for their getters.
            // offset.set copies the coordinates, so the caller's center object is not kept.
            emitterType = shapeType = 2;
            offset.set(center);
            width = distance;
            innerWidth = distanceVar;
            innerHeight = this.radialAccel = radialAccel;
            leftInset = radialAccelVar;
            height = tangentialAccel;
            topInset = this.tangentialAccelVar = tangentialAccelVar;
            return this;
        }

        /** As setGravityParams; with rotationIsDir particles turn to their direction. */
        public ParticleSettings setGravityParamsWithRotation(PointF center, float distance, float distanceVar, float radialAccel,
                                                             float radialAccelVar, float tangentialAccel, float tangentialAccelVar,
                                                             boolean rotationIsDir) {
            setGravityParams(center, distance, distanceVar, radialAccel, radialAccelVar, tangentialAccel, tangentialAccelVar);
            // emitterType becomes 0 while shapeType stays 2, so the offset is sent without the y
            // negation that setMirroredRectShape applies; rotationIsDir travels in the mirrored
            // slot.
            emitterType = 0;
            mirrored = rotationIsDir;
            return this;
        }

        /**
         * Radial emitter, sent in the arc shape's slots (type 1): min radius (+var), max radius
         * (+var), degrees per second (+var).
         */
        public ParticleSettings setRadialParams(float minRadius, float minRadiusVar, float maxRadius, float maxRadiusVar,
                                                float rotatePerSecond, float rotatePerSecondVar) {
            // Both type fields become 1, so toByteArray writes only the arc slots. The rect fields
            // keep their old values but are not sent while this shape is selected.
            emitterType = shapeType = 1;
            arcStart = this.minRadius = minRadius;
            coneSpread = minRadiusVar;
            coneRadius = this.maxRadius = maxRadius;
            innerRadius = maxRadiusVar;
            outerRadius = rotatePerSecond;
            arcEnd = this.rotatePerSecondVar = rotatePerSecondVar;
            return this;
        }

        /**
         * Returns the live offset object, so changing it changes these settings; for shape type 0
         * its y is the stored, negated value, unlike getOffset.
         */
        public PointF getCenter() {
            return offset;
        }

        public float getRadialAccel() {
            return radialAccel;
        }

        public float getTangentialAccelVar() {
            return tangentialAccelVar;
        }

        public float getMinRadius() {
            return minRadius;
        }

        public float getMaxRadius() {
            return maxRadius;
        }

        public float getRotatePerSecondVar() {
            return rotatePerSecondVar;
        }

        public ParticleSettings setPointList(List<PointF> points) {
            return setPoints(points);
        }

        /** Where particles start (0..1 of the frame) when there is no path. */
        public ParticleSettings setSourcePositionVar(PointF position) {
            // Copies the point so later changes to the caller's PointF do not leak in; null clears
            // it.
            sourcePositionVar = position != null ? new PointF(position.x, position.y) : null;
            return this;
        }

        /** Picture of a particle (a frame of an atlas when atlas is set). */
        public ParticleSettings setFramePath(String path) {
            return setTexturePath(path);
        }

        public ParticleSettings setMask(String path, boolean atlas) {
            maskPath = path;
            this.atlas = atlas;
            return this;
        }

        public ParticleSettings setStartColor(int color) {
            startColor = color;
            return this;
        }

        public ParticleSettings setEndColor(int color) {
            return setColorEnd(color);
        }

        /** Seconds the emitter runs, -1 for ever. */
        public ParticleSettings setDuration(float seconds) {
            duration = seconds;
            return this;
        }

        public ParticleSettings setAngle(float angle) {
            return setRotation(angle);
        }

        public ParticleSettings setStartSpin(float spin) {
            return setSpinSpeed(spin);
        }

        public ParticleSettings setEndSpinVar(float var) {
            endSpinVar = var;
            return this;
        }

        public ParticleSettings setYCoordFlipped(boolean flipped) {
            yCoordFlipped = flipped;
            return this;
        }

        public ParticleSettings setBlendFunc(int func) {
            blendFunc = func;
            return this;
        }

        public ParticleSettings setSourceRendingMode(int mode) {
            sourceRenderingMode = mode;
            return this;
        }

        public ParticleSettings() {

        }

        /**
         * Field-by-field copy that includes the fields toByteArray does not send; offset and
         * sourcePositionVar get their own points.
         */
        public ParticleSettings(ParticleSettings otherParticleSettings) {
            this.maxParticles = otherParticleSettings.maxParticles;
            this.emissionRate = otherParticleSettings.emissionRate;
            this.startAlpha = otherParticleSettings.startAlpha;
            this.endAlpha = otherParticleSettings.endAlpha;
            this.startScale = otherParticleSettings.startScale;
            this.lifetimeVariance = otherParticleSettings.lifetimeVariance;
            this.rotationVariance = otherParticleSettings.rotationVariance;
            this.sizeVariance = otherParticleSettings.sizeVariance;
            this.lifetime = otherParticleSettings.lifetime;
            this.rotation = otherParticleSettings.rotation;
            // A new list over the same PointF objects, so moving a point inside one settings
            // object also moves it in the copy.
            this.points = new ArrayList<PointF>(otherParticleSettings.points);
            this.sourceId = otherParticleSettings.sourceId;
            this.startColorIndex = otherParticleSettings.startColorIndex;
            this.colorEnd = otherParticleSettings.colorEnd;
            this.blendFrom = otherParticleSettings.blendFrom;
            this.spinSpeed = otherParticleSettings.spinSpeed;
            this.spinVariance = otherParticleSettings.spinVariance;
            this.damping = otherParticleSettings.damping;
            this.drag = otherParticleSettings.drag;
            this.shapeType = otherParticleSettings.shapeType;
            // set copies the coordinates into this object's own offset, so the two do not share
            // it.
            this.offset.set(otherParticleSettings.offset);
            this.width = otherParticleSettings.width;
            this.innerWidth = otherParticleSettings.innerWidth;
            this.innerHeight = otherParticleSettings.innerHeight;
            this.leftInset = otherParticleSettings.leftInset;
            this.height = otherParticleSettings.height;
            this.topInset = otherParticleSettings.topInset;
            this.mirrored = otherParticleSettings.mirrored;
            this.arcStart = otherParticleSettings.arcStart;
            this.coneSpread = otherParticleSettings.coneSpread;
            this.coneRadius = otherParticleSettings.coneRadius;
            this.innerRadius = otherParticleSettings.innerRadius;
            this.outerRadius = otherParticleSettings.outerRadius;
            this.arcEnd = otherParticleSettings.arcEnd;
            this.autoRotate = otherParticleSettings.autoRotate;
            this.texturePath = otherParticleSettings.texturePath;
            this.sizeMode = otherParticleSettings.sizeMode;
            this.rotationMode = otherParticleSettings.rotationMode;
            this.textureFlag = otherParticleSettings.textureFlag;
            this.textureId = otherParticleSettings.textureId;
            this.startSize = otherParticleSettings.startSize;
            this.startSizeVar = otherParticleSettings.startSizeVar;
            this.endSize = otherParticleSettings.endSize;
            this.endSizeVar = otherParticleSettings.endSizeVar;
            this.emitterType = otherParticleSettings.emitterType;
            this.radialAccel = otherParticleSettings.radialAccel;
            this.tangentialAccelVar = otherParticleSettings.tangentialAccelVar;
            this.minRadius = otherParticleSettings.minRadius;
            this.maxRadius = otherParticleSettings.maxRadius;
            this.rotatePerSecondVar = otherParticleSettings.rotatePerSecondVar;
            this.sourcePositionVar = otherParticleSettings.sourcePositionVar != null
                    ? new PointF(otherParticleSettings.sourcePositionVar.x, otherParticleSettings.sourcePositionVar.y) : null;
            this.maskPath = otherParticleSettings.maskPath;
            this.atlas = otherParticleSettings.atlas;
            this.startColor = otherParticleSettings.startColor;
            this.duration = otherParticleSettings.duration;
            this.endSpinVar = otherParticleSettings.endSpinVar;
            this.yCoordFlipped = otherParticleSettings.yCoordFlipped;
            this.blendFunc = otherParticleSettings.blendFunc;
            this.sourceRenderingMode = otherParticleSettings.sourceRenderingMode;
        }

        public float getRotation() {
            return this.rotation;
        }

        /**
         * 粒子的显示持续时间
         */
        public ParticleSettings setLifetime(float lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public float getArcEnd() {
            return this.arcEnd;
        }

        /**
         * {@link #setSizeVariance(float)}
         */
        public float getSizeVariance() {
            return this.sizeVariance;
        }

        /**
         * 粒子初始的缩放比例。
         */
        public ParticleSettings setStartScale(float startScale) {
            this.startScale = startScale;
            return this;
        }

        /**
         * 设置压混模式
         */
        public ParticleSettings setBlendFrom(int blendFrom) {
            this.blendFrom = blendFrom;
            return this;
        }

        /**
         * Returns a fresh PointF, so callers cannot alter the stored offset. For shape type 0 it
         * negates the y back: setMirroredRectShape with (0.2, 0.3) stores (0.2, -0.3), and this
         * returns (0.2, 0.3).
         */
        public PointF getOffset() {
            if (this.shapeType == 0) {
                return new PointF(this.offset.x, -this.offset.y);
            } else {
                return new PointF(this.offset.x, this.offset.y);
            }
        }

        public ParticleSettings setSpinSpeed(float spinSpeed) {
            this.spinSpeed = spinSpeed;
            return this;
        }

        public int getShapeType() {
            return this.shapeType;
        }

        public ParticleSettings setRotation(float rotation) {
            this.rotation = rotation;
            return this;
        }

        /**
         * 粒子生命周期的偏差。
         */
        public ParticleSettings setLifetimeVariance(float lifetimeVariance) {
            this.lifetimeVariance = lifetimeVariance;
            return this;
        }

        /**
         * 支持的最大粒子数
         */
        public ParticleSettings setMaxParticles(int maxParticles) {
            this.maxParticles = maxParticles;
            return this;
        }

        /**
         * Switches only shapeType; emitterType is left as it was, unlike setRadialParams.
         */
        public ParticleSettings setArcShape(float arcStart, float coneSpread, float coneRadius, float innerRadius, float outerRadius, float arcEnd) {
            this.shapeType = 1;
            this.arcStart = arcStart;
            this.coneSpread = coneSpread;
            this.coneRadius = coneRadius;
            this.innerRadius = innerRadius;
            this.outerRadius = outerRadius;
            this.arcEnd = arcEnd;
            return this;
        }

        /**
         * 设置坐标点
         */
        public ParticleSettings setPoint(PointF point) {
            // Replaces the whole list with a single copied point.
            this.points.clear();
            this.points.add(new PointF(point.x, point.y));
            return this;
        }

        /**
         * Copies the coordinates; type 2 sends the offset exactly as given.
         */
        public ParticleSettings setRectShape(PointF offset, float width, float innerWidth, float innerHeight, float leftInset, float height, float topInset) {
            this.shapeType = 2;
            this.offset.set(offset.x, offset.y);
            this.width = width;
            this.innerWidth = innerWidth;
            this.innerHeight = innerHeight;
            this.leftInset = leftInset;
            this.height = height;
            this.topInset = topInset;
            return this;
        }

        /**
         * Type 0 stores the offset with y negated, and toByteArray sends that negated value;
         * getOffset reverses it for callers.
         */
        public ParticleSettings setMirroredRectShape(PointF offset, float width, float innerWidth, float innerHeight, float leftInset, float height, float topInset, boolean mirrored) {
            this.shapeType = 0;
            this.offset.set(offset.x, -offset.y);
            this.width = width;
            this.innerWidth = innerWidth;
            this.innerHeight = innerHeight;
            this.leftInset = leftInset;
            this.height = height;
            this.topInset = topInset;
            this.mirrored = mirrored;
            return this;
        }

        public ParticleSettings setTexturePath(String texturePath) {
            this.texturePath = texturePath;
            return this;
        }

        /**
         * 设置粒子图片
         */
        public ParticleSettings setTexture(String texturePath, boolean isFollowClip) {
            // Fills textureId and textureFlag, which only the rect shapes (types 0 and 2) send;
            // setTexturePath fills the separate texturePath that every blob carries.
            this.textureId = texturePath;
            this.textureFlag = isFollowClip;
            return this;
        }

        /**
         * A new list over the same PointF objects; a null list throws NullPointerException from
         * the ArrayList copy constructor.
         */
        public ParticleSettings setPoints(List<PointF> points) {
            this.points = new ArrayList(points);
            return this;
        }

        /**
         * 是否按照粒子运动轨迹计算并对粒子按照运动轨迹旋转
         */
        public ParticleSettings setAutoRotate(boolean autoRotate) {
            this.autoRotate = autoRotate;
            return this;
        }

        /**
         * Values are written back to back with no tags, so this order is the blob layout: a common
         * head from maxParticles through shapeType, then a tail chosen by the shape. Moving,
         * adding or removing a write shifts every later value for the reader.
         */
        public byte[] toByteArray() {
            ByteStream byteStream = ByteStream.obtain();
            try {
                byteStream.write(this.maxParticles);
                byteStream.write(this.emissionRate);
                byteStream.write(this.startAlpha);
                byteStream.write(this.endAlpha);
                byteStream.write(this.startScale);
                byteStream.write(this.lifetimeVariance);
                byteStream.write(this.sizeMode);
                byteStream.write(this.sizeVariance);
                byteStream.write(this.rotationVariance);
                byteStream.write(this.lifetime);
                byteStream.write(this.rotation);

                // The cast makes the call resolve to the write(Object) overload for the list.
                byteStream.write((Object) this.points);
                byteStream.write(this.sourceId);
                byteStream.write(this.startColorIndex);
                byteStream.write(this.colorEnd);
                byteStream.write(this.blendFrom);
                byteStream.write(this.spinSpeed);
                byteStream.write(this.spinVariance);
                byteStream.write(this.damping);
                byteStream.write(this.drag);
                byteStream.write(this.autoRotate);
                byteStream.write(this.texturePath);
                byteStream.write(this.shapeType);
                // Shape types other than 0, 1 and 2 end the blob right after shapeType.
                switch (this.shapeType) {
                    case 0:
                    case 2:
                        // Rect tail for types 0 and 2; rotationMode, textureId and textureFlag are
                        // written only in this branch.
                        byteStream.write(this.offset);
                        byteStream.write(this.width);
                        byteStream.write(this.innerWidth);
                        byteStream.write(this.innerHeight);
                        byteStream.write(this.leftInset);
                        byteStream.write(this.height);
                        byteStream.write(this.topInset);
                        byteStream.write(this.mirrored);
                        byteStream.write(this.rotationMode);
                        byteStream.write(this.textureId);
                        byteStream.write(this.textureFlag);

                        // The return value is produced before the finally block recycles the
                        // stream.
                        return byteStream.toByteArray();
                    case 1:
                        // Arc tail: only the six arc values, with no rotation mode or texture id
                        // and flag.
                        byteStream.write(this.arcStart);
                        byteStream.write(this.coneSpread);
                        byteStream.write(this.coneRadius);
                        byteStream.write(this.innerRadius);
                        byteStream.write(this.outerRadius);
                        byteStream.write(this.arcEnd);

                        return byteStream.toByteArray();
                }

                return byteStream.toByteArray();

            } finally {
                byteStream.recycle();
            }
        }

        public float getInnerHeight() {
            return this.innerHeight;
        }

        /**
         * 设置运动阻力。
         */
        public ParticleSettings setDrag(float offset) {
            // Stored as drag, which the blob carries after damping.
            this.drag = offset;
            return this;
        }

        public float getWidth() {
            return this.width;
        }

        /**
         * 自旋方向的不确定度
         */
        public ParticleSettings setSpinVariance(float spin) {
            this.spinVariance = spin;
            return this;
        }

        public float getRotationVariance() {
            return this.rotationVariance;
        }

        /**
         * 大小随机范围。
         */
        public ParticleSettings setSizeVariance(float sizeVariance) {
            this.sizeVariance = sizeVariance;
            return this;
        }

        public ParticleSettings setSizeMode(int sizeMode) {
            this.sizeMode = sizeMode;
            return this;
        }

        public float getHeight() {
            return this.height;
        }

        public float getStartAlpha() {
            return this.startAlpha;
        }

        /**
         * 粒子结束的透明度。
         */
        public ParticleSettings setEndAlpha(float endAlpha) {
            this.endAlpha = endAlpha;
            return this;
        }

        /**
         * 粒子结束的颜色值。
         */
        public ParticleSettings setColorEnd(int colorEnd) {
            this.colorEnd = colorEnd;
            return this;
        }

        public float getInnerWidth() {
            return this.innerWidth;
        }

        public ParticleSettings setDamping(float damping) {
            this.damping = damping;
            return this;
        }

        public float getInnerRadius() {
            return this.innerRadius;
        }

        public float getConeSpread() {
            return this.coneSpread;
        }

        public float getTopInset() {
            return this.topInset;
        }

        public float getConeRadius() {
            return this.coneRadius;
        }

        /**
         * 获取粒子的显示持续时间
         */
        public float getLifetime() {
            return this.lifetime;
        }

        /**
         * 粒子角度的偏差。
         */
        public ParticleSettings setRotationVariance(float rotationVariance) {
            this.rotationVariance = rotationVariance;
            return this;
        }

        /**
         * 设置旋转模式
         */
        public ParticleSettings setRotationMode(int rotationMode) {
            this.rotationMode = rotationMode;
            return this;
        }

        /**
         * 粒子的发射频率。
         */
        public float getEmissionRate() {
            return this.emissionRate;
        }

        /**
         * 粒子初始透明度。
         */
        public ParticleSettings setStartAlpha(float startAlpha) {
            this.startAlpha = startAlpha;
            return this;
        }

        /**
         * 粒子初始的颜色值。
         */
        public ParticleSettings setStartColorIndex(int startColorIndex) {
            this.startColorIndex = startColorIndex;
            return this;
        }

        public float getOuterRadius() {
            return this.outerRadius;
        }

        public float getArcStart() {
            return this.arcStart;
        }

        public int getMaxParticles() {
            return this.maxParticles;
        }

        /**
         * 粒子的发射频率。
         */
        public ParticleSettings setEmissionRate(float emissionRate) {
            this.emissionRate = emissionRate;
            return this;
        }

        public ParticleSettings setSourceId(int id) {
            this.sourceId = id;
            return this;
        }

        public float getLeftInset() {
            return this.leftInset;
        }

        public boolean isMirrored() {
            return this.mirrored;
        }


    }
}
