/*
 * Turns an editor's scenes into a timeline of grouped visual objects, and adds audio and video
 * objects to shared lists along the way. The constructor takes scenes, video objects and filter
 * params from the editor and resets every media's internal object, so it must run before build.
 * build walks the scenes and chains each scene's end into the next scene's start. buildScene lays
 * out each media through buildMedia, then wraps the results, with an optional background image, in
 * one MGroup per scene. buildMedia picks a layout path by mode, animation groups and time effects,
 * and addGroup wraps linear results.
 */
package com.alvaza.utils.internal;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.PermutationMode;
import com.alvaza.models.Scene;
import com.alvaza.utils.internal.LayoutResult;
import com.alvaza.models.internal.EffectResourceImpl;
import com.alvaza.models.internal.MusicFilterParams;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.editbridge.VideoEditorBase;
import com.alvaza.utils.internal.editbridge.VirtualVideoEditor;
import com.alvaza.utils.internal.layout.Placement;

import java.util.ArrayList;
import java.util.List;

public class BuildHelper {
    public static final int MIN_SPAN = MiscUtils.s2ms(0.05f);
    private final String tag = "BuildHelper";
    /**
     * Set in the constructor: false when the editor is a VirtualVideoEditor, true for any other
     * editor.
     */
    private boolean isPlainSource;
    private Context context;
    private EnhanceVideoEditor.Size canvasSize;
    private int maxDuration;

    /**
     * Aspect ratio that applyAspect compares scene ratios against; a value of -1 turns off the fit
     * flag passed to fixClipRect.
     */
    private float clipRatio;
    private boolean fitToClip;

    private List<VideoObject> videoObjects;
    /**
     * List owned by the caller; buildMedia appends an AudioObject to it for each unmuted video
     * with animation groups, so the caller sees these additions after build.
     */
    private List<AudioObject> audioObjects;
    /**
     * Scanned at the end of build: only the first entry whose type lies between SLOW and REVERSE
     * is applied, to the whole result.
     */
    private List<EffectResourceImpl> effectList;

    private List<Scene> scenes;
    private AEFragmentManager aeManager;
    private MusicFilterParams musicParams;


    /**
     * Resets the internal object of every media in every scene, so build should follow
     * construction. A null scene list or null media list is skipped here, but build itself needs
     * scenes and effectList to be non-null.
     */
    public BuildHelper(Context context, EnhanceVideoEditor.Size canvasSize, float clipRatio, boolean fitToClip, int maxDuration, List<AudioObject> audioObjects, AEFragmentManager aeManager, List<EffectResourceImpl> effectList, VideoEditorBase edit) {
        isPlainSource = !(edit instanceof VirtualVideoEditor);
        this.context = context;
        this.canvasSize = canvasSize;
        this.clipRatio = clipRatio;
        this.fitToClip = fitToClip;
        this.maxDuration = maxDuration;
        videoObjects = edit.getVideoObjects();
        musicParams = edit.getFilterParams();
        this.audioObjects = audioObjects;
        this.scenes = edit.getScenes();
        this.aeManager = aeManager;
        this.effectList = effectList;
        if (scenes != null) {
            for (Scene sc : scenes) {
                List<MediaObject> list = sc.getAllMedia();
                if (list != null) {
                    for (MediaObject m : list) {
                        m.getInternalObj().reset();
                    }
                }
            }
        }
    }

    /**
     * Returns the largest timeline end in list, or 0 for an empty list; buildScene uses it to size
     * a scene from its real groups, background image included.
     */
    private int maxTimelineEnd(List<VisualM> list) {
        int size = list.size();
        int max = 0;
        for (int i = 0; i < size; i++) {
            max = Math.max(max, list.get(i).getTimelineEnd());
        }
        return max;
    }

