/*
 * Keeps and plays back keyframe animation for the objects on an edit timeline: main clips,
 * picture-in-picture collages, three kinds of caption, stickers and sound mix points. The
 * addKeyframe entry points read the playhead from the listener and copy the object's current pose
 * into mRectF and mAngle. Their builder then inserts, replaces or removes a keyframe near the
 * playhead, sorts the list and rebuilds the boundary frames at time zero and at the object's end.
 * The set...Progress methods read those lists back, interpolate between the two frames around a
 * position, draw a rect or a corner quad with an angle on a drag view, and in most cases write
 * that pose back onto the object. The static fresh methods re-trim stored lists after a duration
 * changes, and splitMedia shares one clip's frames between two parts.
 */
package com.pelvovik.handler.edit;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.listener.VideoKeyframeHandlerListener;
import com.pelvovik.model.AnimationTagInfo;
import com.pelvovik.model.AreaInfo;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.IAnim;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.Music.MixFactorPoint;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.BlurKeyframe;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MaskObject.KeyFrame;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionAnimation;
import com.alvaza.models.caption.CaptionAnimation.CaptionAnimationType;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keyframe lists here follow one layout: index 0 is a boundary frame at time zero and the last
 * index is a boundary frame at the object's end. Only the frames between them are matched,
 * replaced or removed, and a list left with two or fewer frames is emptied. Timeline positions and
 * frame times are on different scales, and the code bridges them with Utils.s2ms and Utils.ms2s.
 */
public class EditKeyframeHandler implements VideoKeyframeHandlerListener {
    /**
     * Gives the playhead position and the preview container, whose width and height turn
     * normalized coordinates into pixels. For collages it also gives the editor that receives the
     * updated media.
     */
    private final VideoHandlerListener mVideoHandlerListener;
    /**
     * Pixel size of the preview container. It is refreshed from the listener before each
     * conversion between normalized and pixel coordinates. createRect and the MOVE fallback in
     * createSeoByAnimParam read it without refreshing it, so animText must set it before it builds
     * segments.
     */
    private final BaseVirtual.Size mOutputSize = new BaseVirtual.Size(0, 0);
    /**
     * Normalized show rectangle copied in by an entry point just before its builder runs. The
     * builder records it as the rect of each new frame, and of the head and tail frames made for a
     * list that has just been created. The PIP and media entry points leave it as it was when the
     * media is shown by corner points.
     */
    private RectF mRectF = new RectF();
    /**
     * Rotation copied in with mRectF. Media and PIP entry points store the show angle, reduced
     * modulo 360 in all but the mask overload of addKeyFrameMedia. Sticker, caption-ext and
     * template entry points store the angle negated and their builders negate it back.
     * addKeyframeText stores it as is and keyframeText records it negated.
     */
    private int mAngle = 0;

    public EditKeyframeHandler(VideoHandlerListener listener){
        this.mVideoHandlerListener = listener;
    }
    /**
     * Tolerance on the timeline scale, used in two ways. A frame whose time is within this
     * distance of the playhead counts as the frame under it. In the media and PIP progress
     * methods, two bracketing frames closer than this (after Utils.ms2s) snap the interpolation to
     * the later frame.
     */
    public static final int MIN_DIFFERENCE = 100;
    /**
     * Hold time that animText keeps between a caption's in and out segments. When in + out + this
     * reaches the caption's duration, in and out are shrunk in proportion.
     */
    public static final int CAPTION_SHOWLINE = Utils.s2ms(2f);

    /**
     * Re-trims the frames of the clip's first animation group to its current duration through
     * getAnimList and installs the result. Nothing changes when the clip has no group or the group
     * has no list. When no inner frame lies inside the duration, an empty list is passed to
     * setAnimationList.
     */
    public static void freshMedia(MediaObject mediaObject){
        if(mediaObject == null){
            return;
        }
        List<AnimationGroup> list = mediaObject.getAnimGroupList();
        List<AnimationObject> lists = null;
        if(list != null && list.size() >0){
            lists = list.get(0).getAnimationObjectList();
        }
        if(lists == null){
            return;
        }
        // getAnimList builds a new list and does not modify the group's list, so the group keeps
        // its frames until setAnimationList replaces them.
        mediaObject.setAnimationList(getAnimList(lists,mediaObject.getDuration()));
    }

    /**
     * Re-trims every lite object of a sticker to the sticker's duration. The duration goes through
     * Utils.ms2s because StickerInfo durations are on the timeline scale and frame times are not.
     * Objects with a null or empty list are skipped rather than given an empty one.
     */
    public static void freshSticker(StickerInfo stickerInfo) {
        if (stickerInfo == null || stickerInfo.getList() == null) {
            return;
        }
        CaptionLiteObject sticker;
        List<AnimationObject> list;
        for (int i = 0; i < stickerInfo.getList().size(); i++) {
            sticker = stickerInfo.getList().get(i);
            list = sticker.getAnimationList();
            if (list != null && list.size() > 0) {
                sticker.setAnimationList(getAnimList(list, Utils.ms2s(stickerInfo.getDuration())));
            }
        }
    }

    /**
     * Same trimming for a plain caption. WordInfo.getDuration is passed without conversion, which
     * matches keyframeText, where frame times are compared with it directly. An empty list still
     * goes through getAnimList and comes back empty.
     */
    public static void freshText(WordInfo wordInfo) {
        if (wordInfo == null) {
            return;
        }

        List<AnimationObject> list;
        list = wordInfo.getCaptionObject().getAnimationObjectList();

        if (list == null) {
            return;
        }
        wordInfo.getCaptionObject().setAnimList(getAnimList(list, wordInfo.getDuration()));
    }

    /**
     * Trims a sound's mix points to its duration. It keeps inner points whose time is below the
     * duration and stops at the first one that is not. The first and last kept points are then
     * copied onto both ends with the same time and factor, so three kept points become five. When
     * no point survives, the sound gets an empty list.
     */
    public static void freshSound(SoundInfo soundInfo) {
        if (soundInfo == null) {
            return;
        }
        List<MixFactorPoint> list = soundInfo.getMixFactorPoints();
        if (list == null) {
            return;
        }
        List<MixFactorPoint> tmplist = new ArrayList<>();

        MixFactorPoint temp = null;
        // Index 0 and the last index are skipped as boundary points, and the early break relies on
        // the points being in ascending time order.
        for (int i = 1; i < list.size() - 1; i++) {
            MixFactorPoint music = list.get(i);
            if (music.time >= soundInfo.getDuration()) {
                break;
            }
            tmplist.add(music);
        }
        // These end copies keep the time of the point they copy. getAnimList, by contrast, moves
        // its copies to 0 and to the duration.
        if (tmplist.size() > 0) {
            temp = tmplist.get(0);
            MixFactorPoint old = new MixFactorPoint(temp.time, temp.factor);
            temp = tmplist.get(tmplist.size() - 1);
            MixFactorPoint old2 = new MixFactorPoint(temp.time, temp.factor);

            tmplist.add(0, old);
            tmplist.add(old2);
        }
        soundInfo.setMixFactorPoints(tmplist);
    }

    /**
     * Trims a caption-ext's key animate list to its duration through getAnimList, converting the
     * duration with Utils.ms2s first.
     */
    public static void freshTextExt(WordInfoExt wordInfo) {
        if (wordInfo == null) {
            return;
        }
        List<AnimationObject> list = wordInfo.getCaption().getKeyFrameAnimateList();
        if (list == null) {
            return;
        }
        wordInfo.getCaption().setKeyAnimate(getAnimList(list, Utils.ms2s(wordInfo.getDuration())));
    }


    /**
     * Template counterpart of freshTextExt, with the same conversion and the same trimming.
     */
    public static void freshTextTemplate(WordTemplateInfo wordInfo) {
        if (wordInfo == null) {
            return;
        }
        List<AnimationObject> list = wordInfo.getCaption().getKeyFrameAnimateList();
        if (list == null) {
            return;
        }
        wordInfo.getCaption().setKeyAnimate(getAnimList(list, Utils.ms2s(wordInfo.getDuration())));
    }

    /**
     * 去掉超出时长的关键帧，并用首尾关键帧补齐 0 与 duration 处的帧
     */
    private static List<AnimationObject> getAnimList(List<AnimationObject> list, float duration) {
        // Expects a list sorted by time whose first and last entries are boundary frames; those
        // two are dropped and rebuilt. Example: frames at 0, 1, 3, 5, 8 with duration 4 keep 1 and
        // 3 (5 ends the scan), and copies are then placed at 0 and 4, giving 0, 1, 3, 4. A list
        // with fewer than three entries, or whose first inner frame is at or past the duration,
        // gives an empty list.
        List<AnimationObject> tmpList = new ArrayList<>();
        for (int i = 1; i < list.size() - 1; i++) {
            AnimationObject seo = list.get(i);
            if (seo.getAtTime() >= duration) {
                break;
            }
            tmpList.add(seo);
        }

        // The boundary frames come from copy() of the first and last kept frames and are re-timed
        // to 0 and to the duration, so each edge holds the pose of its nearest inner frame and the
        // motion is flat outside the inner range.
        if (tmpList.size() > 0) {
            AnimationObject seo = tmpList.get(0);
            AnimationObject old = seo.copy();
            old.setAtTime(0f);
            seo = tmpList.get(tmpList.size() - 1);
            AnimationObject old2 = seo.copy();
            old2.setAtTime(duration);

            tmpList.add(0, old);
            tmpList.add(old2);
        }
        return tmpList;
    }

