/*
 * Creates the engine-side image or video object for a MediaObject and lays it out inside a group.
 * createImageObject builds the object from the media's internal object and copies speed, decoding
 * and trim settings onto it; buildForMedia sets clip and timeline ranges on an existing object and
 * then calls buildAnimation, which computes the fitted layout with MediaFitCalculator and turns
 * the media's first animation group into keyframes on the group. computePlacement does only the
 * fit plus a flip flag. With forceStandard set, regions and layout are computed but not written
 * back into the media's internal object.
 */
package com.alvaza.utils.internal;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.Quad2;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.LayoutResult.AnimationResult;


import java.util.ArrayList;
import java.util.List;

public class ImageObjectBuilder {
    public static ImageObject createImageObject(boolean forceStandard, MediaObject mediaObject,
                                                Rect canvasRegion, Rect parentRegion,
                                                int timeStampForWorkaround, boolean bindEffects) {
        // Regions and the time stamp go onto the internal object before createVisualObject runs;
        // with forceStandard only the time stamp is set.
        if (!forceStandard) {
            mediaObject.getInternalObj().setCanvasRegion(canvasRegion);
            mediaObject.getInternalObj().setParentRegion(parentRegion);
        }
        mediaObject.getInternalObj().setTimeStamp(timeStampForWorkaround);
        final ImageObject imageObject = mediaObject.getInternalObj().createVisualObject();
        imageObject.setAnimationType(VisualM.AnimationType2.STATIC);

        if (imageObject instanceof VideoObject) {
            final VideoObject videoObject = (VideoObject) imageObject;
            videoObject.setForceSWDecoder(mediaObject.isForceSWDecoder());
            videoObject.setSpeed(mediaObject.getSpeed(), mediaObject.getSpeedHoldPitch());
            videoObject.setSpeedCurve(mediaObject.getSpeedCurvePoints());
            // The trim range is applied only when it is non-empty, so equal or reversed trim
            // points leave the clip range untouched.
            if (mediaObject.getTrimStart() < mediaObject.getTrimEnd()) {
                imageObject.setClipRange(MiscUtils.s2ms(mediaObject.getTrimStart()), MiscUtils.s2ms(mediaObject.getTrimEnd()));
            }
        } else {
            // Non-video objects get only the speed; pitch hold, speed curve and decoder choice
            // apply to video alone.
            imageObject.setSpeed(mediaObject.getSpeed());
        }

        if (bindEffects) {
            AlvaZaUtils.bindEffects(mediaObject, imageObject);
        }
        // Aspect ratio passed with the binding: a 1920x1080 canvas gives about 1.78, while a null
        // or empty canvas falls back to 1.0, which also avoids dividing by a zero height.
        mediaObject.bindImageObjectInternal(imageObject, null == canvasRegion || canvasRegion.isEmpty() ? 1.0f : canvasRegion.width() / (float) canvasRegion.height());
        imageObject.setBuilt(true);
        imageObject.setMode(0);
        return imageObject;
    }

    public static AnimationResult buildAnimation(boolean forceStandard,
                                                 MediaObject media,
                                                 ImageObject target,
                                                 Rect canvasRegion,
                                                 Rect parentRegion,
                                                 MGroup targetContainer
    ) {
        final List<AnimationGroup> groups = media.getAnimGroupList();
        // Animation is bound only when at least one group exists, and only the first group is
        // read.
        boolean bindAnim = null != groups && groups.size() > 0;
        LayoutResult layout = MediaFitCalculator.calculate(forceStandard, media, target, false, canvasRegion, parentRegion);
        media.getInternalObj().setAnimated(bindAnim);

        // Keyframes are cleared and the group prepared before any new frames, so a media without
        // animation leaves the group with none.
        targetContainer.setKeyFrames(null);
        targetContainer.prepare();
        targetContainer.setFlagEnabled(true);
        final AnimationResult result = new AnimationResult(bindAnim);
        if (bindAnim) {
            final AnimationGroup group = groups.get(0);
            List<AnimationObject> os = group.getAnimationObjectList();
            int size = os.size();

            // Keyframe times are bounded by the media's timeline span when it is valid, else by
            // the group's line duration, with the media duration as the last fallback when that is
            // 0; timeline 2 to 5 gives 3.
            float lineDuration = media.getTimelineFrom() >= 0 && media.getTimelineTo() > media.getTimelineFrom() ? media.getTimelineTo() - media.getTimelineFrom() : group.getLineDuration();
            lineDuration = 0 == lineDuration ? media.getDuration() : lineDuration;
            List<VisualM.KeyFrame> frameList = new ArrayList<>();
            // The first object decides the format for all of them: rectangles scaled to the parent
            // region's size, or four corner points.
            if (os.get(0).isShowByRectF()) {
                BaseVirtual.Size s = new BaseVirtual.Size(parentRegion.width(), parentRegion.height());
                for (int i = 0; i < size; i++) {
                    final AnimationObject object = os.get(i);
                    float atTime = object.getAtTime();
                    // Frames stop at the first object timed outside 0..lineDuration; earlier
                    // frames are kept, so times 0, 1, 4 with lineDuration 3 give two frames.
                    if (atTime < 0 || atTime > lineDuration) {
                        Log.e("BuildImp", "fixMediaAnim: please check  AnimationObject.setAtTime(float)！");
                        break;
                    }
                    frameList.add(toKeyFrame(object, s));
                }
            } else {
                for (int i = 0; i < size; i++) {
                    final AnimationObject object = os.get(i);
                    float atTime = object.getAtTime();
                    if (atTime < 0 || atTime > lineDuration) {
                        Log.e("BuildImp", "fixMediaAnim: please check  AnimationObject.setAtTime(float)！");
                        break;
                    }
                    frameList.add(toKeyFrame(object));
                }
            }

            targetContainer.setKeyFrames(frameList);
        }

        // The result always carries the layout, but it is stored on the media only on the
        // non-standard path.
        if (!forceStandard) {
            media.getInternalObj().setLayout(layout.getLayout());
        }
        result.setLayout(layout);
        return result;
    }

