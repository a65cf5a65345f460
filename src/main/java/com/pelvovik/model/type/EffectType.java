/*
 * Holds the five effect category names as string constants.
 */
package com.pelvovik.model.type;

import androidx.annotation.Keep;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class EffectType {
    public static final String TIME = "时间";
    public static final String DINGGE = "定格";
    public static final String DONGGAN = "动感";
    public static final String FENPING = "分屏";
    public static final String ZHUANCHANG = "转场";


    @Retention(RetentionPolicy.SOURCE)
    @StringDef({TIME, DINGGE, DONGGAN, FENPING, ZHUANCHANG})
    @Keep
    public @interface Effect {
    }
}