    /**
     * Sets the same angle at both ends, so no caption segment built from it rotates during its
     * span; the callers change rect and scale only.
     */
    private IAnim createBaseSEO(int angle){
        IAnim seo = new IAnim();
        seo.setShowAngle(angle,angle);
        return seo;
    }
    /**
     * Returns a rect of the same size as rect, centred on pointF, where pointF is a fraction of
     * mOutputSize. Example: output 1000x500, pointF (0.5, 0.2) and a 200x100 rect give (400, 50,
     * 600, 150). A null point gives a copy of rect. mOutputSize must be set before the call.
     */
    private RectF createRect(RectF rect, PointF pointF){
        if(pointF != null){
            float w = rect.width();
            float h = rect.height();
            float x = mOutputSize.width * pointF.x;
            float y = mOutputSize.height * pointF.y;
            return new RectF(x-w/2f,y-h/2f,x+w/2f,y+h/2f);
        }else{
            return new RectF(rect);
        }
    }
    /**
     * A negative scale returns an unchanged copy. When the size floor applies, left and top stay
     * where the scaling put them and only right and bottom grow, so the result is no longer
     * centred. Example: a 100x40 rect at the origin scaled by 0 collapses to (50, 20, 50, 20) and
     * then becomes (50, 20, 51.6, 21.6).
     */
    private RectF createRect(RectF rect, float scale){
        if(scale >= 0){
            // 以中心缩放，宽高至少保留 1.6
            Matrix matrix = new Matrix();
            matrix.postScale(scale,scale,rect.centerX(),rect.centerY());
            RectF dst = new RectF();
            matrix.mapRect(dst,rect);
            float w = dst.width();
            float h = dst.height();
            if(w < 1.6f || h < 1.6f){
                dst.set(dst.left,dst.top,Math.max(1.6f,w) + dst.left,dst.top + Math.max(1.6f,h));
            }
            return dst;
        }else{
            return new RectF(rect);
        }
    }
    /**
     * Builds one IAnim for a caption's in segment (bIn true) or out segment over [start, end] on
     * the timeline; objectRectF is in pixels. ZOOM runs between the object rect and a rect scaled
     * by the zoom factor, with scale rising from 0 on entry or falling to 0 on exit. MOVE slides
     * from or to a rect of the same size centred on the push point. EXPAND, FADE and any other
     * type keep the rect still.
     */
    private IAnim createSeoByAnimParam(int angle,float scale, CaptionAnimation param, CaptionAnimationType type, boolean bIn, RectF objectRectF, int start, int end){
        IAnim seo = createBaseSEO(angle);
        seo.setTimelineRange(start,end);
        seo.setScale(scale,scale);
        if(type == CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM){
            if(bIn){
                seo.setShowRectangle(createRect(objectRectF,param.getZoomIn()),objectRectF);
                // This setScale replaces the uniform one set above. Each zoom branch swaps the
                // constant scale for a ramp through 0.
                seo.setScale(0f,scale);
            }else{
                seo.setScale(scale,0f);
                seo.setShowRectangle(objectRectF,createRect(objectRectF,param.getZoomOut()));
            }
        }else if(type == CaptionAnimationType.MO_ANIMATION_TYPE_MOVE){
            if(bIn){
                PointF pf = param.getPushStartPointF();
                // Without a push point the start centre is the rect's own centre as a fraction of
                // the output, so the segment has no movement. The division reads mOutputSize,
                // which must already hold the container size.
                if(pf == null){
                    pf = new PointF(objectRectF.centerX()/mOutputSize.width,objectRectF.centerY()/mOutputSize.height);
                }
                seo.setShowRectangle(createRect(objectRectF, pf),objectRectF);
            }else{
                PointF pf = param.getPushEndPointF();
                if(pf == null){
                    pf = new PointF(objectRectF.centerX()/mOutputSize.width,objectRectF.centerY()/mOutputSize.height);
                }
                seo.setShowRectangle(objectRectF,createRect(objectRectF,pf));
            }
        }else if(type == CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND){
            seo.setShowRectangle(objectRectF,objectRectF);
        }else if(type == CaptionAnimationType.MO_ANIMATION_TYPE_FADE){
            seo.setShowRectangle(objectRectF,objectRectF);
        }else{

            seo.setShowRectangle(objectRectF,objectRectF);
        }
        return seo;
    }
    /**
     * Rebuilds a caption's preset animation as up to three IAnim segments: in, hold and out. It
     * first empties the caption's keyframe list through setAnimList. For FADE the timing comes
     * from the fade times, otherwise from the in and out durations, all converted with Utils.s2ms.
     * The hold segment fills the time between in and out.
     */
    private void animText(WordInfo wordInfo){
        if(wordInfo == null || wordInfo.getCaptionAnimation() == null){
            return;
        }
        wordInfo.getCaptionObject().setAnimList(new ArrayList<>());
        // The caption's show rect is copied with the RectF copy constructor, so the pixel scaling
        // below changes only the copy.
        RectF rectF = new RectF(wordInfo.getCaptionObject().getShowRectF());
        // getAnimation gets the rect while it is still normalized, because its push points are
        // fractions that createRect later multiplies by mOutputSize.
        CaptionAnimation param = getAnimation(rectF,wordInfo.getInID(),wordInfo.getOutID());
        int duration =  Utils.s2ms(wordInfo.getDuration());
        int angle =  (int)wordInfo.getRotateAngle();
        List<IAnim> list = new ArrayList<>();
        int in = 0,out = 0;
        // The branch depends only on getAnimationType, so one test picks the source for both the
        // in time and the out time.
        if(param.getAnimationType() == CaptionAnimationType.MO_ANIMATION_TYPE_FADE ){
            in = Utils.s2ms(param.getFadeIn());
            out = Utils.s2ms(param.getFadeOut());
        }else{
            in =  Utils.s2ms(param.getInDuration());
            out =  Utils.s2ms(param.getOutDuration());
        }

        // Example: with in and out each equal to CAPTION_SHOWLINE and a duration of twice
        // CAPTION_SHOWLINE, total is three times CAPTION_SHOWLINE. Each of in and out is cut to
        // two thirds of CAPTION_SHOWLINE (integer division, truncating), and the hold keeps the
        // remaining two thirds. When total is below the duration, the times are used unchanged.
        int total = in + out + CAPTION_SHOWLINE;
        if(total >= duration){
            in = (in * duration)/total;
            out = (out * duration)/total;
        }

        // disf is the uniform scale given to every segment, including the hold.
        float disf = wordInfo.getDisf();

        int start = wordInfo.getStart();
        // mOutputSize is set here, before createSeoByAnimParam and createRect read it, and the
        // rect is scaled to container pixels with the same size.
        mOutputSize.set(mVideoHandlerListener.getContainer().getWidth(), mVideoHandlerListener.getContainer().getHeight());
        rectF.left *= mOutputSize.width;
        rectF.right *= mOutputSize.width;
        rectF.top *= mOutputSize.height;
        rectF.bottom *= mOutputSize.height;
        // An in segment is added only when its time is positive and it has a type. start then
        // moves past it, so the hold begins where the in segment ends.
        if(in > 0 && param.getAnimationType() != null){
            list.add(createSeoByAnimParam(angle,disf,param,param.getAnimationType(),true,rectF,start,start + in));
            start += in;
        }
        IAnim seo = createBaseSEO(angle);
        seo.setScale(disf,disf);
        // With an out type the hold stops out before the caption's end; without one it runs to the
        // end. An out type with out equal to 0 also gives a hold that reaches the end, and no out
        // segment follows.
        if(param.getAnimationTypeOut() != null){
            seo.setTimelineRange(start,wordInfo.getEnd() - out);
        }else{
            seo.setTimelineRange(start,wordInfo.getEnd());
        }
        seo.setShowRectangle(rectF,rectF);
        list.add(seo);
        // The out segment covers end - out to end, starting where the hold stopped.
        if(out > 0 && param.getAnimationTypeOut() != null){
            int end = wordInfo.getEnd();
            list.add(createSeoByAnimParam(angle,disf,param,param.getAnimationTypeOut(),false,rectF,end - out,end));
        }
        // The preset and its ids are stored on the caption together with the segment list that
        // setWordProgress plays when the caption has fewer than two keyframes.
        wordInfo.setAnimType(param,wordInfo.getInID(),wordInfo.getOutID());
        wordInfo.setAnimList(list);
    }
    /**
     * Maps in and out ids 0 to 7 onto a CaptionAnimation. 0 clears that side, 1 to 4 are moves, 5
     * is zoom, 6 is expand and 7 is fade. Other ids set nothing for that side, leaving what the
     * constructor gave. Move points are centres in normalized coordinates just outside the frame:
     * for entry id 1 the centre is at x = 1 + width/2, so the rect starts wholly past the right
     * edge.
     */
    private CaptionAnimation getAnimation(RectF rectF,int in,int out){
        CaptionAnimation param = new CaptionAnimation(CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
        if(in == 0){
            param.setAnimationTypeIn(null);
        }else if(in == 1){
            param.setAnimationTypeIn(CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            param.setMoveIn(new PointF(1 + rectF.width()/2f,rectF.centerY()),2);
        }else if(in == 2){
            param.setAnimationTypeIn(CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            param.setMoveIn(new PointF(-rectF.width()/2f,rectF.centerY()),2);
        }else if(in == 3){
            param.setAnimationTypeIn(CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            param.setMoveIn(new PointF(rectF.centerX(),1 + rectF.height()/2f),2);
        }else if(in == 4){
            param.setAnimationTypeIn(CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            param.setMoveIn(new PointF(rectF.centerX(),-rectF.height()/2f),2);
        }else if(in == 5){
            param.setAnimationTypeIn(CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM);
            param.setZoomIn(0,2);
        }else if(in == 6){
            param.setAnimationTypeIn(CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND);
            param.setExpandIn(2,false);
        }else if(in == 7){
            param.setAnimationTypeIn(CaptionAnimationType.MO_ANIMATION_TYPE_FADE);
            param.setFadeIn(2);
        }
        if(out == 0){
            param.setAnimationTypeOut(null);
        }else if(out == 1){
            param.setAnimationTypeOut(CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            param.setMoveOut(new PointF(-rectF.width()/2f,rectF.centerY()),2);
        }else if(out == 2){
            param.setAnimationTypeOut(CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            param.setMoveOut(new PointF(1 + rectF.width()/2f,rectF.centerY()),2);
        }else if(out == 3){
            param.setAnimationTypeOut(CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            param.setMoveOut(new PointF(rectF.centerX(),-rectF.height()/2f),2);
        }else if(out == 4){
            param.setAnimationTypeOut(CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            param.setMoveOut(new PointF(rectF.centerX(),1 + rectF.height()/2f),2);
        }else if(out == 5){
            param.setAnimationTypeOut(CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM);
            param.setZoomOut(0,2);
        }else if(out == 6){
            param.setAnimationTypeOut(CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND);
            param.setExpandOut(2,true);
        }else if(out == 7){
            param.setAnimationTypeOut(CaptionAnimationType.MO_ANIMATION_TYPE_FADE);
            param.setFadeOut(2);
        }
        return param;
    }
    /**
     * Interface entry for a transform-only PIP keyframe. It delegates with a null mask KeyFrame,
     * so the new frame carries no mask data unless a replaced frame already had some.
     */
    @Override
    public void addKeyframePIP(CollageInfo pip, boolean add) {
        addKeyframePIP(pip,(KeyFrame) null,add);
    }

    /**
     * Acts only when the playhead is inside the collage's [start, end], with both bounds included.
     * It copies the media's angle modulo 360 into mAngle. When the media is shown by a rect, it
     * copies that rect into mRectF, and an empty rect is first replaced on the media with the full
     * frame (0, 0, 1, 1), so the recorded rect is not empty.
     */
    public void addKeyframePIP(CollageInfo pip, KeyFrame keyFrame, boolean add) {
        if(pip != null
                && (pip.getStart() <= mVideoHandlerListener.getCurrentPosition()
                && pip.getEnd() >= mVideoHandlerListener.getCurrentPosition())){

            MediaObject mediaObject = pip.getMediaObject();
            // Java's % keeps the sign, so -30 stays -30 and 400 becomes 40.
            mAngle = mediaObject.getShowAngle() % 360;
            if(mediaObject.isShowByRectF()){
                RectF rectF = mediaObject.getShowRectF();
                if(rectF.isEmpty()){
                    rectF = new RectF(0.0f,0.0f,1.0f,1.0f);
                    mediaObject.setShowRectF(rectF);
                }
                mRectF.set(rectF);
            }
            keyframePIP(pip,keyFrame,null,add);
        }
    }

    /**
     * Does the same capture as the mask overload, then adds or replaces a frame carrying
     * blurKeyframe. add is passed as true, so this path never removes a frame.
     */
    public void addKeyframePIP(CollageInfo pip, BlurKeyframe blurKeyframe) {
        if(pip != null
                && (pip.getStart() <= mVideoHandlerListener.getCurrentPosition()
                && pip.getEnd() >= mVideoHandlerListener.getCurrentPosition())){

            MediaObject mediaObject = pip.getMediaObject();
            mAngle = mediaObject.getShowAngle() % 360;
            if(mediaObject.isShowByRectF()){
                RectF rectF = mediaObject.getShowRectF();
                if(rectF.isEmpty()){
                    rectF = new RectF(0.0f,0.0f,1.0f,1.0f);
                    mediaObject.setShowRectF(rectF);
                }
                mRectF.set(rectF);
            }
            keyframePIP(pip,null,blurKeyframe,true);
        }
    }

    /**
     * Positions a collage's drag view for a position inside [start, end]. With two or more frames
     * it finds the pair around the position, interpolates rect or corners, angle and blur, draws
     * the result and writes the pose back to the media. With no animation group it draws the
     * media's stored pose. A hidden collage hides the view and returns.
     */
    @Override
    public void setPIPProgress(int position, CollageInfo pip, EditDragMediaView view) {

        if(mVideoHandlerListener != null
                && pip != null
                && view != null
                && position >= pip.getStart()
                && position <= pip.getEnd()){

            // The hidden case returns before any interpolation, so the media's stored pose is not
            // advanced while it is hidden.
            if(!pip.isVisible()){
                view.setVisibility(View.GONE);
                return;
            }
            List<AnimationGroup> animGroupList = pip.getMediaObject().getAnimGroupList();

            if(animGroupList != null && animGroupList.size() > 0){
                List<AnimationObject> seos = animGroupList.get(0).getAnimationObjectList();

                // One frame cannot be interpolated, so the view keeps whatever it last showed.
                if(seos == null || seos.size() <= 1){
                    return;
                }
                AnimationObject start = null;
                AnimationObject end = null;
                // start ends as the last frame whose absolute time (atTime plus the collage start)
                // is at or before the position, and end as the first frame after it. At or past
                // the last frame, end stays null and the method returns without drawing.
                for (int i = 0; i < seos.size(); i++) {
                    float temp = seos.get(i).getAtTime() + Utils.ms2s(pip.getStart());
                    if (Utils.ms2s(position) < temp) {
                        end = seos.get(i);
                        break;
                    }
                    start = seos.get(i);
                }
                if(start == null || end == null){
                    return;
                }
                // Example: frames at 1 and 3 on the frame scale, with the position 2 past the
                // collage start on that scale, give disf = (2 - 1) / (3 - 1) = 0.5.
                float disf = (Utils.ms2s(position - pip.getStart()) - start.getAtTime())/(end.getAtTime() - start.getAtTime());
                // Frames closer than MIN_DIFFERENCE take the end frame's values outright,
                // replacing the quotient over a near-zero gap computed above.
                if(Math.abs(start.getAtTime() - end.getAtTime()) < Utils.ms2s(EditKeyframeHandler.MIN_DIFFERENCE)){
                    disf = 1f;
                }
                mOutputSize.set(mVideoHandlerListener.getContainer().getWidth(),mVideoHandlerListener.getContainer().getHeight());
                // Angles are interpolated linearly. The builders shift each frame by 360 when it
                // differs from the previous frame by more than 180, so in most cases the
                // interpolation turns the shorter way.
                float angle = start.getRotate() + (end.getRotate() - start.getRotate())*disf;

                if(pip.getMediaObject().isShowByRectF()){
                    RectF oldRect = start.getRectPosition();
                    RectF endRect = end.getRectPosition();
                    RectF newRectF = new RectF();
                    newRectF.left = (oldRect.left + (endRect.left - oldRect.left)*disf) * mOutputSize.width;
                    newRectF.right = (oldRect.right + (endRect.right- oldRect.right)*disf) * mOutputSize.width;
                    newRectF.top = (oldRect.top + (endRect.top - oldRect.top)*disf) * mOutputSize.height;
                    newRectF.bottom = (oldRect.bottom + (endRect.bottom - oldRect.bottom)*disf) * mOutputSize.height;
                    // The view receives the negated angle, while the media keeps the positive
                    // angle truncated to int.
                    view.setData(newRectF,-angle);
                    pip.getMediaObject().setShowAngle((int) angle);
                    // Dividing by the output size stores the rect normalized again, so the media
                    // carries the interpolated pose for later edits.
                    RectF showRectF = new RectF(newRectF.left/mOutputSize.width,newRectF.top/mOutputSize.height,newRectF.right/mOutputSize.width,newRectF.bottom/mOutputSize.height);
                    pip.getMediaObject().setShowRectF(showRectF);
                }else{
                    PointF wlt = new PointF();
                    PointF wrt = new PointF();
                    PointF wrb = new PointF();
                    PointF wlb = new PointF();

                    PointF startLT = start.getLt();
                    PointF endLT = end.getLt();
                    wlt.set((startLT.x + (endLT.x - startLT.x)*disf)*mOutputSize.width,(startLT.y + (endLT.y - startLT.y)*disf)*mOutputSize.height);
                    PointF startRT = start.getRt();
                    PointF endRT = end.getRt();
                    wrt.set((startRT.x + (endRT.x - startRT.x)*disf)*mOutputSize.width,(startRT.y + (endRT.y- startRT.y)*disf)*mOutputSize.height);
                    PointF startRB = start.getRb();
                    PointF endRB = end.getRb();
                    wrb.set((startRB.x + (endRB.x - startRB.x)*disf)*mOutputSize.width,(startRB.y + (endRB.y - startRB.y)*disf)*mOutputSize.height);
                    PointF startLB = start.getLb();
                    PointF endLB = end.getLb();
                    wlb.set((startLB.x + (endLB.x - startLB.x)*disf)*mOutputSize.width,(startLB.y + (endLB.y- startLB.y)*disf)*mOutputSize.height);
                    ArrayList<PointF> pointFs = new ArrayList<>();
                    pointFs.add(wlt);
                    pointFs.add(wrt);
                    pointFs.add(wrb);
                    pointFs.add(wlb);
                    // The view takes the corners clockwise from top-left (LT, RT, RB, LB), while
                    // setShowPointFs below takes them as LT, RT, LB, RB.
                    view.setData(pointFs,-angle);
                    pip.getMediaObject().setShowAngle((int) angle);

                    PointF pointFLT = new PointF();
                    pointFLT.set(wlt.x/mOutputSize.width,wlt.y/mOutputSize.height);
                    PointF pointFRT = new PointF();
                    pointFRT.set(wrt.x/mOutputSize.width,wrt.y/mOutputSize.height);
                    PointF pointFLB = new PointF();
                    pointFLB.set(wlb.x/mOutputSize.width,wlb.y/mOutputSize.height);
                    PointF pointFRB = new PointF();
                    pointFRB.set(wrb.x/mOutputSize.width,wrb.y/mOutputSize.height);
                    pip.getMediaObject().setShowPointFs(pointFLT,pointFRT,pointFLB,pointFRB);
                }

                BlurKeyframe blurKeyStart = start.getBlurKeyframe();
                BlurKeyframe blurKeyEnd = end.getBlurKeyframe();
                // Blur is interpolated only when both bracketing frames carry a blur keyframe.
                // Intensity, inner radius and centre each use the same disf as the transform.
                if(blurKeyStart != null && blurKeyEnd != null){
                    float intensity = blurKeyStart.getIntensity() + (blurKeyEnd.getIntensity() - blurKeyStart.getIntensity())*disf;
                    float innerRadius = blurKeyStart.getInnerRadius() + (blurKeyEnd.getInnerRadius() - blurKeyStart.getInnerRadius())*disf;
                    float centerX = blurKeyStart.getCenterPointF().x + (blurKeyEnd.getCenterPointF().x - blurKeyStart.getCenterPointF().x)*disf;
                    float centerY = blurKeyStart.getCenterPointF().y + (blurKeyEnd.getCenterPointF().y - blurKeyStart.getCenterPointF().y)*disf;
                    VisualFilterConfig.BlurConfig blurConfig = pip.getMediaObject().getBlurConfig();
                    // When the media has no blur config, one is built from the start frame's blur
                    // type before the interpolated values are set on it.
                    if(blurConfig == null){
                        blurConfig = new VisualFilterConfig.BlurConfig(blurKeyStart.getBlurType());
                    }
                    blurConfig.setInnerRadius(innerRadius).setIntensity(intensity).setCenterPointF(centerX,centerY);
                }
            }else{
                // Without keyframes the stored pose is drawn. An empty rect is first replaced by
                // the full frame and the media is refreshed.
                mOutputSize.set(mVideoHandlerListener.getContainer().getWidth(),mVideoHandlerListener.getContainer().getHeight());
                MediaObject object = pip.getMediaObject();
                if(object.isShowByRectF()){
                    RectF rectF = object.getShowRectF();
                    if(rectF.isEmpty()){
                        rectF = new RectF(0.0f,0.0f,1.0f,1.0f);
                        object.setShowRectF(rectF);
                        object.refresh();
                    }
                    // The drag view works in container pixels and receives the negated show angle,
                    // as in the keyframed branch.
                    view.setData(new RectF(rectF.left * mOutputSize.width,rectF.top * mOutputSize.height,rectF.right * mOutputSize.width,rectF.bottom * mOutputSize.height),-object.getShowAngle());
                }else{
                    ArrayList<PointF> pointFs = new ArrayList<>();
                    pointFs.add(new PointF(object.getLt().x*mOutputSize.width,object.getLt().y*mOutputSize.height));
                    pointFs.add(new PointF(object.getRt().x*mOutputSize.width,object.getRt().y*mOutputSize.height));
                    pointFs.add(new PointF(object.getRb().x*mOutputSize.width,object.getRb().y*mOutputSize.height));
                    pointFs.add(new PointF(object.getLb().x*mOutputSize.width,object.getLb().y*mOutputSize.height));
                    view.setData(pointFs,-object.getShowAngle());
                }
            }
        }
    }

    /**
     * Adds, replaces or toggles a main-clip keyframe when the playhead lies in range, where
     * range[0] and range[1] are the clip's start and end on the timeline. A clip whose tag has
     * preset animation info refuses additions. A removal instead clears the preset info, its
     * parameters and the animation list, then carries on to keyframeMedia.
     */
    public void addKeyFrameMedia(MediaObject mediaObject,KeyFrame keyFrame,int[] range,boolean add){
        if(mediaObject != null
                && (range[0] <= mVideoHandlerListener.getCurrentPosition()
                && range[1] >= mVideoHandlerListener.getCurrentPosition())){
            // The cast requires the clip's tag to be either null or a VideoOb.
            VideoOb videoOb = (VideoOb) mediaObject.getTag();
            if(videoOb != null && videoOb.getAnimInfo() != null){
                if(add){
                    return;
                }
                videoOb.setAnimInfo(null);
                videoOb.setAnimParam(null);
                mediaObject.setAnimationList(null);
            }
            // Here the show angle is stored without the modulo 360 reduction used by the blur
            // overload and the PIP entry points.
            mAngle = mediaObject.getShowAngle();
            if(mediaObject.isShowByRectF()){
                RectF rectF = mediaObject.getShowRectF();
                // An empty show rect returns without recording a frame, where the PIP entry points
                // put in the full frame instead.
                if(rectF.isEmpty()){
                    return;
                }
                mRectF.set(rectF);
            }

            // keyframeMedia reads the mRectF and mAngle set just above, so these assignments must
            // stay before the call. refresh runs after keyframeMedia has installed the new lists.
            keyframeMedia(mediaObject,keyFrame,null,range,add);
            mediaObject.refresh();
        }
    }

    /**
     * Adds or replaces a frame carrying a blur keyframe, with add passed as true. A clip with
     * preset animation info returns unchanged rather than having its preset cleared.
     */
    public void addKeyFrameMedia(MediaObject mediaObject, BlurKeyframe blurKeyframe, int[] range){
        if(mediaObject != null
                && (range[0] <= mVideoHandlerListener.getCurrentPosition()
                && range[1] >= mVideoHandlerListener.getCurrentPosition())){
            VideoOb videoOb = (VideoOb) mediaObject.getTag();
            if(videoOb != null && videoOb.getAnimInfo() != null){
                return;
            }
            mAngle = mediaObject.getShowAngle() % 360;
            if(mediaObject.isShowByRectF()){
                RectF rectF = mediaObject.getShowRectF();
                if(rectF.isEmpty()){
                    return;
                }
                mRectF.set(rectF);
            }

            keyframeMedia(mediaObject,null,blurKeyframe,range,true);
            mediaObject.refresh();
        }
    }
    /**
     * Interface entry for a transform-only clip keyframe; it forwards with a null mask KeyFrame.
     */
    @Override
    public void addKeyframeMedia(MediaObject mediaObject, int[] range, boolean add){
        addKeyFrameMedia(mediaObject,null,range,add);
    }
    /**
     * Same interpolation as setPIPProgress for a main clip, with range[0] as the clip's start. The
     * position is not checked against range. A position before the first frame leaves start null,
     * one past the last frame leaves end null, and either case returns without drawing. A null
     * rect in either frame also returns. Without an animation group nothing is drawn.
     */
    @Override
    public void setMediaProgress(int position, MediaObject mediaObject, int[] range, EditDragMediaView view) {
        if(mVideoHandlerListener != null
                && mediaObject != null
                && view != null){
            VideoOb videoOb = (VideoOb) mediaObject.getTag();
            // Only a tag that reports invisible hides the view; a null tag counts as visible.
            if(videoOb != null && !videoOb.isVisible()){
                view.setVisibility(View.GONE);
                return;
            }
            List<AnimationGroup> animGroupList = mediaObject.getAnimGroupList();

            if(animGroupList != null && animGroupList.size() > 0){
                List<AnimationObject> seos = animGroupList.get(0).getAnimationObjectList();
                // One frame cannot be interpolated, so the view keeps its last pose.
                if(seos == null || seos.size() <= 1){
                    return;
                }

                AnimationObject start = null;
                AnimationObject end = null;

                for (int i = 0; i < seos.size(); i++) {
                    float temp = seos.get(i).getAtTime() + Utils.ms2s(range[0]);
                    if (Utils.ms2s(position) < temp) {
                        end = seos.get(i);
                        break;
                    }
                    start = seos.get(i);
                }

                if(start == null || end == null){
                    return;
                }
                // disf is the position's fraction between the two frames after range[0] is
                // subtracted. Example: frames at 2 and 4 with an offset of 3.5 on the frame scale
                // give disf = 0.75.
                float disf = (Utils.ms2s(position - range[0]) - start.getAtTime())/(end.getAtTime() - start.getAtTime());

                if(Math.abs(start.getAtTime() - end.getAtTime()) < Utils.ms2s(EditKeyframeHandler.MIN_DIFFERENCE)){
                    disf = 1f;
                }

                mOutputSize.set(mVideoHandlerListener.getContainer().getWidth(),mVideoHandlerListener.getContainer().getHeight());
                float angle = start.getRotate() + (end.getRotate() - start.getRotate())*disf;

                if(mediaObject.isShowByRectF()){
                    RectF oldRect = start.getRectPosition();
                    RectF endRect = end.getRectPosition();
                    // When either bracketing frame has no rect, the method returns before the view
                    // or the media is touched.
                    if(oldRect == null || endRect == null){
                        return;
                    }
                    RectF newRectF = new RectF();
                    newRectF.left = (oldRect.left + (endRect.left - oldRect.left)*disf) * mOutputSize.width;
                    newRectF.right = (oldRect.right + (endRect.right- oldRect.right)*disf) * mOutputSize.width;
                    newRectF.top = (oldRect.top + (endRect.top - oldRect.top)*disf) * mOutputSize.height;
                    newRectF.bottom = (oldRect.bottom + (endRect.bottom - oldRect.bottom)*disf) * mOutputSize.height;
                    view.setData(newRectF,-angle);
                    mediaObject.setShowAngle((int) angle);
                    RectF showRectF = new RectF(newRectF.left/mOutputSize.width,newRectF.top/mOutputSize.height,newRectF.right/mOutputSize.width,newRectF.bottom/mOutputSize.height);
                    mediaObject.setShowRectF(showRectF);
                }else{
                    PointF wlt = new PointF();
                    PointF wrt = new PointF();
                    PointF wrb = new PointF();
                    PointF wlb = new PointF();

                    PointF startLT = start.getLt();
                    PointF endLT = end.getLt();
                    wlt.set((startLT.x + (endLT.x - startLT.x)*disf)*mOutputSize.width,(startLT.y + (endLT.y - startLT.y)*disf)*mOutputSize.height);
                    PointF startRT = start.getRt();
                    PointF endRT = end.getRt();
                    wrt.set((startRT.x + (endRT.x - startRT.x)*disf)*mOutputSize.width,(startRT.y + (endRT.y- startRT.y)*disf)*mOutputSize.height);
                    PointF startRB = start.getRb();
                    PointF endRB = end.getRb();
                    wrb.set((startRB.x + (endRB.x - startRB.x)*disf)*mOutputSize.width,(startRB.y + (endRB.y - startRB.y)*disf)*mOutputSize.height);
                    PointF startLB = start.getLb();
                    PointF endLB = end.getLb();
                    wlb.set((startLB.x + (endLB.x - startLB.x)*disf)*mOutputSize.width,(startLB.y + (endLB.y- startLB.y)*disf)*mOutputSize.height);
                    ArrayList<PointF> pointFs = new ArrayList<>();
                    pointFs.add(wlt);
                    pointFs.add(wrt);
                    pointFs.add(wrb);
                    pointFs.add(wlb);
                    view.setData(pointFs,-angle);
                    mediaObject.setShowAngle((int) angle);

                    PointF pointFLT = new PointF();
                    pointFLT.set(wlt.x/mOutputSize.width,wlt.y/mOutputSize.height);
                    PointF pointFRT = new PointF();
                    pointFRT.set(wrt.x/mOutputSize.width,wrt.y/mOutputSize.height);
                    PointF pointFLB = new PointF();
                    pointFLB.set(wlb.x/mOutputSize.width,wlb.y/mOutputSize.height);
                    PointF pointFRB = new PointF();
                    pointFRB.set(wrb.x/mOutputSize.width,wrb.y/mOutputSize.height);
                    mediaObject.setShowPointFs(pointFLT,pointFRT,pointFLB,pointFRB);
                }

                BlurKeyframe blurKeyStart = start.getBlurKeyframe();
                BlurKeyframe blurKeyEnd = end.getBlurKeyframe();
                if(blurKeyStart != null && blurKeyEnd != null){
                    float intensity = blurKeyStart.getIntensity() + (blurKeyEnd.getIntensity() - blurKeyStart.getIntensity())*disf;
                    float innerRadius = blurKeyStart.getInnerRadius() + (blurKeyEnd.getInnerRadius() - blurKeyStart.getInnerRadius())*disf;
                    float centerX = blurKeyStart.getCenterPointF().x + (blurKeyEnd.getCenterPointF().x - blurKeyStart.getCenterPointF().x)*disf;
                    float centerY = blurKeyStart.getCenterPointF().y + (blurKeyEnd.getCenterPointF().y - blurKeyStart.getCenterPointF().y)*disf;
                    VisualFilterConfig.BlurConfig blurConfig = mediaObject.getBlurConfig();
                    if(blurConfig == null){
                        blurConfig = new VisualFilterConfig.BlurConfig(blurKeyStart.getBlurType());
                    }
                    blurConfig.setInnerRadius(innerRadius).setIntensity(intensity).setCenterPointF(centerX,centerY);
                }
            }
        }
    }

    /**
     * Rebuilds a clip's keyframe list around the playhead. With add false it toggles: a frame near
     * the playhead is removed, otherwise a frame is inserted, and the list is created when there
     * is none. With add true it replaces the nearby frame or appends one, but only when a list
     * already exists; with no list it writes keyFrame's mask settings straight onto the mask. Each
     * change then sorts the list, rebuilds boundaries, unwraps angles and regenerates the mask and
     * blur frame lists.
     */
    private void keyframeMedia(MediaObject mediaObject, MaskObject.KeyFrame keyFrame, BlurKeyframe blurKeyframe, int[] range, boolean add){
        List<AnimationObject> seos = null;
        List<AnimationGroup> animGroupList = mediaObject.getAnimGroupList();

        if(animGroupList != null && animGroupList.size() > 0){
            seos = animGroupList.get(0).getAnimationObjectList();
        }
        // To enter, the clip needs a non-empty list or the call must be a toggle. An add on a clip
        // with no frames goes to the direct-mask branch at the end.
        if((seos != null && seos.size() > 0) || !add){
            if(seos == null){
                seos = new ArrayList<>();
            }
            // A KeyFrame timed -1 carries style only. Its invert and feather are copied onto every
            // frame's mask keyframe, and the mask's frame list is replaced by those keyframes as
            // they are, with none of the boundary copies made further down. It returns before any
            // transform frame is written or any position changes.
            if(seos.size() > 1 && keyFrame != null && keyFrame.getAtTime() == -1){
                ArrayList<MaskObject.KeyFrame> frameList = new ArrayList<>();
                for (AnimationObject seo : seos){
                    MaskObject.KeyFrame temp = seo.getKeyFrame();
                    if(temp != null){
                        temp.setInvert(keyFrame.isInvert()).setFeather(keyFrame.getFeather());
                        frameList.add(temp);
                    }
                }
                MaskObject maskObject = mediaObject.getMaskObject();
                if(maskObject != null){
                    maskObject.setFrameList(frameList);
                    mediaObject.setMaskObject(maskObject);
                }
                return;
            }
            int index = -1;
            AnimationObject findSeo = null;
            // Only inner indices are searched, so the boundary frames are never matched, replaced
            // or removed. A frame matches when its time, converted with Utils.s2ms and offset by
            // range[0], is within MIN_DIFFERENCE of the playhead. The first match wins.
            for (int i = 1; i < seos.size() - 1; i++) {
                findSeo = seos.get(i);
                float temp = findSeo.getAtTime();
                if (Math.abs(mVideoHandlerListener.getCurrentPosition() - Utils.s2ms(temp) - range[0]) < MIN_DIFFERENCE) {
                    index = i;
                    break;
                }
            }
            // The loop variable still holds the last frame it looked at even when nothing matched,
            // so it is cleared here. Later code uses findSeo being null to mean that no match was
            // found.
            if(index == -1){
                findSeo = null;
            }

            float atTime = -1f;

            if(findSeo == null){
                atTime = Utils.ms2s(mVideoHandlerListener.getCurrentPosition() - range[0]);
            }else{
                atTime = findSeo.getAtTime();
            }

            // Times are clamped into (0, duration): at or below 0 becomes 0.01, and at or past the
            // duration becomes duration - 0.01. This keeps a new frame off the times that the
            // boundary frames hold.
            if(atTime <= 0){
                atTime = 0.01f;
            }else{
                if(atTime >= mediaObject.getDuration()){
                    atTime = mediaObject.getDuration() - 0.01f;
                }
            }

            // The new frame copies the current pose. That is mRectF when the media is shown by a
            // rect, or copies of the four corners otherwise, together with mAngle, the given mask
            // and blur keyframes and the clip's alpha.
            AnimationObject temp = new AnimationObject(atTime);
            if(mediaObject.isShowByRectF()){
                temp.setRectPosition(mRectF);
            }else{
                // PointF.set copies the coordinates, so later changes to the clip's corners do not
                // move this frame.
                PointF lt = new PointF();
                lt.set(mediaObject.getLt());
                PointF rt = new PointF();
                rt.set(mediaObject.getRt());
                PointF lb = new PointF();
                lb.set(mediaObject.getLb());
                PointF rb = new PointF();
                rb.set(mediaObject.getRb());
                temp.setShowPointFs(lt,rt,lb,rb);
            }
            temp.setRotate(mAngle);
            temp.setKeyFrame(keyFrame);
            temp.setBlurKeyframe(blurKeyframe);
            temp.setAlpha(mediaObject.getAlpha());
            if(findSeo == null){
                if(seos.size() > 0 || !add){
                    seos.add(temp);
                }
            }else{
                // On a replace, a mask or blur keyframe that is missing or timed -1 falls back to
                // the old frame's. A transform edit at a keyed time therefore keeps the mask and
                // blur already stored there.
                if(add){
                    if(keyFrame == null || keyFrame.getAtTime() == -1f){
                        temp.setKeyFrame(findSeo.getKeyFrame());
                    }
                    if(blurKeyframe == null || blurKeyframe.getAtTime() == -1f){
                        temp.setBlurKeyframe(findSeo.getBlurKeyframe());
                    }
                    seos.set(index,temp);
                }else{
                    // A removal whose matched frame lies at or outside the clip bounds returns
                    // with nothing changed.
                    if(findSeo.getAtTime() <= 0 || findSeo.getAtTime() >= mediaObject.getDuration()){
                        return;
                    }
                    seos.remove(index);
                }
            }

            // A single frame means the list was just created. Head and tail frames in the same
            // pose are added at 0 and at the range length converted with Utils.ms2s. Example: a
            // first toggle at offset 2 on a clip 5 long gives frames at 0, 2 and 5, all in one
            // pose.
            if(seos.size() == 1){
                AnimationObject headStart = new AnimationObject(0);
                if(mediaObject.isShowByRectF()){
                    headStart.setRectPosition(mRectF);
                }else{
                    PointF lt = new PointF();
                    lt.set(mediaObject.getLt());
                    PointF rt = new PointF();
                    rt.set(mediaObject.getRt());
                    PointF lb = new PointF();
                    lb.set(mediaObject.getLb());
                    PointF rb = new PointF();
                    rb.set(mediaObject.getRb());
                    headStart.setShowPointFs(lt,rt,lb,rb);
                }
                headStart.setRotate(mAngle);
                headStart.setAlpha(mediaObject.getAlpha());
                AnimationObject headEnd = new AnimationObject(Utils.ms2s(range[1]  - range[0]));
                if(mediaObject.isShowByRectF()){
                    headEnd.setRectPosition(mRectF);
                }else{
                    PointF lt = new PointF();
                    lt.set(mediaObject.getLt());
                    PointF rt = new PointF();
                    rt.set(mediaObject.getRt());
                    PointF lb = new PointF();
                    lb.set(mediaObject.getLb());
                    PointF rb = new PointF();
                    rb.set(mediaObject.getRb());
                    headEnd.setShowPointFs(lt,rt,lb,rb);
                }
                headEnd.setRotate(mAngle);
                headEnd.setAlpha(mediaObject.getAlpha());
                seos.add(headStart);
                seos.add(headEnd);
            }

            // After sorting, index 1 and the second-to-last index hold the first and last inner
            // frames, which the boundary rebuild copies.
            if (seos.size() > 2) {
                Collections.sort(seos, (seo, other) -> {
                    if(seo == null || other == null){
                        return 0;
                    }
                    return seo.getAtTime() < other.getAtTime() ? -1 : 1;
                });

                // When an existing frame was replaced or removed, the head is rebuilt at 0 from
                // the first inner frame. The tail is rebuilt at the range length from the last
                // inner frame. Each edge then repeats its neighbour's position, rotation and
                // alpha.
                if (seos.size() >= 3) {
                    float headTime = -1;
                    if (findSeo != null) {
                        headTime = findSeo.getAtTime();
                    }
                    AnimationObject headStart = null;
                    AnimationObject headEnd = null;
                    // When no frame matched, headTime stays -1. The head is then left as it was and
                    // only the tail is rebuilt, because -1 is always below the duration.
                    if (headTime > 0) {
                        headStart = new AnimationObject(0);
                        if(mediaObject.isShowByRectF()){
                            headStart.setRectPosition(seos.get(1).getRectPosition());
                        }else{
                            PointF lt = new PointF();
                            lt.set(seos.get(1).getLt());
                            PointF rt = new PointF();
                            rt.set(seos.get(1).getRt());
                            PointF lb = new PointF();
                            lb.set(seos.get(1).getLb());
                            PointF rb = new PointF();
                            rb.set(seos.get(1).getRb());
                            headStart.setShowPointFs(lt,rt,lb,rb);
                        }
                        headStart.setRotate(seos.get(1).getRotate());
                        headStart.setAlpha(seos.get(1).getAlpha());
                    }
                    // The test compares headTime with the clip's duration, but the rebuilt tail is
                    // timed at the range length through Utils.ms2s.
                    if (headTime < mediaObject.getDuration()) {
                        headEnd = new AnimationObject(Utils.ms2s(range[1]  - range[0]));
                        if(mediaObject.isShowByRectF()){
                            headEnd.setRectPosition(seos.get(seos.size() - 2).getRectPosition());
                        }else{
                            PointF lt = new PointF();
                            lt.set(seos.get(seos.size() - 2).getLt());
                            PointF rt = new PointF();
                            rt.set(seos.get(seos.size() - 2).getRt());
                            PointF lb = new PointF();
                            lb.set(seos.get(seos.size() - 2).getLb());
                            PointF rb = new PointF();
                            rb.set(seos.get(seos.size() - 2).getRb());
                            headEnd.setShowPointFs(lt,rt,lb,rb);
                        }
                        headEnd.setRotate(seos.get(seos.size() - 2).getRotate());
                        headEnd.setAlpha(seos.get(seos.size() - 2).getAlpha());
                    }
                    if(headStart != null){
                        seos.set(0,headStart);
                    }
                    if(headEnd != null){
                        seos.set(seos.size() - 1,headEnd);
                    }
                }
            } else {
                // Two or fewer frames means only boundaries remain, for example after the last
                // inner keyframe is removed. The list is emptied, and an empty list is installed
                // below.
                seos.clear();
            }

            // Each frame's rotation is shifted by 360 when it differs from the previous frame's by
            // more than 180, starting from 0. Example: rotations 0, 350, 10 become 0, -10, 10, so
            // interpolation turns 20 degrees instead of 340.
            int oldAngle = 0;
            for (int i = 0;i < seos.size(); i++){
                AnimationObject seo = seos.get(i);
                int angle = seo.getRotate();
                if(angle - oldAngle > 180){
                    angle -= 360;
                    seo.setRotate(angle);
                }else{
                    if(angle - oldAngle < - 180){
                        angle += 360;
                        seo.setRotate(angle);
                    }
                }
                oldAngle = angle;
            }
            // Mask frames are regenerated from the inner frames' mask keyframes in time order,
            // each given the invert and feather of the incoming keyFrame when there is one. Copies
            // are then added at 0 and at the range length.
            if(seos.size() > 2){
                MaskObject maskObject = mediaObject.getMaskObject();
                if(maskObject != null){
                    ArrayList<MaskObject.KeyFrame> frameList = new ArrayList<>();
                    for (int i = 1; i < seos.size() - 1; i++) {
                        MaskObject.KeyFrame key = seos.get(i).getKeyFrame();
                        if(key != null){
                            if(keyFrame != null){
                                key.setInvert(keyFrame.isInvert()).setFeather(keyFrame.getFeather());
                            }
                            frameList.add(key);
                        }
                    }
                    // When no inner frame has a mask keyframe, the mask's frame list is left as it
                    // was rather than cleared.
                    if(frameList.size()!= 0){
                        MaskObject.KeyFrame headStart = frameList.get(0).copy();
                        headStart.setAtTime(0);
                        frameList.add(0,headStart);
                        MaskObject.KeyFrame headEnd = frameList.get(frameList.size() - 1).copy();
                        headEnd.setAtTime(Utils.ms2s(range[1]  - range[0]));
                        frameList.add(headEnd);
                        maskObject.setFrameList(frameList);
                    }
                    mediaObject.setMaskObject(maskObject);
                }

                // Blur follows the same pattern. Each inner blur keyframe is stamped with the
                // config's blur type, and copies at 0 and at the range length are added around
                // them.
                VisualFilterConfig.BlurConfig blurConfig = mediaObject.getBlurConfig();
                if(blurConfig != null){
                    ArrayList<BlurKeyframe> frameList = new ArrayList<>();
                    for (int i = 1; i < seos.size() - 1; i++) {
                        BlurKeyframe key = seos.get(i).getBlurKeyframe();
                        if(key != null){
                            key.setBlurType(blurConfig.getBlurType());
                            frameList.add(key);
                        }
                    }
                    if(frameList.size()!= 0){
                        BlurKeyframe headStart = frameList.get(0).copy();
                        headStart.setAtTime(0);
                        frameList.add(0,headStart);
                        BlurKeyframe headEnd = frameList.get(frameList.size() - 1).copy();
                        headEnd.setAtTime(Utils.ms2s(range[1]  - range[0]));
                        frameList.add(headEnd);
                        blurConfig.setFrameList(frameList);
                    }
                    mediaObject.setBlurConfig(blurConfig);
                }
            }else{
                // With no inner frames left, the mask and blur frame lists are set to null.
                MaskObject maskObject = mediaObject.getMaskObject();
                if(maskObject != null){
                    maskObject.setFrameList(null);
                    mediaObject.setMaskObject(maskObject);
                }
                VisualFilterConfig.BlurConfig blurConfig = mediaObject.getBlurConfig();
                if(blurConfig != null){
                    blurConfig.setFrameList(null);
                }
            }


            // The rebuilt list, which may be empty, replaces the clip's animation list.
            mediaObject.setAnimationList(seos);
        }else{
            // Direct path: the mask takes keyFrame's feather, edge size, edge colour, points and
            // invert. A null keyFrame or a null mask changes nothing.
            if(keyFrame != null){
                MaskObject  mask = mediaObject.getMaskObject();
                if(mask == null){
                    return;
                }
                mask.setFeather(keyFrame.getFeather()).setEdgeSize(keyFrame.getEdgeSize()).setEdgeColor(keyFrame.getEdgeColor()).setPointFList(keyFrame.getPointFList()).setInvert(keyFrame.isInvert());
                // A time other than -1 marks a timed KeyFrame, which also sets the mask's angle,
                // centre, size and corner radius; a style-only one leaves those alone.
                if(keyFrame.getAtTime() != -1f){
                    mask.setFeather(keyFrame.getFeather()).setEdgeSize(keyFrame.getEdgeSize())
                            .setEdgeColor(keyFrame.getEdgeColor()).setPointFList(keyFrame.getPointFList())
                            .setInvert(keyFrame.isInvert())
                            .setAngle(keyFrame.getAngle())
                            .setCenter(keyFrame.getCenter()).setSize( keyFrame.getSize())
                            .setCornerRadius(keyFrame.getCornerRadius());
                }
                mediaObject.setMaskObject(mask);
            }
        }
    }
    /**
     * PIP counterpart of keyframeMedia, timed against the collage's start and end instead of a
     * range. It has no style-only early return and installs the list before regenerating mask and
     * blur. It asks the editor to update the PIP media after an insertion or a removal.
     */
    private void keyframePIP(CollageInfo pipInfo, KeyFrame keyFrame, BlurKeyframe blurKeyframe, boolean add){
        MediaObject mediaObject = pipInfo.getMediaObject();
        List<AnimationObject> seos = null;
        List<AnimationGroup> animGroupList = mediaObject.getAnimGroupList();

        if(animGroupList != null && animGroupList.size() > 0){
            seos = animGroupList.get(0).getAnimationObjectList();
        }
        if((seos != null && seos.size() > 0) || !add){
            if(seos == null){
                seos = new ArrayList<>();
            }

            int index = -1;
            AnimationObject findSeo = null;
            // Matching uses the collage's start as the origin, with the same MIN_DIFFERENCE
            // window, and searches inner frames only.
            for (int i = 1; i < seos.size() - 1; i++) {
                findSeo = seos.get(i);
                float temp = findSeo.getAtTime();
                if (Math.abs(mVideoHandlerListener.getCurrentPosition() - Utils.s2ms(temp) - pipInfo.getStart()) < MIN_DIFFERENCE) {
                    index = i;
                    break;
                }
            }
            if(index == -1){
                findSeo = null;
            }

            float atTime = -1f;

            if(findSeo == null){
                atTime = Utils.ms2s(mVideoHandlerListener.getCurrentPosition() - pipInfo.getStart());
            }else{
                atTime = findSeo.getAtTime();
            }

            if(atTime <= 0){
                atTime = 0.01f;
            }else{
                if(atTime >= pipInfo.getMediaObject().getDuration()){
                    atTime = pipInfo.getMediaObject().getDuration() - 0.01f;
                }
            }

            AnimationObject temp = new AnimationObject(atTime);
            if(mediaObject.isShowByRectF()){
                temp.setRectPosition(mRectF);
            }else{
                PointF lt = new PointF();
                lt.set(mediaObject.getLt());
                PointF rt = new PointF();
                rt.set(mediaObject.getRt());
                PointF lb = new PointF();
                lb.set(mediaObject.getLb());
                PointF rb = new PointF();
                rb.set(mediaObject.getRb());
                temp.setShowPointFs(lt,rt,lb,rb);
            }
            temp.setRotate(mAngle);
            temp.setKeyFrame(keyFrame);
            temp.setBlurKeyframe(blurKeyframe);
            temp.setAlpha(pipInfo.getMediaObject().getAlpha());
            if(findSeo == null){
                if(seos.size() > 0 || !add){
                    seos.add(temp);
                }
            }else{
                if(add){
                    if(keyFrame == null || keyFrame.getAtTime() == -1f){
                        temp.setKeyFrame(findSeo.getKeyFrame());
                    }
                    // Here the old blur keyframe is kept only when no blur keyframe is given; a
                    // blur keyframe timed -1 replaces it.
                    if(blurKeyframe == null){
                        temp.setBlurKeyframe(findSeo.getBlurKeyframe());
                    }
                    seos.set(index,temp);
                }else{
                    if(findSeo.getAtTime() <= 0 || findSeo.getAtTime() >= pipInfo.getMediaObject().getDuration()){
                        return;
                    }
                    seos.remove(index);
                }
            }

            if(seos.size() == 1){
                AnimationObject headStart = new AnimationObject(0);
                if(mediaObject.isShowByRectF()){
                    headStart.setRectPosition(mRectF);
                }else{
                    PointF lt = new PointF();
                    lt.set(mediaObject.getLt());
                    PointF rt = new PointF();
                    rt.set(mediaObject.getRt());
                    PointF lb = new PointF();
                    lb.set(mediaObject.getLb());
                    PointF rb = new PointF();
                    rb.set(mediaObject.getRb());
                    headStart.setShowPointFs(lt,rt,lb,rb);
                }
                headStart.setRotate(mAngle);
                headStart.setAlpha(pipInfo.getMediaObject().getAlpha());
                // The tail of a newly created list is placed at the collage's end minus its start,
                // converted with Utils.ms2s.
                AnimationObject headEnd = new AnimationObject(Utils.ms2s(pipInfo.getEnd() - pipInfo.getStart()));
                if(mediaObject.isShowByRectF()){
                    headEnd.setRectPosition(mRectF);
                }else{
                    PointF lt = new PointF();
                    lt.set(mediaObject.getLt());
                    PointF rt = new PointF();
                    rt.set(mediaObject.getRt());
                    PointF lb = new PointF();
                    lb.set(mediaObject.getLb());
                    PointF rb = new PointF();
                    rb.set(mediaObject.getRb());
                    headEnd.setShowPointFs(lt,rt,lb,rb);
                }
                headEnd.setRotate(mAngle);
                headEnd.setAlpha(pipInfo.getMediaObject().getAlpha());
                seos.add(headStart);
                seos.add(headEnd);
            }

            if (seos.size() > 2) {
                Collections.sort(seos, (seo, other) -> {
                    if(seo == null || other == null){
                        return 0;
                    }
                    return seo.getAtTime() < other.getAtTime() ? -1 : 1;
                });

                if (seos.size() >= 3) {
                    float headTime = -1;
                    if (findSeo != null) {
                        headTime = findSeo.getAtTime();
                    }
                    AnimationObject headStart = null;
                    AnimationObject headEnd = null;
                    if (headTime > 0) {
                        headStart = new AnimationObject(0);
                        if(mediaObject.isShowByRectF()){
                            headStart.setRectPosition(seos.get(1).getRectPosition());
                        }else{
                            PointF lt = new PointF();
                            lt.set(seos.get(1).getLt());
                            PointF rt = new PointF();
                            rt.set(seos.get(1).getRt());
                            PointF lb = new PointF();
                            lb.set(seos.get(1).getLb());
                            PointF rb = new PointF();
                            rb.set(seos.get(1).getRb());
                            headStart.setShowPointFs(lt,rt,lb,rb);
                        }
                        headStart.setRotate(seos.get(1).getRotate());
                        headStart.setAlpha(seos.get(1).getAlpha());
                    }
                    // The rebuilt tail is placed at the media's duration, not at the collage
                    // length used for a new list above.
                    if (headTime < pipInfo.getMediaObject().getDuration()) {
                        headEnd = new AnimationObject(pipInfo.getMediaObject().getDuration());
                        if(mediaObject.isShowByRectF()){
                            headEnd.setRectPosition(seos.get(seos.size() - 2).getRectPosition());
                        }else{
                            PointF lt = new PointF();
                            lt.set(seos.get(seos.size() - 2).getLt());
                            PointF rt = new PointF();
                            rt.set(seos.get(seos.size() - 2).getRt());
                            PointF lb = new PointF();
                            lb.set(seos.get(seos.size() - 2).getLb());
                            PointF rb = new PointF();
                            rb.set(seos.get(seos.size() - 2).getRb());
                            headEnd.setShowPointFs(lt,rt,lb,rb);
                        }
                        headEnd.setRotate(seos.get(seos.size() - 2).getRotate());
                        headEnd.setAlpha(seos.get(seos.size() - 2).getAlpha());
                    }
                    if(headStart != null){
                        seos.set(0,headStart);
                    }
                    if(headEnd != null){
                        seos.set(seos.size() - 1,headEnd);
                    }
                }
            } else {
                seos.clear();
            }

            int oldAngle = 0;
            for (int i = 0;i < seos.size(); i++){
                AnimationObject seo = seos.get(i);
                int angle = seo.getRotate();
                if(angle - oldAngle > 180){
                    angle -= 360;
                    seo.setRotate(angle);
                }else{
                    if(angle - oldAngle < - 180){
                        angle += 360;
                        seo.setRotate(angle);
                    }
                }
                oldAngle = angle;
            }
            // The animation list is installed before mask and blur are regenerated from it; both
            // read the same sorted list.
            pipInfo.getMediaObject().setAnimationList(seos);
            if(seos.size() > 2){
                MaskObject maskObject = pipInfo.getMediaObject().getMaskObject();
                if(maskObject != null){
                    ArrayList<KeyFrame> frameList = new ArrayList<>();
                    for (int i = 1; i < seos.size() - 1; i++) {
                        KeyFrame key = seos.get(i).getKeyFrame();
                        if(key != null){
                            if(keyFrame != null){
                                key.setInvert(keyFrame.isInvert()).setFeather(keyFrame.getFeather());
                            }
                            frameList.add(key);
                        }
                    }
                    if(frameList.size()!= 0){
                        KeyFrame headStart = frameList.get(0).copy();
                        headStart.setAtTime(0);
                        frameList.add(0,headStart);
                        KeyFrame headEnd = frameList.get(frameList.size() - 1).copy();
                        // Boundary copies of mask and blur keyframes are timed at the media's
                        // duration in this path.
                        headEnd.setAtTime(pipInfo.getMediaObject().getDuration());
                        frameList.add(headEnd);
                        maskObject.setFrameList(frameList);
                    }
                    pipInfo.getMediaObject().setMaskObject(maskObject);
                }

                VisualFilterConfig.BlurConfig blurConfig = pipInfo.getMediaObject().getBlurConfig();
                if(blurConfig != null){
                    ArrayList<BlurKeyframe> frameList = new ArrayList<>();
                    for (int i = 1; i < seos.size() - 1; i++) {
                        BlurKeyframe key = seos.get(i).getBlurKeyframe();
                        if(key != null){
                            key.setBlurType(blurConfig.getBlurType());
                            frameList.add(key);
                        }
                    }
                    if(frameList.size()!= 0){
                        BlurKeyframe headStart = frameList.get(0).copy();
                        headStart.setAtTime(0);
                        frameList.add(0,headStart);
                        BlurKeyframe headEnd = frameList.get(frameList.size() - 1).copy();
                        headEnd.setAtTime(pipInfo.getMediaObject().getDuration());
                        frameList.add(headEnd);
                        blurConfig.setFrameList(frameList);
                    }
                    pipInfo.getMediaObject().setBlurConfig(blurConfig);
                }
            }else{
                MaskObject maskObject = pipInfo.getMediaObject().getMaskObject();
                if(maskObject != null){
                    maskObject.setFrameList(null);
                    pipInfo.getMediaObject().setMaskObject(maskObject);
                }
                VisualFilterConfig.BlurConfig blurConfig = pipInfo.getMediaObject().getBlurConfig();
                if(blurConfig != null){
                    blurConfig.setFrameList(null);
                }
            }
            // A plain replacement skips the editor update; only inserting or removing a frame
            // pushes the media to the editor.
            if(findSeo == null || !add){
                mVideoHandlerListener.getEditorVideo().updatePIPMediaObject(pipInfo.getMediaObject());
            }
        }else{
            // Direct mask path, as in keyframeMedia, taken when add is true and the media has no
            // frames yet.
            if(keyFrame != null){
                MaskObject  mask = mediaObject.getMaskObject();
                if(mask == null){
                    return;
                }
                mask.setFeather(keyFrame.getFeather()).setEdgeSize(keyFrame.getEdgeSize()).setEdgeColor(keyFrame.getEdgeColor()).setPointFList(keyFrame.getPointFList()).setInvert(keyFrame.isInvert());
                if(keyFrame.getAtTime() != -1f){
                    mask.setFeather(keyFrame.getFeather()).setInvert(keyFrame.isInvert())
                            .setAngle(keyFrame.getAngle())
                            .setCenter(keyFrame.getCenter()).setSize( keyFrame.getSize())
                            .setEdgeSize(keyFrame.getEdgeSize())
                            .setEdgeColor(keyFrame.getEdgeColor()).setPointFList(keyFrame.getPointFList())
                            .setCornerRadius(keyFrame.getCornerRadius());
                }
                mediaObject.setMaskObject(mask);
            }
        }
    }
    /**
     * Entry for plain captions while the playhead is inside [start, end], with both bounds
     * included. A toggle, or an add on a caption that already has keyframes, goes to keyframeText,
     * which clears the preset. An add on a caption with neither a preset nor keyframes does
     * nothing.
     */
    @Override
    public void addKeyframeText(WordInfo wordInfo, boolean bAdd) {
        if(wordInfo == null) {
            return;
        }

        if(wordInfo.getStart() <= mVideoHandlerListener.getCurrentPosition()
                && wordInfo.getEnd() >= mVideoHandlerListener.getCurrentPosition()){

            mAngle = (int)wordInfo.getRotateAngle();
            // mRectF takes a copy of the caption's show rectangle, so later writes through
            // mRectF.set() in other methods leave that caption where it is.
            mRectF.set(wordInfo.getCaptionObject().getShowRectF());
            List<AnimationObject> animationObjectList = wordInfo.getCaptionObject().getAnimationObjectList();
            // A preset takes priority on adds: an add on a caption with a preset rebuilds the
            // preset through animText and never creates keyframes.
            if(bAdd && wordInfo.getCaptionAnimation() != null){
                animText(wordInfo);
            }else if(!bAdd || (animationObjectList != null && animationObjectList.size() > 0)){
                keyframeText(wordInfo,bAdd);
            }
        }
    }

    /**
     * Edits a sound's mix points at the playhead, which must lie strictly inside the sound. A
     * point within MIN_DIFFERENCE of the offset is looked up. An add sets that point to the
     * sound's current mix factor or appends a new point. A toggle removes the point or appends
     * one. Unlike the transform builders, no boundary points are made here; freshSound adds them
     * later.
     */
    @Override
    public void addKeyframeMusic(SoundInfo sound, boolean add) {
        int position = mVideoHandlerListener.getCurrentPosition();
        if(sound != null
                && sound.getStart() < position
                && sound.getEnd() > position){
            // The playhead is strictly inside, so offset is positive here. An offset at or past
            // the duration converted with Utils.s2ms is pulled back by 100.
            int offset = position - sound.getStart();
            if(offset <= 0){
                offset = 100;
            }else{
                if(offset >= Utils.s2ms(sound.getDuration())){
                    offset = Utils.s2ms(sound.getDuration()) - 100;
                }
            }

            // Every point is searched, first and last included, and index ends as the match's
            // position. Without a match, temp stays null.
            List<MixFactorPoint> list = sound.getMixFactorPoints();
            if(list != null && list.size() > 0){
                int index = 0;
                MixFactorPoint temp = null;
                for (MixFactorPoint music : list){
                    // Point times are converted with Utils.s2ms so they can be compared with the
                    // timeline offset.
                    if (Math.abs(Utils.s2ms(music.time) - offset) < MIN_DIFFERENCE) {
                        temp = music;
                        break;
                    }
                    index ++;
                }

                if(add){
                    if(temp != null){
                        // The matched point keeps its time; a new point object with the current
                        // factor takes its place.
                        list.set(index,new Music.MixFactorPoint(temp.time,sound.getMixFactor()));
                    }else{
                        list.add(new Music.MixFactorPoint(Utils.ms2s(offset),sound.getMixFactor()));
                    }
                }else{
                    // In toggle mode a point near the playhead is removed; otherwise a point is
                    // added at the offset with the current factor.
                    if(temp != null){
                        list.remove(temp);
                    }else{
                        list.add(new Music.MixFactorPoint(Utils.ms2s(offset),sound.getMixFactor()));
                    }
                }
            }else{
                // An empty or missing list gains a point only on a toggle. An add leaves it as it
                // is, although setMixFactorPoints below still receives it.
                if(!add){
                    list = new ArrayList<>();
                    list.add(new Music.MixFactorPoint(Utils.ms2s(offset),sound.getMixFactor()));
                }
            }

            // Points are kept in time order with Float.compare, so later lookups and freshSound
            // see them sorted.
            if(list != null && list.size() > 1){
                Collections.sort(list, (mixFactorPoint, other) -> {
                    if(mixFactorPoint == null || other == null){
                        return 0;
                    }
                    return Float.compare(mixFactorPoint.time, other.time);
                });
            }
            sound.setMixFactorPoints(list);
        }
    }

    /**
     * Applies the keyframeMedia toggle and update rules to every lite object of a sticker while
     * the playhead is strictly inside it. Frames are timed from the sticker's start and clamped
     * against its duration converted with Utils.ms2s. Each frame stores the rect, the object's
     * angle and an AnimationTagInfo holding the sticker's disf. There is no mask, blur or alpha
     * handling.
     */
    @Override
    public void addKeyframeSticker(StickerInfo info, boolean bAdd) {
        if(info != null
                && info.getStart() < mVideoHandlerListener.getCurrentPosition()
                && info.getEnd() > mVideoHandlerListener.getCurrentPosition()){
            for (CaptionLiteObject liteObject : info.getList()){
                RectF rectF = liteObject.getShowRectF();
                // An empty rect is replaced with the full frame on the object, so the frame
                // records a usable rect.
                if(rectF.isEmpty()){
                    rectF = new RectF(0.0f,0.0f,1.0f,1.0f);
                    liteObject.setShowRectF(rectF);
                }
                mRectF.set(rectF);
                // The angle is stored negated in mAngle and negated again on each frame, so frames
                // record liteObject.getAngle().
                mAngle = -liteObject.getAngle();
                List<AnimationObject> seos = liteObject.getAnimationList();
                if((seos != null && seos.size() > 0) || !bAdd){
                    if(seos == null){
                        seos = new ArrayList<>();
                    }
                    int index = -1;
                    AnimationObject findSeo = null;
                    // Frames are matched against the sticker's start. Index 0 and the last index
                    // are boundaries and are never matched.
                    for (int i = 1; i < seos.size() - 1; i++) {
                        findSeo = seos.get(i);
                        float temp = findSeo.getAtTime();
                        if (Math.abs(mVideoHandlerListener.getCurrentPosition() - Utils.s2ms(temp) - info.getStart()) < MIN_DIFFERENCE) {
                            index = i;
                            break;
                        }
                    }
                    if(index == -1){
                        findSeo = null;
                    }

                    float atTime = -1f;

                    if(findSeo == null){
                        atTime = Utils.ms2s(mVideoHandlerListener.getCurrentPosition() - info.getStart());
                    }else{
                        atTime = findSeo.getAtTime();
                    }

                    if(atTime <= 0){
                        atTime = 0.01f;
                    }else{
                        // The sticker's duration is on the timeline scale and is converted before
                        // it is compared with frame times.
                        if(atTime >= Utils.ms2s(info.getDuration())){
                            atTime = Utils.ms2s(info.getDuration()) - 0.01f;
                        }
                    }
                    AnimationObject temp = new AnimationObject(atTime);
                    temp.setRectPosition(mRectF);
                    temp.setRotate(-mAngle);
                    // Each frame gets its own AnimationTagInfo carrying the sticker's disf at the
                    // time of the edit.
                    AnimationTagInfo animTag = new AnimationTagInfo(info.getDisf());
                    temp.setTAG(animTag);
                    if(findSeo == null){
                        if(seos.size() > 0 || !bAdd){
                            seos.add(temp);
                        }
                    }else{
                        if(bAdd){
                            seos.set(index,temp);
                        }else{
                            if(findSeo.getAtTime() <= 0 || findSeo.getAtTime() >= Utils.ms2s(info.getDuration())){
                                return;
                            }
                            seos.remove(index);
                        }
                    }

                    // A new list becomes head, new frame and tail, with the tail at the sticker's
                    // end minus its start, converted with Utils.ms2s.
                    if(seos.size() == 1){
                        AnimationObject headStart = new AnimationObject(0);
                        headStart.setRectPosition(mRectF);
                        headStart.setTAG(new AnimationTagInfo(info.getDisf()));
                        headStart.setRotate(-mAngle);
                        AnimationObject headEnd = new AnimationObject(Utils.ms2s(info.getEnd() - info.getStart()));
                        headEnd.setRectPosition(mRectF);
                        headEnd.setTAG(new AnimationTagInfo(info.getDisf()));
                        headEnd.setRotate(-mAngle);
                        seos.add(headStart);
                        seos.add(headEnd);
                    }

                    if (seos.size() > 2) {
                        Collections.sort(seos, (seo, other) -> {
                            if(seo == null || other == null){
                                return 0;
                            }
                            return seo.getAtTime() < other.getAtTime() ? -1 : 1;
                        });

                        if (seos.size() >= 3) {
                            float headTime = -1;
                            if (findSeo != null) {
                                headTime = findSeo.getAtTime();
                            }
                            AnimationObject headStart = null;
                            AnimationObject headEnd = null;
                            if (headTime > 0) {
                                headStart = new AnimationObject(0);
                                headStart.setRectPosition(seos.get(1).getRectPosition());
                                headStart.setTAG(new AnimationTagInfo(info.getDisf()));
                                headStart.setRotate(seos.get(1).getRotate());
                            }
                            // The rebuilt tail is placed at the converted duration and copies the
                            // last inner frame's rect and rotation.
                            if (headTime < Utils.ms2s(info.getDuration())) {
                                headEnd = new AnimationObject(Utils.ms2s(info.getDuration()));
                                headEnd.setTAG(new AnimationTagInfo(info.getDisf()));
                                headEnd.setRectPosition(seos.get(seos.size() - 2).getRectPosition());
                                headEnd.setTAG(new AnimationTagInfo(info.getDisf()));
                                headEnd.setRotate(seos.get(seos.size() - 2).getRotate());
                            }
                            if(headStart != null){
                                seos.set(0,headStart);
                            }
                            if(headEnd != null){
                                seos.set(seos.size() - 1,headEnd);
                            }
                        }
                    } else {
                        seos.clear();
                    }

                    int oldAngle = 0;
                    for (int i = 0;i < seos.size(); i++){
                        AnimationObject seo = seos.get(i);
                        int angle = seo.getRotate();
                        if(angle - oldAngle > 180){
                            angle -= 360;
                            seo.setRotate(angle);
                        }else{
                            if(angle - oldAngle < - 180){
                                angle += 360;
                                seo.setRotate(angle);
                            }
                        }
                        oldAngle = angle;
                    }
                    liteObject.setAnimationList(seos);
                }else{
                    // When an object has no frames and bAdd is true, this returns from the whole
                    // method, so objects after it in the list are not processed.
                    return;
                }
            }
        }
    }

    /**
     * Caption-ext builder with the keyframeMedia toggle and update rules. Frames hold the rect,
     * the angle and the caption's current scale, and are timed from the caption's start. They are
     * clamped against its duration converted with Utils.ms2s. The finished list is passed to the
     * caption's setKeyAnimate.
     */
    @Override
    public void addKeyframeWordExt(WordInfoExt wordExt, boolean bAdd){
        if(wordExt != null
                && wordExt.getStart() < mVideoHandlerListener.getCurrentPosition()
                && wordExt.getEnd() > mVideoHandlerListener.getCurrentPosition()){
            RectF rectF = wordExt.getShowRectF();
            if(rectF.isEmpty()){
                rectF = new RectF(0.0f,0.0f,1.0f,1.0f);
                wordExt.setShowRectF(rectF);
            }
            mRectF.set(rectF);
            // The angle is stored negated and negated again when written, so frames carry getAngle
            // unchanged. setWordExtProgress then passes it to the view as is.
            mAngle = -wordExt.getAngle();
            List<AnimationObject> seos = wordExt.getCaption().getKeyFrameAnimateList();
            if((seos != null && seos.size() > 0) || !bAdd){
                if(seos == null){
                    seos = new ArrayList<>();
                }
                int index = -1;
                AnimationObject findSeo = null;
                for (int i = 1; i < seos.size() - 1; i++) {
                    findSeo = seos.get(i);
                    float temp = findSeo.getAtTime();
                    if (Math.abs(mVideoHandlerListener.getCurrentPosition() - Utils.s2ms(temp) - wordExt.getStart()) < MIN_DIFFERENCE) {
                        index = i;
                        break;
                    }
                }
                if(index == -1){
                    findSeo = null;
                }

                float atTime = -1f;

                if(findSeo == null){
                    atTime = Utils.ms2s(mVideoHandlerListener.getCurrentPosition() - wordExt.getStart());
                }else{
                    atTime = findSeo.getAtTime();
                }

                if(atTime <= 0){
                    atTime = 0.01f;
                }else{
                    if(atTime >= Utils.ms2s(wordExt.getDuration())){
                        atTime = Utils.ms2s(wordExt.getDuration()) - 0.01f;
                    }
                }
                // The new frame takes mRectF and the restored angle. Rect mode is the only mode
                // for captions, so no corner points are recorded.
                AnimationObject temp = new AnimationObject(atTime);
                temp.setRectPosition(mRectF);
                temp.setRotate(-mAngle);
                // The caption's scale at the time of the edit goes into the frame, and rebuilt
                // boundaries copy the scale of their inner neighbours.
                temp.setScale(wordExt.getCaption().getScale());
                if(findSeo == null){
                    if(seos.size() > 0 || !bAdd){
                        seos.add(temp);
                    }
                }else{
                    if(bAdd){
                        seos.set(index,temp);
                    }else{
                        if(findSeo.getAtTime() <= 0 || findSeo.getAtTime() >= Utils.ms2s(wordExt.getDuration())){
                            return;
                        }
                        seos.remove(index);
                    }
                }

                if(seos.size() == 1){
                    AnimationObject headStart = new AnimationObject(0);
                    headStart.setRectPosition(mRectF);
                    headStart.setRotate(-mAngle);
                    headStart.setScale(wordExt.getCaption().getScale());
                    AnimationObject headEnd = new AnimationObject(Utils.ms2s(wordExt.getEnd() - wordExt.getStart()));
                    headEnd.setRectPosition(mRectF);
                    headEnd.setRotate(-mAngle);
                    headEnd.setScale(wordExt.getCaption().getScale());
                    seos.add(headStart);
                    seos.add(headEnd);
                }

                if (seos.size() > 2) {
                    Collections.sort(seos, (seo, other) -> {
                        if(seo == null || other == null){
                            return 0;
                        }
                        return seo.getAtTime() < other.getAtTime() ? -1 : 1;
                    });

                    if (seos.size() >= 3) {
                        float headTime = -1;
                        if (findSeo != null) {
                            headTime = findSeo.getAtTime();
                        }
                        AnimationObject headStart = null;
                        AnimationObject headEnd = null;
                        if (headTime > 0) {
                            headStart = new AnimationObject(0);
                            headStart.setRectPosition(seos.get(1).getRectPosition());
                            headStart.setRotate(seos.get(1).getRotate());
                            headStart.setScale(seos.get(1).getScale());
                        }
                        // The tail is rebuilt at the converted caption duration whenever the
                        // matched time is below it, and always when no frame matched.
                        if (headTime < Utils.ms2s(wordExt.getDuration())) {
                            headEnd = new AnimationObject(Utils.ms2s(wordExt.getDuration()));
                            headEnd.setRectPosition(seos.get(seos.size() - 2).getRectPosition());
                            headEnd.setRotate(seos.get(seos.size() - 2).getRotate());
                            headEnd.setScale(seos.get(seos.size() - 2).getScale());
                        }
                        if(headStart != null){
                            seos.set(0,headStart);
                        }
                        if(headEnd != null){
                            seos.set(seos.size() - 1,headEnd);
                        }
                    }
                } else {
                    seos.clear();
                }

                int oldAngle = 0;
                for (int i = 0;i < seos.size(); i++){
                    AnimationObject seo = seos.get(i);
                    int angle = seo.getRotate();
                    if(angle - oldAngle > 180){
                        angle -= 360;
                        seo.setRotate(angle);
                    }else{
                        if(angle - oldAngle < - 180){
                            angle += 360;
                            seo.setRotate(angle);
                        }
                    }
                    oldAngle = angle;
                }
                // The finished list is passed to setKeyAnimate. It is empty when only boundaries
                // were left.
                wordExt.getCaption().setKeyAnimate(seos);
            }else{
                return;
            }
        }
    }

    /**
     * Template counterpart of addKeyframeWordExt, with the same timing, scale handling and
     * boundary rebuild.
     */
    @Override
    public void addKeyframeWordTemplate(WordTemplateInfo wordTemplate, boolean bAdd) {
        if(wordTemplate != null
                && wordTemplate.getStart() < mVideoHandlerListener.getCurrentPosition()
                && wordTemplate.getEnd() > mVideoHandlerListener.getCurrentPosition()){
            RectF rectF = wordTemplate.getShowRectF();
            if(rectF.isEmpty()){
                rectF = new RectF(0.0f,0.0f,1.0f,1.0f);
                // An empty rect is applied through refreshShow with the full frame rather than
                // through setShowRectF.
                wordTemplate.refreshShow(rectF);
            }
            mRectF.set(rectF);
            // The template's angle is negated and truncated to int, so fractional degrees are
            // dropped from every frame recorded here.
            mAngle = (int) -wordTemplate.getAngle();
            List<AnimationObject> seos = wordTemplate.getCaption().getKeyFrameAnimateList();
            if((seos != null && seos.size() > 0) || !bAdd){
                if(seos == null){
                    seos = new ArrayList<>();
                }
                int index = -1;
                AnimationObject findSeo = null;
                for (int i = 1; i < seos.size() - 1; i++) {
                    findSeo = seos.get(i);
                    float temp = findSeo.getAtTime();
                    if (Math.abs(mVideoHandlerListener.getCurrentPosition() - Utils.s2ms(temp) - wordTemplate.getStart()) < MIN_DIFFERENCE) {
                        index = i;
                        break;
                    }
                }
                if(index == -1){
                    findSeo = null;
                }

                float atTime = -1f;

                if(findSeo == null){
                    atTime = Utils.ms2s(mVideoHandlerListener.getCurrentPosition() - wordTemplate.getStart());
                }else{
                    atTime = findSeo.getAtTime();
                }

                if(atTime <= 0){
                    atTime = 0.01f;
                }else{
                    if(atTime >= Utils.ms2s(wordTemplate.getDuration())){
                        atTime = Utils.ms2s(wordTemplate.getDuration()) - 0.01f;
                    }
                }
                AnimationObject temp = new AnimationObject(atTime);
                temp.setRectPosition(mRectF);
                temp.setRotate(-mAngle);
                temp.setScale(wordTemplate.getCaption().getScale());
                if(findSeo == null){
                    if(seos.size() > 0 || !bAdd){
                        seos.add(temp);
                    }
                }else{
                    if(bAdd){
                        seos.set(index,temp);
                    }else{
                        if(findSeo.getAtTime() <= 0 || findSeo.getAtTime() >= Utils.ms2s(wordTemplate.getDuration())){
                            return;
                        }
                        seos.remove(index);
                    }
                }

                if(seos.size() == 1){
                    AnimationObject headStart = new AnimationObject(0);
                    headStart.setRectPosition(mRectF);
                    headStart.setRotate(-mAngle);
                    headStart.setScale(wordTemplate.getCaption().getScale());
                    AnimationObject headEnd = new AnimationObject(Utils.ms2s(wordTemplate.getEnd() - wordTemplate.getStart()));
                    headEnd.setRectPosition(mRectF);
                    headEnd.setRotate(-mAngle);
                    headEnd.setScale(wordTemplate.getCaption().getScale());
                    seos.add(headStart);
                    seos.add(headEnd);
                }

                if (seos.size() > 2) {
                    Collections.sort(seos, (seo, other) -> {
                        if(seo == null || other == null){
                            return 0;
                        }
                        return seo.getAtTime() < other.getAtTime() ? -1 : 1;
                    });

                    if (seos.size() >= 3) {
                        float headTime = -1;
                        if (findSeo != null) {
                            headTime = findSeo.getAtTime();
                        }
                        AnimationObject headStart = null;
                        AnimationObject headEnd = null;
                        if (headTime > 0) {
                            headStart = new AnimationObject(0);
                            headStart.setRectPosition(seos.get(1).getRectPosition());
                            headStart.setRotate(seos.get(1).getRotate());
                            headStart.setScale(seos.get(1).getScale());
                        }
                        if (headTime < Utils.ms2s(wordTemplate.getDuration())) {
                            headEnd = new AnimationObject(Utils.ms2s(wordTemplate.getDuration()));
                            headEnd.setRectPosition(seos.get(seos.size() - 2).getRectPosition());
                            headEnd.setRotate(seos.get(seos.size() - 2).getRotate());
                            headEnd.setScale(seos.get(seos.size() - 2).getScale());
                        }
                        if(headStart != null){
                            seos.set(0,headStart);
                        }
                        if(headEnd != null){
                            seos.set(seos.size() - 1,headEnd);
                        }
                    }
                } else {
                    seos.clear();
                }

                int oldAngle = 0;
                for (int i = 0;i < seos.size(); i++){
                    AnimationObject seo = seos.get(i);
                    int angle = seo.getRotate();
                    if(angle - oldAngle > 180){
                        angle -= 360;
                        seo.setRotate(angle);
                    }else{
                        if(angle - oldAngle < - 180){
                            angle += 360;
                            seo.setRotate(angle);
                        }
                    }
                    oldAngle = angle;
                }
                wordTemplate.getCaption().setKeyAnimate(seos);
            }else{
                return;
            }
        }
    }

    /**
     * Keyframe builder for plain captions. After the preset is cleared, it applies the
     * keyframeMedia toggle and update rules. Frame times are compared directly with
     * WordInfo.getDuration, without conversion. Each frame carries the negated mAngle and an
     * AnimationTagInfo with disf.
     */
    private void keyframeText(WordInfo wordInfo, boolean bAdd){
        //智能关键帧将动画清空
        wordInfo.setAnimType(null,0,0);
        // The preset segments are emptied too, so setWordProgress draws from keyframes or from the
        // stored rect instead.
        wordInfo.setAnimList(new ArrayList<>());
        List<AnimationObject> seos = wordInfo.getCaptionObject().getAnimationObjectList();
        if (seos == null){
            seos = new ArrayList<>();
        }

        int index = -1;
        AnimationObject findSeo = null;
        for (int i = 1; i < seos.size() - 1; i++) {
            findSeo = seos.get(i);
            float temp = findSeo.getAtTime();
            // Frames are matched against the caption's start on the timeline. Frame times are
            // converted with Utils.s2ms before the comparison.
            if (Math.abs(mVideoHandlerListener.getCurrentPosition() - Utils.s2ms(temp) - wordInfo.getStart()) < MIN_DIFFERENCE) {
                index = i;
                break;
            }
        }
        if(index == -1){
            findSeo = null;
        }

        float atTime = -1f;

        if(findSeo == null){
            atTime = Utils.ms2s(mVideoHandlerListener.getCurrentPosition() - wordInfo.getStart());
        }else{
            atTime = findSeo.getAtTime();
        }

        if(atTime <= 0){
            atTime = 0.01f;
        }else{
            // The clamp uses WordInfo.getDuration on the frame scale, with no Utils.ms2s, unlike
            // the sticker and caption-ext builders.
            if(atTime >= wordInfo.getDuration()){
                atTime = wordInfo.getDuration() - 0.01f;
            }
        }
        AnimationObject temp = new AnimationObject(atTime);
        temp.setRectPosition(mRectF);
        temp.setRotate(-mAngle);
        temp.setTAG(new AnimationTagInfo(wordInfo.getDisf()));
        if(findSeo == null){
            if(seos.size() > 0 || !bAdd){
                seos.add(temp);
            }
        }else{
            if(bAdd){
                seos.set(index,temp);
            }else{
                if(findSeo.getAtTime() <= 0 || findSeo.getAtTime() >= wordInfo.getDuration()){
                    return;
                }
                seos.remove(index);
            }
        }

        if(seos.size() == 1){
            AnimationObject headStart = new AnimationObject(0);
            headStart.setRectPosition(mRectF);
            headStart.setTAG(new AnimationTagInfo(wordInfo.getDisf()));
            headStart.setRotate(-mAngle);
            AnimationObject headEnd = new AnimationObject(Utils.ms2s(wordInfo.getEnd() - wordInfo.getStart()));
            headEnd.setRectPosition(mRectF);
            headEnd.setTAG(new AnimationTagInfo(wordInfo.getDisf()));
            headEnd.setRotate(-mAngle);
            seos.add(headStart);
            seos.add(headEnd);
        }

        if (seos.size() > 2) {
            Collections.sort(seos, (seo, other) -> {
                if(seo == null || other == null){
                    return 0;
                }
                return seo.getAtTime() < other.getAtTime() ? -1 : 1;
            });

            if (seos.size() >= 3) {
                float headTime = -1;
                if (findSeo != null) {
                    headTime = findSeo.getAtTime();
                }
                AnimationObject headStart = null;
                AnimationObject headEnd = null;
                if (headTime > 0) {
                    headStart = new AnimationObject(0);
                    headStart.setRectPosition(seos.get(1).getRectPosition());
                    headStart.setRotate(seos.get(1).getRotate());
                    // Rebuilt boundaries take their tag from getTAG of the neighbouring inner
                    // frame. The head and tail of a new list above get fresh AnimationTagInfo
                    // objects.
                    headStart.setTAG(seos.get(1).getTAG());
                }
                // The tail is placed at the caption's duration itself, on the same scale as the
                // clamp above.
                if (headTime < wordInfo.getDuration()) {
                    headEnd = new AnimationObject(wordInfo.getDuration());
                    headEnd.setRectPosition(seos.get(seos.size() - 2).getRectPosition());
                    headEnd.setRotate(seos.get(seos.size() - 2).getRotate());
                    headEnd.setTAG(seos.get(seos.size() - 2).getTAG());
                }
                if(headStart != null){
                    seos.set(0,headStart);
                }
                if(headEnd != null){
                    seos.set(seos.size() - 1,headEnd);
                }
            }
        } else {
            seos.clear();
        }

        // The preset type is reset again whenever frames remain after the rebuild.
        if(seos.size() > 0){
            wordInfo.setAnimType(null,0,0);
        }

        wordInfo.getCaptionObject().setAnimList(seos);
    }

    /**
     * Draws a caption-ext's drag view for a position inside [start, end]. A position within 50 of
     * a frame draws that frame exactly and returns without writing anything back. Otherwise the
     * two bracketing frames are interpolated, drawn, and written back as a normalized rect and a
     * rotation. With no frames, the stored rect and angle are drawn and stored again.
     */
    @Override
    public void setWordExtProgress(int position, EditDragView editDragView, WordInfoExt wordInfoExt) {
        if(mVideoHandlerListener != null && wordInfoExt != null && editDragView != null){
            if(position >= wordInfoExt.getStart() && position <= wordInfoExt.getEnd()){
                int width = mVideoHandlerListener.getContainer().getWidth();
                int height = mVideoHandlerListener.getContainer().getHeight();
                mOutputSize.set(width,height);
                // Extra areas are shown only for a lite caption whose dashes are not hidden. They
                // list every caption item's rect and angle.
                if(wordInfoExt.getCaption().isCaptionLite() && !wordInfoExt.isHideDashed()){
                    ArrayList<CaptionItem> items = wordInfoExt.getCaption().getCaptionAll();
                    if(items != null){
                        ArrayList<AreaInfo> otherAreaList = new ArrayList<>();
                        for (CaptionItem item : items){
                            otherAreaList.add(new AreaInfo(item.getShowRect(),item.getAngle()));
                        }
                        editDragView.setOtherAreaList(otherAreaList);
                        editDragView.setOtherShow(true);
                    }else{
                        editDragView.setOtherShow(false);
                    }
                }else{
                    editDragView.setOtherShow(false);
                }

                List<AnimationObject> seos = wordInfoExt.getCaption().getKeyFrameAnimateList();
                if(seos != null && seos.size() > 0){
                    AnimationObject start = null;
                    AnimationObject end = null;

                    for (int i = 0; i <  seos.size(); i++) {
                        AnimationObject animationObject = seos.get(i);
                        float temp = animationObject.getAtTime() + Utils.ms2s(wordInfoExt.getStart());
                        // The snap test runs before the bracket test, so a position just before a
                        // frame still shows that frame's exact pose.
                        if (Math.abs(Utils.s2ms(temp) - position) < 50) {
                            RectF rectF = new RectF();
                            rectF.left = animationObject.getRectPosition().left * mOutputSize.width;
                            rectF.right = animationObject.getRectPosition().right * mOutputSize.width;
                            rectF.top = animationObject.getRectPosition().top * mOutputSize.height;
                            rectF.bottom = animationObject.getRectPosition().bottom * mOutputSize.height;
                            editDragView.setData(rectF,animationObject.getRotate());
                            return;
                        }

                        if (Utils.ms2s(position) < temp) {
                            end = seos.get(i);
                            break;
                        }
                        start = seos.get(i);
                    }

                    // Past the last frame and outside the snap window, end stays null and nothing
                    // is drawn or stored.
                    if(start == null || end == null){
                        return;
                    }

                    RectF oldRect = start.getRectPosition();
                    RectF endRect = end.getRectPosition();

                    // Example: frames at 1 and 3, with the position 1.5 past the caption start on
                    // the frame scale, give disf = 0.25. There is no MIN_DIFFERENCE snap in this
                    // method.
                    float disf = (Utils.ms2s(position - wordInfoExt.getStart()) - start.getAtTime())/(end.getAtTime() - start.getAtTime());
                    mOutputSize.set(width,height);
                    RectF newRectF = new RectF();
                    newRectF.left = (oldRect.left + (endRect.left - oldRect.left)*disf) * mOutputSize.width;
                    newRectF.right = (oldRect.right + (endRect.right- oldRect.right)*disf) * mOutputSize.width;
                    newRectF.top = (oldRect.top + (endRect.top - oldRect.top)*disf) * mOutputSize.height;
                    newRectF.bottom = (oldRect.bottom + (endRect.bottom - oldRect.bottom)*disf) * mOutputSize.height;
                    float angle = start.getRotate() + (end.getRotate() - start.getRotate())*disf;
                    editDragView.setData(newRectF,angle);
                    wordInfoExt.setShowRectF(new RectF(newRectF.left/mOutputSize.width,newRectF.top/mOutputSize.height,newRectF.right/mOutputSize.width,newRectF.bottom/mOutputSize.height));
                    wordInfoExt.getCaption().setRotateCaption(angle);
                    return;
                }

                // The round trip through pixels stores the same normalized rect again, apart from
                // float rounding.
                RectF show = wordInfoExt.getShowRectF();
                RectF caption = new RectF(show.left * width,show.top * height,show.right * width,show.bottom * height);
                editDragView.setData(caption,wordInfoExt.getAngle());
                wordInfoExt.setShowRectF(new RectF(caption.left/width,caption.top/height,caption.right/width,caption.bottom/height));
                wordInfoExt.getCaption().setRotateCaption(wordInfoExt.getAngle());
            }
        }
    }
    /**
     * Draws a plain caption for a position inside [start, end] from one of three sources, in this
     * order: two or more keyframes, the preset IAnim segments from animText, or the stored show
     * rect. Keyframe angles are negated back because keyframeText records them negated. Preset and
     * static angles are used as they are. Nothing is written back to the caption.
     */
    @Override
    public void setWordProgress(int position, EditDragView editDragView, WordInfo wordInfo) {
        if(mVideoHandlerListener != null && wordInfo != null && editDragView != null){
            if(position >= wordInfo.getStart() && position <= wordInfo.getEnd()){
                List<AnimationObject> seos = wordInfo.getCaptionObject().getAnimationObjectList();
                List<IAnim> animList = wordInfo.getAnimList();
                mOutputSize.set(mVideoHandlerListener.getContainer().getWidth(), mVideoHandlerListener.getContainer().getHeight());

                float angle = 0;
                RectF objectRectF = null;

                // Keyframes are used only when there are at least two. A single frame falls
                // through to the preset segments or to the stored rect.
                if(seos != null && seos.size() > 1){
                    AnimationObject start = null;
                    AnimationObject end = null;

                    for (int i = 0; i < seos.size(); i++) {
                        float temp = seos.get(i).getAtTime() + Utils.ms2s(wordInfo.getStart());
                        if (Utils.ms2s(position) < temp) {
                            end = seos.get(i);
                            break;
                        }
                        start = seos.get(i);
                    }

                    if(start == null || end == null){
                        return;
                    }

                    RectF oldRect = start.getRectPosition();
                    RectF endRect = end.getRectPosition();

                    float disf = (Utils.ms2s(position - wordInfo.getStart()) - start.getAtTime())/(end.getAtTime() - start.getAtTime());

                    objectRectF = new RectF();
                    objectRectF.left = (oldRect.left + (endRect.left - oldRect.left)*disf) * mOutputSize.width;
                    objectRectF.right = (oldRect.right + (endRect.right- oldRect.right)*disf) * mOutputSize.width;
                    objectRectF.top = (oldRect.top + (endRect.top - oldRect.top)*disf) * mOutputSize.height;
                    objectRectF.bottom = (oldRect.bottom + (endRect.bottom - oldRect.bottom)*disf) * mOutputSize.height;
                    // The sign flip undoes the -mAngle that keyframeText records, which returns
                    // the caption's own rotation.
                    angle = -(start.getRotate() + (end.getRotate() - start.getRotate())*disf);
                }else if(animList != null && animList.size() > 0){
                    // The segment with lineFrom <= position < lineTo is used, and progress is the
                    // fraction through it. Example: a segment from 1000 with duration 500 gives
                    // 0.5 at 1250. A position exactly at the last segment's end matches none, so
                    // nothing is drawn.
                    for (int i = 0, size = animList.size(); i < size; i++) {
                        IAnim animInfo = animList.get(i);
                        if (animInfo.getLineFrom() <= position && position < animInfo.getLineTo()) {
                            long duration = animInfo.getDuration();
                            float progress = (position - animInfo.getLineFrom() + 0f) / duration;
                            angle = animInfo.getCurrentAngle(progress);//角度没有取反
                            objectRectF = animInfo.getCurrentRect(progress);
                            break;
                        }
                    }
                }else{
                    // With neither keyframes nor preset segments, the stored normalized rect is
                    // scaled to pixels and drawn with the caption's rotation.
                    RectF show = wordInfo.getCaptionObject().getShowRectF();
                    objectRectF = new RectF(show.left * mOutputSize.width,show.top * mOutputSize.height,show.right * mOutputSize.width,show.bottom * mOutputSize.height);
                    angle = wordInfo.getRotateAngle();//角度没有取反
                }

                if(objectRectF != null){
                    editDragView.setData(objectRectF,angle);
                }
            }
        }
    }

    /**
     * Template counterpart of setWordExtProgress, with the same snap, interpolation, write-back
     * and static fallback.
     */
    public void setWordTemplateProgress(int position, EditDragView editDragView, WordTemplateInfo wordTemplateInfo) {
        if(mVideoHandlerListener != null && wordTemplateInfo != null && editDragView != null){
            if(position >= wordTemplateInfo.getStart() && position <= wordTemplateInfo.getEnd()){
                int width = mVideoHandlerListener.getContainer().getWidth();
                int height = mVideoHandlerListener.getContainer().getHeight();
                mOutputSize.set(width,height);
                // Unlike the caption-ext path, extra areas are shown for any lite caption, with no
                // hide-dashed check.
                if(wordTemplateInfo.getCaption().isCaptionLite()){
                    ArrayList<CaptionItem> items = wordTemplateInfo.getCaption().getCaptionAll();
                    if(items != null){
                        ArrayList<AreaInfo> otherAreaList = new ArrayList<>();
                        for (CaptionItem item : items){
                            otherAreaList.add(new AreaInfo(item.getShowRect(),item.getAngle()));
                        }
                        editDragView.setOtherAreaList(otherAreaList);
                        editDragView.setOtherShow(true);
                    }else{
                        editDragView.setOtherShow(false);
                    }
                }else{
                    editDragView.setOtherShow(false);
                }

                List<AnimationObject> seos = wordTemplateInfo.getCaption().getKeyFrameAnimateList();
                if(seos != null && seos.size() > 0){
                    AnimationObject start = null;
                    AnimationObject end = null;

                    for (int i = 0; i <  seos.size(); i++) {
                        AnimationObject animationObject = seos.get(i);
                        float temp = animationObject.getAtTime() + Utils.ms2s(wordTemplateInfo.getStart());
                        if (Math.abs(Utils.s2ms(temp) - position) < 50) {
                            RectF rectF = new RectF();
                            rectF.left = animationObject.getRectPosition().left * mOutputSize.width;
                            rectF.right = animationObject.getRectPosition().right * mOutputSize.width;
                            rectF.top = animationObject.getRectPosition().top * mOutputSize.height;
                            rectF.bottom = animationObject.getRectPosition().bottom * mOutputSize.height;
                            editDragView.setData(rectF,animationObject.getRotate());
                            return;
                        }

                        if (Utils.ms2s(position) < temp) {
                            end = seos.get(i);
                            break;
                        }
                        start = seos.get(i);
                    }

                    if(start == null || end == null){
                        return;
                    }

                    RectF oldRect = start.getRectPosition();
                    RectF endRect = end.getRectPosition();

                    float disf = (Utils.ms2s(position - wordTemplateInfo.getStart()) - start.getAtTime())/(end.getAtTime() - start.getAtTime());
                    mOutputSize.set(width,height);
                    RectF newRectF = new RectF();
                    newRectF.left = (oldRect.left + (endRect.left - oldRect.left)*disf) * mOutputSize.width;
                    newRectF.right = (oldRect.right + (endRect.right- oldRect.right)*disf) * mOutputSize.width;
                    newRectF.top = (oldRect.top + (endRect.top - oldRect.top)*disf) * mOutputSize.height;
                    newRectF.bottom = (oldRect.bottom + (endRect.bottom - oldRect.bottom)*disf) * mOutputSize.height;
                    float angle = start.getRotate() + (end.getRotate() - start.getRotate())*disf;
                    editDragView.setData(newRectF,angle);
                    wordTemplateInfo.setShowRectF(new RectF(newRectF.left/mOutputSize.width,newRectF.top/mOutputSize.height,newRectF.right/mOutputSize.width,newRectF.bottom/mOutputSize.height));
                    wordTemplateInfo.getCaption().setRotateCaption(angle);
                    return;
                }

                RectF show = wordTemplateInfo.getShowRectF();
                RectF caption = new RectF(show.left * width,show.top * height,show.right * width,show.bottom * height);
                editDragView.setData(caption,wordTemplateInfo.getAngle());
                wordTemplateInfo.setShowRectF(new RectF(caption.left/width,caption.top/height,caption.right/width,caption.bottom/height));
                wordTemplateInfo.getCaption().setRotateCaption(wordTemplateInfo.getAngle());
            }
        }
    }

    /**
     * Draws a sticker for a position inside [start, end]. It snaps to a frame within 50, otherwise
     * it interpolates between the frames around the position, and otherwise it falls back to the
     * stored pose. In each keyframed case the sticker's rect and angle are updated to match what
     * is drawn.
     */
    @Override
    public void setStickerProgress(int position, EditDragView editDragView, StickerInfo sticker) {
        if(mVideoHandlerListener != null && sticker != null && editDragView != null){
            if(position >= sticker.getStart() && position <= sticker.getEnd()){
                mOutputSize.set(mVideoHandlerListener.getContainer().getWidth(),mVideoHandlerListener.getContainer().getHeight());
                ArrayList<CaptionLiteObject> captions = sticker.getList();
                if (captions.size() > 0){
                    // Only the first lite object's frames drive the view, even when the sticker
                    // holds several objects.
                    List<AnimationObject> animationObjects = captions.get(0).getAnimationList();
                    if(animationObjects != null && animationObjects.size() > 0){
                        AnimationObject start = null;
                        AnimationObject end = null;

                        for (int i = 0; i <  animationObjects.size(); i++) {
                            AnimationObject animationObject = animationObjects.get(i);
                            float temp = animationObject.getAtTime() + Utils.ms2s(sticker.getStart());
                            // Within 50 of a frame, that frame's rect and negated rotation are
                            // drawn and stored on the sticker.
                            if (Math.abs(Utils.s2ms(temp) - position) < 50) {
                                RectF rectF = new RectF();
                                rectF.left = animationObject.getRectPosition().left * mOutputSize.width;
                                rectF.right = animationObject.getRectPosition().right * mOutputSize.width;
                                rectF.top = animationObject.getRectPosition().top * mOutputSize.height;
                                rectF.bottom = animationObject.getRectPosition().bottom * mOutputSize.height;
                                editDragView.setData(rectF,-animationObject.getRotate());
                                sticker.setRectOriginal(rectF);
                                sticker.setRotateAngle(-animationObject.getRotate());
                                return;
                            }

                            if (Utils.ms2s(position) < temp) {
                                end = animationObjects.get(i);
                                break;
                            }
                            start = animationObjects.get(i);
                        }

                        // With no frame after the position, the method falls through to the stored
                        // pose below instead of returning.
                        if(start != null && end != null){
                            RectF oldRect = start.getRectPosition();
                            RectF endRect = end.getRectPosition();

                            float disf = (Utils.ms2s(position - sticker.getStart()) - start.getAtTime())/(end.getAtTime() - start.getAtTime());
                            mOutputSize.set(mVideoHandlerListener.getContainer().getWidth(),mVideoHandlerListener.getContainer().getHeight());
                            RectF newRectF = new RectF();
                            newRectF.left = (oldRect.left + (endRect.left - oldRect.left)*disf) * mOutputSize.width;
                            newRectF.right = (oldRect.right + (endRect.right- oldRect.right)*disf) * mOutputSize.width;
                            newRectF.top = (oldRect.top + (endRect.top - oldRect.top)*disf) * mOutputSize.height;
                            newRectF.bottom = (oldRect.bottom + (endRect.bottom - oldRect.bottom)*disf) * mOutputSize.height;
                            float angle = -(start.getRotate() + (end.getRotate() - start.getRotate())*disf);
                            editDragView.setData(newRectF,angle);
                            // setRectOriginal receives pixel coordinates here, while the caption
                            // and media paths write back normalized rects.
                            sticker.setRectOriginal(newRectF);
                            sticker.setRotateAngle(angle);
                            return;
                        }
                    }
                }

                // The stored rect and angle are redrawn. Setting them to themselves leaves the
                // sticker as it was.
                mOutputSize.set(mVideoHandlerListener.getContainer().getWidth(),mVideoHandlerListener.getContainer().getHeight());
                editDragView.setData(sticker.getRectOriginal(),sticker.getRotateAngle());
                sticker.setRectOriginal(sticker.getRectOriginal());
                sticker.setRotateAngle(sticker.getRotateAngle());
            }
        }
    }



    /**
     * 将一个视频切割"成两半"或者重新计算关键帧信息
     * @param mediaObject 主clip
     * @param secondPart 次级clip
     */
    public void splitMedia(MediaObject mediaObject,MediaObject secondPart){
        // Shares the first group's inner frames between two parts at mediaObject's duration, which
        // is read as the first part's length. Frames before that time stay with the first part.
        // Frames at or after it are shifted back by that length and given to secondPart. Example:
        // inner frames at 1, 3 and 6 with a first-part duration of 4 give the first part 0, 1, 3,
        // 4, and the second part 0, 2 and a tail at its own duration.
        List<AnimationGroup> animGroupList = mediaObject.getAnimGroupList();
        if(animGroupList != null && animGroupList.size() > 0){
            List<AnimationObject> seos = animGroupList.get(0).getAnimationObjectList();
            List<AnimationObject> firstKeyframes = new ArrayList<>();
            List<AnimationObject> secondKeyframes = new ArrayList<>();
            for (int i = 1; i < seos.size() - 1; i++) {
                AnimationObject seo = seos.get(i);
                if (seo.getAtTime() >= mediaObject.getDuration()) {
                    // setAtTime changes the frame object itself, so the frame moves to the second
                    // list rather than being duplicated.
                    seo.setAtTime(seo.getAtTime() - mediaObject.getDuration());
                    secondKeyframes.add(seo);
                }else{
                    firstKeyframes.add(seo);
                }
            }
            // The first part's boundary frames copy the position or corners and the rotation of
            // its first and last kept frames. A part with no kept frame gets a null animation
            // list.
            if (firstKeyframes.size() > 0) {
                AnimationObject seo = firstKeyframes.get(0);
                AnimationObject old = new AnimationObject(0);
                if(mediaObject.isShowByRectF()){
                    old.setRectPosition(seo.getRectPosition());
                }else{
                    PointF lt = new PointF();
                    lt.set(seo.getLt());
                    PointF rt = new PointF();
                    rt.set(seo.getRt());
                    PointF lb = new PointF();
                    lb.set(seo.getLb());
                    PointF rb = new PointF();
                    rb.set(seo.getRb());
                    old.setShowPointFs(lt,rt,lb,rb);
                }
                old.setRotate(seo.getRotate());
                seo = firstKeyframes.get(firstKeyframes.size() - 1);
                AnimationObject old2 = new AnimationObject(mediaObject.getDuration());
                if(mediaObject.isShowByRectF()){
                    old2.setRectPosition(seo.getRectPosition());
                }else{
                    PointF lt = new PointF();
                    lt.set(seo.getLt());
                    PointF rt = new PointF();
                    rt.set(seo.getRt());
                    PointF lb = new PointF();
                    lb.set(seo.getLb());
                    PointF rb = new PointF();
                    rb.set(seo.getRb());
                    old2.setShowPointFs(lt,rt,lb,rb);
                }
                old2.setRotate(seo.getRotate());
                firstKeyframes.add(0, old);
                firstKeyframes.add(old2);
                mediaObject.setAnimationList(firstKeyframes);
            }else{
                mediaObject.setAnimationList(null);
            }
            // The second part is handled the same way. Its head is at 0, relative to the second
            // part's own start, after the shift above.
            if (secondKeyframes.size() > 0) {
                AnimationObject seo = secondKeyframes.get(0);
                AnimationObject old = new AnimationObject(0);
                if(mediaObject.isShowByRectF()){
                    old.setRectPosition(seo.getRectPosition());
                }else{
                    PointF lt = new PointF();
                    lt.set(seo.getLt());
                    PointF rt = new PointF();
                    rt.set(seo.getRt());
                    PointF lb = new PointF();
                    lb.set(seo.getLb());
                    PointF rb = new PointF();
                    rb.set(seo.getRb());
                    old.setShowPointFs(lt,rt,lb,rb);
                }
                old.setRotate(seo.getRotate());
                seo = secondKeyframes.get(secondKeyframes.size() - 1);
                // The tail of the second part is placed at its own duration. The rect-or-points
                // choice follows the first part.
                AnimationObject old2 = new AnimationObject(secondPart.getDuration());
                if(mediaObject.isShowByRectF()){
                    old2.setRectPosition(seo.getRectPosition());
                }else{
                    PointF lt = new PointF();
                    lt.set(seo.getLt());
                    PointF rt = new PointF();
                    rt.set(seo.getRt());
                    PointF lb = new PointF();
                    lb.set(seo.getLb());
                    PointF rb = new PointF();
                    rb.set(seo.getRb());
                    old2.setShowPointFs(lt,rt,lb,rb);
                }
                old2.setRotate(seo.getRotate());
                secondKeyframes.add(0, old);
                secondKeyframes.add(old2);
                secondPart.setAnimationList(secondKeyframes);
            }else{
                secondPart.setAnimationList(null);
            }
        }
    }
}
