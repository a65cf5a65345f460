/*
 * Keeps the editor's scene list and a parallel list of timeline groups in step as scenes are
 * inserted, removed or updated, and rebuilds the transitions between neighbouring groups.
 * insertScene and removeScene change both lists at the same index and move every later group's
 * timeline range through shiftScenes. They then recreate transitions, because shiftScenes detaches
 * the transition of each scene it moves. updateScene either updates a group in place or removes
 * and reinserts the scene at the same index. Playback changes go through the bridge, and each
 * public method calls refresh once at its end when asked.
 */
package com.alvaza.utils.internal;

import android.graphics.Rect;
import android.util.Log;

import com.alvaza.CoreHelper;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.alvaza.models.internal.Refreshable;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.editbridge.PlaybackGroupBridge;
import com.alvaza.utils.internal.editbridge.VideoEditorBase;

import java.util.List;

public class ApplySceneHandler {
    private VideoEditorBase editor;
    private PlaybackGroupBridge bridge;
    private Refreshable refreshable;
    /**
     * Groups in timeline order, kept at the same positions as editor.getScenes() by insertScene
     * and removeScene; shiftScenes and applyTransitionAt find the group after a scene by taking
     * the next index here.
     */
    private List<VisualM> visuals;

    public ApplySceneHandler(VideoEditorBase base, Refreshable r, List<VisualM> vlist, PlaybackGroupBridge bry) {
        editor = base;
        bridge = bry;
        visuals = vlist;
        refreshable = r;
    }

    /**
     * Returns false only when the bridge cannot build a group for the scene; an index at or past
     * the end appends.
     */
    public boolean insertScene(Scene scene, int index, boolean refresh) {
        MGroup g = bridge.createGroup(scene, index, false);
        if (g == null) {
            return false;
        }
        // Read before the new group is added, so it is both the append position and the count of
        // existing visuals.
        int size = visuals.size();
        if (index >= size) {
            editor.addScene(scene);
            VisualM last;
            if (size > 0) {
                last = visuals.get(size - 1);
                int end = last.getTimelineEnd();
                // Appending keeps the group's own length but starts it where the last group ends,
                // e.g. a 3000 ms group after one ending at 12000 takes 12000–15000.
                g.setTimelineRange(end, end + g.getTimelineEnd() - g.getTimelineStart());
            } else {
                // With no visuals yet, the group is linked to the editor's base insertion point
                // instead of a scene.
                last = editor.getBaseVirtual().getInsertAt(0);
            }
            linkVisuals(g, last, true, refresh);
            visuals.add(g);
            // The former last scene now has a following group, so its transition can be built into
            // the new one.
            if (size > 0) {
                applyTransitionAt(size - 1, editor.getScenes().get(size - 1), false);
            }
        } else {
            editor.getScenes().add(index, scene);
            Scene prevValue = index - 1 >= 0 ? editor.getScenes().get(index - 1) : null;
            if (prevValue != null) {
                detachTransition(prevValue, false);// remove the prev transition
            }

            VisualM nextPre = visuals.get(index);
            int start = nextPre.getTimelineStart();
            int offsets = g.getTimelineEnd() - g.getTimelineStart();
            // The new group takes over the start of the group now at index, e.g. inserting 3000 ms
            // where that group starts at 5000 gives 5000–8000.
            g.setTimelineRange(start, start + offsets);

            linkVisuals(g, nextPre, false, refresh);
            visuals.add(index, g);

            // Every scene after the new one moves later by the new group's length and has its
            // transition rebuilt toward its new neighbour.
            shiftScenes(index + 1, offsets);
            applyTransitionAt(index, scene, false);
            // Done after shiftScenes, because the previous scene's transition must now end in the
            // inserted group at visuals.get(index).
            if (prevValue != null) {
                applyTransition(prevValue.getExtScene().getMGroup(),
                        visuals.get(index),
                        prevValue,
                        false);
            }
        }
        if (refresh) {
            refreshable.refresh();
        }
        return true;
    }

