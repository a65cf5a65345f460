/*
 * Editor for a VirtualVideo that holds its playback views and manages scene groups on them. Groups
 * are added to the playback view with the custom draw object, then updated or removed through it.
 * Mix factors are pushed down to scene media and VideoObjects. Until setViews runs, playbackView
 * is null and the group methods do nothing.
 */
package com.alvaza.utils.internal.editbridge;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.internal.editor.EnhancePlaybackView;
import com.alvaza.internal.editor.modal.CustomDrawM;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.utils.internal.CaptionVisualBuilder;

import java.util.List;

public class VirtualVideoEditor extends VideoEditorBase {
    private CustomDrawM customDraw;
    private VirtualVideoView videoView;

    public VirtualVideoEditor(VirtualVideo videoBase, CaptionVisualBuilder viewBuilder) {
        super(viewBuilder, videoBase);
    }

    public synchronized void setViews(VirtualVideoView videoView, EnhancePlaybackView view) {
        this.videoView = videoView;
        this.playbackView = view;
        // Status updates for media then arrive at onStatusUpdated.
        if (view != null)
            view.setMediaObjectStatusUpdatedListener(this);
    }

    public void syncGroup(MGroup g) {
        if (playbackView != null && g != null)
            playbackView.updateGroup(g, true);
    }

    public void setCustomDraw(CustomDrawM c) {
        customDraw = c;
    }

    public void addGroup(MGroup g) {
        // Does nothing unless a playback view and a custom draw object are set; the group is
        // flagged for redraw and sync before being handed over.
        if (playbackView != null && customDraw != null && g != null) {
            g.setNeedsRedraw(true);
            g.setNeedsSync(true);
            playbackView.addGroup(g, customDraw, false, true);
        }
    }

    /** Takes a group added with addGroup off the playback view. */
    public void removeGroup(MGroup g) {
        if (playbackView != null && g != null) {
            playbackView.removeVisual(g, true);
        }
    }

    /**
     * Sets the mix factor on every VideoObject whose path equals what; what must be non-null since
     * equals is called on it.
     */
    public void setVideoObjectValue(String what, int value) {
        for (int i = 0; i < videoObjects.size(); i++) {

            VideoObject sub = videoObjects.get(i);
            if (what.equals(sub.getPath()))
                sub.setMixFactor(value);
        }
    }


    // apply only if different
    public void setMixFactorAll(int mixFactor) {
        int size = scenes.size();
        for (int i = 0; i < size; i++) {
            Scene scene = scenes.get(i);
            if (scene != null) {
                List<MediaObject> list = scene.getAllMedia();
                int childCount = list.size();
                if (childCount == 0)
                    continue;

                for (int j = 0, count = list.size(); j < count; j++) {
                    MediaObject mediaObject = list.get(j);
                    if (mediaObject.getMixFactor() != mixFactor)
                        mediaObject.setMixFactor(mixFactor);
                }
            }

        }
        for (int i = 0; i < videoObjects.size(); i++) {
            VideoObject sub = videoObjects.get(i);
            if (sub.getMixFactor() != mixFactor)
                sub.setMixFactor(mixFactor);
        }
    }

    @Override
    public PlaybackGroupBridge getGroupBridge() {
        if (videoView != null) {
            // The cast expects the view's ext virtual view to be a SceneGroupProvider; any other
            // type throws ClassCastException.
            return (SceneGroupProvider) videoView.getExtVirtualView();
        }
        return null;
    }


}
