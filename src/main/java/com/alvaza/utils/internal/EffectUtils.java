/*
 * Builds engine objects for two scene-level jobs: placing a watermark visual in the output and
 * creating the transition between two scene groups. createTransition picks an engine transition
 * class from the TransitionType. Left, up and down slides and custom filter ids all use the
 * private TShader, and the transition is placed so that it ends where the bottom visual ends.
 * TShader has a Parcelable CREATOR so it can be rebuilt from a parcel.
 */
package com.alvaza.utils.internal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.transition.TBlinkWhite;
import com.alvaza.internal.editor.transition.TCustomShaderBase;
import com.alvaza.internal.editor.transition.TGray;
import com.alvaza.internal.editor.transition.TRight;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.alvaza.models.Watermark;
import com.alvaza.utils.Log;
import com.alvaza.utils.MiscUtils;

/** Makes the engine transition that joins two scene groups. */
public class EffectUtils {
    private static final String TAG = "EffectUtils";
    /**
     * Places a watermark picture (w x h) in an output of the size given, as the editor places
     * it: in its show rect (fractions of the output) when it has one, else at its own size by its
     * gravity.
     */
    public static void applyWatermark(Watermark watermark, BaseVirtual.Size size, int w, int h,
                                      VisualM object) {
        Rect rect = new Rect();
        RectF show = watermark.getShowRect();
        // An empty show rect counts as no rect, so the watermark is placed by its gravity instead.
        if (show != null && !show.isEmpty()) {
            RectF px = CaptionSegmentUtils.mapRect(show, size);
            // The rect is rounded to whole pixels because the visual takes an int Rect.
            px.round(rect);
        } else {
            // Gravity.apply places a w x h box inside the full output, shifted by the x and y
            // adjustments; bottom-right gravity with zero adjustments puts it at (width - w,
            // height - h).
            Gravity.apply(watermark.getGravity(), w, h, new Rect(0, 0, size.width, size.height),
                    watermark.getXAdj(), watermark.getYAdj(), rect);
        }
        // The whole source picture, from (0, 0) to (w, h), is mapped into the computed rect.
        object.setRects(new Rect(0, 0, w, h), rect);
    }

    /** Engine shader of the slide transitions, driven by a "direction" parameter. */
    private static final int SHADER_SLIDE = 3;

    /** A shader transition given by its engine effect id and parameters. */
    private static final class TShader extends TCustomShaderBase {
        TShader(MGroup from, MGroup to, int effectId, VisualM.ParamSet params, int duration) {
            super(from, to, effectId, params, duration);
        }

        TShader() {
            super();
        }

        public static final android.os.Parcelable.Creator<TShader> CREATOR =
                new android.os.Parcelable.Creator<TShader>() {
                    @Override
                    public TShader createFromParcel(android.os.Parcel source) {
                        // The no-argument constructor serves this path: an empty transition is
                        // created first and then filled from the parcel.
                        TShader t = new TShader();
                        t.readFromParcel(source);
                        return t;
                    }

                    @Override
                    public TShader[] newArray(int size) {
                        return new TShader[size];
                    }
                };
    }

    /**
     * The transition from bottom (the scene that ends) to top (the next scene), placed over the
     * last transition-duration of the bottom scene. Both visuals must be scene groups. Returns
     * null for no transition, and for the types the engine has no transition for (black blink,
     * overlap, random), which are logged.
     */
    public static T createTransition(Scene bottomScene, VisualM bottom, VisualM top,
                                     Transition transition, boolean overlap) {
        // Transitions only join MGroup visuals; any other pair of visuals gets no transition.
        if (transition == null || !(bottom instanceof MGroup) || !(top instanceof MGroup)) {
            return null;
        }
        MGroup from = (MGroup) bottom;
        MGroup to = (MGroup) top;
        int duration = MiscUtils.s2ms(transition.getDuration());
        // A zero or negative duration gives no transition.
        if (duration <= 0) {
            return null;
        }
        T t;
        TransitionType type = transition.getType();
        if (type == null) {
            return null;
        }
        switch (type) {
            case TRANSITION_BLINK_WHITE:
                t = new TBlinkWhite(from, to, duration);
                break;
            case TRANSITION_TO_RIGHT:
                t = new TRight(from, to, duration);
                break;
            case TRANSITION_TO_LEFT:
                // Left, up and down all use the one slide shader and differ only in the direction
                // pair given to createDirectionParams, while a move to the right has its own
                // class.
                t = new TShader(from, to, SHADER_SLIDE, TRight.createDirectionParams(1, 0), duration);
                break;
            case TRANSITION_TO_UP:
                t = new TShader(from, to, SHADER_SLIDE, TRight.createDirectionParams(0, 1), duration);
                break;
            case TRANSITION_TO_DOWN:
                t = new TShader(from, to, SHADER_SLIDE, TRight.createDirectionParams(0, -1), duration);
                break;
            case TRANSITION_GRAY:
                t = new TGray(from, to, transition.getGrayAlphaPath(), duration);
                break;
            case TRANSITION_CUSTOM_FILTER_ID:
                // The transition's own filter id serves as the shader, with no extra parameters.
                t = new TShader(from, to, transition.getFilterId(), null, duration);
                break;
            case TRANSITION_NULL:
                return null;
            default:
                // Any type without a case lands here, so it gets a warning in the log and no
                // transition.
                Log.w(TAG, "no engine transition for " + type);
                return null;
        }
        int end = bottom.getTimelineEnd();
        // The range ends at the bottom group's end and starts one duration earlier, clamped at 0:
        // an end of 5000 with a duration of 1000 gives 4000..5000, while a duration of 6000 gives
        // 0..5000.
        t.setTimelineRange(Math.max(0, end - duration), end);
        return t;
    }
}