    /**
     * Clears the scene's transition visual from playback and forgets it, so the next apply starts
     * from none; scenes without one are left alone.
     */
    private void detachTransition(Scene value, boolean refresh) {
        T transitionVisual = value.getExtScene().getTransition();
        if (transitionVisual != null) {
            clearTransition(transitionVisual, refresh);
            value.getExtScene().setTransition(null);
        }
    }

    private boolean clearTransition(T transitionVisual, boolean refresh) {
        return bridge.clearTransition(transitionVisual, refresh);
    }

    /**
     * Returns false for a null scene or one with no group; a scene the editor does not list
     * returns true with no changes.
     */
    public boolean removeScene(Scene scene, boolean refresh) {
        if (scene == null) {
            return false;
        }
        MGroup g = scene.getExtScene().getMGroup();
        if (g == null) {
            return false;
        }
        int index = editor.indexOfScene(scene);
        if (index >= 0) {
            // The previous scene's transition ran into this group, so it is detached along with
            // this scene's own before the group goes.
            Scene prevScene = index - 1 >= 0 ? editor.getScenes().get(index - 1) : null;
            if (prevScene != null) {
                detachTransition(prevScene, false);
            }
            detachTransition(scene, refresh);

            Transition uid = scene.getTransition();
            int transitionDuation = 0;
            // In overlap mode, except for the two blink types, the transition's duration is taken
            // off the shift: if the group spans 4000 and s2ms gives 1000, later scenes move back
            // 3000.
            if (uid != null
                    && CoreHelper.isOverlap()
                    && uid.getType() != TransitionType.TRANSITION_BLINK_BLACK
                    && uid.getType() != TransitionType.TRANSITION_BLINK_WHITE) {
                transitionDuation = MiscUtils.s2ms(scene.getTransition().getDuration());
            }
            int duration = g.getTimelineEnd() - g.getTimelineStart()
                    - transitionDuation;

            // The group is dropped from both playback and visuals before the editor drops the
            // scene, keeping both lists index-aligned for shiftScenes.
            bridge.removeVisual(g, refresh);
            visuals.remove(g);
            g.release();

            scene.getExtScene().setMGroup(false, null);
            editor.removeScene(scene);

            // The scene that followed now sits at index; shiftScenes moves it and everything after
            // it back and rebuilds their transitions.
            shiftScenes(index, 0 - duration);
            if (index < editor.getScenes().size()) {
                VisualM nextScene = editor.getScenes().get(index).getExtScene().getMGroup();
                // shiftScenes starts at index, so the previous scene's transition into its new
                // neighbour is rebuilt here, only when that scene has one.
                if (prevScene != null && prevScene.getTransition() != null) {
                    applyTransition(prevScene.getExtScene().getMGroup(),
                            nextScene,
                            prevScene, false);
                }
            }
            if (refresh) {
                refreshable.refresh();
            }
            if (scene.getAllMedia().size() > 0) {
                MediaObject media = scene.getAllMedia().get(0);
                media.getInternalObj().reset();
            }
        }
        return true;
    }

    private boolean linkVisuals(VisualM first, VisualM second, boolean forcedTransition, boolean refresh) {
        return bridge.linkVisuals(first, second, forcedTransition, refresh);
    }

