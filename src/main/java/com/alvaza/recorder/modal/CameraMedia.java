/*
 * Presents the camera's beauty frame as a video media object and maps a layer's clip onto that
 * frame. bindLayer takes effect only when the frame has a parent group with a non-null MGroup; it
 * then stores the layer info, adds the group to the timeline, tags it with the layer's ref id and
 * applies the clip. applyClip, also run by resetParams after re-reading size and rotation from the
 * frame, sets the frame's clip rect from the object's own clip rectangle or from one fitted to the
 * layer's aspect ratio. When the angle is not a multiple of 180 that rect is rotated into the
 * internal orientation first.
 */
package com.alvaza.recorder.modal;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.internal.FragmentTimeLine;
import com.alvaza.models.internal.LayerInfoImpl;
import com.alvaza.recorder.RecorderManager;
import com.alvaza.utils.MiscUtils;

/**
 * @hide
 *
 *
 */
@SuppressLint("LongLogTag")
public class CameraMedia extends MediaObject{
    private LayerInfoImpl layerInfo;
    private PreviewFrame.BeautyFrame frame;
    public CameraMedia(PreviewFrame.BeautyFrame frame){
        // Arguments are taken from the frame in the order base height, rotation, base width;
        // resetParams repeats the same call.
        applyMediaObjectParams(MediaType.MEDIA_VIDEO_TYPE,
                Float.MAX_VALUE,frame.getBaseHeight(),frame.getRotationDegrees(),
                frame.getBaseWidth());
        this.frame = frame;
    }
    private void applyClip() {
        // Without a bound layer nothing is applied; clearLayer makes later calls no-ops.
        if (null != layerInfo){
            // A non-empty clip rect is truncated to ints; otherwise MiscUtils.fixClipRect fills a
            // rect for the layer's aspect ratio within the object's width and height.
            if (getClipRectF() != null && !(getClipRectF().isEmpty())) {
                Rect rect =
                        new Rect((int) (getClipRectF().left), (int) (getClipRectF().top),
                                (int) (getClipRectF().right), (int) (getClipRectF().bottom));
                applyActualRect(rect);
                frame.setClipRect(rect);
            } else {
                Rect rect = new Rect();
                MiscUtils.fixClipRect(layerInfo.getAspectRatio(), getWidth(),
                        getHeight(), rect);
                Log.d("RecorderCore(CameraMedia)",String.format("fixClipRect , layer aspect:%f," +
                                "size(%d,%d),clip:%s",
                        layerInfo.getAspectRatio(),getWidth(),getHeight(),rect.toString()));
                applyActualRect(rect);
                frame.setClipRect(rect);
            }
            // For angles such as 0 or 180 the display rect becomes the full recording video size
            // from the record config; for 90 or 270 the display rect is left unchanged.
            if (getAngleInternal() % 180 == 0) {
                Rect rect = new Rect(0, 0, RecorderManager.getInstance().getRecordConfig()
                        .getVideoWidth(),
                        RecorderManager.getInstance().getRecordConfig().getVideoHeight());
                frame.setDisplayRect(rect);
            }
        }
    }
    synchronized public void resetParams(){
        applyMediaObjectParams(MediaType.MEDIA_VIDEO_TYPE,
                Float.MAX_VALUE,frame.getBaseHeight(),frame.getRotationDegrees()
                ,frame.getBaseWidth());
        applyClip();
    }

    synchronized public void clearLayer(){
        // Only drops the layer reference; the clip already set on the frame stays.
        layerInfo = null;
    }
    synchronized public void bindLayer(FragmentTimeLine timeLine, LayerInfoImpl layerInfo) {
        GroupFrame parent = frame.getParent();
        if (parent != null) {
            MGroup mGroup = (MGroup) parent.getInternalFrame();
            if (mGroup != null) {
                this.layerInfo = layerInfo;
                // The group is added to the timeline before the ref id is set and the clip
                // applied.
                timeLine.addGroup(mGroup);
                mGroup.setRefId(this.layerInfo.getRefId());
                applyClip();
            }
        }
    }

    private void applyActualRect(final Rect actualRect) {
        Log.d("RecorderCore(CameraMedia)","applyActualRect angle: "+getAngleInternal());
        if (getAngleInternal() % 180 != 0) { // rotate the clip into the internal orientation
            Matrix mirrorMatrix = new Matrix();
            // Example: angle 90 rotates by 270 and shifts down by the internal height; angle 270
            // rotates by 90 and shifts right by the internal width, moving the rotated rect back
            // to non-negative coordinates.
            float angle = (360 - getAngleInternal());
            mirrorMatrix.preRotate(angle);
            if (angle == 270) {
                mirrorMatrix.postTranslate(0, getHeightInternal());
            } else {
                mirrorMatrix.postTranslate(getWidthInternal(), 0);
            }
            RectF srcRect = new RectF(actualRect);
            mirrorMatrix.mapRect(srcRect);
            // Writes the rotated, rounded rect back into the caller's Rect, so applyClip passes
            // the rotated values to setClipRect.
            srcRect.round(actualRect);
            Log.d("RecorderCore(CameraMedia)",String.format("applyActualRect  clip:%s,size " +
                            "internal" +
                            "(%d,%d)",
                    actualRect,getWidthInternal(),getHeightInternal()));
        }
    }
}
