/*
 * Holds one effect's settings (filter id, filter config, effect type, start and end times,
 * duration, apply range and a picture-in-picture media object) and acts as an EffectResourceStore
 * by forwarding getData and setData to an inner store. Only the varargs constructor sets the inner
 * store, and only when the first extra argument is itself an EffectResourceStore. The EffectInfo
 * constructor leaves both the inner store and extraArgs null, so such an instance returns null
 * from getData and ignores setData. copy builds a new instance through the private no-arg
 * constructor and assigns every field directly.
 */
package com.alvaza.models.internal;

import com.alvaza.annotation.EffectApplyRange;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectResourceStore;
import com.alvaza.models.EffectType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.MiscUtils;

import java.util.Arrays;

public final class EffectResourceImpl implements EffectResourceStore {
    private EffectType effectType;
    private int filterId = -1;
    private int durationMs = 0;
    private float startTime;
    private float endTime;
    private Object[] extraArgs;
    private VisualFilterConfig filterConfig;
    private EffectResourceStore resourceStore;
    @EffectApplyRange
    private int applyRange = 1;
    private MediaObject pipMediaObject;

    private EffectResourceImpl() {
    }

    /**
     * The copy is shallow: the new instance shares the same extraArgs array, filter config, inner
     * store and media object references, so a change made to one of those objects through either
     * instance is seen by both.
     */
    public EffectResourceImpl copy() {
        final EffectResourceImpl res = new EffectResourceImpl();
        res.effectType = effectType;
        res.filterConfig = filterConfig;
        res.filterId = filterId;
        res.durationMs = durationMs;
        res.startTime = startTime;
        res.endTime = endTime;
        res.resourceStore = resourceStore;
        res.extraArgs = extraArgs;
        res.applyRange = applyRange;
        res.pipMediaObject = pipMediaObject;
        return res;
    }

    @Override
    public Object getData() {
        // With no inner store there is nothing to delegate to, so null is returned here and
        // setData below drops the value without effect.
        if (resourceStore != null) {
            return resourceStore.getData();
        }
        return null;
    }

    @Override
    public void setData(Object obj) {
        if (resourceStore != null) {
            resourceStore.setData(obj);
        }
    }

    @Override
    public String toString() {
        return "EffectResource{" +
                "mEffectType=" + effectType +
                ", nFilterId=" + filterId +
                ", mTimeStart=" + startTime +
                ", mTimeEnd=" + endTime +
                ", mResourceStore=" + resourceStore +
                ", extraArgs=" + Arrays.toString(extraArgs) +
                "}";
    }

    public EffectResourceImpl(EffectInfo effectInfo) {
        filterId = effectInfo.getFilterId();
        // The EffectInfo duration goes through MiscUtils.s2ms before being stored in durationMs;
        // extraArgs and resourceStore stay null on this path.
        durationMs = MiscUtils.s2ms(effectInfo.getDuration());
        filterConfig = effectInfo.getFilterConfig();
        effectType = effectInfo.getEffectType();
        startTime = effectInfo.getStartTime();
        endTime = effectInfo.getEndTime();
        applyRange = effectInfo.getApplyRange();
        pipMediaObject = effectInfo.getPIPMediaobject();
    }

    public EffectResourceImpl(VisualFilterConfig filterConfig, int filterId, int durationMs, EffectType type, float startTime, float endTime, MediaObject pipMediaObject, @EffectApplyRange int applyRange, Object... extraArgs) {
        this.filterConfig = filterConfig;
        this.filterId = filterId;
        this.durationMs = durationMs;
        this.effectType = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.extraArgs = extraArgs;
        this.applyRange = applyRange;
        this.pipMediaObject = pipMediaObject;
        // the first extra argument may carry the resource store
        if (extraArgs != null) {
            if (extraArgs.length > 0) {
                Object firstArg = extraArgs[0];
                if (firstArg != null && (firstArg instanceof EffectResourceStore)) {
                    this.resourceStore = (EffectResourceStore) firstArg;
                }
            }
        }
    }

    public
    @EffectApplyRange
    int getApplyRange() {
        return applyRange;
    }

    public int getDurationMs() {
        return durationMs;
    }

    public float getEndTime() {
        return endTime;
    }

    public float getStartTime() {
        return startTime;
    }

    public int getFilterId() {
        return filterId;
    }

    public EffectType getEffectType() {
        return effectType;
    }

    public MediaObject getPipMediaObject() {

        return pipMediaObject;
    }

    public Object[] getExtraArgs() {
        return extraArgs;
    }

    public VisualFilterConfig getFilterConfig() {
        return filterConfig;
    }

}
