/*
 * Builds lists of VisualM.ParamSet (in/out animation ranges and mask keyframe segments) and
 * installs them on a VisualM through setParamList. Each applyAnimations overload first adds image
 * parameters from AlvaZaUtils. The MediaObject overload then collects mask animations, and the
 * AnimationSource overload collects in/out animations through collectAnimations. Mask collection
 * also changes state on the media, the mask and the media's bound image, such as blend, gray and
 * mask path. scaleRect is a separate helper that scales a RectF by a size.
 */
package com.alvaza.utils.internal;

import android.graphics.RectF;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.internal.SimpleAnimation;
import com.alvaza.models.internal.animation.AnimationSource;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaAnimationApplier {

    /**
     * 填充 mt参数
     * @param media 设置动画属性的对象
     * @param pip 引用mt对象的对象
     * @param videoDuration 动画时长
     */
    public static void applyAnimations(MediaObject media, VisualM pip, int videoDuration) {
        List<VisualM.ParamSet> paramList = new ArrayList<>();

        // A null pip fails instanceof, so no image params are added for it.
        if ((pip instanceof ImageObject)) {
            AlvaZaUtils.fillImageParams(media, 1f, (ImageObject) pip, paramList);
        }
        // The duration is turned from milliseconds into seconds, for example 3000 becomes 3.0f,
        // because mask keyframe times are compared in seconds.
        collectMaskAnimations(paramList, media.getMaskObject(), media, videoDuration / 1000f, pip);
        if (pip != null) {
            pip.setParamList(paramList);
        }
    }

    public static void applyAnimations(AnimationSource<?> media, VisualM pip, final int videoDuration) {
        List<VisualM.ParamSet> paramList = new ArrayList<>();
        // Image params are added only when media really is a MediaObject and pip is not an MGroup.
        if (!((pip instanceof MGroup)) && media instanceof MediaObject) {
            AlvaZaUtils.fillImageParams(((MediaObject) media), 1f, (ImageObject) pip, paramList);
        }
        collectAnimations(paramList, media, videoDuration, false);
        if (null != pip) {
            pip.setParamList(paramList);
        }
    }

    public static void collectAnimations(List<VisualM.ParamSet> paramList, AnimationSource<?> media,
                                         final int videoDuration, final boolean loop) {
        // 1: in animation
        SimpleAnimation inAnimation = media.getAnimation(1);
        if (null != inAnimation) {
            // An in animation is kept when its duration is zero or more, or when isKok is set. A
            // negative duration without isKok drops it.
            boolean conditionAdd = inAnimation.getDuration() >= 0
                    || inAnimation.isKok();
            if (conditionAdd) {
                VisualM.ParamSet paramset = new VisualM.ParamSet();
                paramset.setRange(0, MiscUtils.s2ms(inAnimation.getDuration()));
                // A non-kok animation with a nonzero duration covers only its own length from the
                // clip start. A kok or zero-length animation covers the whole clip, for example
                // [0, 4000] when videoDuration is 4000.
                if (!inAnimation.isKok() && inAnimation.getDuration() != 0) {
                    paramset.setRange(0, MiscUtils.s2ms(inAnimation.getDuration()));
                } else {
                    paramset.setRange(0, videoDuration);
                }
                paramset.setAnimId(inAnimation.getAnimId());
                if (inAnimation.isScreen()) {
                    // screen flag
                    paramset.setFlags(2);
                }
                paramset.setCycleDuration(MiscUtils.s2ms(inAnimation.getCycleDuration()));
                if (loop) {
                    // loop flag
                    paramset.setFlags(4);
                }
                paramList.add(paramset);
            }
        }

        // 2: out animation
        SimpleAnimation outAnimation = media.getAnimation(2);
        // Unlike the in animation, the out animation needs a strictly positive duration.
        if (null != outAnimation && outAnimation.getDuration() > 0) {
            VisualM.ParamSet paramset = new VisualM.ParamSet();
            paramset.setCycleDuration(MiscUtils.s2ms(outAnimation.getCycleDuration()));
            // The range is anchored to the clip end. For example, a duration whose s2ms value is
            // 500 with videoDuration 3000 gives [2500, 3000]. Nothing clamps the start, so a
            // longer animation gets a negative start.
            paramset.setRange(videoDuration - MiscUtils.s2ms(outAnimation.getDuration()), videoDuration);
            paramset.setAnimId(outAnimation.getAnimId());
            if (outAnimation.isScreen()) {
                paramset.setFlags(2);
            }
            if (loop) {
                paramset.setFlags(4);
            }
            paramList.add(paramset);
        }
    }

    /**
     * videoDuration is in seconds for the mask keyframes; videoDurationMs is in milliseconds for
     * the in/out animations.
     */
    public static void applyMaskAnimations(MediaObject media, MaskObject mask, float videoDuration, VisualM pip,
                                           final int videoDurationMs) {
        List<VisualM.ParamSet> paramList = new ArrayList<>();
        collectMaskAnimations(paramList, mask, media, videoDuration, pip);
        // A media object has no in/out animations of its own (its keyframes go on its group), so
        // only the mask's animations are set here.
        pip.setParamList(paramList);
    }

    private static void collectMaskAnimations(List<VisualM.ParamSet> paramList, MaskObject mask, MediaObject media,
                                              float videoDuration, final VisualM pip) {
        // The branches are tried in order: a mask file on disk, then a positive mask id with
        // keyframes, then resetting a mask that was previously marked gray.
        if (null != mask) {
            if (MiscUtils.existsFile(null, mask.getMediaPath())) {
                media.setBlendEnabled(true);
                VisualM boundImage = media.getBindedImageObject();
                if (null != boundImage) {
                    // Marks the mask as gray media so the third branch can undo the bound image's
                    // mask once the file and id are gone.
                    mask.setGrayMedia(true);
                    boundImage.setFlag512Enabled(true);
                    boundImage.setMediaMask(mask.getMediaPath(), 0, 255, null);
                    boundImage.setGrayEnabled(true);
                }
            } else if (mask.getMaskId() > 0) {
                pip.setFlag512Enabled(true);
                media.setBlendEnabled(true);
                VisualM boundImage = media.getBindedImageObject();
                if (null != boundImage) {
                    mask.setGrayMedia(false);
                    // Clears any file-based mask left on the bound image before the id-based mask
                    // takes over.
                    boundImage.setMediaMask(null, 0, 0, null);
                }
                List<MaskObject.KeyFrame> keyframes = mask.getFrameList();
                if (null != keyframes && keyframes.size() > 0) {
                    int totalms = MiscUtils.s2ms(videoDuration);
                    for (int i = 0; i < keyframes.size(); i++) {
                        final MaskObject.KeyFrame keyFrame = keyframes.get(i);
                        final int startms = MiscUtils.s2ms(keyFrame.getAtTime());
                        // Keyframes at or past the clip end produce no segment.
                        if (startms >= totalms) {
                            continue;
                        }
                        MaskObject.KeyFrame nextKeyFrame;
                        // The last keyframe interpolates toward a synthetic keyframe at
                        // videoDuration, built from the mask's current properties.
                        if (i < keyframes.size() - 1) {
                            nextKeyFrame = keyframes.get(i + 1);
                        } else {
                            nextKeyFrame = new MaskObject.KeyFrame(videoDuration);
                            nextKeyFrame.setAngle(mask.getAngle()).setCenter(mask.getCenter())
                                    .setCornerRadius(mask.getCornerRadius()).setDisf(mask.getDisf())
                                    .setFeather(mask.getFeather())
                                    .setInvert(mask.isInvert()).setSize(mask.getSize());
                        }
                        VisualM.ParamSet param = keyFrame.build(nextKeyFrame);
                        // Each segment runs from its keyframe to the next one, and the last runs
                        // to totalms. For example, keyframes with s2ms times 0 and 1000 and
                        // totalms 3000 give [0, 1000] and [1000, 3000].
                        int endms = i == keyframes.size() - 1 ? totalms : MiscUtils.s2ms(nextKeyFrame.getAtTime());
                        param.setRange(startms, endms);
                        param.setAnimId(mask.getMaskId());
                        paramList.add(param);
                        // The float comparison is exact, so the loop stops only when the next
                        // keyframe sits exactly at videoDuration.
                        if (nextKeyFrame.getAtTime() == videoDuration) {
                            break;
                        }
                    }
                } else {
                    // With no keyframes, one param from mask.build() is added, and no range or
                    // animation id is set on it here.
                    paramList.add(mask.build());
                }
            } else if (mask.isGrayMedia()) {
                VisualM boundImage = media.getBindedImageObject();
                if (null != boundImage) {
                    mask.setGrayMedia(false);
                    boundImage.setMediaMask(null, 1, 255, null);
                }
            }
        }
    }

    /**
     * Expects a rect in fractions of the size. A null rect is returned as null. Otherwise a copy
     * is scaled so the caller's rect is untouched, for example (0.25, 0.1, 0.75, 0.9) with size
     * 1920x1080 becomes (480, 108, 1440, 972).
     */
    public static RectF scaleRect(RectF rectF, BaseVirtual.Size size) {
        if (null != rectF) {
            rectF = new RectF(rectF);

            rectF.left = rectF.left * size.width;
            rectF.right = rectF.right * size.width;
            rectF.top = rectF.top * size.height;
            rectF.bottom = rectF.bottom * size.height;
        }
        return rectF;
    }
}
