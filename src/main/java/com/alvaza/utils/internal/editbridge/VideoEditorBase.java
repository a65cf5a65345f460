/*
 * Shared editor state: it owns the scene list, the VideoObject list, music filter parameters and
 * one CaptionBinder, and forwards the caption calls to that binder. It also listens to the editor
 * for items and extra drawing. Extra-draw callbacks for a media item and status updates are
 * wrapped in reused intents and dispatched through ReceiverManager. Callbacks without media go to
 * the registered ExtraDrawFrameListener. release tears down videos, filters and scene media and
 * leaves the lists empty.
 */
package com.alvaza.utils.internal.editbridge;

import com.alvaza.BaseVirtual;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EditorApi;
import com.alvaza.internal.editor.EnhancePlaybackView;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.caption.CaptionSeo;
import com.alvaza.models.internal.ExtraDrawIntent;
import com.alvaza.models.internal.ExtraDrawNativeBridge;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;
import com.alvaza.models.internal.MusicFilterParams;
import com.alvaza.utils.internal.CaptionVisualBuilder;
import com.alvaza.utils.internal.ReceiverManager;
import com.alvaza.utils.internal.captionutil.CaptionBinder;
import com.alvaza.utils.internal.captionutil.VisualSink;

import java.util.ArrayList;
import java.util.List;

public abstract class VideoEditorBase implements
        EnhanceVideoEditor.ItemListener, EnhanceVideoEditor.ExtraDrawListener {
    public final List<Scene> scenes;

    private ExtraDrawFrameListener extraDrawListener;
    private BaseVirtual baseVirtual;

    /**
     * Set by subclasses, for example VirtualVideoEditor.setViews, and null until then.
     */
    public EnhancePlaybackView playbackView;
    /**
     * Created on the first extra draw for a media item and reused afterwards, so its fields are
     * overwritten each frame.
     */
    private ExtraDrawIntent extraDrawIntent;
    /**
     * Likewise created on first use and reused for each status update.
     */
    private LabelStatusUpdatedIntent statusIntent;
    public final MusicFilterParams filterParams;

    public final CaptionBinder captionBinder;

    public final List<VideoObject> videoObjects;

    public BaseVirtual getBaseVirtual() {
        return baseVirtual;
    }

    public abstract PlaybackGroupBridge getGroupBridge();

    public MusicFilterParams getFilterParams() {
        return filterParams;
    }

    public void removeScene(Scene sc) {
        scenes.remove(sc);
    }

    public List<Scene> getScenes() {
        return scenes;
    }

    /**
     * Only the caption binder receives the size, so it must be set before captions are added.
     */
    public void setSize(BaseVirtual.Size size) {
        captionBinder.setSize(size);
    }

    /**
     * Releases each VideoObject and each media item's internal object, then clears the lists and
     * filter parameters; the Scene objects themselves are not released.
     */
    public void release() {
        for (VideoObject o : videoObjects)
            o.release();
        videoObjects.clear();

        filterParams.clear();

        for (Scene s : scenes) {
            List<MediaObject> mediaList = s.getAllMedia();
            for (MediaObject o : mediaList) {
                o.getInternalObj().release();
            }
        }
        scenes.clear();
    }

    public VideoEditorBase(CaptionVisualBuilder viewBuilder,BaseVirtual baseVirtual) {
        this.baseVirtual = baseVirtual;
        scenes = new ArrayList<>();
        filterParams = new MusicFilterParams();
        videoObjects = new ArrayList<>();
        captionBinder = new CaptionBinder(viewBuilder);

    }

    /**
     * Returns -1 for null or for a scene not in the list.
     */
    public int indexOfScene(Scene scene) {
        if (scene == null)
            return -1;
        return scenes.indexOf(scene);
    }

    public synchronized void addScene(Scene scene) {
        scenes.add(scene);
    }

    /**
     * An InvalidArgumentException from one scene stops the loop, leaving earlier scenes changed
     * and later ones unchanged.
     */
    public void setFilterConfigs(List<VisualFilterConfig> filters)
            throws InvalidArgumentException {
        int size = scenes.size();
        for (int i = 0; i < size; i++) {
            Scene scene = scenes.get(i);
            scene.changeFilterList(filters);
        }
    }

    public void setExtraDrawListener(ExtraDrawFrameListener cb) {
        extraDrawListener = cb;
    }

    /**
     * Extra drawing is enabled only if a frame listener was set beforehand, so
     * setExtraDrawListener should be called first.
     */
    public void bindEditor(EditorApi editor) {
        if (editor != null) {
            editor.setExtraDrawListener(this);
            editor.setExtraDrawEnabled(extraDrawListener != null);
        }
    }

    public void refreshCaption(CaptionObject o) {
        captionBinder.refreshCaption(o);
    }

    public void addCaption(PlaybackGroupBridge bridge, CaptionObject o, List<SEO> captionList,
                           VisualM hookMedia) {
        captionBinder.addCaption(bridge, o, captionList, hookMedia);
    }

    /**
     * Resets and re-applies the lite caption's bound visuals with the multi-label flag false.
     */
    public void refreshLiteCaption(CaptionLiteObject o) {
        captionBinder.releaseLiteObject(o, false);
    }

    public void addLiteCaption(PlaybackGroupBridge bridge, CaptionLiteObject o, List<SEO> captionList,
                               VisualM hookMedia) {
        captionBinder.addLiteCaption(bridge, o, captionList, hookMedia);
    }

    public void addExtCaption(VisualSink sink, CaptionExtObject o,
                              List<CaptionSeo> seoList, VisualM hookMedia, boolean isTimeline) {
        captionBinder.addExtCaption(sink, o, seoList, hookMedia, isTimeline);
    }

    public void removeCaption(PlaybackGroupBridge bridge, CaptionObject o, List<SEO> captionList) {
        captionBinder.removeCaption(bridge, o, captionList);
    }

    public void removeExtCaption(VisualSink sink, CaptionExtObject o, List<CaptionSeo> seoList) {
        captionBinder.removeExtCaption(sink, o, seoList);
    }

    public void removeLiteCaption(PlaybackGroupBridge bridge, CaptionLiteObject o, List<SEO> captionList) {
        captionBinder.removeLiteCaption(bridge, o, captionList);
    }

    @Override
    public long onExtraDraw(EnhanceVideoEditor videoEditor, M media,
                            long time, ExtraDrawFrame drawFrame, Object extra) {
        // With media, the answer is whatever the dispatched receivers left in
        // extraDrawIntent.result; without media, the frame listener answers, or 0 when none is
        // set.
        if (media != null) {
            if (extraDrawIntent == null)
                extraDrawIntent = new ExtraDrawIntent();
            // The frame gets a native bridge to the calling editor on first use and keeps it for
            // later frames.
            if (drawFrame.internalObj == null)
                drawFrame.internalObj = new ExtraDrawNativeBridge(videoEditor);
            extraDrawIntent.setup(media, drawFrame);
            extraDrawIntent.time = time;
            ReceiverManager.getInstance().dispatch(extraDrawIntent);
            return extraDrawIntent.result;
        } else {
            if (extraDrawListener != null)
                return extraDrawListener.onDrawFrame(drawFrame, time, extra);
        }
        return 0;
    }

    @Override
    public void onStatusUpdated(M m) {
        if (m != null) {
            if (statusIntent == null)
                statusIntent = new LabelStatusUpdatedIntent();
            statusIntent.update(m);
            ReceiverManager.getInstance().dispatch(statusIntent);
        }
    }

    public List<VideoObject> getVideoObjects() {
        return videoObjects;
    }


}
