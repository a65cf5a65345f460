/*
 * Holds the editing state for a live-room screen: scenes, background music, stickers, subtitles
 * and a camera picture-in-picture kept in a LiveRoomData, plus a list of recorded clips and
 * LiveData streams the UI observes. Setup calls initMediaPath first; it stores the preview aspect
 * ratio and creates the camera overlay before adding the first scene. addDataSource then pushes
 * everything into a VirtualVideo, stretching music, stickers, subtitles and the overlay across the
 * summed scene duration. Recording methods track clip files and a running duration. Setters post
 * values so observers learn of scene, music, camera, segmentation and selection changes.
 */
package com.pelvovik.demo.live;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.demo.live.bean.LiveRoomData;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.utils.Utils;
import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomViewModel extends ViewModel {

    public static final String TAG = "LiveRoomViewModel";

    public static final String STATUE_SCENE = "scene";
    public static final String STATUE_MUSIC = "music";

    /**
     * Sum of scene durations in milliseconds, recomputed by addDataSource and used as the end of
     * every timeline range there.
     */
    private int duration;//时长

    private final MutableLiveData<Integer> recorderLiveData = new MutableLiveData<>();//录制片段数
    private final MutableLiveData<Integer> recorderStatuesLiveData = new MutableLiveData<>();//录制时状态，0，开始，1停止，2处理中
    private final MutableLiveData<String> statueLiveData = new MutableLiveData<>();//时间线编辑
    private final MutableLiveData<Boolean> segmentationLiveData = new MutableLiveData<>();//分割，绿幕
    private final MutableLiveData<Boolean> cameraLiveData = new MutableLiveData<>();//相机
    private final MutableLiveData<StickerInfo> currentStickerLiveData = new MutableLiveData<>();//当前的贴纸
    private final MutableLiveData<WordInfoExt> currentWordLiveData = new MutableLiveData<>();//当前的字幕
    /**
     * Sum of recorded clip durations in seconds; getRecorderDuration converts it with Utils.s2ms.
     */
    private float recorderDuration;//录制总时长
    /**
     * Millisecond progress of the clip now being recorded, added to recorderDuration for display
     * and reset to 0 whenever a clip is added or removed.
     */
    private int position;
    private int fps;
    private final ArrayList<MediaObject> recorderList = new ArrayList<>();

    private final LiveRoomData liveRoomData = new LiveRoomData();

    /**
     * Fits the overlay to the preview by letting it overflow on one axis, then, in small mode,
     * shrinks it into the bottom-right corner. Example with both aspects 1.0: the fill rect is
     * (0,0,1,1); scaling by 0.4 about (0.5,0.5) gives (0.3,0.3,0.7,0.7); offsetting by (0.3,0.3)
     * gives (0.6,0.6,1,1).
     */
    private void cameraShow(final float previewAsp) {
        CollageInfo collageInfo = liveRoomData.getCollageInfo();
        if (collageInfo == null)
            return;
        MediaObject pipMediaObject = collageInfo.getMediaObject();
        float sourceAsp = pipMediaObject.getWidth() * 1.0f / pipMediaObject.getHeight();//填充模式
        final RectF showRectF = new RectF();//显示时填充
        if (sourceAsp > previewAsp) {//填充方式和源视频有差别
            float sp = (sourceAsp / previewAsp - 1) / 2;
            showRectF.set(-sp, 0, sp + 1, 1);
        } else {
            float sp = (previewAsp / sourceAsp - 1) / 2;
            showRectF.set(0, -sp, 1, sp + 1);
        }
        // Non-zero means small mode; x values are multiplied by previewAsp first so the scale is
        // uniform in real pixels, then divided back to normalized units.
        if (flagFullScreen != 0) {
            RectF resRectF = new RectF(showRectF.left * previewAsp, showRectF.top,
                    showRectF.right * previewAsp, showRectF.bottom);

            Matrix matrix = new Matrix();
            matrix.postScale(.4f, .4f, resRectF.centerX(), resRectF.centerY());
            matrix.mapRect(resRectF, resRectF);
            resRectF.offset(previewAsp - resRectF.right, 1 - resRectF.bottom);

            showRectF.set(resRectF.left / previewAsp, resRectF.top, resRectF.right / previewAsp, resRectF.bottom);
        }
        pipMediaObject.setShowRectF(showRectF);
        pipMediaObject.setShowAngle(0);
    }

    /**
     * Same fill rule as cameraShow, written into the caller's rect. Example: preview 0.5625 and
     * source 1.7778 give sp = (3.1605 - 1) / 2 ≈ 1.08, so the rect is (-1.08,0,2.08,1), cropping
     * the sides.
     */
    private void showArea(final float previewAsp, float sourceAsp, RectF showRectF) {
        if (sourceAsp > previewAsp) {//填充方式和源视频有差别
            float sp = (sourceAsp / previewAsp - 1) / 2;
            showRectF.set(-sp, 0, sp + 1, 1);
        } else {
            float sp = (previewAsp / sourceAsp - 1) / 2;
            showRectF.set(0, -sp, 1, sp + 1);
        }

    }

    /**
     * Adds nothing, and leaves duration unchanged, when there are no scenes.
     */
    public void addDataSource(VirtualVideo virtualVideo, ExtraDrawFrameListener frameListener) {
        ArrayList<Scene> sceneList = liveRoomData.getSceneList();//视频列表
        if (sceneList.size() <= 0)
            return;
        duration = 0;
        for (Scene scene : sceneList) {
            virtualVideo.addScene(scene);
            duration += Utils.s2ms(scene.getDuration());
        }
        SoundInfo soundInfo = liveRoomData.getMusic(); //背景音乐
        if (soundInfo != null) {
            // Music and sticker ranges are in milliseconds, while caption objects and the overlay
            // get seconds through Utils.ms2s.
            soundInfo.setLineTime(0, duration);//裁剪
            try {
                virtualVideo.addMusic(soundInfo.getMusic());
            } catch (InvalidArgumentException e) {
                Log.e(TAG, e.toString());
            }
        }
        ArrayList<StickerInfo> stickerInfos = liveRoomData.getStickerList();//贴纸
        if (stickerInfos.size() > 0) {
            for (StickerInfo stickerInfo : stickerInfos) {
                stickerInfo.setTimelineRange(0, duration);
                ArrayList<CaptionLiteObject> captionLiteObjects = stickerInfo.getList();
                if (captionLiteObjects == null || captionLiteObjects.size() <= 0)
                    continue;
                for (CaptionLiteObject captionLiteObject : captionLiteObjects) {
                    // Each caption object takes its sticker's start and end, truncated to int
                    // milliseconds, then converted to seconds.
                    captionLiteObject.setTimelineRange(Utils.ms2s((int) stickerInfo.getStart()), Utils.ms2s((int) stickerInfo.getEnd()));
                    virtualVideo.addSubtitle(captionLiteObject);
                }
            }
        }
        ArrayList<WordInfoExt> wordInfos = liveRoomData.getSubtitlesList();//字幕
        if (wordInfos.size() > 0) {
            for (WordInfoExt wordInfoExt : wordInfos) {
                wordInfoExt.setTimeline(0, duration);
                virtualVideo.addSubTemplate(wordInfoExt.getCaption());
            }
        }

        // The overlay is added only while the camera is on; the frame listener is attached to its
        // media object before it is added.
        if (!isCloseCamera()) {//有摄像头
            CollageInfo collageInfo = liveRoomData.getCollageInfo();
            if (collageInfo != null) {
                collageInfo.updateLineTime(.0f, Utils.ms2s(duration));
                collageInfo.getMediaObject().setExtraDrawListener(frameListener);
                virtualVideo.addPIPMediaObject(collageInfo.getMediaObject());
            }
        }

    }

    /**
     * 添加视频
     */
    public void addMedia(MediaObject pictureObject) {
        // Each call wraps one media in a new scene appended to the list. It reads previewAsp, so
        // initMediaPath should run first; otherwise the default 1.0 is used.
        Scene currentScene = VirtualVideo.createScene();

        currentScene.addMedia(pictureObject);
        float sourceAsp = pictureObject.getWidth() * 1.0f / pictureObject.getHeight();
        final RectF showRectF = new RectF();//显示时填充
        showArea(previewAsp, sourceAsp, showRectF);
        pictureObject.setShowRectF(showRectF);
        liveRoomData.addScene(currentScene);//增加
        onRefresh(STATUE_SCENE);
    }

    /**
     * Preview width divided by height; it is read by addMedia and switchCameraSize.
     */
    private float previewAsp = 1.0f;

    /**
     * position is reset because the finished clip's time now counts in recorderDuration.
     * LiveData.setValue requires the main thread.
     */
    public void addRecorder(String savePath) {
        MediaObject pictureObject;
        try {
            position = 0;
            pictureObject = new MediaObject(savePath);
            recorderList.add(pictureObject);
            recorderDuration += pictureObject.getDuration();
            recorderLiveData.setValue(recorderList.size());
        } catch (InvalidArgumentException e) {
        }
    }

    /**
     * Stickers are deduplicated by id: the first one with a given id stays, and later ones are
     * ignored.
     */
    public void addSticker(StickerInfo stickerInfo) {

        ArrayList<StickerInfo> stickerInfos = liveRoomData.getStickerList();
        if (stickerInfos.size() > 0) {
            for (StickerInfo info : stickerInfos) {
                if (stickerInfo.getId() == info.getId())
                    return;
            }
        }
        stickerInfos.add(stickerInfo);
    }

    /**
     * Subtitles are deduplicated by id in the same way as stickers.
     */
    public void addSubtitle(WordInfoExt wordInfoExt) {
        ArrayList<WordInfoExt> wordExtInfos = liveRoomData.getSubtitlesList();
        if (wordExtInfos.size() > 0) {
            for (WordInfoExt info : wordExtInfos) {
                if (wordInfoExt.getId() == info.getId())
                    return;
            }
        }
        wordExtInfos.add(wordInfoExt);
    }

    /**
     * Deletes every clip file and resets all recording counters; no new clip count is posted to
     * observers.
     */
    public void clearRecorder() {
        if (recorderList.size() > 0) {
            for (MediaObject object : recorderList) {
                FileUtils.deleteAll(object.getMediaPath());
            }
        }
        recorderList.clear();
        recorderDuration = 0;
        position = 0;
        fps = 0;
    }

    /**
     * Removes only the most recent clip, subtracts its duration, posts the new count and then
     * deletes its file.
     */
    public void deleteRecorder() {
        position = 0;
        if (recorderList.size() > 0) {//删除文件和列表
            MediaObject object = recorderList.remove(recorderList.size() - 1);
            recorderDuration -= object.getDuration();
            recorderLiveData.setValue(recorderList.size());
            FileUtils.deleteAll(object.getMediaPath());
        }
    }

    /**
     * Removal goes by equals and does nothing when the sticker is absent.
     */
    public void deleteSticker(StickerInfo stickerInfo) {
        ArrayList<StickerInfo> stickerInfos = liveRoomData.getStickerList();
        if (stickerInfos.size() > 0) {
            stickerInfos.remove(stickerInfo);
        }
    }

    public void deleteSubtitle(WordInfoExt wordInfoExt) {
        ArrayList<WordInfoExt> wordExtInfos = liveRoomData.getSubtitlesList();
        if (wordExtInfos.size() > 0) {
            wordExtInfos.remove(wordInfoExt);
        }
    }

    public String getFps() {
        return "fps:" + fps;
    }

    public String getRecorderDuration() {
        // Example: clips totalling 3.5 s plus a position of 1200 ms give 4700 ms, shown with the
        // number of the clip in progress, which is 3 when two clips exist.
        int curPos = Utils.s2ms(recorderDuration) + position;
        return Utils.stringForTime(curPos, false, true) + "  " + (recorderList.size() + 1);
    }

    /**
     * The overlay is created only once, using a placeholder asset image, and placed by cameraShow.
     * Then the given path becomes a new scene.
     */
    public void initMediaPath(String savePath, float asp) {
        this.previewAsp = asp;
        //显示摄像头的数据
        try {
            if (liveRoomData.getCollageInfo() == null) {
                MediaObject cameraMediaObject = new MediaObject("asset:///camera.png");
                cameraMediaObject.setClearImageDefaultAnimation(true);
                CollageInfo collageInfo = new CollageInfo(cameraMediaObject, null, null);
                liveRoomData.setCollageInfo(collageInfo);
                cameraShow(asp);
            }

            addMedia(new MediaObject(savePath));
        } catch (InvalidArgumentException e) {
            Log.e(TAG, e.toString());
        }
    }

    public boolean isSegment() {
        // In green-screen mode the stored green-screen flag decides; otherwise the segmentation
        // value decides, and a null value counts as true.
        if (mIsGreenScreen)//绿幕就使用绿幕设定
            return liveRoomData.isGreenScreen();
        if (segmentationLiveData.getValue() == null)
            return true;
        return segmentationLiveData.getValue();
    }

    /**
     * 录制状态
     */
    public void recorderStatus(int position, int fps) {
        // Uses postValue, so it can be called off the main thread.
        this.position = position;
        this.fps = fps;
        recorderStatuesLiveData.postValue(2);
    }

    public void setCamera(boolean closeCamera) {
        // Posts only on a change. Because postValue is asynchronous, isCloseCamera returns the old
        // value until delivery.
        if (closeCamera != isCloseCamera())
            cameraLiveData.postValue(closeCamera);
    }

    public void setCurrentSticker(StickerInfo stickerInfo) {
        // Selecting a sticker clears the current subtitle, and setCurrentWord does the reverse, so
        // only one item stays selected.
        currentWordLiveData.postValue(null);
        currentStickerLiveData.postValue(stickerInfo);
    }

    public void setCurrentWord(WordInfoExt wordInfoExt) {
        currentStickerLiveData.postValue(null);
        currentWordLiveData.postValue(wordInfoExt);
    }

    private boolean mIsGreenScreen = false;

    /**
     * 设置绿幕开关
     */
    public void setGreenScreen(boolean greenSegment) {
        // Re-applies the current segmentation value, or true if none, so that setSegment
        // recomputes the stored green-screen flag with the new mode.
        this.mIsGreenScreen = greenSegment;
        if (segmentationLiveData.getValue() == null) {
            setSegment(true);//自定义绿幕，需要抠图
        } else
            setSegment(segmentationLiveData.getValue());
    }

    /**
     * addDataSource overwrites this value whenever scenes exist.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * 添加文件时候用
     */
    public void setMediaList(List<MediaObject> mediaObjects) {
        // Replaces the whole scene list without setting show rects; an empty list keeps the
        // existing scenes and posts nothing.
        if (mediaObjects.size() > 0) {
            final ArrayList<Scene> sceneList = new ArrayList<>();
            Scene currentScene;
            for (MediaObject pictureObject : mediaObjects) {
                currentScene = VirtualVideo.createScene();
                currentScene.addMedia(pictureObject);
                sceneList.add(currentScene);
            }

            liveRoomData.setSceneList(sceneList);
            onRefresh(STATUE_SCENE);
        }
    }

    /**
     * A null music clears the background music; either way "music" is posted.
     */
    public void setMusicInfo(Music music) {
        if (music == null) {
            liveRoomData.setMusic(null);
        } else {
            SoundInfo musicInfo = new SoundInfo();
            musicInfo.setPath(music.getMusicPath());
            musicInfo.setMusic(music);
            liveRoomData.setMusic(musicInfo);
        }

        onRefresh(STATUE_MUSIC);
    }

    public void setSegment(boolean segment) {
        segmentationLiveData.postValue(segment);
        // Stored as true only when green-screen mode is on and segmentation is requested, so
        // mIsGreenScreen must be set before this call.
        liveRoomData.setGreenScreen(isGreenScreen() && segment);
    }

    /**
     * 1 is the small corner overlay and 0 is full screen, as tested by isFullScreen.
     */
    private int flagFullScreen = 1;//显示模式

    public void switchCameraSize() {
        if (isCloseCamera())
            return;
        // Toggles between the two modes: (1+1)%2 = 0 and (0+1)%2 = 1.
        flagFullScreen = ++flagFullScreen % 2;
        cameraShow(previewAsp);
        CollageInfo collageInfo = liveRoomData.getCollageInfo();
        // The media object is refreshed to apply the new rect; setCurrentWord(null) then clears
        // both the sticker and the subtitle selection.
        if (collageInfo != null)
            collageInfo.getMediaObject().refresh();
        setCurrentWord(null);
    }

    public MutableLiveData<Boolean> getCameraLiveData() {
        return cameraLiveData;
    }

    public StickerInfo getCurrentSticker() {
        return currentStickerLiveData.getValue();
    }

    public WordInfoExt getCurrentWord() {
        return currentWordLiveData.getValue();
    }

    public int getDuration() {
        return duration;
    }

    public LiveRoomData getLiveRoomData() {
        return liveRoomData;
    }

    public MutableLiveData<Integer> getRecorderData() {
        return recorderLiveData;
    }

    public ArrayList<MediaObject> getRecorderList() {
        return recorderList;
    }

    public MutableLiveData<Integer> getRecorderStatueData() {
        return recorderStatuesLiveData;
    }

    public MutableLiveData<Boolean> getSegmentLiveData() {
        return segmentationLiveData;
    }

    public MutableLiveData<String> getStatueLiveData() {
        return statueLiveData;
    }

    public MutableLiveData<StickerInfo> getStickerLiveData() {
        return currentStickerLiveData;
    }

    public MutableLiveData<WordInfoExt> getWordLiveData() {
        return currentWordLiveData;
    }

    public boolean isCloseCamera() {
        // A null value, meaning never set, counts as camera on.
        return null != cameraLiveData.getValue() && cameraLiveData.getValue();
    }

    public boolean isFullScreen() {
        return flagFullScreen == 0;
    }

    public boolean isGreenScreen() {
        return mIsGreenScreen;
    }

    public void onRefresh(String statue) {
        statueLiveData.postValue(statue);
    }

    public void recorderEnd() {
        recorderStatuesLiveData.postValue(1);
    }

    public void recorderStart() {
        recorderStatuesLiveData.postValue(0);
    }
}