    /**
     * start moves only when an empty first scene is skipped, while mediaStart carries each scene's
     * end into the next scene. For example, an empty first scene whose first fragment gives 2000
     * sets both to 2000, and a following scene of length 3000 returns 5000 as the next mediaStart.
     */
    public List<VisualM> build(boolean isPreview, boolean isOutsidePreview) {
        int start = 0;
        int mediaStart = 0;
        List<VisualM> list = new ArrayList<>();
        int count = scenes.size();

        for (int i = 0; i < count; i++) {
            Scene scene = scenes.get(i);

            // A positive maxDuration caps the build: once the running scene end reaches it, later
            // scenes are dropped; 0 means no cap.
            if (maxDuration != 0 && maxDuration <= mediaStart) {
                break;
            }

            List<MediaObject> sceneMedia = scene.getAllMedia();
            // Only the first scene may be empty and still shift the timeline. Its first AE
            // fragment gives the offset, read as start or end time depending on the aeManager
            // mode, and the scene itself is not built.
            if (i == 0) {
                if ((sceneMedia == null || sceneMedia.size() == 0)) {
                    List<com.alvaza.models.internal.FragmentTimeLine> fl = scene.getAllAEFragmentList();
                    if (fl != null && fl.size() > 0) {
                        com.alvaza.models.internal.FragmentTimeLine timeline = fl.get(0);
                        if (aeManager.isStartTimeMode()) {
                            mediaStart = MiscUtils.s2ms(timeline.getStartTime());
                        } else {
                            mediaStart = MiscUtils.s2ms(timeline.getEndTime());
                        }
                        // start moves too, so the media of later scenes are laid out after the
                        // skipped opening scene.
                        start += mediaStart;

                    }
                    continue;
                } else {
                    // With media present, the same fragment only sets mediaStart; start is left
                    // unchanged.
                    List<com.alvaza.models.internal.FragmentTimeLine> fl = scene.getAllAEFragmentList();
                    if (fl != null && fl.size() > 0) {
                        com.alvaza.models.internal.FragmentTimeLine timeline = fl.get(0);
                        if (timeline != null) {
                            if (aeManager.isStartTimeMode()) {
                                mediaStart = MiscUtils.s2ms(timeline.getStartTime());
                            } else {
                                mediaStart = MiscUtils.s2ms(timeline.getEndTime());
                            }
                        }
                    }
                }
            } else {
                // Later empty scenes are skipped without advancing mediaStart.
                if (sceneMedia == null || sceneMedia.size() == 0) {
                    continue;
                }
            }

            // buildScene returns mediaStart plus the scene length, so the next scene begins where
            // this one ends.
            mediaStart = buildScene(scene, start, isPreview, isOutsidePreview, mediaStart,  list);
        }

        // Relies on the enum's ordinal order: any type from SLOW to REVERSE, inclusive, counts as
        // a time effect. Only the first one found is applied, with no media and ratio 0, to the
        // whole built list; the break ignores the rest.
        for (EffectResourceImpl effect : effectList) {
            if (effect.getEffectType().ordinal() >= EffectType.SLOW.ordinal() && effect.getEffectType().ordinal() <= EffectType.REVERSE.ordinal()) {
                TimeEffectUtils.addTimeEffect(null, 0, effect, list, effect.getExtraArgs());
                break;
            }
        }

        return list;
    }

    /**
     * Leaves rect as the full canvas when ratio is within 0.001 of clipRatio (e.g. 1.0 against
     * 1.0005). Otherwise fixClipRect reshapes it, with the fit flag true only when fitToClip is
     * set and clipRatio is not -1.
     */
    private void applyAspect(float ratio, Rect rect) {
        if (!(Math.abs(ratio - clipRatio) <= 0.001)) {
            EnhanceVideoEditor.Size size = canvasSize;
            MiscUtils.fixClipRect(ratio, size.width, size.height, rect, !(!fitToClip || clipRatio == -1));
        }
    }

