/*
 * Wraps a blend effect so the recorder preview can play it. The constructor copies the given
 * effect's path, type, mask clip and chroma color, builds a blend preview frame with a
 * PlayerSource on track 0 feeding it, and then applies the timeline range. Later range changes
 * reach the source as trim and rate. Visibility and flexible-time settings are handed to the
 * source, which is also returned as the layer.
 */
package com.alvaza.recorder;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.recorder.api.RecorderBlendEffectCtrl;
import com.alvaza.recorder.modal.PreviewFrame;

import java.io.IOException;

class BlendEffectObjectEx extends BlendEffectObject implements RecorderBlendEffectCtrl, RecorderLayer.HasTrack {

    private final PlayerSource source;

    public BlendEffectObjectEx(RecorderPreviewUtil previewUtil, BlendEffectObject object) throws IOException {
        super(object.getMediaPath(), object.getEffectObjectType(),
                object.getMaskClipType());
        setChromaColor(object.getChromaColor());
        int type = 0;
        int mode = 0;
        // The effect type picks the frame's type code. Mode stays 0 except for masks, where it is
        // 1, or 2 for the MASK_CLIP_TB clip type; any unlisted type keeps type 0.
        switch (object.getEffectObjectType()) {
            case CHROMA:
                type = 8;
                break;
            case SCREEN:
                type = 2;
                break;
            case MASK:
                type = 4;
                mode = 1;
                if (getMaskClipType() == EffectMaskClipType.MASK_CLIP_TB)
                    mode = 2;
                break;
        }
        PreviewFrame frame = PreviewFrame.createBlend(type, mode, getChromaColor(), previewUtil);
        source = new PlayerSource("RecorderCore(blend)", previewUtil, getMediaPath(), frame, 0, object.isForceSWDecoder());
        // This must run after source is assigned, because the override below forwards the range to
        // it.
        setTimelineRange(object.getTimelineFrom(), object.getTimelineTo());
    }

    @Override
    public void setTimelineRange(float timelineFrom, float timelineTo) {
        super.setTimelineRange(timelineFrom, timelineTo);
        source.setTrim(timelineFrom, timelineTo);
        // The rate is read from getDuration after super has stored the new range.
        source.setRate(getDuration());
    }

    @Override
    public RecorderLayer getLayer() {
        return source;
    }

    @Override
    public BlendEffectObject getBlendEffect() {
        return this;
    }

    @Override
    public boolean isVisibility() {
        return source.isVisibility();
    }

    @Override
    public void setFlexibleParam(AEFragmentInfo.FlexibleTimeParam param) {
        source.setTimeParam(param);
    }

    @Override
    public void setVisibility(boolean visibility) {
        source.setVisibility(visibility);
    }
}
