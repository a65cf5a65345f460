/*
 * Turns a caption into timed SEO visuals placed in layout pixels, and can later re-place those
 * visuals when the caption changes. buildVisuals makes one static visual when the caption has no
 * animation. When it has one, it makes an entrance, a middle and an exit visual laid end to end
 * and tagged "_in", "_center" and "_out"; the middle is always added and the other two only when
 * they have a duration and a type. applyAnimations reads those tags to recompute each visual's
 * rects, angle and editability without touching its timing. Every rect is mapped through the
 * shared size field, so setSize should come before either method.
 */
package com.alvaza.utils.internal;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.Interpolator;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionAnimation;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class CaptionVisualBuilder {
    /**
     * Layout size in pixels that show rects and push points are mapped against. It starts at 0x0,
     * and setSize copies the width and height into this object rather than keeping the caller's
     * instance.
     */
    private BaseVirtual.Size size = new BaseVirtual.Size(0,0);

    public void setSize(BaseVirtual.Size size) {
        this.size.set(size.width,size.height);
    }


    /**
     * Every visual starts from the caption's animated image with the caption's angle, darkness on
     * and the MOVE animation type. Only the EXPAND case in applyAnimationType replaces the
     * animation afterwards.
     */
    private SEO newVisual(CaptionLiteObject captionM) {
        SEO image = CaptionSegmentUtils.createAnimatedImage(captionM);
        image.setAngle(captionM.getAngle());
        image.setDarkness(true);
        image.setAnimationType(VisualM.AnimationType2.MOVE);
        return image;
    }


    /**
     * Re-centres a copy of rect on a point given as a fraction of size, keeping its width and
     * height. For example, size 1000x500, a 200x100 rect and anchor (0.5, 0.2) give centre (500,
     * 100) and rect (400, 50, 600, 150). A null anchor returns an unchanged copy.
     */
    private RectF anchorRect(RectF rect, PointF anchorRatio){
        if(anchorRatio != null){
            float w = rect.width();
            float h = rect.height();
            float x = size.width * anchorRatio.x;
            float y = size.height * anchorRatio.y;
            return new RectF(x -w/2f,y-h/2f,x 
                    +w/2f,y +h/2f);
        }
        return new RectF(rect);
    }

    /**
     * Scales a copy of rect by zoom about its own centre; a negative zoom returns an unchanged
     * copy. Results under 1.6 px wide or high are widened to 1.6 from their left/top edge, so a
     * 100x50 rect at zoom 0.01 becomes 1x0.5 and then 1.6x1.6.
     */
    private RectF zoomRect(RectF rect, float zoom){
        if(zoom >= 0){
            Matrix zoomMatrix = new Matrix();
            zoomMatrix.postScale(zoom,zoom,rect.centerX(),rect.centerY());
            RectF zoomRect = new RectF();
            zoomMatrix.mapRect(zoomRect,rect);
            float w = zoomRect.width();
            float h = zoomRect.height();
            if(w < 1.6f || h < 1.6f){
                zoomRect.set(zoomRect.left,zoomRect.top
                        ,zoomRect.left + Math.max(1.6f, w),zoomRect.top + Math.max(1.6f, h));
            }
            return  zoomRect;
        }
        return new RectF(rect);
    }

    /**
     * 使用setTag，分别使tag值设置为 "_in"、"_center"、"_out"，分别在调用 {@link #applyAnimations(CaptionLiteObject, List, boolean)}时进行区分
     */
    public ArrayList<SEO> buildVisuals(CaptionLiteObject caption){
        ArrayList<SEO> animatedImages = new ArrayList<>();

        float time = caption.getTimelineEnd() - caption.getTimelineStart();
        // A zero or reversed timeline yields an empty list rather than a visual with no length.
        if(time <= 0){
            return animatedImages;
        }

        // The show rect is mapped into layout pixels once and used as both start and end rect, so
        // a caption without animation neither moves nor scales.
        RectF rect = toLayoutRect(caption.getShowRectF());
        CaptionAnimation captionAnimation = caption.getCaptionAnimation();
        if(captionAnimation != null){
            addAnimatedVisuals(caption, rect, captionAnimation,animatedImages);
        }else{
            SEO image = newVisual(caption);
            List<VisualFilterConfig> filterConfigs = caption.getFilterList();
            // Flip filters receive the caption length through toMillis, because the image's own
            // timeline range is only set on the next line.
            CaptionSegmentUtils.applyFlipFilters(caption.getFlipType(), filterConfigs, image, caption, toMillis(time));
            image.setTimelineRange(toMillis(caption.getTimelineStart()),toMillis(caption.getTimelineEnd()));
            image.setFadeTimes(
                    toMillis(caption.getFadeInTime()),
                    toMillis(caption.getFadeOutTime()));
            image.setRects(
                    rect, rect);
            // Effects are sized to the millisecond span just set on the image, so this call must
            // follow setTimelineRange.
            CaptionSegmentUtils.applyEffects(
                    caption,
                    image.getTimelineEnd()-image.getTimelineStart(),
                    image);

            animatedImages.add(image);
        }
        return  animatedImages;
    }

    private RectF toLayoutRect(RectF showRectF) {
        return CaptionSegmentUtils.mapRect(showRectF, size);
    }

    /**
     * see {@link #buildVisuals(CaptionLiteObject)}
     */
    public void applyAnimations(CaptionLiteObject caption, List<SEO> visuals,boolean enableCaptionEditing){
        // A null list is ignored; an empty list simply does nothing.
        if(visuals == null){
            return;
        }

        CaptionAnimation captionAnimation = caption.getCaptionAnimation();
        if(captionAnimation != null){
            // The layout rect is computed once for all tagged visuals. Each visual keeps its
            // timeline and fade times; only its rects, angle and editable flag are rewritten.
            RectF showSize = toLayoutRect(caption.getShowRectF());
            for(SEO visual : visuals){
                Object  object = visual.getTag();
                // A visual whose tag is not a String, including an untagged one, gets the static
                // base layout. A String tag other than the three known ones leaves the visual
                // unchanged.
                if(object instanceof  String){
                    String tag = (String) object;
                    // Entrance and exit visuals rebuild their motion from the current animation
                    // settings, so a changed zoom or push point takes effect without rebuilding
                    // the list.
                    if(TextUtils.equals(tag,"_in")){
                        applyAnimationType(captionAnimation.getAnimationType(),true, showSize
                                , captionAnimation, visual);
                        visual.setAngle(caption.getAngle());
                        visual.setEditable(enableCaptionEditing);
                    }else if(TextUtils.equals(tag,"_center")){
                        applyBase(visual, caption, enableCaptionEditing);
                    }else if(TextUtils.equals(tag,"_out")){
                        applyAnimationType(captionAnimation.getAnimationTypeOut(),false,showSize
                                ,captionAnimation,visual);
                        visual.setAngle(caption.getAngle());
                        visual.setEditable(enableCaptionEditing);
                    }
                }else{
                    applyBase(visual, caption, enableCaptionEditing);
                }
            }
        }else{
            for(SEO visual : visuals){
                applyBase(visual, caption, enableCaptionEditing);
            }
        }
    }

    /**
     * Static placement: the same rect at start and end, recomputed from the caption's current show
     * rect.
     */
    private void  applyBase(SEO visual,CaptionLiteObject caption,boolean enableCaptionEditing){
        RectF rect = toLayoutRect(caption.getShowRectF());
        visual.setRects(
                rect, rect);
        visual.setAngle(caption.getAngle());
        visual.setEditable(enableCaptionEditing);
    }

    private void addAnimatedVisuals(CaptionLiteObject caption, RectF viewRect, CaptionAnimation captionAnimation
            , ArrayList<SEO> animatedImages) {
        float time = caption.getTimelineEnd() - caption.getTimelineStart();

        float fadeInTime = captionAnimation.getInDuration();
        float fadeOutTime = captionAnimation.getOutDuration();
        // The extra 2 keeps room for the middle segment. When in + out + 2 reaches the caption
        // length, both durations are scaled by length / (in + out + 2). For example, length 3 with
        // in 1 and out 1 gives a total of 4, so in and out become 0.75 each and the middle lasts
        // 1.5; with length 10 they stay at 1.
        float totalTime = fadeInTime+fadeOutTime+2;
        if(totalTime >= time){
            fadeInTime = fadeInTime * time / totalTime;
            fadeOutTime = fadeOutTime * time / totalTime;
        }


        CaptionAnimation.CaptionAnimationType fadeInAnimationType = captionAnimation.getAnimationType();
        CaptionAnimation.CaptionAnimationType fadeOutAnimationType = captionAnimation.getAnimationTypeOut();

        SEO visual;

        // start advances as segments are laid end to end: the entrance covers [start, start + in],
        // and the middle begins where the entrance ends.
        int start = toMillis(caption.getTimelineStart());
        //添加title的入场动画
        if((fadeInTime > 0)  && (fadeInAnimationType != null)){
            // The entrance is skipped when its duration is zero or no entrance type is set; the
            // middle then starts at the caption's own start.
            int end = start +  toMillis(fadeInTime);
            visual = createAnimationVisual(caption,captionAnimation, fadeInAnimationType,true,viewRect,start,end);
            CaptionSegmentUtils.applyEffects(
                    caption,
                    visual.getTimelineEnd()-visual.getTimelineStart(),
                    visual);

            visual.setTag("_in");
            animatedImages.add(visual);

            start = end;
        }

        // The middle visual is always added. It ends fadeOutTime before the caption end when an
        // exit type exists, otherwise at the caption end, and it carries no fades or motion.
        visual = newVisual(caption);
        if(captionAnimation.getAnimationTypeOut() != null){
            int end = toMillis(caption.getTimelineEnd() - fadeOutTime);
            visual.setTimelineRange(start,end);
        }else{
            visual.setTimelineRange(start,toMillis(caption.getTimelineEnd()));
        }
        visual.setFadeTimes(0,0);
        visual.setRects(viewRect,viewRect);
        visual.setTag("_center");
        CaptionSegmentUtils.applyEffects(
                caption,
                visual.getTimelineEnd()-visual.getTimelineStart(),
                visual);
        animatedImages.add(visual);


        //添加title的退场动画
        if((fadeOutTime > 0)  && (fadeOutAnimationType != null)) {
            // The exit occupies the last fadeOutTime of the caption and ends at the caption end.
            start = toMillis(caption.getTimelineEnd());
            visual = createAnimationVisual(caption, captionAnimation,fadeOutAnimationType, false, viewRect, start - toMillis(fadeOutTime), start);
            CaptionSegmentUtils.applyEffects(
                    caption,
                    visual.getTimelineEnd()-visual.getTimelineStart(),
                    visual);
            visual.setTag("_out");
            animatedImages.add(visual);
        }

    }

    /**
     * Builds an entrance or exit visual for [start, end]. Its fade is capped to the segment
     * length: a 500 ms segment with a 0.8 fade-in gives 800 ms, which is capped to 500. The
     * opposite fade is zero.
     */
    private SEO createAnimationVisual( CaptionLiteObject captionM, CaptionAnimation captionAnimation
            ,CaptionAnimation.CaptionAnimationType animationType,boolean fadeIn, RectF viewRect, int start, int end) {
        SEO visual = newVisual(captionM);
        if(fadeIn){
            visual.setFadeTimes(Math.min(end - start,toMillis(captionAnimation.getFadeIn())),0);
        }else{
            visual.setFadeTimes(0,Math.min(end - start,toMillis(captionAnimation.getFadeOut())));
        }
        visual.setTimelineRange(start,end);
        applyAnimationType(animationType,fadeIn,viewRect,captionAnimation,visual);
        return visual;
    }

    /**
     * Sets start and end rects for one motion type. ZOOM goes from the zoomed rect to viewRect on
     * entry and the reverse on exit. MOVE slides between viewRect and a copy centred on the push
     * point. EXPAND keeps the rect fixed and switches the animation to EXPAND from the left,
     * reversed on exit. FADE and any other or null type keep the rect fixed, leaving the fade
     * times to do the work.
     */
    private void applyAnimationType(CaptionAnimation.CaptionAnimationType animationType,boolean fadeIn,
                                        RectF viewRect, CaptionAnimation captionAnimation
                                        , SEO visual) {
        if(animationType == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM){
            if(fadeIn){
                visual.setRects(zoomRect(viewRect, captionAnimation.getZoomIn())
                        ,viewRect);
            }else{
                visual.setRects(viewRect
                        ,zoomRect(viewRect, captionAnimation.getZoomOut()));
            }
        }else if(animationType == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE){

            if(fadeIn){
                PointF pointF = captionAnimation.getPushStartPointF();
                // Without a push point, the default is viewRect's own centre as a fraction of
                // size, so start and end coincide and nothing moves. This divides by size, which
                // therefore must be non-zero.
                if(pointF == null){
                    pointF = new PointF(viewRect.centerX() / size.width,viewRect.centerY() / size.height);
                }
                visual.setRects(
                        anchorRect(viewRect,pointF)
                        ,viewRect);
            }else{
                PointF pointF = captionAnimation.getPushEndPointF();
                if(pointF == null){
                    pointF = new PointF(viewRect.centerX() / size.width,viewRect.centerY() / size.height);
                }
                visual.setRects(
                        viewRect
                        ,anchorRect(viewRect,pointF));
            }
        }else if(animationType == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND){
            Interpolator.Spec spec = new Interpolator.Spec(Interpolator.Side.LEFT,!fadeIn);
            visual.setAnimation(VisualM.AnimationType2.EXPAND, spec);
            visual.setRects(
                    viewRect
                    ,viewRect);
        }else if(animationType == CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE){
            visual.setRects(
                    viewRect
                    ,viewRect);
        }else{
            visual.setRects(
                    viewRect
                    ,viewRect);
        }
    }

    /**
     * Scales by 1000 and truncates toward zero, so 1.2345 becomes 1234.
     */
    private static int toMillis(float time) {
        return (int)(time * 1000);
    }
}