    /**
     * Builds the group of one scene and appends it to {@code list}.
     *
     * @param scene            scene to build
     * @param start            timeline start handed to the media
     * @param isPreview        is preview
     * @param isOutsidePreview outside preview
     * @param mediaStart       timeline start of the scene group
     * @return timeline end of the scene group
     */
    public int buildScene(Scene scene, int start, boolean isPreview, boolean isOutsidePreview, int mediaStart, List<VisualM> list) {
        // In COMBINATION_MODE the scene length is that of the longest media, otherwise the sum:
        // media of 3000 and 5000 give 5000 or 8000.
        int sceneEnd = 0;

        PermutationMode mode = scene.getPermutationMode();
        // Starts as the full canvas; in COMBINATION_MODE it is fitted to the scene's display
        // aspect ratio before being stored on the scene and handed to each media.
        Rect canvasRect = new Rect(0, 0, canvasSize.width, canvasSize.height);
        if (mode == PermutationMode.COMBINATION_MODE) {
            applyAspect(scene.getDisAspectRatio(), canvasRect);
        }
        scene.getExtScene().setSceneRect(canvasRect);
        List<MediaObject> media = scene.getAllMedia();
        int count = media.size();
        boolean linear = mode == PermutationMode.LINEAR_MODE;

        // mediaGroup collects loose layout objects, including time-effect results, while real
        // collects per-media groups; buildMedia fills both.
        List<VisualM> mediaGroup = new ArrayList<>() ;
        List<VisualM> real = new ArrayList<>()  ;
        for (int i = 0; i < count; i++) {
            MediaObject m = media.get(i);
            // Each media gets the same start and zero offsets; any change buildMedia makes to
            // start stays local to that call.
            int end = buildMedia(m, start, linear, mode, 0, isPreview, canvasRect, real, 0, mediaGroup, mediaStart, list);
			// Called after buildMedia has set the line range and any group on the internal object.
			m.getInternalObj().refreshState();
            if (mode == PermutationMode.COMBINATION_MODE) {
                // take max
                sceneEnd = Math.max(sceneEnd, end);
            } else {
                // sum cumulate
                sceneEnd += end;
            }
        }

        VisualM vm;
        // A non-empty mediaGroup takes precedence: real is wrapped only when mediaGroup is empty,
        // and nothing is added when both are empty.
        if (mediaGroup.size() > 0) {
            // The background image, when one is created, spans 0..sceneEnd and is inserted at
            // index 0, ahead of the media.
            ImageObject m = scene.getExtScene().createBGColorImageObject(scene, isPreview, isOutsidePreview, 0, sceneEnd, canvasRect, mode, videoObjects, musicParams);
            if (m != null) {
                mediaGroup.add(0, m);
            }
            vm = new MGroup(mediaGroup);
            // allSameSource sees the background image first when one was inserted.
            boolean sameSource = allSameSource(mediaGroup);
            ((MGroup) vm).setSameSource(sameSource);
            ((MGroup) vm).setTimelineRange(mediaStart, mediaStart + sceneEnd);
            // Preview builds leave the scene's stored group untouched.
            if (!isPreview) {
                scene.getExtScene().setMGroup(linear, (MGroup) vm);
            }
            list.add(vm);
		} else if (real.size() > 0) {
            ImageObject m = scene.getExtScene().createBGColorImageObject(scene, isPreview, isOutsidePreview, 0, sceneEnd, canvasRect, mode, videoObjects, musicParams);
            if (m != null) {
                real.add(0, m);
            }
            vm = new MGroup(real);
            // Here the scene length is recomputed from the members' own timeline ends, replacing
            // the sum or maximum from the loop.
            sceneEnd = maxTimelineEnd(real);
            ((MGroup) vm).setTimelineRange(mediaStart, mediaStart + sceneEnd);

            if (!isPreview) {
                // In non-preview builds the first media also holds a reference to the scene group.
                MediaObject bgObj = media.get(0);
                bgObj.getInternalObj().setMGroup((MGroup) vm);
                scene.getExtScene().setMGroup(linear, (MGroup) vm);
            }

            list.add(vm);
        } else {
            // Both lists are empty: an error is logged and the scene reports zero length, so the
            // returned end equals mediaStart.
            Log.e(tag, "doScene: >> " + mediaGroup.size());
            sceneEnd = 0;
        }

        mode = PermutationMode.COMBINATION_MODE;
        return mediaStart + sceneEnd;
    }

