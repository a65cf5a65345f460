/*
 * Holds one editable video project and turns it into a live preview, a snapshot renderer or an
 * exported file. Callers first fill the model: scenes live in the shared extVirtual, while music,
 * captions, subtitles, dewatermarks, particles, effects, AE fragments, background, PIP and end
 * media are kept in lists here. build and export load the MV's AE fragment through aeLoader, as
 * does a full-render snapshot, possibly asynchronously, and then run one assembly pass
 * (buildPreview or buildEditor). That pass builds scene visuals, prepends background media,
 * collects scene AE fragments, wraps AE and custom drawing into one CustomDrawM and dispatches
 * everything through a TimelineDispatcher. Scene edits and most update or delete methods act only
 * once a view is bound, an instance built for playback refuses to export, and cleanup releases the
 * built objects and editors so the instance can be filled again.
 */
package com.alvaza;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;

import com.alvaza.annotation.Option;
import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.exception.SnapshotOnMainThreadException;
import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.EditorApi;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.CustomDrawM;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.MediaParams;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.listener.ExportListener;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.CustomDrawObject;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Particle;
import com.alvaza.models.PermutationMode;
import com.alvaza.models.Scene;
import com.alvaza.models.Trailer;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.Watermark;
import com.alvaza.models.WatermarkBuilder;
import com.alvaza.models.WatermarkEx;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.internal.FragmentTimeLine;
import com.alvaza.models.internal.ExtMosaic;
import com.alvaza.models.internal.AEFragmentInfoImpl;
import com.alvaza.models.internal.MusicFilterParams;
import com.alvaza.models.internal.EffectResourceImpl;
import com.alvaza.utils.Log;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.AEFragmentManager;
import com.alvaza.utils.internal.AudioFilterUtils;
import com.alvaza.utils.internal.TimelineDispatcher;
import com.alvaza.utils.internal.CustomDrawRenderer;
import com.alvaza.utils.internal.PassthroughMediaResolver;
import com.alvaza.utils.internal.LiteCaptionBuilder;
import com.alvaza.utils.internal.MediaObjectBinder;
import com.alvaza.utils.internal.MediaUtils;
import com.alvaza.utils.internal.MediaVisualManager;
import com.alvaza.utils.internal.BuildHelper;
import com.alvaza.utils.internal.ApplySceneHandler;
import com.alvaza.utils.internal.CaptionVisualBuilder;
import com.alvaza.utils.internal.VirtualHelper;
import com.alvaza.utils.internal.editbridge.VirtualVideoEditor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The virtual video editor
 */
public final class VirtualVideo extends BaseVirtual<VirtualVideoEditor> {
    public static int RESULT_SUCCESS_AND_ALL_KEY_FRAMES = 2;
    public static final float CAPTION_STATIC_SHOW_MIN_DURATION = 2f;
    public BuildHelper helper;
    private Trailer trailer;
    /**
     * Visual list of the last buildPreview; the same list is handed to ApplySceneHandler, so scene
     * inserts and removals after the build work on it. cleanup empties it.
     */
    private List<VisualM> previewVisuals;
    private Watermark watermark;
    /**
     * Set by buildSceneVisuals from its snapshot argument; while true, cleanup leaves the image
     * objects bound to scene media in place instead of cleaning them.
     */
    private boolean snapshotMode = false;
    /**
     * Only image and video media here are turned into visuals by buildBackgroundMedia, which
     * places them at the head of the visual list.
     */
    private List<MediaObject> backgroundMedia = new ArrayList<>();
    private WatermarkBuilder watermarkBuilder;
    private WatermarkEx watermarkEx;
    private TimelineDispatcher previewGroupHelper;
    private ApplySceneHandler sceneUpdater;
    /**
     * Stays -1 until startExport copies the export config's ratio; it is passed to BuildHelper on
     * every later build and reset to -1 by cleanup.
     */
    private float exportAspectRatio = -1;// aspect ratio given for export
    /**
     * Zero unless setExportDuration was called; passed to BuildHelper and also to
     * PassthroughMediaResolver during export.
     */
    private int exportDurationMs = 0;
    /**
     * Cleared at the start of each scene build, and recycled then cleared by cleanup.
     */
    private List<M> builtMedia = new ArrayList<>();
    /**
     * Exists only after buildCustomDraw found at least one AE fragment or custom draw object;
     * while null, filter changes skip it.
     */
    private CustomDrawM customDrawM;

    /**
     * Filled from three sources: addAEFragment calls, the MV fragment loaded at build, export or
     * full snapshot (added as master), and the first fragment of each scene via
     * collectSceneAEFragments. Any entry flagged use-all-scene makes hasFullSceneAE true, which
     * suppresses scene visuals and transitions.
     */
    private List<FragmentTimeLine> aeFragments = new ArrayList<FragmentTimeLine>();
    /**
     * Starts true, is overwritten from the config in startExport, and is cleared by buildEditor
     * when MediaUtils.needsSoftwareEncoder reports that the output size needs it; startExport then
     * writes the final value back into the config.
     */
    private boolean enableHWEncoder = true;//是否使用硬编码
    /**
     * Set at the end of buildPreview; export throws IllegalArgumentException while it is true, so
     * one instance cannot both play and export until cleanup resets it.
     */
    private boolean builtForPlayback;

    private List<T> transitions = new ArrayList<>();
    /**
     * Created lazily by setEndMedia and cleared before each new end media, so it holds at most one
     * item; buildEditor appends its visuals after the main timeline.
     */
    private MediaVisualManager endMediaManager;
    /**
     * True when the last applyFilterList got more than one config; handed to
     * PassthroughMediaResolver during export.
     */
    private boolean multiFilter = true;
    /**
     * Monitor on which buildSnapshot waits while the MV AE fragment loads asynchronously; the
     * loader callback calls notifyAll on it.
     */
    private final Object snapshotLock = new Object();
    @Deprecated
    private List<CustomDrawObject> customDrawObjects = new ArrayList<>();
    /**
     * musicAudios, originalAudios and musicList are filled together by VirtualAudio.addMusicTo;
     * buildCustomDraw also appends the audio of custom draw objects and AE fragments to
     * originalAudios, and buildClipGroup dispatches both audio lists.
     */
    private List<AudioObject> musicAudios = new ArrayList<AudioObject>();
    private List<AudioObject> originalAudios = new ArrayList<AudioObject>();
    private List<Music> musicList = new ArrayList<Music>();
    private List<Watermark> watermarks = new ArrayList<Watermark>();
    /**
     * Index from EffectType to the effects added by addEffect(EffectType, ...), kept so
     * clearEffect(EffectType) can pull the same instances out of effectList and rangeEffectList.
     */
    private Map<EffectType, List<EffectResourceImpl>> typeEffects = new HashMap<EffectType, List<EffectResourceImpl>>();
    // effects grouped by EffectInfo key
    private Map<Integer, List<EffectResourceImpl>> keyEffects = new HashMap<Integer, List<EffectResourceImpl>>();
    /**
     * Animation effects built for watermark-type dewatermark objects; rebuilt on every clip-group
     * dispatch and extended by updateDewatermark.
     */
    private List<AnimationEffects> dewatermarkEffects = new ArrayList<>();
    /**
     * addSubtitle routes a subtitle here or to maskSubtitles by isAppliedByMask; the plain list
     * feeds caption segments, the mask list feeds blend visuals through createMaskCaptions.
     */
    private List<CaptionLiteObject> subtitles = new ArrayList<>();
    private List<CaptionLiteObject> maskSubtitles = new ArrayList<>();
    private List<CaptionObject> captions = new ArrayList<>();
    private List<DewatermarkObject> dewatermarks = new ArrayList<>();
    private List<Particle> particles = new ArrayList<>();
    /**
     * Cleared by setMV, so changing the MV discards blend effects added for the previous one.
     */
    private List<BlendEffectObject> mvEffects = new ArrayList<BlendEffectObject>();
    private AEFragmentManager aeLoader;
    private CaptionVisualBuilder captionBuilder;

    /**
     * extVirtual is created before the visual and watermark managers because both are bound to it;
     * mvId 0 and fullRefresh true are the starting state that cleanup also restores.
     */
    public VirtualVideo() {
        fullRefresh = true;
        mvId = 0;
        mvMusicRemoved = false;
        aeLoader = new AEFragmentManager();
        captionBuilder = new CaptionVisualBuilder();
        extVirtual = new VirtualVideoEditor(this, captionBuilder);
        visualManager = new MediaVisualManager(extVirtual);
        watermarkManager = new MediaVisualManager(extVirtual);
    }

    /**
     * Receives the size worked out by asyncGetPreviewSize, either at once or from the AE loader
     * callback.
     */
    public interface PreviewSizeCallBack {
        void onPreivewSize(BaseVirtual.Size size);
    }

    /**
     * @param insertTime the time at which the fragment is inserted
     */
    public VirtualVideo addAEFragment(AEFragmentInfo aeFragmentInfo, float insertTime) {
        // Records a non-master fragment; when the fragment is flagged use-all-scene,
        // addAEFragmentInternal also resets mvId to 0, so the next build passes MV id 0 to the
        // loader.
        return addAEFragmentInternal(aeFragmentInfo, insertTime, false);
    }

    /**
     * 添加片头
     *
     * @param info.
     * @return VirtualVideo.
     */
    public VirtualVideo addAEFragment(AEFragmentInfo info) {
        // Same as the two-argument form with the fragment placed at time 0.
        return addAEFragmentInternal(info, 0, false);
    }

    /**
     * add a scene
     *
     * @param scene
     * @param index
     */
    public boolean addScene(Scene scene, int index) {
        // Notifies by default; returns false until a preview build has created the scene updater.
        return addScene(scene, index, true);
    }

    /**
     * Works only after buildPreview, which creates sceneUpdater for the bound view; before that,
     * or after cleanup drops it, the call logs and returns false without storing the scene.
     */
    public boolean addScene(Scene scene, int index, boolean isNotify) {
        if (view != null) {
            ApplySceneHandler updater = sceneUpdater;
            if (updater != null) {
                return updater.insertScene(scene, index, isNotify);
            }
        }
        Log.e("AlvaZa(VirtualVideo)", "addScene while not built: " + view + " >" + sceneUpdater);
        return false;
    }

    /**
     * Appends to the scene list held by extVirtual without touching any built preview, so it is
     * the way to fill the project before build; it is synchronized with build and cleanup.
     */
    public synchronized VirtualVideo addScene(Scene scene) {
        extVirtual.addScene(scene);
        return this;
    }

    /**
     * update a scene,it`s the same scene obj to now
     *
     * @param scene
     * @return
     */
    public boolean updateScene(Scene scene) {
        // Notifies the view by default; same built-state requirement as addScene with an index.
        return updateScene(scene, true);
    }

    public boolean updateScene(Scene scene, boolean isNotify) {
        if (view != null) {
            ApplySceneHandler updater = sceneUpdater;
            if (updater != null) {
                return updater.updateScene(scene, isNotify);
            }
        }
        Log.e("AlvaZa(VirtualVideo)", "updateScene while not built: " + view + "," + sceneUpdater);
        return false;
    }

    /**
     * remove a scene
     *
     * @param scene
     * @return
     */
    public boolean removeScene(Scene scene) {
        // Always notifies; returns false and logs before a preview build.
        if (view != null) {
            ApplySceneHandler updater = sceneUpdater;
            if (updater != null) {
                return updater.removeScene(scene, true);
            }
        }
        Log.e("AlvaZa(VirtualVideo)", "removeScene while not built: " + view + "," + sceneUpdater);
        return false;
    }


