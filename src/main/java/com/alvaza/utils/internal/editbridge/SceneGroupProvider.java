/*
 * Turns a Scene into an MGroup with the VirtualVideo given to setVideo. createGroup builds the
 * scene's visuals, takes the first as the group and refills it. fillGroup takes the scene's bound
 * image object out of the group, inserts a freshly built background, and sets the render flag.
 * Both read video when given a scene, so setVideo must come first.
 */
package com.alvaza.utils.internal.editbridge;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.internal.editor.EnhancePlaybackView;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.Scene;
import com.alvaza.models.internal.ExtScene;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

public class SceneGroupProvider extends PlaybackGroupBridge {
    private VirtualVideo video;
    private String viewName="ExtVirtualVideoView";

    public void setVideo(VirtualVideo video) {
        this.video = video;
    }

    /**
     * The view argument is not stored; only playbackView reaches the base class.
     */
    public SceneGroupProvider(VirtualVideoView view,EnhancePlaybackView playbackView) {
        super(playbackView);
    }

    /**
     * Returns null when scene and video are both null and the index is non-negative, or when
     * no visual is collected. Otherwise it expects an MGroup first in the collected list.
     */
    @Override
    public MGroup createGroup(Scene scene,int indexOfScene,boolean needsSync){
        if (scene == null && video == null && indexOfScene >= 0) {
            return null;
        }

        List<VisualM> visualList=new ArrayList<>();
        if (scene != null) {
            // A null scene with a non-null video leaves the list empty, so the method returns null
            // below.
            video.helper.buildScene(scene, 0, false, false,0, visualList);
        }

        if (visualList.isEmpty()) {
            return null;
        }
        MGroup tmpGroup=(MGroup)visualList.get(0);
        fillGroup(scene,tmpGroup,needsSync);
        return tmpGroup;
    }

    @Override
    public void fillGroup(Scene scene,MGroup g, boolean needsSync) {
        if(g==null)
            return;
        int sceneDuration = MiscUtils.s2ms(scene.getDuration());
        ExtScene extScene=scene.getExtScene();
        VisualM bindSceneAnim=extScene.getBindImageObject();
        // The old bound object leaves the group here but is released only at the end, after the
        // new background is in place.
        if (bindSceneAnim != null)
            g.removeVisual(bindSceneAnim);

        ImageObject background = extScene.createBGColorImageObject(scene, false, false, 0,
                sceneDuration, extScene.getSceneRect(),
                scene.getPermutationMode(),
                video.getExtVirtual().getVideoObjects(),
                video.getExtVirtual().getFilterParams());

        if (background != null) {
            g.addChild(background, g.getChildAt(0));
        }

        // needsSync only serves as the group's render flag.
        g.setNeedsRender(needsSync);
        if (bindSceneAnim != null)
            bindSceneAnim.release();
    }
}