    /**
     * True only for two or more entries whose first is a VideoObject and whose later entries all
     * share its source path. A single entry, or a first entry that is not video, gives false.
     */
    private boolean allSameSource(List<VisualM> list) {
        int size = list.size();
        if (size > 1) {
            M m = list.get(0);
            if (m instanceof VideoObject) {
                String path = m.getSourcePath();
                for (int i = 1; i < size; i++) {
                    if (!path.equals(list.get(i).getSourcePath())) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;

    }


    /**
     * Lays out one media object of a scene.
     *
     * @return duration laid out for the media, in ms
     */
    private int buildMedia(MediaObject m, int start, boolean linear, PermutationMode mode, int mediaOffset, boolean isPreview, Rect canvasRect, List<VisualM> real, int mediaFragOffset, List<VisualM> mediaGroup, int mediaStart, List<VisualM> outGroup) {

        // begin keeps the incoming start for the line range set at the end; start itself moves
        // only in LINEAR_MODE.
        int begin = start;
        m.getInternalObj().setStartOffset(0);

        List<AnimationGroup> animationGroups = m.getAnimGroupList();

        // insideLinear means the media has no animation groups. anim is forced true for more than
        // one group and otherwise follows linear.
        boolean insideLinear = animationGroups == null || animationGroups.size() == 0, anim;

        if (!insideLinear && animationGroups.size() > 1) {
            anim = true;
        } else {
            anim = linear;
        }

        int count;
        boolean isTimeEffectCase = false;
        ArrayList<EffectInfo> effs = m.getEffectInfos();
        List<VisualM> tempList = null;
        // Any effect typed between SLOW and REVERSE makes this a time-effect case: layouts go into
        // tempList, linear is cleared and insideLinear is set, which bypasses the animation-group
        // paths. anim was fixed above and stays as it was.
        if (effs != null && (count = effs.size()) > 0) {
            for (int i = 0; i < count; i++) {
                EffectType et = effs.get(i).getEffectType();
                if (et != null && et.ordinal() >= EffectType.SLOW.ordinal() && et.ordinal() <= EffectType.REVERSE.ordinal()) {
                    tempList = new ArrayList<>();
                    linear = !(isTimeEffectCase = true);
                    insideLinear = true;
                    break;
                }
            }
        }

        EnhanceVideoEditor.Size canvasSize = this.canvasSize;
        Rect rect = new Rect(0, 0, canvasSize.width, canvasSize.height);
        int linearGroupDuration = 0;
        // Linear scenes without a time effect get one locked group per media, built around a
        // single image or video object.
        if (mode == PermutationMode.LINEAR_MODE && linear) {

            MGroup group = new MGroup();

            Placement result = buildVideoGroup(isPreview, m, canvasRect, rect, group, videoObjects);

            // The duration is read from the range buildVideoGroup set on the group.
            linearGroupDuration = group.getTimelineEnd();
            if (mode == PermutationMode.LINEAR_MODE) {
                //更新播放时间
                start += linearGroupDuration;
            }

            // Flip animation runs first with the placement rect; group animation is added only
            // when the placement is not flipped.
            FlipUtils.applyAnimation(m, linearGroupDuration, group, result.getRect(), !m.getInternalObj().isStandalone());
            if (!result.isFlipped()) {
                AlvaZaUtils.applyGroupAnimation(m, group);
            }
            // Non-preview builds keep the flip state and the locked group on the internal object.
            if (!isPreview) {
                m.getInternalObj().setFlip(result.isFlipped());
                group.setLocked(true);
                m.getInternalObj().setMGroup(group);
                m.getInternalObj().setMediaGroup(true);
            }
            real.add(group);

        } else {

            if (m.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                if (insideLinear) {

                    LayoutResult result;
                    // addGroup wraps tempList. Since linear is true here, the target is real, and
                    // start has already moved past this media, so addGroup receives it as the
                    // media's end time.
                    if (linear) {
                        tempList = new ArrayList<>();
                        result = MediaObjectInitializer.createImageLayout(context, tempList, mode, m, start, maxDuration, mediaOffset, true, isPreview, canvasRect, rect, mediaFragOffset);
                        linearGroupDuration = result.getTotalDuration();

                        if (mode == PermutationMode.LINEAR_MODE) {
                            mediaFragOffset += linearGroupDuration;
                            start += linearGroupDuration;
                        }

                        addGroup(anim, linear, linear ? real : outGroup, tempList, start, mediaFragOffset, m, mode, linearGroupDuration, result.getBounds());

                    } else if (isTimeEffectCase) {
                        result = MediaObjectInitializer.createImageLayout(this.context, tempList, mode, m, start, maxDuration, mediaOffset, false, isPreview, canvasRect, rect, mediaFragOffset);
                        linearGroupDuration = result.getTotalDuration();
                        if (m.existsAnimation() && tempList.size() > 0) {
                            bindAnimation(m, tempList.get(tempList.size() - 1));
                        }
                        if (mode == PermutationMode.LINEAR_MODE) {
                            start += linearGroupDuration;
                        }

                    } else {
                        // The loose layout goes straight into mediaGroup, where buildScene wraps
                        // it with the scene's other media.
                        result = MediaObjectInitializer.createImageLayout(context, mediaGroup, mode, m, start, maxDuration, mediaOffset, false, isPreview, canvasRect, rect, mediaFragOffset);
                        linearGroupDuration = result.getTotalDuration();
                        if (m.existsAnimation() && mediaGroup.size() > 0) {
                            bindAnimation(m, mediaGroup.get(mediaGroup.size() - 1));
                        }
                        if (mode == PermutationMode.LINEAR_MODE) {
                            start += linearGroupDuration;
                        }
                    }

                } else {
                    // Each valid animation group is laid out separately, and the media length is
                    // that of the longest group: outputs of 2000 and 3500 give 3500.
                    int groupCount = animationGroups.size();
                    tempList = new ArrayList<>();
                    for (int j = 0; j < groupCount; j++) {
                        AnimationGroup ag = animationGroups.get(j);
                        if (ag.isValid()) {

                            List<AnimationObject> aos = ag.getAnimationObjectList();
                            int outTime;

                            // The first animation object decides between rect-driven and regular
                            // layout, so a valid group needs at least one object.
                            boolean rectAnimationCase = aos.get(0).isShowByRectF();

                            if (!rectAnimationCase) {
                                List<VisualM> linearImageContainer = linear ? tempList : mediaGroup;
                                outTime = MediaObjectInitializer.layoutAnimationGroup(isPreview, linearImageContainer, mode, m, ag, maxDuration, mediaOffset, linear, start, mediaFragOffset, canvasRect);
                            } else {
                                List<VisualM> linearImageContainer = linear ? tempList : mediaGroup;
                                outTime = MediaObjectInitializer.layoutGroupRect(isPreview, linearImageContainer, mode, m, ag, linear, mediaFragOffset, canvasRect);
                            }

                            linearGroupDuration = Math.max(linearGroupDuration, outTime);
                        }
                    }
                    if (mode == PermutationMode.LINEAR_MODE) {
                        mediaFragOffset += linearGroupDuration;
                        start += linearGroupDuration;
                    }

                    // addGroup adds nothing unless linear; when not linear, tempList stays empty
                    // because the layouts went into mediaGroup.
                    addGroup(anim, linear, real, tempList, start, mediaFragOffset, m, mode, linearGroupDuration, null);
                }
            } else {

                if (insideLinear) {
                    LayoutResult result;
                    if (linear) {
                        tempList = new ArrayList<>();
                        result = MediaObjectInitializer.createVideoLayout(context, tempList, videoObjects, mode, m, start, maxDuration, mediaOffset, true, isPreview, mediaFragOffset, canvasRect, rect, musicParams);
                        linearGroupDuration = result.getTotalDuration();
                        // On this video path addGroup runs before start moves, and mediaFragOffset
                        // is not advanced.
                        addGroup(anim, linear, linear ? real : outGroup, tempList, start, mediaFragOffset, m, mode, linearGroupDuration, result.getBounds());
                    } else if (isTimeEffectCase) {
                        result = MediaObjectInitializer.createVideoLayout(context, tempList, videoObjects, mode, m, start, maxDuration, mediaOffset, false, isPreview, mediaFragOffset, canvasRect, rect, musicParams);
                        linearGroupDuration = result.getTotalDuration();
                        if (m.existsAnimation() && tempList.size() > 0) {
                            bindAnimation(m, tempList.get(tempList.size() - 1));
                        }
                    } else {

                        result = MediaObjectInitializer.createVideoLayout(context, mediaGroup, videoObjects, mode, m, start, maxDuration, mediaOffset, false, isPreview, mediaFragOffset, canvasRect, rect, musicParams);
                        linearGroupDuration = result.getTotalDuration();
                        if (m.existsAnimation() && mediaGroup.size() > 0) {
                            bindAnimation(m, mediaGroup.get(mediaGroup.size() - 1));
                        }
                    }

                    if (mode == PermutationMode.LINEAR_MODE) {
                        start += linearGroupDuration;
                    }

                } else {
                    int groupCount = animationGroups.size();
                    tempList = new ArrayList<>();
                    // Read once; a muted video gets no separate audio track for its animated
                    // copies.
                    boolean audioMute = m.isAudioMute();
                    for (int j = 0; j < groupCount; j++) {
                        AnimationGroup ag = animationGroups.get(j);
                        if (ag.isValid()) {
                            List<AnimationObject> aos = ag.getAnimationObjectList();
                            int outTime;
                            boolean rectAnimationCase = aos.get(0).isShowByRectF();
                            if (!rectAnimationCase) {
                                List<VisualM> linearImageContainer = linear ? tempList : mediaGroup;
                                outTime = MediaObjectInitializer.layoutVideoAnimationGroup(isPreview, linearImageContainer, videoObjects, mode, m, ag, start, maxDuration, mediaOffset, linear, mediaFragOffset, canvasRect);
                            } else {
                                List<VisualM> linearImageContainer = linear ? tempList : mediaGroup;
                                outTime = MediaObjectInitializer.layoutVideoGroupRect(isPreview, linearImageContainer, videoObjects, mode, m, ag, linear, mediaFragOffset, canvasRect);
                            }
                            linearGroupDuration = Math.max(linearGroupDuration, outTime);
                        }
                    }

                    if (!audioMute) {
                        //add anim audio
                        AudioObject audioObject;
                        // An explicit range (from < to) places the audio at mediaStart plus the
                        // converted times: mediaStart 2000, with from and to converting to 1000
                        // and 3500, gives 3000..5500. Otherwise the audio spans the laid-out
                        // duration after mediaFragOffset.
                        if (m.getTimelineFrom() < m.getTimelineTo()) {
                            int from = mediaStart + MiscUtils.s2ms(m.getTimelineFrom());
                            int to = mediaStart + MiscUtils.s2ms(m.getTimelineTo());
                            audioObject = createAudio(m, from, to);
                        } else
                            audioObject = createAudio(m, mediaStart + mediaFragOffset, mediaStart + mediaFragOffset + linearGroupDuration);
                        if (audioObject != null) {
                            // Goes to the caller's audio list, not to the visual output.
                            audioObjects.add(audioObject);
                        }
                    }


                    if (mode == PermutationMode.LINEAR_MODE) {
                        mediaFragOffset += linearGroupDuration;
                        start += linearGroupDuration;
                    }

                    addGroup(anim, linear, real, tempList, start, mediaFragOffset, m, mode, linearGroupDuration, null);
                }
            }
        }

        // The line range spans the movement of start during this call, converted back with ms2s;
        // outside LINEAR_MODE start does not move, so both ends match.
        m.getInternalObj().setLineRange(MiscUtils.ms2s(begin), MiscUtils.ms2s(start));

        // tempList here is the list made during the effect scan, because the time-effect case
        // forces insideLinear with linear false.
        boolean shallMark = isTimeEffectCase;
        if (shallMark) {
            List<EffectResourceImpl> effList = m.getInternalObj().getEffectList();
            if (effList != null && (count = effList.size()) > 0) {
                // Canvas aspect ratio as a float: 1920 by 1080 gives about 1.78, and the +0f
                // avoids integer division.
                float ratio = canvasRect.width() / (canvasRect.height() + 0f);
                for (int i = 0; i < count; i++) {
                    EffectResourceImpl effect = effList.get(i);
                    if (effect.getEffectType().ordinal() >= EffectType.SLOW.ordinal() && effect.getEffectType().ordinal() <= EffectType.REVERSE.ordinal()) {
                        TimeEffectUtils.addTimeEffect(m, ratio, effect, tempList, effect.getExtraArgs());
                    }
                }
            }
            // With its time effects added, the media's layout joins mediaGroup, so buildScene
            // wraps it with the rest of the scene.
            mediaGroup.addAll(tempList);
        }
        return linearGroupDuration;
    }

    private AudioObject createAudio(MediaObject m, int from, int to) {
        // Opens the media path again as a separate media; a result that is not an AudioObject
        // gives null, which the caller skips.
        M media = EnhanceVideoEditor.createMedia(null, m.getMediaPath(), true);
        if (media instanceof AudioObject) {
            AudioObject ao = (AudioObject) media;
            ao.setClipRange(MiscUtils.s2ms(m.getTrimStart()), MiscUtils.s2ms(m.getTrimEnd()));
            ao.setTimelineRange(from, to);

            // Settings are applied only for a forward range or the 0..0 case; other ranges still
            // return the object, just without them.
            if (ao.getTimelineStart() < ao.getTimelineEnd() || (ao.getTimelineEnd() == ao.getTimelineStart() && ao.getTimelineStart() == 0)) {
                AudioFilterUtils.applyAudioSettings(ao, m, musicParams);
                ao.setMixFactor(m.getMixFactor());
                ao.setMixFactorPoints(AudioFilterUtils.toPoints(m.getMixFactorPoints()));
                ao.setSpeed(m.getSpeed(), m.getSpeedHoldPitch());
                ao.setSpeedCurve(m.getSpeedCurvePoints());
                ao.setMixFactorRange(100, 100);
            }

            return ao;
        }
        return null;
    }

    private Placement buildVideoGroup(boolean isPreview, MediaObject ms, Rect canvasRect, Rect rect, MGroup sg, List<VideoObject> videoObjects) {

        // The group holds this one object and spans 0 to the converted media duration.
        ImageObject im = ImageObjectBuilder.createImageObject(isPreview, ms, canvasRect, rect, 0, true);
        Placement result = ImageObjectBuilder.computePlacement(isPreview, ms, im, canvasRect, rect, sg);

        // Standalone media rotate the object itself; otherwise the angle is set on the group.
        boolean standalone = ms.getInternalObj().isStandalone();
        if (standalone) {
            im.setShowAngle(ms.getShowAngle());
        } else {
            sg.setShowAngle(ms.getShowAngle());
        }

        sg.addChild(im);
        sg.setTimelineRange(0, MiscUtils.s2ms(ms.getDuration()));
        // Only unmuted video with audio is added to videoObjects, the editor's list that the
        // background and video layouts also receive; muted video just gets its mute flag.
        if (ms.isHasAudio() && im instanceof VideoObject) {
            VideoObject vo = (VideoObject) im;
            vo.setAudioMute(ms.isAudioMute());
            if (!ms.isAudioMute()) {
                vo.setAudioChannels(2);
                AudioFilterUtils.applyAudioSettings(vo, ms, musicParams);
                vo.setMixFactor(ms.getMixFactor());
                vo.setMixFactorPoints(AudioFilterUtils.toPoints(ms.getMixFactorPoints()));
                videoObjects.add(vo);
            }
        }
        return result;
    }

    private void addGroup(boolean anim, boolean linear, List<VisualM> real, List<VisualM> groupMembers, int mediaEndTime, int mediaFragOffset, MediaObject m, PermutationMode mode, int linearGroupDuration, RectF rectF) {
        // Non-linear calls add nothing; groupMembers must be non-empty or only an error is logged.
        if (linear) {
            if (groupMembers != null && groupMembers.size() > 0) {

                // A positive line duration overrides the duration passed in; in LINEAR_MODE it
                // also makes the range come straight from the media's from and to times.
                float lineDuration = m.getLineDuration();
                if (lineDuration > 0) {
                    linearGroupDuration = MiscUtils.s2ms(lineDuration);
                }
                MGroup mg = new MGroup(groupMembers);
                VisualM vmm;

                // Only video media with more than one member is marked as same-source.
                mg.setSameSource(m.getMediaType() == MediaType.MEDIA_VIDEO_TYPE && groupMembers.size() > 1);
                // Anim groups in COMBINATION_MODE use the media's own range or 0..duration. In
                // LINEAR_MODE the range ends at mediaFragOffset, which the caller has already
                // advanced: offset 5000 and duration 2000 give 3000..5000.
                if (anim) {
                    if (mode == PermutationMode.COMBINATION_MODE) {
                        if (m.getTimelineFrom() < m.getTimelineTo()) {
                            mg.setTimelineRange(MiscUtils.s2ms(m.getTimelineFrom()), MiscUtils.s2ms(m.getTimelineTo()));
                        } else
                            mg.setTimelineRange(0, linearGroupDuration);
                    } else {
                        if (lineDuration > 0) {
                            mg.setTimelineRange(MiscUtils.s2ms(m.getTimelineFrom()), MiscUtils.s2ms(m.getTimelineTo()));
                        } else {
                            mg.setTimelineRange(mediaFragOffset - linearGroupDuration, mediaFragOffset);
                        }
                    }
                } else {
                    // Non-anim groups are placed relative to mediaEndTime: shifted by it in
                    // COMBINATION_MODE, and ending at it in LINEAR_MODE.
                    if (mode == PermutationMode.COMBINATION_MODE) {
                        if (m.getTimelineFrom() < m.getTimelineTo()) {
                            mg.setTimelineRange(MiscUtils.s2ms(m.getTimelineFrom()) + mediaEndTime, mediaEndTime + MiscUtils.s2ms(m.getTimelineTo()));
                        } else
                            mg.setTimelineRange(mediaEndTime, mediaEndTime + linearGroupDuration);
                    } else {
                        if (lineDuration > 0) {
                            mg.setTimelineRange(MiscUtils.s2ms(m.getTimelineFrom()), MiscUtils.s2ms(m.getTimelineTo()));
                        } else {
                            mg.setTimelineRange(mediaEndTime - linearGroupDuration, mediaEndTime);
                        }
                    }
                }

                // A fixed rect from the layout bounds is set only when one was given and is
                // non-empty.
                if (rectF != null && !rectF.isEmpty()) {
                    mg.setFixedRect(rectF);
                }

                FlipUtils.applyFlip(mg, m);

                if (m.existsAnimation()) {
                    bindAnimation(m, mg);
                }

                mg.setShowAngle(m.getShowAngle());

                // The internal object keeps a reference to this group, the same one appended to
                // real.
                m.getInternalObj().setMGroup(mg);
                vmm = mg;
                real.add(vmm);
            } else {
                com.alvaza.utils.Log.e(tag, "onMediaGroupImp:  list：" + groupMembers);
            }
        }
    }

    private void bindAnimation(MediaObject m, VisualM vmm) {
        // Animations are fitted to the target's own span (end minus start), so the target's range
        // must be set before this call.
        MediaAnimationApplier.applyAnimations(m, vmm, vmm.getTimelineEnd() - vmm.getTimelineStart());
    }

}
