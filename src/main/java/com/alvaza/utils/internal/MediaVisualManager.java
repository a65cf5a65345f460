/*
 * Keeps an ordered list of media shown over the scenes, with no duplicates, and builds one visual
 * per media. Each visual is stored back on the media's internal object, so findVisual and remove
 * can reach it later. buildVisuals lays all of them out at a given output size. insert, update and
 * remove change them live through the editor's PlaybackGroupBridge. When getGroupBridge returns
 * null, only the list changes. insert and update always build without a Context and at the
 * bridge's current size.
 */
package com.alvaza.utils.internal;

import android.content.Context;
import android.graphics.Rect;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;
import com.alvaza.models.WatermarkEx;
import com.alvaza.utils.internal.editbridge.PlaybackGroupBridge;
import com.alvaza.utils.internal.editbridge.VideoEditorBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Media shown over the scenes (picture in picture, watermark, end media): keeps them, builds
 * their visuals and changes them in a playing preview.
 */
public class MediaVisualManager {
    private final VideoEditorBase editor;
    /**
     * buildVisuals returns the visuals in this insertion order. add keeps each media at most once,
     * so inserting a media again keeps its first position.
     */
    private final List<MediaObject> list = new ArrayList<>();

    public MediaVisualManager(VideoEditorBase editor) {
        this.editor = editor;
    }

    public void add(MediaObject media) {
        if (media != null && !list.contains(media)) {
            list.add(media);
        }
    }

    /** Takes the media out, and its visual out of the playing preview. */
    public void remove(MediaObject media) {
        // Looked up before the removal, because findVisual returns null for media that are no
        // longer in the list.
        VisualM visual = findVisual(media);
        list.remove(media);
        PlaybackGroupBridge bridge = editor.getGroupBridge();
        if (visual != null && bridge != null) {
            bridge.removeVisual(visual, true);
        }
    }

    public void clear() {
        list.clear();
    }

    public boolean hasItems() {
        return !list.isEmpty();
    }

    public List<MediaObject> getList() {
        return list;
    }

    public MediaObject getFirst() {
        return list.isEmpty() ? null : list.get(0);
    }

    /** The visual built for the media, or null before a build. */
    public VisualM findVisual(MediaObject media) {
        // Media not held in this list give null, even when they carry a visual.
        return media != null && list.contains(media) ? media.getInternalObj().getVisualM() : null;
    }

    /** Builds a visual for each media, laid out in an output of the given size. */
    public List<VisualM> buildVisuals(Context context, BaseVirtual.Size size, boolean isExport) {
        List<VisualM> visuals = new ArrayList<>();
        // Every media gets the whole output frame as its layout area, and the binder places the
        // media inside it.
        Rect rect = new Rect(0, 0, size.width, size.height);
        for (MediaObject media : list) {
            visuals.add(build(context, media, rect, isExport));
        }
        return visuals;
    }

    private VisualM build(Context context, MediaObject media, Rect rect, boolean isExport) {
        ImageObject visual = media.getInternalObj().createVisualObject();
        // The second rect is a separate copy, so the binder's changes to one do not reach the
        // other.
        MediaObjectBinder.bind(context, visual, media, isExport, rect, new Rect(rect), false, false);
        // Stored on the media so that findVisual, remove and later updates find this latest
        // visual; it replaces any earlier one.
        media.getInternalObj().setVisualM(visual);
        return visual;
    }

    /** Adds the media to the playing preview before hook (on top without hook). */
    public void insert(MediaObject media, VisualM hook, boolean before, int mode, boolean refresh) {
        add(media);
        PlaybackGroupBridge bridge = editor.getGroupBridge();
        if (bridge != null) {
            // Each side is at least 1, so a bridge that reports a size of 0 still gives a
            // non-empty rect.
            Rect rect = new Rect(0, 0, Math.max(1, bridge.getWidth()), Math.max(1, bridge.getHeight()));
            VisualM visual = build(null, media, rect, false);
            bridge.addVisual(visual, hook, before, refresh);
        }
    }

    /** Replaces the media's visual in the playing preview after the media changed. */
    public void update(MediaObject media, VisualM old, boolean before, int mode, boolean refresh) {
        PlaybackGroupBridge bridge = editor.getGroupBridge();
        if (bridge != null) {
            bridge.removeVisual(old, false);
        }
        // The visual is rebuilt from the changed media and inserted with no hook, so it goes on
        // top rather than where the old one was. The media is already listed, so add leaves the
        // list as it is.
        insert(media, null, before, mode, refresh);
    }

    public void insertWatermark(WatermarkEx watermark, VisualM hook, boolean before, int mode, boolean refresh) {
        // A WatermarkEx goes straight to insert as a MediaObject, so it joins the same list and is
        // built like any other media.
        insert(watermark, hook, before, mode, refresh);
    }
}