    /**
     * 手动添加AEFragmentInfo类
     *
     * @param info.
     * @param insertTime the time at which the fragment is inserted
     * @param trimEnd    the trim end of the fragment
     * @return VirtualVideo.
     */
    public VirtualVideo addAEFragment(AEFragmentInfo info, float insertTime, float trimEnd) {
        // The given info object is changed in place: its trim end is overwritten before the
        // fragment is recorded.
        info.setTrimEnd(trimEnd);
        addAEFragmentInternal(info, insertTime, false);
        return this;
    }

    /**
     * Used by the MV loader callbacks to add the loaded fragment as master at time 0 with trim end
     * 0; master fragments do not reset mvId.
     */
    private VirtualVideo addTrimmedAEFragment(AEFragmentInfo info, float insertTime, float trimEnd, boolean isSetMaster) {
        info.setTrimEnd(trimEnd);
        addAEFragmentInternal(info, insertTime, isSetMaster);
        return this;
    }

    /**
     * The cast requires the implementation type AEFragmentInfoImpl; any other AEFragmentInfo fails
     * with ClassCastException. Trim start comes from the info itself, while insertTime becomes the
     * fragment's timeline start.
     */
    private VirtualVideo addAEFragmentInternal(AEFragmentInfo info, float insertTime, boolean isSetMaster) {
        aeFragments.add(new FragmentTimeLine((AEFragmentInfoImpl) info, insertTime, info.getTrimStart(), info.getTrimEnd(), isSetMaster));
        if (info.isUseAllScene() && !isSetMaster) {
            mvId = 0;
        }
        return this;
    }

    /**
     * Media are only stored here; conversion happens at the next build, and types other than image
     * and video are skipped then.
     */
    public synchronized VirtualVideo addBackgroundMedia(MediaObject media) {
        backgroundMedia.add(media);
        return this;
    }

    /**
     * Stored in visualManager and turned into PIP visuals at the next clip-group build; while
     * visualManager has items, startExport drops the file-copy shortcut.
     */
    public synchronized VirtualVideo addPIPMediaObject(MediaObject object) {
        visualManager.add(object);
        return this;
    }

    /**
     * Needs a bound view; before build the object is left in visualManager. After removal its
     * built visual is recycled.
     */
    public synchronized VirtualVideo deletePIPMediaObject(MediaObject object) {
        if (object != null && view != null) {
            visualManager.remove(object);
            object.getInternalObj().recycleVisual();
        }
        return this;
    }

    public synchronized VirtualVideo updatePIPMediaObject(MediaObject object) {
        return updatePIPMediaObject(object, true);
    }

    /**
     * Uses option 0; see updatePIP.
     */
    public synchronized VirtualVideo updatePIPMediaObject(MediaObject object, boolean isRefresh) {
        return updatePIP(object, 0, isRefresh);
    }

    /**
     * With no view it does nothing. An object already known to visualManager has its visual
     * updated; an unknown one is inserted at getInsertAt(2). Options other than 0 and 1 fall back
     * to 0, for example 5 becomes 0 while 1 stays 1.
     */
    private synchronized VirtualVideo updatePIP(MediaObject object, @Option int option, boolean isRefresh) {
        if (object != null && view != null) {
            VisualM m = visualManager.findVisual(object);
            int mode = option != 0 && option != 1 ? 0 : option;
            if (m != null) {
                visualManager.update(object, m, false, mode, isRefresh);
            } else {
                visualManager.insert(object, getInsertAt(2), false, mode, isRefresh);
            }
        }
        return this;
    }

    /**
     * Builds caption segments for the plain subtitles and the captions at the current output size,
     * so it must run after outputSize is set for the pass.
     */
    private List<SEO> createCaptionSeos() {
        return VirtualHelper.createCaptions(subtitles, outputSize, captionBuilder, captions);
    }

    /**
     * Only watermark-type dewatermark objects yield effects here; each new effect is bound back to
     * its object so removeDewatermark can later find and recycle it.
     */
    private List<AnimationEffects> createWatermarkEffects() {
        List<AnimationEffects> logos = new ArrayList<AnimationEffects>();
        int count = dewatermarks.size();
        for (int i = 0; i < count; i++) {
            DewatermarkObject deWatermarkObject = dewatermarks.get(i);
            if (deWatermarkObject.getType() == DewatermarkObject.Type.watermark) {
                AnimationEffects logoObject = deWatermarkObject.createEffect();
                deWatermarkObject.bindInternalObject(logoObject);
                logos.add(logoObject);
            }
        }
        return logos;
    }

    /**
     * Mosaic and blur objects produce blend visuals through addDewatermarkBlend; the other types
     * add nothing to this list.
     */
    private List<BlendVisualM> createBlendEffects() {
        ArrayList<BlendVisualM> blends = new ArrayList<>();
        int count = dewatermarks.size();
        for (int i = 0; i < count; i++) {
            DewatermarkObject deWatermarkObject = dewatermarks.get(i);
            addDewatermarkBlend(deWatermarkObject, blends);
        }
        return blends;
    }

    /**
     * Appends rather than replaces, and runs once in every buildPreview and buildEditor pass,
     * after scene visuals are built and before buildCustomDraw reads aeFragments. Scenes whose
     * fragment list is null still advance the time offset.
     */
    private void collectSceneAEFragments() {
        int count = extVirtual.getScenes().size();
        float time = 0;
        for (int i = 0; i < count; i++) {
            Scene scene = extVirtual.getScenes().get(i);
            List<FragmentTimeLine> sceneFragments = scene.getAllAEFragmentList();
            if (sceneFragments != null) {
                // only the first AE fragment of each scene is used
                int usedCount = Math.min(1, sceneFragments.size());
                for (int j = 0; j < usedCount; j++) {
                    FragmentTimeLine aeFragment = sceneFragments.get(j);
                    // Each copy keeps the scene fragment's info and trim end, takes trim start 0,
                    // and starts at its own start time plus the offset; for example a fragment at
                    // 0.5s in the second scene after a 2s scene starts at 2.5s.
                    FragmentTimeLine item = new FragmentTimeLine(aeFragment.getInfo(), aeFragment.getStartTime() + time, 0, aeFragment.getTrimEnd(), false);
                    aeFragments.add(item);
                }
            }
            // Durations are accumulated as float, so fractional scene lengths are kept. Example:
            // scenes of 2.5s and 2.5s give offsets 0 and 2.5.
            time += scene.getDuration();
        }
    }

    /**
     * The loader releases the fragments before the list is emptied, so release sees every entry,
     * including those added as master.
     */
    private void releaseAEFragments() {
        aeLoader.release(aeFragments);
        aeFragments.clear();
    }

