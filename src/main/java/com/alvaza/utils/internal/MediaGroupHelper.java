/*
 * Wraps one media object in its own MGroup. ImageObjectBuilder makes the picture or video and
 * places it on a canvas the size of the output. The group then gets the media's time span and
 * audio settings, and the media's internal object is linked to the group.
 */
package com.alvaza.utils.internal;

import android.graphics.Rect;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;

import java.util.List;

/** Builds the engine group that plays one media object on its own, as a drawing package does. */
public class MediaGroupHelper {

    /**
     * A group holding the media's picture (or video) placed on a canvas of the given size,
     * playing from timelineFrom for duration seconds. The group is linked back to the media.
     * originalAudios receives nothing: the video keeps its own sound unless the media is muted.
     */
    public static MGroup createGroup(float timelineFrom, float duration, MediaObject media,
                                     BaseVirtual.Size size, List<AudioObject> originalAudios) {
        Rect canvas = new Rect(0, 0, size.width, size.height);
        MGroup group = new MGroup();
        // The whole output serves both as the canvas and as the area the media is laid out in.
        ImageObject image = ImageObjectBuilder.createImageObject(true, media, canvas, new Rect(canvas), 0, true);
        ImageObjectBuilder.computePlacement(true, media, image, canvas, new Rect(canvas), group);
        group.addChild(image);
        int from = MiscUtils.s2ms(timelineFrom);
        // Start and length are converted separately and then added, so the end is from plus the
        // converted duration.
        group.setTimelineRange(from, from + MiscUtils.s2ms(duration));
        // Audio settings are set only on a video whose media reports audio, and the mix factor
        // only when that audio is not muted.
        if (media.isHasAudio() && image instanceof VideoObject) {
            VideoObject video = (VideoObject) image;
            video.setAudioMute(media.isAudioMute());
            if (!media.isAudioMute()) {
                video.setMixFactor(media.getMixFactor());
            }
        }
        // The link back to the group is set last, once the group is complete.
        media.getInternalObj().setMGroup(group);
        return group;
    }
}
