/*
 * Converts flip settings between FlipType and integer codes, and applies a media object's
 * animation, blend, flip and layout to a visual. applyAnimation picks an animation overload by
 * visual and media type. It applies the LayoutResult only when hasConfig is set and the result's
 * rect is non-empty.
 */
package com.alvaza.utils.internal;

import android.graphics.RectF;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.Quad2;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.internal.animation.AnimationSource;
import com.alvaza.utils.MiscUtils;


public class FlipUtils {
    public static void applyFlip(VisualM visual, MediaObject mediaObject) {
        applyFlip(visual, mediaObject.getFlipType());
    }

    public static void applyFlip(VisualM visual, FlipType value) {
        visual.setFlip(toFlipCode(value));
    }

    /**
     * Horizontal is 1, vertical 2, both 3; none, null or any other value is 0.
     */
    public static int toFlipCode(FlipType value) {
        if (value == FlipType.FLIP_TYPE_HORIZONTAL) {
            return 1;
        }
        if (value == FlipType.FLIP_TYPE_VERTICAL) {
            return 2;
        }
        if (value == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
            return 3;
        }
        return 0;
    }

    /**
     * Inverse of toFlipCode: code 0 matches FLIP_TYPE_NONE or null, codes outside 0–3 never match,
     * e.g. matchesFlip(2, FLIP_TYPE_VERTICAL) is true.
     */
    public static boolean matchesFlip(int flipCode, FlipType value) {
        if (flipCode == 1) {
            return value == FlipType.FLIP_TYPE_HORIZONTAL;
        }
        if (flipCode == 2) {
            return value == FlipType.FLIP_TYPE_VERTICAL;
        }
        if (flipCode == 3) {
            return value == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
        }
        return flipCode == 0 && (value == FlipType.FLIP_TYPE_NONE || value == null);
    }

    public static void applyAnimation(MediaObject media, int width, VisualM visual, LayoutResult info,
            boolean hasConfig) {
        if (visual == null) {
            return;
        }
        // Groups and media of type code 2 use the MediaObject overload; other media are cast to
        // AnimationSource, which throws if they are not one.
        if (visual instanceof MGroup) {
            MediaAnimationApplier.applyAnimations(media, visual, width);
        } else {
            if (media.getInternalObj().getMediaType() == 2) {
                MediaAnimationApplier.applyAnimations(media, visual, width);
            } else {
                MediaAnimationApplier.applyAnimations((AnimationSource<?>) media, visual, width);
            }
        }
        visual.setBlendParameters(media.getBlendParameters());
        applyFlip(visual, media);

        // Without config, the animation, blend and flip stay set but layout and default position
        // are skipped.
        if (!hasConfig) {
            return;
        }

        if (info != null && !info.getRect().isEmpty()) {
            if (media.isShowByRectF()) {
                // Video-bound media, or media with the default image animation cleared, get a
                // fixed rect; others get a MOVE animation from the rect to MiscUtils.zoomRectF of
                // it with factors 1.05.
                if (media.getBindedImageObject() instanceof VideoObject
                        || media.isClearImageDefaultAnimation()) {
                    visual.setRect(info.getRect());
                } else {
                    visual.setAnimationType(VisualM.AnimationType2.MOVE);
                    RectF to = MiscUtils.zoomRectF(info.getRect(), 1.05f, 1.05f);
                    visual.setAnimationRects(info.getRect(), to);
                }
            } else {
                visual.setSourceQuad(new Quad2(
                        info.getTopLeft(),
                        info.getBottomLeft(),
                        info.getTopRight(),
                        info.getBottomRight()));
            }
        }

        visual.setDefaultPosition(media.getShowAngle());
    }
}
