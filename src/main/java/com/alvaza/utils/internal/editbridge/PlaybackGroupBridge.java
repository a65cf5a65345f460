/*
 * Connects editor code to an EnhancePlaybackView. Visuals, transitions and groups are forwarded
 * straight to the view. Media are queued with addMedia and reach the view only when flush runs
 * under the view's lock. Subclasses decide how a scene becomes an MGroup (createGroup) and how a
 * group is refilled (fillGroup). updateGroup refills first and then sends the group to the view.
 */
package com.alvaza.utils.internal.editbridge;

import com.alvaza.internal.editor.EnhancePlaybackView;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.Scene;
import com.alvaza.models.internal.Refreshable;
import com.alvaza.utils.internal.captionutil.VisualSink;

import java.util.ArrayList;
import java.util.List;

public abstract class PlaybackGroupBridge implements Refreshable, VisualSink {
    private final EnhancePlaybackView playbackView;
    /**
     * flush leaves this list intact and only clearPending empties it, so a second flush without
     * clearPending passes the same media to the view again.
     */
    private List<M> pendingMedia;

        public PlaybackGroupBridge(EnhancePlaybackView playbackView) {
        pendingMedia = new ArrayList<>();
        this.playbackView = playbackView;
    }

    public void addMedia(M m) {
        pendingMedia.add(m);
    }

    /**
     * Adds through addVisual with no hook; refreshVisual is the method that calls the view's
     * applyVisual.
     */
    public boolean applyVisual(VisualM v, boolean needsRender) {
        return addVisual(v, null, false, needsRender);
    }

    public void flush() {
        // Locks the view object so other code synchronizing on the same view cannot interleave
        // with this batch.
        synchronized (playbackView) {
            for (M m : pendingMedia) {
                playbackView.addMedia(m);
            }
        }
    }


    public boolean applyTransition(T t, boolean needsRender) {
        try {
            // The transition is released in finally even if applyTransition throws, so it must not
            // be reused after this call.
            return playbackView.applyTransition(t, needsRender);
        } finally {
            t.release();
        }
    }

    public void clearPending() {
        pendingMedia.clear();
    }

    @Override
    public boolean addVisual(VisualM src, VisualM hook, boolean before, boolean needsRender) {
        return playbackView.addVisual(src, hook, before, needsRender);
    }

    @Override
    public boolean removeVisual(VisualM visualM, boolean needsRender) {
        return playbackView.removeVisual(visualM, needsRender);
    }

    public boolean addTransition(T transition,boolean needsSync){
        return playbackView.addTransition(transition,needsSync);
    }

    @Override
    public void refresh() {
        // Refresh here only calls isEditorReady on the view and discards the result.
        playbackView.isEditorReady();
    }

    /** Width of the picture the preview renders, px. */
    public int getWidth() {
        return playbackView.getVideoWidth();
    }

    public int getHeight() {
        return playbackView.getVideoHeight();
    }

    /** Takes a transition out of the playing preview. */
    public boolean clearTransition(T transition, boolean needsRender) {
        return playbackView.removeVisual(transition, needsRender);
    }

    /** Adds a scene group after the visual before it. */
    public boolean linkVisuals(VisualM visual, VisualM previous, boolean forcedTransition, boolean needsRender) {
        return playbackView.addVisual(visual, previous, false, needsRender);
    }

    /** Sends a changed visual to the playing preview. */
    public boolean refreshVisual(VisualM visual, boolean needsRender) {
        return playbackView.applyVisual(visual, needsRender);
    }

    /** Adds a transition between two scene groups. */
    public boolean applyTransitionEffect(T transition, boolean needsRender) {
        return playbackView.addTransition(transition, needsRender);
    }

    /** Refills a scene's group from the scene and sends it to the playing preview. */
    public boolean updateGroup(Scene scene, MGroup group, boolean needsRender) {
        // Refilling first means the view receives a group already rebuilt from the scene.
        fillGroup(scene, group, needsRender);
        return playbackView.updateGroup(group, needsRender);
    }

    public abstract void fillGroup(Scene scene,MGroup g,boolean needsRender);
    public abstract MGroup createGroup(Scene scene, int position, boolean needsRender);
}