    /**
     * One full-scene fragment is enough for the AE to drive the whole timeline: the build passes
     * then skip scene visuals and transitions.
     */
    private boolean hasFullSceneAE() {
        for (FragmentTimeLine fragment : aeFragments) {
            if (fragment.info.isUseAllScene()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes the current fragment list to the loader; both the loader and the list are checked for
     * null first.
     */
    public void attachAEFragments() {
        AEFragmentManager loader = aeLoader;
        if (loader != null) {
            List<FragmentTimeLine> fragments = aeFragments;
            if (fragments != null) {
                loader.attach(fragments);
            }
        }
    }

    /**
     * Counterpart of attachAEFragments for the same list.
     */
    public void detachAEFragments() {
        AEFragmentManager loader = aeLoader;
        if (loader != null) {
            loader.detach(aeFragments);
        }
    }

    /**
     * The third argument is true only for the first config, so three filters give true, false,
     * false; commitFilters runs once after all are added.
     */
    private void applyFiltersToCustomDraw() {
        if (customDrawM != null) {
            for (int i = 0; i < filterList.size(); i++) {
                customDrawM.addFilter(filterList.get(i).getId(), filterList.get(i).build(), i == 0);
            }
            customDrawM.commitFilters();
        }
    }

    /**
     * previewGroupHelper exists only after buildPreview, so before a preview build filter changes
     * reach clips only at the next build.
     */
    private void applyFiltersToClips() {
        TimelineDispatcher groupHelper = previewGroupHelper;
        if (groupHelper != null) {
            groupHelper.applyFilters(filterState, mediaList, filterList);
        }
    }

    /**
     * Trim-only form: timeline range 0 to 0, speed 1, normal filter, no reverb.
     */
    public Music addMusic(String path, float trimStart, float trimEnd, int mixFactor) throws InvalidArgumentException {
        return addMusic(path, trimStart, trimEnd, mixFactor, MusicFilterType.MUSIC_FILTER_NORMAL);
    }

    public Music addMusic(String path, float trimStart, float trimEnd, int mixFactor, MusicFilterType filterType) throws InvalidArgumentException {
        return createAndAddMusic(path, trimStart, trimEnd, 0, 0, mixFactor, 1f, filterType, 0f, false);
    }

    public Music addMusic(String path, float trimStart, float trimEnd, int mixFactor, MusicFilterType filterType, float reverb)
            throws InvalidArgumentException {
        return createAndAddMusic(path, trimStart, trimEnd, 0, 0, mixFactor, 1f, filterType, reverb, false);
    }

    public Music addMusic(String path, float timelineStart, float timelineEnd, int mixFactor, float speed, boolean isMusicEffectContent)
            throws InvalidArgumentException {
        return addMusic(path, timelineStart, timelineEnd, mixFactor, speed, MusicFilterType.MUSIC_FILTER_NORMAL, isMusicEffectContent);
    }

    /**
     * Timeline-range form: trim range 0 to 0, no reverb.
     */
    public Music addMusic(String path, float timelineStart, float timelineEnd, int mixFactor, float speed, MusicFilterType filterType, boolean isMusicEffectContent) throws InvalidArgumentException {
        return createAndAddMusic(path, 0, 0, timelineStart, timelineEnd, mixFactor, speed, filterType, 0f, isMusicEffectContent);
    }

    public Music addMusic(String path, float trimStart, float trimEnd, float timelineStart, float timelineEnd, int mixFactor, float speed, boolean isMusicEffectContent) throws InvalidArgumentException {
        return createAndAddMusic(path, trimStart, trimEnd, timelineStart, timelineEnd, mixFactor, speed, MusicFilterType.MUSIC_FILTER_NORMAL, 0f, isMusicEffectContent);
    }

    /**
     * Builds a Music from the path, sets trim and timeline ranges, mix factor, speed and filter,
     * then registers it through addMusic(Music, boolean); an InvalidArgumentException from
     * creation or registration reaches the caller.
     */
    private Music createAndAddMusic(String path, float trimStart, float trimEnd, float timelineStart, float timelineEnd,
                                    int mixFactor, float speed, MusicFilterType filterType,
                                    float reverb, boolean isMusicEffectContent) throws InvalidArgumentException {
        Music music = BaseVirtual.createMusic(path);
        music.setTimeRange(trimStart, trimEnd);
        music.setTimelineRange(timelineStart, timelineEnd);
        music.setMixFactor(mixFactor);
        music.setSpeed(speed);
        music.setMusicFilter(filterType, reverb);
        addMusic(music, isMusicEffectContent);
        return music;
    }


    public VirtualVideo addMusic(Music music) throws InvalidArgumentException {
        return addMusic(music, false);
    }

    /**
     * Add a music
     *
     * @param music          the music
     * @param isSetMoveScene De.
     */
    public VirtualVideo addMusic(Music music, boolean isSetMoveScene) throws InvalidArgumentException {
        // VirtualAudio.addMusicTo spreads the music over originalAudios, musicAudios and
        // musicList; the flag and log tag are passed through unchanged.
        VirtualAudio.addMusicTo(music, isSetMoveScene, originalAudios, musicAudios, musicList, "AlvaZa(VirtualVideo)");
        return this;
    }

    /**
     * Empties the three music lists; recycling their audio objects is left to cleanup.
     */
    public VirtualVideo clearMusic() {
        originalAudios.clear();
        musicAudios.clear();
        musicList.clear();
        return this;
    }

    public void getCadenceTime(VirtualAudio.CadenceTimeCallback callback) {
        // Uses 0.5 as the value passed to VirtualAudio.computeCadenceTime.
        getCadenceTime(0.5F, callback);
    }

    public void getCadenceTime(float value, VirtualAudio.CadenceTimeCallback callback) {
        VirtualAudio.computeCadenceTime(musicList, value, callback);
    }

    public VirtualVideo setMusicFilter(String path, MusicFilterType filter) {
        setMusicFilter(path, filter, 0);
        return this;
    }

    public VirtualVideo setMusicFilter(String path, MusicFilterType filter, float reverb) {
        return setMusicFilter(path, filter, reverb, null, null);
    }

    public VirtualVideo setMusicFilter(String path, MusicFilterType filter, float reverb, MusicFilterType.MusicReverbOption[] echoOptions, MusicFilterType.MusicReverbOption[] reverbOptions) {
        setMusicFilter(path, filter, reverb, echoOptions, reverbOptions, 0);
        return this;
    }

    public VirtualVideo setMusicFilter(String path, MusicFilterType filter, float reverb, MusicFilterType.MusicReverbOption[] echoOptions, MusicFilterType.MusicReverbOption[] reverbOptions, float volume) {
        return setMusicFilter(path, filter, reverb, echoOptions, reverbOptions, volume, null);
    }

    public VirtualVideo setMusicFilter(String path, MusicFilterType filter, float reverb, MusicFilterType.MusicReverbOption[] echoOptions, MusicFilterType.MusicReverbOption[] reverbOptions, float volume, String ffmpegFilters) {
        // Applies a filter only by path, through VirtualHelper, over the scene video objects and
        // the original audios.
        VirtualHelper.setMusicFilter(extVirtual.getVideoObjects(), originalAudios, path, filter, reverb, echoOptions, reverbOptions, volume, ffmpegFilters);
        return this;
    }

    /**
     * @param filter Filter type.
     * @return VirtualVideo
     */
    public VirtualVideo setMusicFilter(MusicFilterType filter) {
        // Uses reverb 0.5 and no echo or reverb options.
        setMusicFilter(filter, 0.5f);
        return this;
    }

    /**
     * @param filter Filter type.
     * @param reverb Filter param.
     * @return VirtualVideo
     */
    public VirtualVideo setMusicFilter(MusicFilterType filter, float reverb) {
        return setMusicFilter(filter, reverb, null, null);
    }

    /**
     * @param type    type.
     * @param reverb reverb.
     * @param echoOptions echoOptions.
     * @param reverbOptions reverbOptions.
     * @return VirtualVideo
     */
    public VirtualVideo setMusicFilter(MusicFilterType type, float reverb, MusicFilterType.MusicReverbOption[] echoOptions, MusicFilterType.MusicReverbOption[] reverbOptions) {
        return setMusicFilter(type, reverb, echoOptions, reverbOptions, null, null);
    }

    /**
     * @param type          type.
     * @param reverb reverb.
     * @param echoOptions echoOptions.
     * @param reverbOptions reverbOptions.
     * @param equalizerSample equalizerSample.
     * @param equalizerGain equalizerGain.
     */
    public VirtualVideo setMusicFilter(MusicFilterType type, float reverb, MusicFilterType.MusicReverbOption[] echoOptions, MusicFilterType.MusicReverbOption[] reverbOptions, int[] equalizerSample, float[] equalizerGain) {
        // A null type falls back to normal. Only the custom type stores the parameters, with
        // reverb clamped to 0..1 (1.7 becomes 1.0, -0.2 becomes 0.0); other types leave earlier
        // stored parameters in place. The result is pushed to every medium at once by
        // applyMusicFilter.
        if (type == null) {
            type = MusicFilterType.MUSIC_FILTER_NORMAL;
        }
        MusicFilterParams filterParams = extVirtual.getFilterParams();
        filterParams.setType(type);
        final boolean customVoice = (type == MusicFilterType.MUSIC_FILTER_CUSTOM);
        if (customVoice) {
            filterParams.setParams(Math.min(1.0F, Math.max(0.0F, reverb)), echoOptions, reverbOptions, equalizerSample, equalizerGain);
        }
        applyMusicFilter();
        return this;
    }

    /**
     * Copies the shared filter params to every scene video object, every original audio and every
     * Music. The filter reaches the first two as its enum ordinal, so the order of MusicFilterType
     * constants is part of that contract.
     */
    private void applyMusicFilter() {
        MusicFilterParams filterParams = extVirtual.getFilterParams();
        MusicFilterType filter = filterParams.getType();
        List<VideoObject> list = extVirtual.getVideoObjects();
        for (int j = 0; j < list.size(); j++) {
            VideoObject media = list.get(j);
            media.setMusicFilter(filter.ordinal(), AudioFilterUtils.toFilterParams(filterParams));
        }


        for (int j = 0; j < originalAudios.size(); j++) {
            AudioObject media = originalAudios.get(j);
            media.setMusicFilter(filter.ordinal(), AudioFilterUtils.toFilterParams(filterParams));
        }
        for (int j = 0; j < musicList.size(); j++) {
            Music item = musicList.get(j);
            item.setMusicFilter(filter, filterParams.getRatio(), filterParams.getReverbOptions(), filterParams.getReverbOptionsAlt());
            item.setApulsatorDB(filterParams.getDelay());
            item.setFFmpegFilter(filterParams.getLabel());
        }
    }

    /**
     * 设置配乐FFmpeg滤镜
     *
     * @param ffmpegFilters
     */
    public VirtualVideo setFFmpegFitler(String ffmpegFilters) {
        // Stores the string as the params' label and reapplies, which hands it to every Music
        // through setFFmpegFilter.
        extVirtual.getFilterParams().setLabel(ffmpegFilters);
        applyMusicFilter();
        return this;
    }

    /**
     * 设置人声过载分贝值
     *
     * @param db
     */
    public VirtualVideo setApulsatorDB(float db) {
        // Stored through the params' delay field and reapplied, which hands it to every Music
        // through setApulsatorDB.
        extVirtual.getFilterParams().setDelay(db);
        applyMusicFilter();
        return this;
    }

    /**
     * Set music mix factor.
     *
     * @param mixFactor Mix factor.
     */
    public void setMusicMixFactor(int mixFactor) {
        // Affects only the music audio objects; original audio uses setOriginalMixFactor.
        for (int i = 0; i < musicAudios.size(); i++) {
            AudioObject audioObject = musicAudios.get(i);
            audioObject.setMixFactor(mixFactor);
        }
    }

    /**
     * Set original mix factor.
     *
     * @param factor the factor
     */
    public void setOriginalMixFactor(int factor) {
        // Sets the factor on every scene video object through extVirtual, on every original audio,
        // and on every AudioObject in the built mediaList when one exists.
        extVirtual.setMixFactorAll(factor);
        for (int i = 0; i < originalAudios.size(); i++) {
            AudioObject audioObject = originalAudios.get(i);
            audioObject.setMixFactor(factor);
        }
        List<M> mList = mediaList;
        if (mList != null) {
            for (int i = 0, len = mList.size(); i < len; i++) {
                M m = mediaList.get(i);
                if (m instanceof AudioObject) {
                    ((AudioObject) m).setMixFactor(factor);
                }
            }
        }
    }

    public void setOriginalMixFactor(String audioOriginalPath, int factor) {
        // An empty or null path does nothing; otherwise only video objects and original audios
        // whose path equals it get the factor.
        if (!TextUtils.isEmpty(audioOriginalPath)) {
            extVirtual.setVideoObjectValue(audioOriginalPath, factor);
            for (int i = 0; i < originalAudios.size(); i++) {
                AudioObject audioObject = originalAudios.get(i);
                if (audioOriginalPath.equals(audioObject.getPath())) {
                    audioObject.setMixFactor(factor);
                }
            }
        }
    }

    /**
     * Set watermask.
     *
     * @param watermark The watermask.
     * @return The current object.
     */
    public VirtualVideo setWatermark(Watermark watermark) {
        // Used only at export, and only when no WatermarkBuilder is set, since startExport prefers
        // the builder.
        this.watermark = watermark;
        return this;
    }

    /**
     * Set watermask.
     *
     * @param builder The watermask.
     * @return The current object.
     */
    public VirtualVideo setWatermark(WatermarkBuilder builder) {
        // At export the builder's view is saved to its path and turned into a Watermark; it takes
        // precedence over setWatermark(Watermark).
        watermarkBuilder = builder;
        return this;
    }

    /**
     * Set watermask.
     *
     * @param logoObject The watermask.
     * @return The current object.
     */
    public VirtualVideo setWatermark(WatermarkEx logoObject) {
        // Takes effect at once: when built, the first watermark visual is removed, and a non-null
        // object is inserted at getInsertAt(7) with refresh. Passing null only removes. Before
        // build the insert still goes to watermarkManager, whose visuals are built at the next
        // clip-group dispatch.
        if (view != null && watermarkManager.hasItems()) {
            MediaVisualManager manager = watermarkManager;
            manager.remove((MediaObject) manager.getList().get(0));
        }
        watermarkEx = logoObject;
        if (logoObject != null) {
            watermarkManager.insertWatermark(logoObject, getInsertAt(7), false, 0, true);
        }
        return this;
    }

    /**
     * Set the trailer.
     *
     * @param trailer The value Trailer object.
     * @return The current object.
     */
    public VirtualVideo setTrailer(Trailer trailer) {
        // Applied in buildPreview and startExport against the scene duration.
        this.trailer = trailer;
        return this;
    }

    /**
     * Set the end Media.
     *
     * @param object The end Media.
     * @return The current object.
     */
    public VirtualVideo setEndMedia(MediaObject object) {
        // null is ignored and keeps any earlier end media. If the end media lacks a valid timeline
        // range, buildEditor places it right after the main timeline; buildPreview does not add
        // it.
        if (object != null) {
            MediaVisualManager manager = endMediaManager;
            if (manager == null) {
                endMediaManager = new MediaVisualManager(extVirtual);
            } else {
                manager.clear();
            }
            endMediaManager.add(object);
        }
        return this;
    }

    /**
     * Add subtitle.
     *
     * @param obj The subtitle.
     * @return The current object.
     */
    public VirtualVideo addSubtitle(CaptionLiteObject obj) {
        // Subtitles with an empty path are logged and dropped. The assert runs only when
        // assertions are enabled, so otherwise a null object fails with NullPointerException at
        // getPath.
        assert obj != null;
        if (!TextUtils.isEmpty(obj.getPath())) {
            if (obj.isAppliedByMask()) {
                maskSubtitles.add(obj);
            } else {
                subtitles.add(obj);
            }
        } else {
            Log.w("AlvaZa(VirtualVideo)", "Add subtitle failed,path not exists.");
        }
        return this;
    }

    /**
     * Removes only from the plain subtitle list, not maskSubtitles; the built segments are removed
     * only when a view is given.
     */
    public void deleteSubtitleObject(BaseVirtualView view, CaptionLiteObject object) {
        if (object != null) {
            subtitles.remove(object);
            if (view != null) {
                extVirtual.removeLiteCaption(view.getExtVirtualView(), object, captionSeos);
            }
        }
    }

    public void deleteSubtitleObject(CaptionLiteObject object) {
        // Uses the view bound by build, which is null before build.
        deleteSubtitleObject(view, object);
    }

    /**
     * Shows the subtitle again (or for the first time) in the player the video was built for.
     */
    public void updateSubtitleObject(CaptionLiteObject object) {
        updateSubtitleObject(view, object);
    }

    /**
     * Does nothing without a view. The old segments are removed before new ones are added, so
     * repeated calls do not stack copies; an object not yet in the list is added to it.
     */
    @Override
    public void updateSubtitleObject(BaseVirtualView view, CaptionLiteObject object) {
        if (object != null && view != null) {
            if (!subtitles.contains(object)) {
                subtitles.add(object);
            }
            extVirtual.removeLiteCaption(view.getExtVirtualView(), object, captionSeos);
            extVirtual.addLiteCaption(view.getExtVirtualView(), object, captionSeos, getInsertAt(4));
        }
    }

    /**
     * Re-applies a subtitle's place, angle and time to the segments already built for it, without
     * building them again (for dragging); the caller refreshes the preview.
     */
    public void fastCaptionLite(CaptionLiteObject object) {
        // Objects never built, with no bound internal object, are skipped.
        if (object != null && object.getBindInternalObject() != null) {
            extVirtual.refreshLiteCaption(object);
        }
    }

    /**
     * Passed straight to extVirtual.
     */
    public void setExtraDrawListener(ExtraDrawFrameListener listener) {
        extVirtual.setExtraDrawListener(listener);
    }

    /**
     * No duplicate check; captions are built into segments at the next clip-group dispatch.
     */
    public VirtualVideo addCaption(CaptionObject obj) {
        captions.add(obj);
        return this;
    }

    /**
     * Needs both object and view; without a view the caption stays in the list.
     */
    @Override
    public void deleteCaption(BaseVirtualView view, CaptionObject object) {
        if (object != null && view != null) {
            if (captions.contains(object)) {
                captions.remove(object);
            }
            extVirtual.removeCaption(view.getExtVirtualView(), object, captionSeos);
        }
    }

    /**
     * Re-adds the caption to the list when absent, then replaces its built segments at
     * getInsertAt(4).
     */
    @Override
    public void updateCaption(BaseVirtualView view, CaptionObject object) {
        if (object != null && view != null) {
            if (!captions.contains(object)) {
                captions.add(object);
            }
            extVirtual.removeCaption(view.getExtVirtualView(), object, captionSeos);
            extVirtual.addCaption(view.getExtVirtualView(), object, captionSeos, getInsertAt(4));
        }
    }

    /**
     * No duplicate check; effects or blend visuals for it are created at the next clip-group
     * dispatch or by updateDewatermark.
     */
    public VirtualVideo addDewatermark(DewatermarkObject object) {
        dewatermarks.add(object);
        return this;
    }

    /**
     * Removes the object from the list even without a view; removeDewatermark then unbinds and
     * releases whatever was built, skipping view work when the view is null.
     */
    @Override
    public void deleteDewatermark(BaseVirtualView view, DewatermarkObject object) {
        if (object != null) {
            dewatermarks.remove(object);
            removeDewatermark(view, object);
        }
    }

    /**
     * Old built parts are removed first. Watermark type: a new effect is bound, kept and inserted,
     * and the view refreshed. Mosaic and blur: a blend visual is built and inserted only when its
     * animated image has start before end, with no refresh in that branch. Other types are only
     * re-added to the list.
     */
    @Override
    public void updateDewatermark(BaseVirtualView view, DewatermarkObject object) {
        if (object != null && view != null) {
            removeDewatermark(view, object);
            if (!dewatermarks.contains(object)) {
                dewatermarks.add(object);
            }
            if (object.getType() != DewatermarkObject.Type.mosaic && object.getType() != DewatermarkObject.Type.blur) {
                if (object.getType() == DewatermarkObject.Type.watermark) {
                    AnimationEffects effects = object.createEffect();
                    if (effects != null) {
                        object.bindInternalObject(effects);
                        dewatermarkEffects.add(effects);
                        view.insertVisual(effects, getInsertAt(6), false, false);
                    }
                    view.refresh();
                }
            } else {
                addDewatermarkBlend(object, blendVisuals);
                Object bindInternalObject = object.getBindInternalObject();
                if (bindInternalObject instanceof ExtMosaic) {
                    ExtMosaic effect = (ExtMosaic) bindInternalObject;
                    M m = effect.getAnimatedImage();
                    if (m.getStart() < m.getEnd()) {
                        view.insertVisual(effect.getBlendVisual(), getInsertAt(6), false, false);
                    }
                }
            }
        }
    }

    /**
     * Returns false for a particle already in the list; updateParticle uses this to choose between
     * applying a new effect and refreshing an existing one.
     */
    public final boolean addParticle(Particle particle) {
        if (!particles.contains(particle)) {
            particles.add(particle);
            return true;
        }
        return false;
    }

    public final void deleteParticle(Particle particle) {
        // Needs a bound view; otherwise the particle stays in the list and is not recycled.
        if (particle != null) {
            BaseVirtualView currentView = view;
            if (currentView != null) {
                currentView.getExtVirtualView().removeVisual(particle.getEffect(), false);
                particle.recycle();
                particles.remove(particle);
                view.refresh();
            }
        }
    }

    public final void updateParticle(Particle particle) {
        // A new particle has its effect applied to the view; a known one only refreshes its
        // config. Both paths refresh the view.
        if (particle != null && view != null) {
            if (addParticle(particle)) {
                view.getExtVirtualView().applyVisual(particle.getEffect(), false);
            } else {
                particle.refreshConfig();
            }
            view.refresh();
        }
    }


    /**
     * Clear the effects.
     *
     * @param view The view.
     * @return The current object.
     */
    public VirtualVideo clearEffects(VirtualVideoView view) {
        // Does not refresh the view.
        return clearEffects(view, false);
    }


    public VirtualVideo clearEffects(VirtualVideoView view, boolean isRefresh) {
        // Built animations are removed and recycled only when a view is given; the lists and
        // effect indexes are cleared either way.
        if (view != null && effectAnimations.size() > 0) {
            for (AnimationEffects m : effectAnimations) {
                view.removeVisual(m, false);
                m.recycle();
            }
        }

        if (view != null && rangeEffectAnimations.size() > 0) {
            for (AnimationEffects animationEffects : rangeEffectAnimations) {
                view.removeVisual(animationEffects, false);
                animationEffects.recycle();
            }
        }
        clearEffectMaps();
        if (view != null && isRefresh) {
            view.refresh();
        }
        return this;
    }

    private VirtualVideo clearEffectMaps() {
        // Empties both indexes and all four effect lists without recycling, so callers that hold
        // built animations recycle them first.
        typeEffects.clear();
        keyEffects.clear();
        effectAnimations.clear();
        effectList.clear();
        rangeEffectList.clear();
        rangeEffectAnimations.clear();
        return this;
    }

    public void updateEffects(VirtualVideoView view, MediaObject object) {
        // view must not be null. Old animations are removed and recycled, effects reset, and new
        // ones created from the object's effect list and inserted at getInsertAt(3); the object
        // keeps null when none were created.
        List<AnimationEffects> list = object.getInternalObj().getAnimationEffects();
        if (list != null) {
            for (AnimationEffects effects : list) {
                view.removeVisual(effects, false);
                effects.recycle();
            }
            object.getInternalObj().setAnimationEffects(null);
        }
        object.getInternalObj().resetEffects();
        List<AnimationEffects> created = createEffects(object.getInternalObj().getEffectList());
        if (created.size() > 0) {
            object.getInternalObj().setAnimationEffects(created);
        }
        for (AnimationEffects effects : created) {
            view.insertVisual(effects, getInsertAt(3), false, false);
        }
        view.refresh();
    }

    public synchronized void updateMusic(VirtualVideoView view) {
        // The updateAudio(null, true) call comes first, then each original audio and each music
        // audio with false.
        view.updateAudio(null, true);
        for (int i = 0; i < originalAudios.size(); i++) {
            view.updateAudio(originalAudios.get(i), false);
        }
        for (int i = 0; i < musicAudios.size(); i++) {
            view.updateAudio(musicAudios.get(i), false);
        }
    }

    public VirtualVideo addEffect(EffectType effect, float startTimeMs, float applyTimeMs, Object... params) throws InvalidArgumentException {
        // A null type is ignored. The effect goes into effectList, never the range list, and is
        // indexed under its type; times are passed as given.
        if (effect != null) {
            EffectResourceImpl orderEffect = new EffectResourceImpl(null, -1, 0, effect, startTimeMs, applyTimeMs, null, 1, params);
            effectList.add(orderEffect);

            List<EffectResourceImpl> mixEffectsList;
            if (typeEffects.containsKey(effect)) {
                mixEffectsList = typeEffects.get(effect);
            } else {
                mixEffectsList = new ArrayList<EffectResourceImpl>();
            }
            if (mixEffectsList != null) {
                mixEffectsList.add(orderEffect);
                typeEffects.put(effect, mixEffectsList);
            }
        }
        return this;
    }

    public VirtualVideo clearEffect(EffectType effect) {
        // Removes the indexed instances from both lists and empties the index entry while keeping
        // its key.
        if (typeEffects.containsKey(effect)) {
            List<EffectResourceImpl> mixEffectsList = typeEffects.get(effect);
            if (mixEffectsList != null) {
                for (EffectResourceImpl orderEffect : mixEffectsList) {
                    effectList.remove(orderEffect);
                }
                for (EffectResourceImpl orderEffect : mixEffectsList) {
                    rangeEffectList.remove(orderEffect);
                }
                mixEffectsList.clear();
            }
        }
        return this;
    }

    public VirtualVideo addEffect(EffectInfo effectInfo) throws InvalidArgumentException {
        // Accepted when the filter id is not Unknown or an effect type is set. Apply range 1 goes
        // to the range list and 0 to effectList; any other value is only indexed by key, and the
        // build passes read only the two lists.
        if (effectInfo != null && (effectInfo.getFilterId() != EffectInfo.Unknown || effectInfo.getEffectType() != null)) {
            int id = effectInfo.getKey();
            EffectResourceImpl orderEffect = new EffectResourceImpl(effectInfo);

            if (effectInfo.getApplyRange() == 1) {
                rangeEffectList.add(orderEffect);
            } else if (effectInfo.getApplyRange() == 0) {
                effectList.add(orderEffect);
            }
            List<EffectResourceImpl> mixEffectsList;
            if (keyEffects.containsKey(id)) {
                mixEffectsList = keyEffects.get(id);
            } else {
                mixEffectsList = new ArrayList<EffectResourceImpl>();
            }
            if (mixEffectsList != null) {
                mixEffectsList.add(orderEffect);
                keyEffects.put(id, mixEffectsList);
            }
        }
        return this;
    }

    public VirtualVideo clearEffect(EffectInfo effectInfo) {
        // effectInfo must not be null. Works like clearEffect(EffectType) but looks up by the
        // EffectInfo key.
        int id = effectInfo.getKey();
        if (keyEffects.containsKey(id)) {
            List<EffectResourceImpl> mixEffectsList = keyEffects.get(id);
            if (mixEffectsList != null) {
                for (EffectResourceImpl orderEffect : mixEffectsList) {
                    effectList.remove(orderEffect);
                }
                for (EffectResourceImpl orderEffect : mixEffectsList) {
                    rangeEffectList.remove(orderEffect);
                }
                mixEffectsList.clear();
            }
        }
        return this;
    }

    public void addCustomDraw(CustomDrawObject object) {
        // The object's canvas binding is reset to null before it joins the list; buildCustomDraw
        // draws it within its timeline range.
        if (object != null) {
            object.bindCanvasObjectInternal(null, null);
            customDrawObjects.add(object);
        }
    }


    public void addMVEffect(BlendEffectObject object) {
        // Cleared again by setMV, so MV effects must be added after choosing the MV.
        mvEffects.add(object);
    }

    public void asyncGetPreviewSize(final VirtualVideoView view, final PreviewSizeCallBack callBack) throws InvalidArgumentException {
        // Throws when the view or callback is null or no scene exists. With MV id 0 the size is
        // computed at once with ratio 0. Otherwise, when load returns true the size is computed at
        // once with ratio 0, else the callback computes it with the loaded AE's aspect ratio, or 0
        // when none loaded. The size starts as the view's preview maximum and 0.
        if (view == null || callBack == null || extVirtual.getScenes().size() == 0) {
            throw new InvalidArgumentException("asyncGetPreviewSize, param is null");
        }
        if (mvId != 0) {
            if (aeLoader.load(view.getContext(), mvId, extVirtual.getScenes(), new AEFragmentManager.Callback() {
                @Override
                public void onLoaded(AEFragmentInfoImpl ae) {
                    float ratio = ae != null ? ae.getAspectRatio() : 0.0F;
                    BaseVirtual.Size size = new BaseVirtual.Size(0, 0);
                    size.set(view.getPreviewMaxWH(), 0);
                    BaseVirtual.getMediaObjectOutSize(VirtualVideo.this.extVirtual.getScenes(), ratio, size, false, false);
                    callBack.onPreivewSize(size);
                }
            })) {
                BaseVirtual.Size size = new BaseVirtual.Size(0, 0);
                size.set(view.getPreviewMaxWH(), 0);
                BaseVirtual.getMediaObjectOutSize(extVirtual.getScenes(), 0.0F, size, false, false);
                callBack.onPreivewSize(size);
            }
        } else {
            BaseVirtual.Size size = new BaseVirtual.Size(0, 0);
            size.set(view.getPreviewMaxWH(), 0);
            BaseVirtual.getMediaObjectOutSize(extVirtual.getScenes(), 0.0F, size, false, false);
            callBack.onPreivewSize(size);
        }
    }

    /**
     * @param playerView Set preview view
     * @throws InvalidStateException
     */
    public synchronized void build(final VirtualVideoView playerView) throws InvalidStateException {
        // A null view is ignored. When the core is not initialized the view gets notifyError with
        // code -10 and nothing is built.
        if (playerView == null) {
            return;
        }
        if (!CoreHelper.isInitialized()) {
            LogUtil.e("AlvaZa  not be initialized.................");
            playerView.notifyError(-10, 0, "AlvaZa  not be initialized");
            return;

        }
        LogUtil.d("AlvaZa(VirtualVideo)", "build: " + playerView);
        // The view is stored and bound before loading so the loader callback and buildPreview see
        // it.
        view = playerView;
        playerView.bindVirtualObject(extVirtual);
        // AEFragmentManager.load returns true when nothing needs loading asynchronously, and the preview is
        // built immediately. Otherwise the callback builds it after adding the loaded AE as the
        // master full-scene fragment.
        if (aeLoader.load(playerView.getContext(), mvId, extVirtual.getScenes(), new AEFragmentManager.Callback() {
            @Override
            public void onLoaded(AEFragmentInfoImpl ae) {
                // The loader's frame rate is applied before the AE's aspect ratio and before the
                // loaded fragment is added as a master full-scene entry.
                VirtualVideo.this.view.setPreviewFrameRate(aeLoader.getFrameRate());
                if (ae != null) {
                    playerView.setPreviewAspectRatio(ae.getAspectRatio());
                    ae.setUseAllScene(true);
                    addTrimmedAEFragment(ae, 0f, 0f, true);
                }
                buildPreview(playerView);
            }
        }))
            buildPreview(playerView);
    }

    /**
     * Change default filter.
     *
     * @param defaultFilterId
     * @return true: success or false: fail
     */
    public boolean changeFilter(int defaultFilterId) {
        // A nonzero id counts as coming from the MV; an InvalidArgumentException is printed and
        // reported as false.
        List<VisualFilterConfig> configs = new ArrayList<VisualFilterConfig>();
        boolean isFromMV = defaultFilterId != 0;
        configs.add(new VisualFilterConfig(defaultFilterId));
        try {
            applyFilterList(configs, isFromMV);
            return true;
        } catch (InvalidArgumentException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * An InvalidArgumentException from applyFilterList is printed and swallowed.
     */
    @Override
    public void changeFilter(int id, float... param) throws InvalidArgumentException {
        VisualFilterConfig config = new VisualFilterConfig(id, param);
        List<VisualFilterConfig> configs = new ArrayList<VisualFilterConfig>();
        configs.add(config);
        try {
            applyFilterList(configs, config.getId() != 0);
        } catch (InvalidArgumentException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void changeFilter(VisualFilterConfig config) throws InvalidArgumentException {
        List<VisualFilterConfig> configs = new ArrayList<VisualFilterConfig>();
        configs.add(config);
        try {
            applyFilterList(configs, config.getId() != 0);
        } catch (InvalidArgumentException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Always treated as coming from the MV.
     */
    @Override
    public void changeFilterList(List<VisualFilterConfig> filterList) throws InvalidArgumentException {
        // 从MV设置
        applyFilterList(filterList, true);
    }

    /**
     * The base class stores the configs in filterList first, and the rest reads it. multiFilter is
     * true only for more than one config; the filters then go to extVirtual, the preview clips and
     * the custom draw visual, and applyChanges commits them.
     */
    @Override
    public void applyFilterList(List<VisualFilterConfig> configs, boolean isFromMV) throws InvalidArgumentException {
        super.applyFilterList(configs, isFromMV);
        multiFilter = (configs != null && configs.size() > 1);
        extVirtual.setFilterConfigs(filterList);
        applyFiltersToClips();
        applyFiltersToCustomDraw();
        applyChanges();
    }

    /**
     * Copies scenes, captions, particles, extra items, subtitles, mask subtitles, dewatermarks,
     * both effect lists, background media and custom draw objects (skipping null copies), and sets
     * the MV id. Music, watermarks, trailer, PIP and end media, added AE fragments and filter
     * configs are not carried over by this method.
     */
    @Override
    public VirtualVideo copy() {

        VirtualVideo video = new VirtualVideo();
        int count = extVirtual.getScenes().size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                video.extVirtual.getScenes().add(extVirtual.getScenes().get(i).copy());
            }
        }

        count = captions.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                video.captions.add(captions.get(i).copy());
            }
        }

        count = particles.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                video.particles.add(particles.get(i).copy());
            }
        }

        count = extraItems.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                video.extraItems.add(extraItems.get(i).copy());
            }
        }

        count = subtitles.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                video.subtitles.add(subtitles.get(i).copy());
            }
        }
        count = maskSubtitles.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                video.maskSubtitles.add(maskSubtitles.get(i).copy());
            }
        }

        count = dewatermarks.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                video.dewatermarks.add(dewatermarks.get(i).copy());
            }
        }

        count = effectList.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                video.effectList.add(effectList.get(i).copy());
            }
        }

        count = rangeEffectList.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                video.rangeEffectList.add(rangeEffectList.get(i).copy());
            }
        }

        count = backgroundMedia.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                video.backgroundMedia.add(backgroundMedia.get(i).copy());
            }
        }

        video.setMV(mvId);

        count = customDrawObjects.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                CustomDrawObject object = customDrawObjects.get(i).copy();
                if (object != null) {
                    video.customDrawObjects.add(object);
                }
            }
        }
        return video;
    }

    public void setMV(int id) {
        mvId = id;
        mvEffects.clear();

    }

    public void removeMVMusic(boolean value) {
        // Stored for dispatchAll at the next clip-group build.
        mvMusicRemoved = value;
    }

    public void setExportDuration(float second) {
        // Seconds become whole milliseconds by truncation, e.g. 1.2345 gives 1234.
        exportDurationMs = (int) (second * 1000.0F);
    }

    /**
     * The base class cleans first; then built audio, effects, captions, dewatermarks, segments,
     * editors, AE fragments, custom draw and managers are recycled or released before their lists
     * are emptied. mvId, ratios, builtForPlayback and fullRefresh return to their starting values,
     * letting the instance be filled and built again.
     */
    @Override
    public synchronized void cleanup() {
        super.cleanup();
        watermark = null;
        watermarkEx = null;
        watermarkBuilder = null;
        trailer = null;
        exportAspectRatio = -1.0F;
        aspectRatio = 0.0F;
        builtForPlayback = false;
        mvMusicRemoved = false;
        mvId = 0;
        mvEffects.clear();
        List<VisualM> visuals = previewVisuals;
        if (visuals != null) {
            visuals.clear();
        }
        for (AudioObject audioObject : originalAudios) {
            audioObject.recycle();
        }
        originalAudios.clear();
        for (AudioObject audioObject : musicAudios) {
            audioObject.recycle();
        }
        musicAudios.clear();
        for (AnimationEffects effects : effectAnimations) {
            effects.recycle();
        }
        effectAnimations.clear();
        effectList.clear();

        for (AnimationEffects animationEffects : rangeEffectAnimations) {
            animationEffects.recycle();
        }
        rangeEffectAnimations.clear();
        rangeEffectList.clear();
        for (AnimationEffects animationEffects : dewatermarkEffects) {
            animationEffects.recycle();
        }
        dewatermarkEffects.clear();
        for (Music music : musicList) {
            music.setAudioObject(null);
        }
        musicList.clear();
        clearEffectMaps();
        for (M media : builtMedia) {
            media.recycle();
        }
        builtMedia.clear();
        // In snapshot mode the image objects bound to scene media are kept.
        if (!snapshotMode) {
            int count = extVirtual.getScenes().size();
            for (int i = 0; i < count; i++) {
                List<MediaObject> list = extVirtual.getScenes().get(i).getAllMedia();
                if (list != null) {
                    int size = list.size();
                    for (int j = 0; j < size; j++) {
                        list.get(j).cleanBindedImageObjectInternal();
                    }
                }
            }
        }

        for (CaptionObject captionObject : captions) {
            captionObject.bindInternalObject(null);
        }
        captions.clear();
        for (Particle particle : particles) {
            particle.recycle();
        }
        particles.clear();
        for (CaptionLiteObject captionLiteObject : subtitles) {
            captionLiteObject.bindInternalObject(null);
        }
        subtitles.clear();
        for (DewatermarkObject object : dewatermarks) {
            object.recycle();
        }
        dewatermarks.clear();
        for (SEO seo : captionSeos) {
            seo.recycle();
        }
        captionSeos.clear();
        for (VisualM md : blendVisuals) {
            md.recycle();
        }
        blendVisuals.clear();
        for (CaptionLiteObject liteObject : maskSubtitles) {
            liteObject.bindInternalObject(null);
        }
        maskSubtitles.clear();
        EnhanceVideoEditor editor = exportEditor;
        if (editor != null) {
            editor.release();
            exportEditor = null;
        }
        EnhanceVideoEditor preview = previewEditor;
        if (preview != null) {
            preview.release();
            previewEditor = null;
        }
        backgroundMedia.clear();
        fullRefresh = true;
        releaseAEFragments();
        VisualM customDraw = customDrawM;
        if (customDraw != null) {
            customDraw.recycle();
            customDrawM = null;
        }
        MediaVisualManager manager = endMediaManager;
        if (manager != null) {
            manager.clear();
            endMediaManager = null;
        }
        visualManager.clear();
        extVirtual.release();
        List<CustomDrawObject> drawObjects = customDrawObjects;
        if (drawObjects != null) {
            drawObjects.clear();
        }
        List<Watermark> marks = watermarks;
        if (marks != null) {
            marks.clear();
        }
        sceneUpdater = null;
        List<T> items = transitions;
        if (items != null && !items.isEmpty()) {
            for (T t : transitions) {
                t.recycle();
            }
            transitions.clear();
        }
        System.gc();
    }

    public float getDuration() {
        // Computed from the scene list only.
        return VirtualHelper.getDuration(extVirtual.getScenes());
    }

    /**
     * Returns the list of currently applied visual filters.
     *
     * @return the list of currently applied visual filters
     */
    @Override
    public List<VisualFilterConfig> getFilterList() {
        // Returns the live list held by the base class, not a copy.
        return filterList;
    }

    public void setIsZishuo(boolean isZishuo) {
        // Passed to the AE loader as is.
        aeLoader.setZishuo(isZishuo);
    }

    public static float getMediaInfo(String path, VideoConfig config) {
        return getMediaInfo(path, config, false);
    }

    public static float getMediaInfo(String path, VideoConfig config, boolean isClip) {
        // Static helper; the two-argument form passes isClip false.
        return MediaUtils.getMediaInfo(path, config, isClip);
    }

    public VirtualVideo export(Context context, final String path, final VideoConfig config, final ExportListener listener) {
        // Not initialized: the listener gets -10 and nothing starts. An instance built for
        // playback throws. A non-null exportEditor is reported as -2 with the message Exporting.
        // Otherwise a new editor is prepared, auth is checked, the MV AE loaded and startExport
        // run at once or from the loader callback.
        if (!CoreHelper.isInitialized()) {
            LogUtil.e("AlvaZa not be initialized.................");
            if (listener != null) {
                listener.onExportEnd(-10, 0, "AlvaZa not be initialized");
            }
            return this;
        }
        if (builtForPlayback) {
            throw new IllegalArgumentException("Current object using for playback,Please create new one!");
        }
        if (exportEditor == null) {
            (exportEditor = new EnhanceVideoEditor()).prepare();
            int enableEditorBase = AlvaZaAuth.enableEditorBase();
            // Fails only when both auth checks return nonzero; the listener then gets -401 with
            // the enableEditorBase result as second value.
            if (enableEditorBase != 0 && AlvaZaAuth.enablePEAdv() != 0) {
                Log.e("AlvaZa(VirtualVideo)", "Export auth failed,result:" + enableEditorBase);
                if (listener != null) {
                    listener.onExportEnd(-401, enableEditorBase, "AlvaZa auth faild");
                }
            } else {
                AlvaZaAuth.checkExport();
                if (aeLoader.load(context, mvId, extVirtual.getScenes(), new AEFragmentManager.Callback() {
                    @Override
                    public void onLoaded(AEFragmentInfoImpl ae) {
                        if (ae != null) {
                            ae.setUseAllScene(true);
                            addTrimmedAEFragment(ae, 0f, 0f, true);
                        }
                        startExport(path, config, listener);
                    }
                })) {
                    startExport(path, config, listener);
                }
            }
            return this;
        }
        Log.e("AlvaZa(VirtualVideo)", "Exporting.");
        if (listener != null) {
            listener.onExportEnd(-2, 0, "Exporting");
        }
        return this;
    }

    @Override
    public synchronized boolean getSnapshot(Context context, float time, Bitmap bitmap, boolean accurate, boolean fullRender, int option) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.w("AlvaZa(VirtualVideo)", "Snapshot on main thread.");
            throw new SnapshotOnMainThreadException("Snapshot on main thread.");
        }
        if (previewEditor == null) {
            if (context == null) {
                Log.w("AlvaZa(VirtualVideo)", "Context is null while snapshot`s not built.");
                return false;
            }
            try {
                buildSnapshot(context, fullRender, option, Math.min(bitmap.getWidth(), bitmap.getHeight()));
            } catch (InvalidStateException e) {
                e.printStackTrace();
                return false;
            }
        }
        return previewEditor.getSnapshot(MiscUtils.s2ms(time), bitmap, accurate);
    }

    /**
     * Throws when the core is not initialized; a reused editor is prepared again. The maximum side
     * is the bitmap's shorter side, raised to 320 for full render and capped at 3840: 200 gives
     * 320 with full render and 200 without, 5000 gives 3840.
     */
    private void buildSnapshot(Context context, boolean fullRender, int option, int minSide) throws InvalidStateException {
        if (!CoreHelper.isInitialized()) {
            LogUtil.e("AlvaZa  not be initialized.................");
            throw new InvalidStateException("AlvaZa  not be initialized.");
        }
        EnhanceVideoEditor editor = previewEditor;
        if (editor == null) {
            previewEditor = new EnhanceVideoEditor();
        } else {
            editor.prepare();
        }
        int max = Math.min(3840, fullRender ? Math.max(320, minSide) : minSide);
        outputSize.set(max, 0);
        // AE is loaded only for full render. load returning false means the loader calls back
        // later, so the thread waits on snapshotLock until the callback adds the fragment and
        // notifies.
        if (fullRender && !aeLoader.load(context, mvId, extVirtual.getScenes(), new AEFragmentManager.Callback() {
            @Override
            public void onLoaded(AEFragmentInfoImpl ae) {
                if (ae != null) {
                    ae.setUseAllScene(true);
                    addTrimmedAEFragment(ae, 0f, 0f, true);
                }
                synchronized (snapshotLock) {
                    snapshotLock.notifyAll();
                }
            }
        })) {
            // wait until the AE resources are loaded asynchronously
            synchronized (snapshotLock) {
                try {
                    snapshotLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        buildSnapshotEditor(fullRender, option);
    }

    private void buildSnapshotEditor(boolean fullRender, int option) {
        // The aspect ratio comes from the first AE fragment when one exists, e.g. 1080 by 1920
        // gives 0.5625; adding 0.0F forces float division. Combination mode is on for full render
        // or when any scene uses COMBINATION_MODE, and the final build ratio is outputSize width
        // over height after buildEditor fixed it.
        Iterator<FragmentTimeLine> iterator = aeFragments.iterator();
        if (iterator.hasNext()) {
            FragmentTimeLine fragment = iterator.next();
            aspectRatio = fragment.getInfo().getWidth() / (fragment.getInfo().getHeight() + 0.0F);
        }
        buildEditor(previewEditor, aspectRatio, false, false, fullRender);
        if (!fullRender) {
            for (Scene scene : extVirtual.getScenes()) {
                if (scene.getPermutationMode() == PermutationMode.COMBINATION_MODE) {
                    fullRender = true;
                    break;
                }
            }
        }
        previewEditor.setCombinationMode(fullRender);
        previewEditor.setMaxSize(outputSize.max());
        EnhanceVideoEditor.Size size = outputSize;
        previewEditor.build(true, (float) size.width / size.height, fullRender, false, false, option);
    }

    /**
     * @param snapshot
     * @param fullRender
     * @return
     */
    private List<VisualM> buildSceneVisuals(Object target, boolean snapshot, boolean fullRender) {
        // The build target selects the EditorApi: a player view's internal view, an editor itself,
        // or none. helper is replaced by a fresh BuildHelper on each call.
        Context context = EnhanceVideoEditor.getAppContext();
        this.snapshotMode = snapshot;
        sceneVisuals.clear();
        builtMedia.clear();

        EditorApi internalView;
        if (target instanceof VirtualVideoView) {
            internalView = ((VirtualVideoView) target).getInternalView();
        } else if (target instanceof EnhanceVideoEditor) {
            internalView = (EditorApi) target;
        } else {
            internalView = null;
        }
        BuildHelper sceneHelper = helper = new BuildHelper(context, outputSize, exportAspectRatio,
                enableHWEncoder, exportDurationMs, originalAudios, aeLoader,
                effectList,
                extVirtual);

        try {
            return sceneHelper.build(this.snapshotMode, fullRender);
        } finally {
            // The finally block binds even if build throws; binding is skipped only for a snapshot
            // without full render, e.g. snapshot true and fullRender false leaves the binding
            // unchanged.
            if (!snapshot || fullRender) {
                extVirtual.bindEditor(internalView);
            }
        }
    }

    @Override
    public void applyWatermark(Watermark watermark, EnhanceVideoEditor editor) {
        VirtualHelper.applyWatermark(watermark, editor, outputSize, extVirtual.getScenes());
    }

    private void applyTrailer(EditorApi aeEditor) {
        // The trailer is timed against getDuration, the scene total.
        VirtualHelper.applyTrailer(aeEditor, trailer, getDuration());
    }

    private void buildPreview(VirtualVideoView playerView) {

        // Output size starts from the view's preview maximum and the aspect ratio from the scenes
        // and the view's ratio. Scene visuals and transitions are built unless a full-scene AE
        // exists; background media then goes in front, scene AE fragments are collected, custom
        // draw and the clip group are built, the view bound and the trailer applied. Only then is
        // the view seeked to 0 and the scene updater created.
        playerView.reset();
        outputSize.set(playerView.getPreviewMaxWH(), 0);
        aspectRatio = BaseVirtual.getMediaObjectOutSize(extVirtual.getScenes(), playerView.getPreviewAspectRatio(), outputSize);

        previewVisuals = new ArrayList<>();
        transitions.clear();
        if (!hasFullSceneAE()) {
            List<VisualM> vlist = previewVisuals = buildSceneVisuals(playerView, false, false);
            sceneVisuals.addAll(vlist);
            List<T> list = createTransitions();
            if (!list.isEmpty()) {
                transitions.addAll(list);
            }
        }
        extVirtual.setSize(outputSize);
        buildBackgroundMedia(playerView.getContext(), previewVisuals, false);
        collectSceneAEFragments();
        buildCustomDraw(playerView.getContext(), previewVisuals, false);
        previewGroupHelper = new TimelineDispatcher(playerView.getExtVirtualView());
        buildClipGroup(playerView.getContext(), previewGroupHelper, previewVisuals, transitions);
        bindView(playerView);
        if (trailer != null) {
            applyTrailer(playerView.getInternalView());
        }
        playerView.onBuilt();
        playerView.seekTo(0.0F);
        playerView.setBuildVirtualVideo(this);
        // The ApplySceneHandler exists only after a preview build. addScene, updateScene and
        // removeScene fail and log until then.
        sceneUpdater = new ApplySceneHandler(extVirtual, playerView, previewVisuals, playerView.getExtVirtualView());
        builtForPlayback = true;
    }

    private List<T> createTransitions() {
        // Reads sceneVisuals, so it must run after they are filled.
        return VirtualHelper.createTransitions(extVirtual.getScenes(), sceneVisuals);
    }

    private void buildCustomDraw(Context context, List<VisualM> list, boolean isExport) {
        // AE fragments are prepared at the output size, then the span of all custom draw objects
        // and fragments gives the custom draw length; fragments at 0 to 3s and 2 to 5s give 5s,
        // that is 5000 ms. Their groups join the visual list and their audio joins originalAudios.
        // Nothing is created when both lists are empty.
        final List<FragmentTimeLine> fragments = new ArrayList<>();
        aeLoader.prepare(context, aeFragments, outputSize.max(), isExport, outputSize);
        float from = Float.MAX_VALUE;
        float to = Float.MIN_VALUE;
        for (CustomDrawObject object : customDrawObjects) {
            from = Math.min(object.getTimelineFrom(), from);
            to = Math.max(object.getTimelineTo(), to);
            object.fixMediaList(outputSize);
            list.addAll(object.getMGroupList());
            originalAudios.addAll(object.getOriginalAudios());
        }
        for (FragmentTimeLine fragment : aeFragments) {
            from = Math.min(from, fragment.getStartTime());
            if (aeLoader.useMaxEndTime()) {
                to = Math.max(to, fragment.getEndTime());
            } else {
                to = Math.max(to, fragment.getEndTime());
            }
            fragments.add(fragment);
            list.addAll(fragment.getGroups());
            originalAudios.addAll(fragment.getAudioObjects());
        }
        if (fragments.size() > 0 || customDrawObjects.size() > 0) {
            final float durationSec = to - from;
            int durationMs = (int) (1000.0F * durationSec);
            LogUtil.i("AlvaZa(VirtualVideo)", "buildCustomDraw: " + durationMs + " " + fragments);
            (customDrawM = new CustomDrawM(durationMs) {
                public Paint paint = new Paint();

                @Override
                public void draw(Canvas canvas, float progress) {
                    paint.setAntiAlias(true);
                    paint.setColor(-1);
                    // progress runs over the whole drawing length, so 0.5 of 5s is 2.5s. A
                    // fragment is drawn inside its start to end range, and at its exact end only
                    // on the last frame; once time is more than 10 past its end its frames are
                    // released.
                    float time = durationSec * progress;
                    Rect clipBounds = canvas.getClipBounds();
                    for (CustomDrawObject object : VirtualVideo.this.customDrawObjects) {
                        if (object.getDuration() > 0.0F && object.getTimelineFrom() <= time
                                && time < object.getTimelineTo()) {
                            CustomDrawRenderer.drawCustom(canvas, VirtualVideo.this.extVirtual, object, time, clipBounds, paint);
                        }
                    }
                    for (FragmentTimeLine item : fragments) {
                        if (time >= item.getStartTime() && time < item.getEndTime()
                                || progress == 1.0F && time == item.getEndTime()) {
                            CustomDrawRenderer.drawFragment(canvas, item, time, clipBounds, paint);
                            continue;
                        }
                        if (time > item.getEndTime() + 10.0F && item instanceof FragmentTimeLine) {
                            item.releaseFrames(item.getStartTime() == 0.0F);
                        }
                    }
                }
            }).setTimelineRange(0, durationMs);
            // Current filters are copied in with the first flagged and then committed, as
            // applyFiltersToCustomDraw does on later changes.
            int size = filterList.size();
            for (int i = 0; i < size; i++) {
                VisualFilterConfig config = filterList.get(i);
                customDrawM.addFilter(config.getId(), config.build(), i == 0);
            }
            customDrawM.commitFilters();
            extVirtual.setCustomDraw(customDrawM);
        }
    }

    private void buildBackgroundMedia(Context context, List<VisualM> visuals, boolean isExport) {

        // backgroundVisuals is rebuilt each pass. Image and video media become new objects at the
        // media's intrinsic duration in ms, other types are skipped, and each is bound over the
        // full output rect. The list is inserted at index 0 in order, so backgrounds A and B come
        // before every other visual.
        backgroundVisuals.clear();
        for (MediaObject mediaObject : backgroundMedia) {
            ImageObject media;
            if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                media = new ImageObject(mediaObject.getMediaPath(), (int) (mediaObject.getIntrinsicDuration() * 1000.0F)
                        , mediaObject.getWidthInternal(), mediaObject.getHeightInternal());
            } else if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                media = new VideoObject(mediaObject.getMediaPath(), (int) (mediaObject.getIntrinsicDuration() * 1000.0F)
                        , mediaObject.getWidthInternal(), mediaObject.getHeightInternal(), mediaObject.isHasAudio());
            } else {
                continue;
            }
            EnhanceVideoEditor.Size size = outputSize;
            Rect imageRect = new Rect(0, 0, size.width, size.height);
            MediaObjectBinder.bind(context, media, mediaObject, isExport,
                    imageRect,
                    new Rect(imageRect),
                    false, false);
            if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                VideoObject videoClipMedia = (VideoObject) media;
                int frameCount = videoClipMedia.getEnd() - videoClipMedia.getStart();
                if (frameCount > 0) {//有可能出现等于0的情况
                    if (frameCount > (videoClipMedia.getSourceEnd() - videoClipMedia.getSourceStart())) {
                        //被按照编辑列表切了头
                        videoClipMedia.setEditListTrimmed(true);
                    }
                }

                //外部接口裁剪
                if (mediaObject.getTrimEnd() > mediaObject.getTrimStart()) {
                    // Trim and timeline ranges apply only when end is after start; seconds are
                    // converted to ms.
                    videoClipMedia.setTrimRange(MiscUtils.s2ms(mediaObject.getTrimStart()), MiscUtils.s2ms(mediaObject.getTrimEnd()));
                }

                if (mediaObject.getTimelineTo() > mediaObject.getTimelineFrom()) {
                    videoClipMedia.setTimelineRange(MiscUtils.s2ms(mediaObject.getTimelineFrom()), MiscUtils.s2ms(mediaObject.getTimelineTo()));
                }
                //是否静音
                videoClipMedia.setAudioMute(mediaObject.isAudioMute());
                //配乐混合
                videoClipMedia.setMixFactor(mediaObject.getMixFactor());
                videoClipMedia.setMixFactorPoints(AudioFilterUtils.toPoints(mediaObject.getMixFactorPoints()));
                videoClipMedia.setSpeed(mediaObject.getSpeed(), mediaObject.getSpeedHoldPitch());


                videoClipMedia.setSpeedCurve(mediaObject.getSpeedCurvePoints());

                //是否使用软硬解
                videoClipMedia.setForceSWDecoder(mediaObject.isForceSWDecoder());
                // Mix mode 2 for an independent mix factor, otherwise 0.
                videoClipMedia.setMixMode(mediaObject.isIndependentMixFactor() ? 2 : 0);
            }
            backgroundVisuals.add(media);
        }

        visuals.addAll(0, backgroundVisuals);
    }

    private void startExport(String path, VideoConfig config, final ExportListener listener) {

        // The output size starts from the config and is fixed by buildEditor. The hardware encoder
        // is used only when enabled and CoreUtils.hasP() is false; the config gets the final flag
        // and size back. The export path is checked only after the editor is built. A passthrough
        // media from PassthroughMediaResolver with no PIP objects and an absolute path selects a
        // plain file copy; otherwise the editor exports.
        outputSize.set(config.getVideoWidth(), config.getVideoHeight());
        LogUtil.i("AlvaZa(VirtualVideo)", "Export config: " + config + " out:" + outputSize);
        exportAspectRatio = config.getAspectRatio();
        enableHWEncoder = config.isEnableHWEncoder();

        boolean useHWEncoder = enableHWEncoder && !CoreUtils.hasP();
        buildEditor(exportEditor, config.getAspectRatio(), useHWEncoder, true, false);
        config.enableHWEncoder(enableHWEncoder);
        config.setVideoSize(outputSize.getWidth(), outputSize.getHeight());
        LogUtil.i("AlvaZa(VirtualVideo)", "Export  fixed config:" + config);

        //waterMark
        WatermarkBuilder builder = watermarkBuilder;
        if (builder != null) {
            MediaUtils.saveViewToFile(builder.getView(), watermarkBuilder.getPath());
            Watermark mark = new Watermark(watermarkBuilder.getPath());
            if (watermarkBuilder.isGravityMode()) {
                mark.setGravity(watermarkBuilder.getGravity());
                mark.setXAdj(watermarkBuilder.getXAdj());
                mark.setYAdj(watermarkBuilder.getYAdj());
            } else {
                mark.setShowRect(watermarkBuilder.getShowRect());
            }

            mark.setStartTime(watermarkBuilder.getStartTime());
            mark.setEndTime(watermarkBuilder.getEndTime());
            applyWatermark(mark, exportEditor);
        } else {
            Watermark current = watermark;
            if (current != null) {
                applyWatermark(current, exportEditor);
            }
        }
        //logo
        if (trailer != null) {
            applyTrailer(exportEditor);
        }

        MediaParams videoConfiguration = config.getVideoConfiguration();

        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("Export filepath is null.");
        }
        File parentDir = new File(path).getParentFile();
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs();
        }

        // when the project is a single unchanged media, it can be copied directly
        MediaObject copyVideo = PassthroughMediaResolver.resolve(config.getAspectRatio(), config.getVideoWidth(), mvId, multiFilter, musicList, watermarkBuilder, trailer,
                extVirtual.getScenes(), exportDurationMs, subtitles, maskSubtitles,
                captions, dewatermarks, mvEffects,
                effectAnimations, effectList, aeFragments, customDrawObjects, rangeEffectList);
        if (visualManager.hasItems()) {
            copyVideo = null;
        }
        LogUtil.i("AlvaZa(VirtualVideo)", "Export :" + path + ">> " + copyVideo);
        // Only a media path starting with "/" is copied.
        if (copyVideo != null && !TextUtils.isEmpty(copyVideo.getMediaPath()) && copyVideo.getMediaPath().startsWith("/")) {
            if (listener != null) {
                listener.onExportStart();
            }

            FileUtils.AsyncCopyFile(new File(copyVideo.getMediaPath()), new File(path), new FileUtils.IExport2() {
                @Override
                public void onError() {
                    VirtualVideo.this.onExportFinished();
                    if (listener != null) {
                        listener.onExportEnd(BaseVirtual.WHAT_EXPORT_CANCEL, 0, "Export cancel");
                    }
                }

                @Override
                public boolean onProgress(int progress, int max) {
                    // While progress is below max, a listener returning false cancels first, then
                    // a failed auth check ends with -401; reaching max ends with success. It
                    // returns true only when the copy was stopped.
                    boolean isOK = true;
                    if (progress < max) {
                        if (listener != null && !listener.onExporting(progress, max)) {
                            VirtualVideo.this.onExportFinished();
                            listener.onExportEnd(BaseVirtual.WHAT_EXPORT_CANCEL, 0, "Export cancel");
                            isOK = false;
                        } else if (!AlvaZaAuth.exportEnable()) {
                            VirtualVideo.this.onExportFinished();
                            if (listener != null) {
                                listener.onExportEnd(-401, 0, AlvaZaAuth.exportFailedMsg());
                            }
                            isOK = false;
                        }
                    } else {
                        VirtualVideo.this.onExportFinished();
                        if (listener != null) {
                            listener.onExportEnd(BaseVirtual.RESULT_SUCCESS, 0, null);
                        }
                    }
                    return !isOK;
                }
            });
        } else {
            exportWithEditor(path, config, videoConfiguration, listener);
        }
    }

    private void exportWithEditor(String path, VideoConfig config, MediaParams conf, final ExportListener listener) {
        // cancelled stops later progress checks once the listener or auth has asked to cancel. At
        // the end, unknown result codes are reported as -101 with the raw code as second value,
        // and lost auth as -401. A return below RESULT_SUCCESS ends at once with the same mapping.
        int ret = exportEditor.export(path, conf, config.getAudioConfiguration(),
                new EnhanceVideoEditor.ExportCallback() {
                    private boolean cancelled;

                    @Override
                    public void onExportStart(EnhanceVideoEditor aeEditor) {
                        if (listener != null) {
                            listener.onExportStart();
                        }
                    }

                    @Override
                    public void onExportProgress(
                            EnhanceVideoEditor aeEditor, int progress, int max) {
                        if (cancelled) {
                            return;
                        }
                        if (listener != null && !listener.onExporting(progress, max)) {
                            cancelled = true;
                            VirtualVideo.this.exportEditor.cancelExport();
                        }

                        if (!AlvaZaAuth.exportEnable()) {
                            cancelled = true;
                            VirtualVideo.this.exportEditor.cancelExport();
                        }

                    }

                    @Override
                    public void onExportEnd(
                            EnhanceVideoEditor aeEditor, int resultCode) {
                        VirtualVideo.this.onExportFinished();
                        if (AlvaZaAuth.exportEnable()) {
                            if (listener != null) {
                                if (MediaUtils.isKnownResult(resultCode)) {
                                    listener.onExportEnd(resultCode, 0, null);
                                } else {
                                    listener.onExportEnd(-101, resultCode,
                                            null);
                                }
                            }
                        } else {
                            android.util.Log.e("AlvaZa(VirtualVideo)", "onSavePost: " + AlvaZaAuth.exportFailedMsg());
                            if (listener != null) {
                                listener.onExportEnd(-401, 0, AlvaZaAuth.exportFailedMsg());
                            }
                        }
                    }
                }, -1.0F, false, (config.getVideoDescription()));

        if (ret < BaseVirtual.RESULT_SUCCESS) {
            onExportFinished();
            if (listener != null) {
                if (MediaUtils.isKnownResult(ret)) {
                    listener.onExportEnd(ret, 0, null);
                } else {
                    listener.onExportEnd(-101, ret, null);
                }

            }
        }
    }

    @Override
    public void reset() {
        // The preview editor is stopped before cleanup releases it.
        EnhanceVideoEditor editor = previewEditor;
        if (editor != null) {
            editor.stop();
        }
        cleanup();
    }

    private synchronized void buildEditor(EnhanceVideoEditor videoEditor, float aspectRatio, boolean isEnableHWEncoder, boolean isBuild, boolean fullRender) {
        // Export with a positive ratio sizes through MediaUtils.fixOutputSize, no scenes uses
        // computeOutputSize, and otherwise the scenes decide; the hardware flag counts for sizing
        // only in non-export passes. The build order then matches buildPreview, and the end media
        // is appended last.
        LogUtil.i("AlvaZa(VirtualVideo)", "build: " + isBuild + " " + aspectRatio + "  " + outputSize);
        if (isBuild && aspectRatio > 0) {
            MediaUtils.fixOutputSize(aspectRatio, isEnableHWEncoder, outputSize);
        } else if (extVirtual.getScenes().size() == 0) {
            computeOutputSize(aspectRatio, outputSize, !isBuild && isEnableHWEncoder);
        } else {
            BaseVirtual.getMediaObjectOutSize(extVirtual.getScenes(), aspectRatio, outputSize,
                    !isBuild && isEnableHWEncoder, false);
        }
        LogUtil.i("AlvaZa(VirtualVideo)", "build: " + outputSize);
        if (isBuild) {
            if (MediaUtils.needsSoftwareEncoder(outputSize, isEnableHWEncoder)) {
                enableHWEncoder = false;
            }
            LogUtil.i("AlvaZa(VirtualVideo)", "build:" + isEnableHWEncoder + " aspectRatio:" + aspectRatio + " mOutputSize:" + outputSize);
        }


        List<VisualM> visuals = new ArrayList<VisualM>();
        List<T> sceneTransitions = new ArrayList<>();

        if (!hasFullSceneAE()) {

            visuals = buildSceneVisuals(videoEditor, !isBuild, fullRender);
            sceneVisuals.addAll(visuals);
            sceneTransitions = createTransitions();
        }
        // Background media is bound in export mode only when isBuild is true.
        buildBackgroundMedia(EnhanceVideoEditor.getAppContext(), visuals, isBuild);
        collectSceneAEFragments();
        buildCustomDraw(EnhanceVideoEditor.getAppContext(), visuals, isBuild);
        TimelineDispatcher clipGroupHelper = new TimelineDispatcher(videoEditor);

        int startClipPos = buildClipGroup(EnhanceVideoEditor.getAppContext(), clipGroupHelper, visuals, sceneTransitions);

        MediaVisualManager manager = endMediaManager;
        if (manager != null) {
            MediaObject endMedia = manager.getFirst();
            if (endMedia != null) {
                // A valid own range means from is at least 0 and before to; otherwise the end
                // media starts at the later of the clip end and the custom draw end, e.g. 8000 ms
                // and 9000 ms give 9.0s to 9.0s plus its duration.
                if (!(endMedia.getTimelineFrom() >= 0 && endMedia.getTimelineFrom() < endMedia.getTimelineTo())) {
                    M customDraw = customDrawM;
                    float startClipBottomPos = customDraw != null ? MiscUtils.ms2s(Math.max(startClipPos, customDraw.getEndPosition())) : MiscUtils.ms2s(startClipPos);
                    endMedia.setTimelineRange(startClipBottomPos, endMedia.getDuration() + startClipBottomPos);
                }
                for (VisualM item : endMediaManager.buildVisuals(EnhanceVideoEditor.getAppContext(), outputSize, false)) {
                    videoEditor.addVisual(item);
                }
            }
        }
    }

    private int buildClipGroup(Context context, TimelineDispatcher clipGroupHelper, List<VisualM> visuals, List<T> sceneTransitions) {
        // Range effects are created before PIP visuals and normal effects, and appended to the
        // kept animation lists. Captions, blend and dewatermark effects are rebuilt and dispatched
        // with all other parts, then audio, and applyChanges commits. The return value is the
        // dispatcher's maximum end, which buildEditor treats as milliseconds.
        List<AnimationEffects> effects = createEffects(rangeEffectList);
        if (effects.size() > 0) {
            rangeEffectAnimations.addAll(effects);
        }
        List<VisualM> pipVisuals = visualManager.buildVisuals(context, outputSize, false);
        effects = createEffects(effectList);
        if (effects.size() > 0) {
            effectAnimations.addAll(effects);
        }

        clipGroupHelper.dispatchVisuals(visuals, rangeEffectAnimations, pipVisuals, effectAnimations, customDrawM, particles);
        clipGroupHelper.dispatchDoodles(extraItems);
        captionSeos.clear();
        captionSeos.addAll(createCaptionSeos());
        bindClipGroup(clipGroupHelper);
        blendVisuals.clear();
        blendVisuals.addAll(createBlendEffects());
        dewatermarkEffects.clear();
        dewatermarkEffects.addAll(createWatermarkEffects());
        List<VisualM> watermarkVisuals = watermarkManager.buildVisuals(context, outputSize, false);
        clipGroupHelper.dispatchAll(fullRefresh, mvId, mvMusicRemoved, mediaList, filterState, mvEffects, filterList, dewatermarkEffects, blendVisuals, createMaskCaptions(), captionSeos, sceneTransitions, watermarkVisuals, extraConfig);
        //音乐处理
        clipGroupHelper.dispatchAudio(originalAudios, musicAudios);

        applyChanges();

        return clipGroupHelper.getMaxEnd();
    }

    private void removeDewatermark(BaseVirtualView playerView, DewatermarkObject object) {
        // The object is unbound first. An AnimationEffects is dropped from dewatermarkEffects,
        // removed from the view and recycled; an ExtMosaic has its blend visual removed from the
        // view and list and is released.
        Object bound = object.getBindInternalObject();
        object.bindInternalObject(null);
        if (bound instanceof AnimationEffects) {
            AnimationEffects ae = (AnimationEffects) bound;
            dewatermarkEffects.remove(ae);
            if (playerView != null) {
                playerView.removeVisual(ae, false);
            }
            ae.recycle();
        } else if (bound instanceof ExtMosaic) {
            ExtMosaic mosaic = (ExtMosaic) bound;
            if (playerView != null) {
                playerView.removeVisual(mosaic.getBlendVisual(), false);
            }
            blendVisuals.remove(mosaic.getBlendVisual());
            mosaic.release();
        }

    }

    private void addDewatermarkBlend(DewatermarkObject object, List<BlendVisualM> list) {
        // Only mosaic and blur objects with a lite caption get a blend; the caption is built at
        // the current output size and the timeline converted from seconds to ms.
        if (object.getType() == DewatermarkObject.Type.mosaic || object.getType() == DewatermarkObject.Type.blur) {
            CaptionLiteObject liteObject = object.getLiteObject();
            if (liteObject != null) {
                SEO seo = LiteCaptionBuilder.build(liteObject, outputSize);
                ExtMosaic effect = new ExtMosaic(seo,
                        MiscUtils.s2ms(object.getTimelineStart()), MiscUtils.s2ms(object.getTimelineEnd()),
                        object.getType(), object.getValue());
                object.bindInternalObject(effect);
                list.add(effect.getBlendVisual());
            }
        }
    }

    private float computeOutputSize(float ratio, BaseVirtual.Size size, boolean useHWEncoder) {
        // With scenes, the scenes decide. With AE fragments the shorter side is base, 540 unless
        // size already has a positive minimum, and the first fragment's ratio is used when ratio
        // is not positive: ratio 0.5 with base 540 gives 540 by 1080, ratio 2.0 gives 1080 by 540.
        // With neither, an existing size keeps its ratio, otherwise it becomes 540 by 540 with
        // ratio 1.0.
        if (extVirtual.getScenes().size() > 0) {
            return BaseVirtual.getMediaObjectOutSize(extVirtual.getScenes(), ratio, size, useHWEncoder,
                    false);
        }
        int count = aeFragments.size();
        int base = 540;
        if (count > 0) {
            if (size.min() > 0) {
                base = size.min();
            }
            if (ratio <= 0.0F) {
                AEFragmentInfo aeFragmentInfo = aeFragments.get(0).getAEFragmentInfo();
                float fragmentRatio = aeFragmentInfo.getWidth() / (aeFragmentInfo.getHeight() + 0.0F);
                if (fragmentRatio >= 1.0F) {
                    size.set((int) (base * fragmentRatio), base);
                } else {
                    size.set(base, (int) (base / fragmentRatio));
                }
                return fragmentRatio;
            }
            if (ratio >= 1.0F) {
                size.set((int) (base * ratio), base);
            } else {
                size.set(base, (int) (base / ratio));
            }
            return ratio;
        }
        if (size.max() > 0) {
            return (float) size.getWidth() / size.getHeight();
        }
        size.set(540, 540);
        return 1.0F;
    }

    private List<BlendVisualM> createMaskCaptions() {
        // Builds blend visuals for masked subtitles at the current output size.
        return VirtualHelper.createMaskCaptions(maskSubtitles, outputSize);

    }

    private List<AnimationEffects> createEffects(List<EffectResourceImpl> orderEffects) {
        // Turns effect resources into animation effects through VirtualHelper.
        return VirtualHelper.createEffects(orderEffects);
    }

    /**
     * Detect video all in I-Frame.
     *
     * @param path The file path.
     * @return True if video all in I-Frame, otherwise returns false.
     */
    public static boolean isVideoAllKeyFrame(String path) {
        return EnhanceVideoEditor.isVideoAllKeyFrame(path);
    }

    public static Scene createScene() {
        return new Scene();
    }

}