    /**
     * Lays the media's picture out in its group: fitted in the parent region of the output, the
     * group made to span the output. Flipped when the media is mirrored.
     */
    public static com.alvaza.utils.internal.layout.Placement computePlacement(boolean isPreview, MediaObject media,
                                                                             ImageObject image, Rect canvasRegion,
                                                                             Rect parentRegion, MGroup group) {
        // Unlike buildAnimation this passes true as the fourth argument and never writes the
        // layout back to the media.
        LayoutResult layout = MediaFitCalculator.calculate(false, media, image, true, canvasRegion, parentRegion);
        group.setRects(new Rect(canvasRegion), null);
        // A null flip type counts as not flipped.
        boolean flipped = media.getFlipType() != null && media.getFlipType() != com.alvaza.models.FlipType.FLIP_TYPE_NONE;
        return new com.alvaza.utils.internal.layout.Placement(layout, flipped);
    }

    public static AnimationResult buildForMedia(
            MediaObject mediaObject,
            MGroup target,
            ImageObject targetImageObject,
            Rect region,
            Rect canvasRegion

    ) {
        // Motion images get a clip range too even when they are not VideoObjects; empty trim
        // ranges are skipped.
        if (targetImageObject instanceof VideoObject || mediaObject.isMotionImage()) {
            if (mediaObject.getTrimStart() < mediaObject.getTrimEnd()) {
                targetImageObject.setClipRange(MiscUtils.s2ms(mediaObject.getTrimStart()), MiscUtils.s2ms(mediaObject.getTrimEnd()));
            }
        }

        // The timeline always starts at 0 and lasts the media's line duration when a valid from/to
        // span is set, else its full duration.
        if (mediaObject.getTimelineFrom() >= 0 && mediaObject.getTimelineFrom() < mediaObject.getTimelineTo()) {
            targetImageObject.setTimelineRange(0, MiscUtils.s2ms(mediaObject.getLineDuration()));
        } else {
            targetImageObject.setTimelineRange(0, MiscUtils.s2ms(mediaObject.getDuration()));
        }

        // region becomes buildAnimation's parentRegion while canvasRegion stays the canvas.
        return buildAnimation(false, mediaObject, targetImageObject, canvasRegion, region, target);
    }


    private static PointF copyPoint(PointF source) {
        // Fresh points, so the keyframe's quad shares no PointF instances with the AnimationObject
        // and later edits to either stay separate.
        return new PointF(source.x, source.y);
    }

    private static VisualM.KeyFrame toKeyFrame(AnimationObject object, BaseVirtual.Size s) {
        final VisualM.KeyFrame frame = new VisualM.KeyFrame(MiscUtils.s2ms(object.getAtTime()),
                MediaAnimationApplier.scaleRect(object.getRectPosition(), s),
                object.getRotate()
        );
        frame.setAlpha(AlvaZaUtils.convertAlpha(object.getAlpha()));
        return frame;
    }


    private static VisualM.KeyFrame toKeyFrame(AnimationObject object) {

        final VisualM.KeyFrame frame = new VisualM.KeyFrame(MiscUtils.s2ms(object.getAtTime()), new Quad2(
                copyPoint(object.getLt()),
                copyPoint(object.getRt()),
                copyPoint(object.getLb()),
                copyPoint(object.getRb())
        ));
        frame.setAlpha(AlvaZaUtils.convertAlpha(object.getAlpha()));
        return frame;
    }
}