    /**
     * Moves the groups of scene i and later by offset, which may be negative, and detaches their
     * transitions; it then recreates each one's transition into the following visual, and the last
     * scene gets none.
     */
    private void shiftScenes(int i, int offset) {
        int sceneCount = editor.getScenes().size();
        for (int j = i; j < sceneCount; j++) {
            Scene aScene = editor.getScenes().get(j);
            MGroup g = aScene.getExtScene().getMGroup();
            g.setTimelineRange(
                    g.getTimelineStart() + offset,
                    g.getTimelineEnd() + offset);
            g.setNeedsSync(false);
            detachTransition(aScene, false);
        }
        // A failure while rebuilding is printed and swallowed, so the shifted ranges stay even if
        // some transitions are not recreated.
        try {
            int size = editor.getScenes().size();
            for (int j = i; j < size; ) {
                Scene scene = editor.getScenes().get(j);
                // j is advanced here, so visuals.get(j) is the group after scene.
                if (++j < visuals.size()) {
                    applyTransition(scene.getExtScene().getMGroup(), visuals.get(j), scene, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a transition on the scene and a visual after i, e.g. with three visuals, i = 2 does
     * nothing.
     */
    private void applyTransitionAt(int i, Scene bottomScene, boolean refresh) {
        if (bottomScene.getTransition() != null && ++i < visuals.size()) {
            applyTransition(visuals.get(i - 1), visuals.get(i), bottomScene, refresh);
        }
    }

    private void applyTransition(VisualM bottomVisual, VisualM topVisual, Scene bottomScene, boolean refresh) {
        T transitionVisual = EffectUtils.createTransition(
                bottomScene,
                bottomVisual,
                topVisual,
                bottomScene.getTransition(),
                CoreHelper.isOverlap());
        // A null result from createTransition applies nothing.
        if (transitionVisual != null) {
            applyTransitionEffect(transitionVisual, refresh);
        }
    }

    private boolean applyTransitionEffect(T transitionVisual, boolean refresh) {
        return bridge.applyTransitionEffect(transitionVisual, refresh);
    }

    /**
     * Returns false when the scene has no ext scene or no group, true otherwise, including when
     * the editor does not list the scene.
     */
    public boolean updateScene(Scene value, boolean refresh) {
        if (value.getExtScene() == null) {
            Log.e("ApplySceneHandler", "updateScene:  getExtScene() is null   ");
            return false;
        }
        int index = editor.indexOfScene(value);
        if (index >= 0) {
            boolean needsReplaceMedia = false;
            MGroup group = value.getExtScene().getMGroup();
            if (group == null) {
                return false;
            }
            int duration = MiscUtils.s2ms(value.getTimeLineDuation());
            if (value.getAllMedia().size() > 0) {
                MediaObject mediaObject = value.getAllMedia().get(0);
                // A placeholder media is cleared and always forces a full rebuild.
                if (mediaObject.getInternalObj().isPlaceholder()) {
                    mediaObject.getInternalObj().clearPlaceholder();
                    needsReplaceMedia = true;
                } else if (group.getChildCount() == 1) {
                    VisualM v = group.getChild(0);
                    Rect displayRect;
                    Rect clipRect;
                    // Play mode and key frame time come from the direct child; the display rect
                    // comes from that child's first child when it is a non-empty group.
                    int playMode = v.getPlayMode();
                    int keyFrameTime = v.getKeyFrameTime();
                    if (v instanceof MGroup && ((MGroup) v).getChildCount() > 0) {
                        v = ((MGroup) v).getChild(0);
                    }
                    displayRect = v.getDisplayRect();

                    clipRect = value.getAllMedia().get(0).getClipRect();
                    // Only a non-empty clip rect is compared; otherwise only angle and flip
                    // decide.
                    if (clipRect != null && !clipRect.isEmpty()) {
                        needsReplaceMedia = !displayRect.equals(clipRect);
                    }
                    if (!needsReplaceMedia) {
                        // E.g. a child with play mode 1 and media with a vertical flip fails
                        // matchesFlip and forces a rebuild.
                        needsReplaceMedia = keyFrameTime != mediaObject.getShowAngle()
                                || !FlipUtils.matchesFlip(playMode, mediaObject.getFlipType());
                    }
                }
            }
            int groupDuration = group.getTimelineEnd() - group.getTimelineStart();
            // A changed length or layout rebuilds by removing and reinserting at the same index,
            // which also reshifts later scenes; otherwise only this group and its own transition
            // are redone.
            if (groupDuration != duration || needsReplaceMedia) {
                removeScene(value, false);
                insertScene(value, index, false);
            } else {
                detachTransition(value, false);
                bridge.updateGroup(value, group, false);
                applyTransitionAt(index, value, false);
            }
            if (refresh) {
                refreshable.refresh();
            }
        }
        return true;
    }
}
