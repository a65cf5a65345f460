/*
 * Decides whether an export can use one media as-is instead of composing a timeline. resolve
 * returns that media only when no project-wide additions are requested, the single scene holds
 * exactly one media that reports it can pass through, and the media's width and aspect ratio equal
 * the output's with no captions, effects or other overlays; in every other case it returns null.
 */
package com.alvaza.utils.internal;

import com.alvaza.Music;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.CustomDrawObject;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Trailer;
import com.alvaza.models.WatermarkBuilder;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.internal.EffectResourceImpl;
import com.alvaza.models.internal.FragmentTimeLine;

import java.util.List;

public class PassthroughMediaResolver {
    /**
     * 快速解析如果只有一个媒体时
     *
     * @return nullable
     */
    public static MediaObject resolve(float ratio,
                                      int width,
                                      int mvID,
                                      boolean owerQuality,
                                      List<Music> musics,
                                      WatermarkBuilder watermark,
                                      Trailer trailer,
                                      List<Scene> scenes,
                                      int defaultImageDuration,
                                      List<CaptionLiteObject> caption,
                                      List<CaptionLiteObject> captionOverlay,
                                      List<CaptionObject> captions,
                                      List<DewatermarkObject> dewatermarks,
                                      List<BlendEffectObject> effects,
                                      List<AnimationEffects> animations,
                                      List<EffectResourceImpl> resource,
                                      List<FragmentTimeLine> fragments,
                                      List<CustomDrawObject> customDraws,
                                      List<EffectResourceImpl> postProcessResource
    ) {

        //后期资源
        if (null != postProcessResource && postProcessResource.size() > 0) {
            // Checks that need no scene data run first; any post-process resource, custom draw,
            // non-zero mvID, owerQuality, music, watermark or trailer rules out passthrough.
            return null;
        }

        if (null != customDraws && customDraws.size() > 0) {
            return null;
        }
        if (0 != mvID) {
            return null;
        }
        if (owerQuality) {
            return null;
        }
        if (null != musics && musics.size() > 0) {
            return null;
        }
        if (null != watermark) {
            return null;
        }
        if (null != trailer) {
            return null;
        }
        //判断是单个媒体
        MediaObject target = null;
        List<MediaObject> mediaObjects;
        // scenes must be non-null; an empty list, several scenes or a scene with zero or several
        // media leaves target null, which is then returned.
        if (1 == scenes.size() && null != (mediaObjects = scenes.get(0).getAllMedia()) && 1 == mediaObjects.size()) {
            MediaObject mediaObject = mediaObjects.get(0);
            if (mediaObject.getInternalObj().canPassthrough()) {
                target = mediaObject;
            }
        }

        if (null != target) {
            // Ratio is compared with exact float equality, so the caller must compute it the same
            // way: a 1280x720 media matches only width 1280 and ratio 1280/720f.
            if (target.getWidth() == width && (float) target.getWidth() / target.getHeight() == ratio) {

                // A defaultImageDuration of 0 means no requirement; any other value must equal the
                // media's intrinsic duration.
                if (0 != defaultImageDuration && defaultImageDuration != target.getIntrinsicDuration()) {
                    return null;
                }
                // From here on, any non-empty overlay list of any kind cancels passthrough; null
                // and empty lists are both accepted.
                if (null != caption && caption.size() > 0) {
                    return null;
                }
                if (null != captionOverlay && captionOverlay.size() > 0) {
                    return null;
                }
                if (null != captions && captions.size() > 0) {
                    return null;
                }
                if (null != dewatermarks && dewatermarks.size() > 0) {
                    return null;
                }
                if (null != effects && effects.size() > 0) {
                    return null;
                }
                if (null != animations && animations.size() > 0) {
                    return null;
                }
                if (null != resource && resource.size() > 0) {
                    return null;
                }
                if (null != fragments && fragments.size() > 0) {
                    return null;
                }
            } else {
                // A width or ratio mismatch gives null even though the media itself could pass
                // through.
                return null;
            }
        }

        return target;
    }
}
