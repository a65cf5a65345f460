/*
 * Static entry point for camera recording and live picture editing that keeps no state of its own
 * apart from constants. Nearly every method passes its arguments to the RecorderManager singleton
 * and returns that result unchanged, so stored settings and threading live in the manager. Its doc
 * comments ask callers to initialize before first use, prepare before recording, and call
 * resetPrepared after it. Only a few methods add logic here: startRecord checks the audio file
 * suffix, setAudioNsLevel checks its range, the three-argument setColorEffect parses numbers, and
 * clearAllResource chains several clear calls.
 */
package com.alvaza.recorder.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.alvaza.Music;
import com.alvaza.VirtualVideoView;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Particle;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.Watermark;
import com.alvaza.recorder.RecorderManager;

import java.util.List;

/**
 * 录制、画面编辑
 *
 */
public final class RecorderCore {

    /**
     * 采集类型,相机采集
     */
    public final static int RECORDER_SOURCE_TYPE_CAMERA = 0;
    /**
     * 采集类型，自定义视频采集。
     */
    public final static int RECORDER_SOURCE_TYPE_CUSTOM = 2;
    /**
     * internal rom or sdcard 录制时，可传递的id
     */
    public final static int BASE_FILTER_ID_NORMAL = 0;

    /**
     * Further built-in base filter ids, numbered consecutively after BASE_FILTER_ID_NORMAL.
     */
    public final static int BASE_FILTER_ID_GRAY = 1;
    public final static int BASE_FILTER_ID_SEPIA = 2;
    public final static int BASE_FILTER_ID_COLD = 3;
    public final static int BASE_FILTER_ID_WARM = 4;

    public final static int CUSTOM_ACV_FILTER_ID_START = 111;

    /**
     * 第一次使用前需要先进行初始化
     *
     * @param context 必须传application 的context
     * @param key     api key
     * @param path    内存空间
     * @param tmpPath 临时缓存内存空间
     */
    public static boolean initialize(Context context, String key, String path, String tmpPath) {
        // Uses no custom path and turns dev mode off.
        return initialize(context, key, path, null, tmpPath, false);
    }

    /**
     * 第一次使用前需要先进行初始化
     *
     * @param context 必须传application 的context
     * @param key     api key
     * @param path    内存空间
     * @param tmpPath 临时缓存内存空间
     * @param devMode true: 日志为true，Debug模式。
     */
    public static boolean initialize(Context context, String key,
                                     String path, String customPath, String tmpPath, boolean devMode) {

        // the manager takes the temporary path before the custom path
        return RecorderManager.getInstance().init(context, key, path, tmpPath, customPath, devMode);
    }

    /**
     * 在开始录制前, 需要对录制器进行准备
     *
     * @param viewGroup 一个ViewGroup 的实例，函数会在该实例里面添加预览控件。
     * @param callBack  初始化回调
     */
    public static void prepare(ViewGroup viewGroup, IRecorderCallBack callBack) {
        // The manager adds the preview view into this container and reports back through the
        // callback.
        RecorderManager.getInstance().attachPreview(viewGroup, callBack);
    }

    /**
     * 录制完成后，释放占用资源。
     */
    public static void resetPrepared() {
        RecorderManager.getInstance().release();
    }

    /**
     * if prepare failed ,then call this again.
     */
    public static boolean setVirtualVideoAndPrepare(VirtualVideoView virtualVideoView, IRecorderCallBack prepareCallBack) {
        // The manager's hasCustomSource result for this view and callback is returned as is; the
        // doc above says to call again if preparing failed.
        return RecorderManager.getInstance().hasCustomSource(virtualVideoView, prepareCallBack);
    }

    /**
     * 设置封面关键帧
     *
     * @param filePath 文件保存路径
     * @param isLong   参数是否是前置摄像头
     * @param scaleW   宽度缩放因子 0 or 1 全屏，其他小屏
     * @param scaleH   高度缩放因子 0 or 1 全屏，其他小屏
     * @param rate     0 -1 之间，代表抓取帧比例
     */
    public static void shotPicture(boolean isLong, String filePath, int scaleW, int scaleH,
                                   int rate) {
        // All five arguments go to takePhoto in the same order; scaleW, scaleH and rate are not
        // range-checked here.
        RecorderManager.getInstance().takePhoto(isLong, filePath, scaleW, scaleH, rate);
    }

    /**
     * 设置封面关键帧
     *
     * @param isLong 参数是否是前置摄像头
     * @param cb     回调
     */
    public static boolean shotPicture(boolean isLong, ShotPictureCallBack cb) {
        // The callback form returns whether the manager's takeShot accepted the request.
        return RecorderManager.getInstance().takeShot(isLong, cb);
    }

    /**
     * 开始录制，默认为为mp4
     *
     * @param videoPath video path(原视频buffer 为 *.buffer)
     */
    public static boolean startRecord(String videoPath) {
        // An empty audio path skips the suffix check in the three-argument form, and precision
        // defaults to 1.0.
        return startRecord(videoPath, "", 1.0);
    }

    /**
     * 开始录制
     *
     * @param videoPath video  path（原视频buffer 为 *.buffer）
     * @param audioPath audio  path（original audio buffer 为 *.buffer）
     * @param p         precision
     */
    public static boolean startRecord(String videoPath, String audioPath, double p) {
        // TextUtils.isEmpty treats null and "" alike, so either means no separate audio file and
        // is accepted.
        if (!TextUtils.isEmpty(audioPath)) {
            // The check is a case-sensitive suffix match: "a.m4a" and "a.mp4" pass, while "a.M4A"
            // or "a.aac" log an error and return false before the manager is touched.
            if (!(audioPath.endsWith("mp4") || audioPath.endsWith("m4a"))) {
                Log.e("RecorderCore", "Audio format not support.");
                return false;
            }
        }
        // Reached only with an empty audio path or an mp4/m4a one, so from here the result is
        // always true.
        RecorderManager.getInstance().setFilterParam(videoPath, audioPath, p);
        return true;
    }

    /**
     * With bPause true, resumeOrStart runs first. isCameraRecording runs in both cases, so
     * stopRecord(false) makes the same single call as stopRecord().
     */
    public static void stopRecord(boolean bPause) {
        if (bPause)
            RecorderManager.getInstance().resumeOrStart();
        RecorderManager.getInstance().isCameraRecording();
    }

    /**
     * 设置录制文件的最大时长，超过该时长会自动停止录制
     *
     * @param milliSeconds 毫秒
     */
    public static void setRecordTime(int milliSeconds) {
        // Float division keeps the fraction: 15500 ms becomes 15.5 s, where integer division would
        // give 15.
        setRecordTime(milliSeconds / 1000.f);
    }


    /**
     * 设置录制文件的最大时长，超过该时长会自动停止录制
     *
     * @param maxTime 秒
     */
    public static void setRecordTime(float maxTime) {
        // The limit reaches the manager's setDelay in seconds.
        RecorderManager.getInstance().setDelay(maxTime);
    }

    /**
     * 强制停止录制
     */
    public static void stopRecord() {
        // This is the same manager call that ends stopRecord(boolean).
        RecorderManager.getInstance().isCameraRecording();
    }

    /**
     * 继续录制,在暂停录制后调用
     */
    public static int continueRecord() {
        // Returns the manager's getSurfaceRotation value unchanged.
        return RecorderManager.getInstance().getSurfaceRotation();
    }

    public static int pauseRecord() {
        // Returns the manager's getShootingStatus value unchanged.
        return RecorderManager.getInstance().getShootingStatus();
    }

    /**
     * 视频名称加密
     */
    public static int apiRDVideoEncypt(String path) {
        // The int status from encryptVideo is passed back without interpretation.
        return RecorderManager.getInstance().encryptVideo(path);
    }

    /**
     * 视频名称解密
     */
    public static int apiIsRDEncyptVideo(String path) {
        // The int from isVideoEncrypted is passed back without interpretation.
        return RecorderManager.getInstance().isVideoEncrypted(path);
    }

    /**
     * 设置录制过程的数据回调处理。
     */
    public static void setPreviewCallBack(IRecorderPreivewCallBack callBack) {
        // The manager stores the callback; a later call hands it a new one.
        RecorderManager.getInstance().setPreviewCallBack(callBack);
    }

    public static void setInfoCallback(IRecorderInfoCallBack callBack) {
        // The callback is handed to the manager's setInfoCallBack.
        RecorderManager.getInstance().setInfoCallBack(callBack);
    }

    /**
     * 注册OSD
     */
    public static void registerOSD(OSDBuilder builder) {
        // The builder goes to setOsdBuilder, and isRegistedOsd asks the manager whether one is
        // held.
        RecorderManager.getInstance().setOsdBuilder(builder);
    }

    /**
     * 判断OSD 是否注册
     */
    public static boolean isRegistedOsd() {
        // Answered by the manager's hasOsdBuilder.
        return RecorderManager.getInstance().hasOsdBuilder();
    }

    /**
     * 设置录制的摄像头方向
     */
    public static void setOrientation(int facing) {
        // The facing value is forwarded as the camera id.
        RecorderManager.getInstance().setCameraId(facing);
    }

    public static void unableOrientation() {
        // Always passes false to setEnabled; nothing in this class passes true.
        RecorderManager.getInstance().setEnabled(false);
    }

    public static void setRecorderConfig(RecorderConfig recorderConfig) {
        // The deprecated setEncoderConfig makes this same applyConfig call, so the two behave
        // identically.
        RecorderManager.getInstance().applyConfig(recorderConfig);
    }

    /**
     * 配置录制参数
     */
    @Deprecated
    public static void setEncoderConfig(RecorderConfig config) {
        RecorderManager.getInstance().applyConfig(config);
    }

    /**
     * @param filterConfig VisualFilterConfig
     */
    public static void setFilter(VisualFilterConfig filterConfig) {
        // A null config is dropped here and never reaches the manager.
        if (filterConfig != null)
            RecorderManager.getInstance().setVisualFilter(filterConfig);
    }

    /**
     * 设置录制声音大小 [0,1.0]
     *
     * @param volume 0,1.0
     */
    public static void setFilterValue(float volume) {
        // The documented range [0,1.0] is not enforced here; the value goes to setVolume as given.
        RecorderManager.getInstance().setVolume(volume);
    }

    /**
     * 音效变声处理
     *
     * @param audioFilter MusicFilterType.
     */
    public static void setAudioFilter(MusicFilterType audioFilter) {
        // A null filter type is dropped without calling the manager.
        if (audioFilter != null) {
            RecorderManager.getInstance().setMusicFilter(audioFilter);
        }
    }

    /**
     * @return 0,1.0
     */
    public static float getFilterValue() {
        // Reads the value last stored through the manager's volume setter.
        return RecorderManager.getInstance().getVolume();
    }

    /**
     * 设置水印
     *
     * @param watermark Watermark
     */
    public static void setWatermark(Watermark watermark) {
        // The watermark object is handed to the manager, and getWatermark reads it back from
        // there.
        RecorderManager.getInstance().setWatermark(watermark);
    }

    /**
     * @return Watermark
     */
    public static Watermark getWatermark() {
        return RecorderManager.getInstance().getWatermark();
    }

    /**
     * 添加粒子特效到相机，可多次调用.
     *
     * @param particle Particle
     */
    public static RecorderParticleEffectCtrl addPartilce(Particle particle) {
        // Returns the control object created by the manager for this particle.
        return RecorderManager.getInstance().createParticleEffect(particle);
    }

    /**
     * 从相机移除粒子特效
     *
     * @param particle add Particle (if had)
     */
    public static boolean removeParticleEffect(Particle particle) {
        // Returns the manager's addParticle result for this particle.
        return RecorderManager.getInstance().addParticle(particle);
    }

    /**
     * 清楚所有粒子特效
     */
    public static boolean clearParticleEffects() {
        // Returns the manager's isFocusLocked result.
        return RecorderManager.getInstance().isFocusLocked();
    }

    /**
     * 拍摄画面添加AE特效。
     *
     * @param ae -{@link AEFragmentInfo}
     */
    public static RecorderAEFragmentCtrl addAEFragment(AEFragmentInfo ae) {
        // Delegates with null advanced parameters.
        return addAEFragment(ae, null);
    }

    /**
     * 拍摄画面添加 AE特效
     *
     * @param ae         -{@link AEFragmentInfo}
     * @param parameters 高级参数
     */
    public static RecorderAEFragmentCtrl addAEFragment(AEFragmentInfo ae, RecorderAEFragmentCtrl.Parameters parameters) {
        // Returns the control object the manager's addAEFragment gives for this fragment and
        // parameters.
        return RecorderManager.getInstance().addAEFragment(ae, parameters);
    }

    /**
     * 从拍摄画面去除AE特效
     *
     * @param ae -{@link AEFragmentInfo}
     */
    public static boolean removeAEFragment(AEFragmentInfo ae) {
        // Returns the manager's applyAEFragment result for this fragment.
        return RecorderManager.getInstance().applyAEFragment(ae);
    }

    /**
     * 清楚画面AE特效
     */
    public static boolean clearAEFragments() {
        // Always calls setAutoExposure with false; clearAllResource calls the same method with its
        // own flag.
        return RecorderManager.getInstance().setAutoExposure(false);
    }

    /**
     * 添加画中画
     *
     * @param pip MediaObject
     */
    public static RecorderMediaObjectCtrl addBackgroundMediaObject(MediaObject pip) {
        // The second argument is fixed to true for this entry point.
        return RecorderManager.getInstance().addMediaObject(pip, true);
    }

    /**
     * 从录制队列去除画中画
     *
     * @param pip MediaObject
     */
    public static boolean removeMediaObject(MediaObject pip) {
        // Returns the manager's removeMediaObject result.
        return RecorderManager.getInstance().removeMediaObject(pip);
    }

    /**
     * 清除所有画中画
     */
    public static boolean clearMediaObjects() {
        // Returns the manager's isFrameAvailable result.
        return RecorderManager.getInstance().isFrameAvailable();
    }

    /**
     * 添加音乐，录制最后part添加的音乐音以所有音乐中最大part 长度，然后截取。
     * 已录制的part音乐、配音不可改变。
     *
     * @param music Music
     */
    public static boolean addMusic(Music music) {
        // Returns the manager's addMusic result.
        return RecorderManager.getInstance().addMusic(music);
    }

    /**
     * 从录制队列中移除音乐
     *
     * @param music Music
     */
    public static boolean removeMusic(Music music) {
        // Returns the manager's playMusic result for the given music.
        return RecorderManager.getInstance().playMusic(music);
    }

    /**
     * 长生声音之前，可以清除所有音乐
     */
    public static boolean clearMusic() {
        // Returns the manager's isMusicPlaying result.
        return RecorderManager.getInstance().isMusicPlaying();
    }

    /**
     * 增加画面质感
     *
     * @param info EffectInfo
     */
    public static RecorderFilterEffectCtrl addFilterEffect(EffectInfo info) {
        // Returns the control object from the manager's createFilterEffect.
        return RecorderManager.getInstance().createFilterEffect(info);
    }

    /**
     * 去除画面的质感
     *
     * @param info EffectInfo
     */
    public static boolean removeFilterEffect(EffectInfo info) {
        // Returns the manager's addEffect result for this info.
        return RecorderManager.getInstance().addEffect(info);
    }

    /**
     * 删除画面所有质感
     */
    public static boolean clearFilterEffects() {
        // Returns the manager's isAudioEnabled result.
        return RecorderManager.getInstance().isAudioEnabled();
    }

    /**
     * 增加画面质感
     *
     * @param blendEffectObject Contour
     */
    public static RecorderBlendEffectCtrl addBlendEffect(BlendEffectObject blendEffectObject) {
        // Returns the control object from the manager's createBlendEffect.
        return RecorderManager.getInstance().createBlendEffect(blendEffectObject);
    }

    /**
     * 去除画面的质感
     *
     * @param blendEffectObject Contour
     */
    public static boolean removeBlendEffect(BlendEffectObject blendEffectObject) {
        // Returns the manager's addBlendEffect result for this object.
        return RecorderManager.getInstance().addBlendEffect(blendEffectObject);
    }

    /**
     * 删除画面所有质感
     */
    public static boolean clearBlendEffects() {
        // Returns the manager's clearBlendEffects result.
        return RecorderManager.getInstance().clearBlendEffects();
    }

    public static void clearAllResource() {
        // Delegates with onlyClearAudio set to false.
        clearAllResource(false);
    }

    public static void clearAllResource(boolean onlyClearAudio) {
        // The flag reaches only setAutoExposure; the four clear calls below run whatever its
        // value, and their boolean results are discarded.
        RecorderManager.getInstance().setAutoExposure(onlyClearAudio);
        clearFilterEffects();
        clearMediaObjects();
        clearBlendEffects();
        clearMusic();
    }

    /**
     * 释放相机资源
     */
    public static void onDestory() {
        // Calls the manager's reset.
        RecorderManager.getInstance().reset();
    }

    /**
     * 是否静音
     *
     * @return 是否静音
     */
    public static boolean isMute() {
        return RecorderManager.getInstance().isMute();
    }

    /**
     * 是否暂停中
     *
     * @return 是否暂停
     */
    public static boolean isPausing() {
        // The answer comes from the manager's hasVisualFilter.
        return RecorderManager.getInstance().hasVisualFilter();
    }

    /**
     * 是否准备就绪
     */
    public static boolean isPreparing() {
        // The answer comes from the manager's isMirrored.
        return RecorderManager.getInstance().isMirrored();
    }

    /**
     * 是否录制中
     */
    public static boolean isRecording() {
        // The answer comes from the manager's isRecordingStarted.
        return RecorderManager.getInstance().isRecordingStarted();
    }

    /**
     * 切换摄像头,并配置摄像头
     */
    public static boolean switchCamera() {
        // Returns the manager's switchCamera result.
        return RecorderManager.getInstance().switchCamera();
    }

    public static int getCameraOrientation() {
        // Returns the manager's getCameraFacing value.
        return RecorderManager.getInstance().getCameraFacing();
    }

    public static void setMute(boolean isMirror) {
        // The flag is forwarded to setFlashEnabled.
        RecorderManager.getInstance().setFlashEnabled(isMirror);
    }

    /**
     * 设置调试模式，此开关默认关闭，在开发调试时可以设置日志开关，帮助定位问题。
     * 但在发布时请及时关闭，减少程序CPU消耗和磁盘空间占用。
     *
     * @param debugable 默认为false，不开启调试模式
     */
    public static void setDebugable(boolean debugable) {
        // The switch goes to the manager's setDebugEnabled.
        RecorderManager.getInstance().setDebugEnabled(debugable);
    }

    public static boolean isEnableMixAudio() {
        // Read from the manager's getMeteringMode.
        return RecorderManager.getInstance().getMeteringMode();
    }

    public static void enableMixAudio(boolean merge) {
        // The flag goes to setMeteringEnabled.
        RecorderManager.getInstance().setMeteringEnabled(merge);
    }

    public static boolean setMicFactor(int delay) {
        // The int is forwarded and the manager's boolean result is returned.
        return RecorderManager.getInstance().setMicFactor(delay);
    }

    /**
     * *应该在初始化之前调用本方法
     *
     * @param recorder_resume IRecorderTextureCallResume 回调，是否在GL 线程下绿了回调
     */
    @Deprecated
    public static void setTextureCallBack(IRecorderTextureCallBack pIRecorder, boolean recorder_resume) {
        // Per the note above, the doc expects this before initialize; the flag is passed through
        // as given.
        RecorderManager.getInstance().setTextureCallBack(pIRecorder, recorder_resume);
    }

    @Deprecated
    public static void setTextureCallBack(IRecorderTextureCallBack pIRecorder) {
        // Defaults the second flag to true.
        setTextureCallBack(pIRecorder, true);
    }

    /**
     * add custom color effect,get id for recorder
     *
     * @param path .acv
     */
    public static String registerColorEffect(Context context, String path) {
        // Returns whatever string resolveKey produces for this context and path; the doc says it
        // serves as the filter id.
        return RecorderManager.getInstance().resolveKey(context, path);
    }

    /**
     * @param id id
     * @return 是否存在该id .
     */
    public static boolean unregisterColorEffect(String id) {
        // Returns the manager's removeCachedPath result for the id.
        return RecorderManager.getInstance().removeCachedPath(id);
    }

    /**
     * 移除所有滤镜
     */
    public static boolean unregisterAllColorEffect() {
        // Returns the manager's clearCache result.
        return RecorderManager.getInstance().clearCache();
    }


    /**
     * 眼睛、鼻子、嘴、脸型 畸变调整。
     */
    public static void enableFaceAdjustment(VisualFilterConfig.FaceAdjustment builder) {
        // The face-adjustment settings object goes to setFaceAdjustment.
        RecorderManager.getInstance().setFaceAdjustment(builder);
    }

    /**
     * add color effect
     *
     * @param colorId 滤镜id
     */
    public static void setColorEffect(String colorId) {
        // The id string goes to setEffectName unchanged.
        RecorderManager.getInstance().setEffectName(colorId);
    }

    /**
     * Deprecated no-op: all three arguments are ignored.
     */
    @Deprecated
    public static void setLookupFilter(String bright, String contrast, double defaultValue) {
    }

    /**
     * @param rate acv rate[0,1.0]
     */
    public static void setLookupFilter(String rate) {
        // The string is forwarded to setSourcePath unchanged.
        RecorderManager.getInstance().setSourcePath(rate);
    }

    /**
     * 获取最大曝光度
     */
    public static int getMaxExposureCompensation() {
        // Read from the manager's getMaxExposure, and the next two getters likewise.
        return RecorderManager.getInstance().getMaxExposure();
    }

    /**
     * 获取最小曝光度
     *
     * @return min
     */
    public static int getMinExposureCompensation() {
        return RecorderManager.getInstance().getMinExposure();
    }

    public static int getExposureCompensation() {
        return RecorderManager.getInstance().getExposure();
    }

    /**
     * 设置曝光度
     *
     * @param exposure -
     * @return 是否设置成功
     */
    public static boolean setExposureCompensation(int exposure) {
        // Returns the manager's setExposure result.
        return RecorderManager.getInstance().setExposure(exposure);
    }

    /**
     * 自动聚焦，调用后恢复，系统默认值。
     */
    public static void cameraAutoFocus() {
        // Calls the manager's startPreview.
        RecorderManager.getInstance().startPreview();
    }

    /**
     * 相机对焦
     *
     * @param x        x
     * @param y        y
     * @param callback 对焦回调
     */
    public static void cameraFocus(int x, int y, AutoFocusCallback callback) {
        // The coordinates and callback are passed to focusAt as given.
        RecorderManager.getInstance().focusAt(x, y, callback);
    }

    public static void setCameraZoomHandler(ICameraZoomHandler handler) {
        // The handler goes to the manager's setZoomHandler.
        RecorderManager.getInstance().setZoomHandler(handler);
    }

    /**
     * 设置闪光灯状态
     *
     * @return 是否设置成功
     */
    public static boolean setFlashMode(boolean isStabilization) {
        // The flag goes to setStabilization, and its result is returned.
        return RecorderManager.getInstance().setStabilization(isStabilization);
    }

    /**
     * 查询闪光灯状态
     *
     * @return 闪光灯状态
     */
    public static boolean getFlashMode() {
        // Read from the manager's isMeteringEnabled.
        return RecorderManager.getInstance().isMeteringEnabled();
    }

    /**
     * 获取支持的滤镜，以及其对应的值
     */
    @Deprecated
    public static List<String> getSupportedColorEffects() {
        // Returns the manager's getFileList list.
        return RecorderManager.getInstance().getFileList();
    }

    @Deprecated
    public static boolean isSupportBeautify() {
        // Returns the manager's isApiSupported result.
        return RecorderManager.getInstance().isApiSupported();
    }

    /**
     * 美白，与滤镜同时使用时，滤镜生效，美白失效
     *
     * @param mBeautyFilterType 美白等级
     */
    public static void enableBeauty(VisualFilterConfig.SkinBeauty mBeautyFilterType) {
        // A non-null level turns beautify on first. With null the enabled flag is left alone, and
        // null is still passed to setSkinBeauty.
        if (mBeautyFilterType != null) {
            enableBeauty(true);
        }
        RecorderManager.getInstance().setSkinBeauty(mBeautyFilterType);
    }

    public static void enableBeauty(boolean best) {
        // The flag goes to setBeautifyEnabled, and isBeautyEnabled reads it back.
        RecorderManager.getInstance().setBeautifyEnabled(best);
    }

    public static boolean isBeautyEnabled() {
        return RecorderManager.getInstance().isBeautifyEnabled();
    }

    /**
     * 设置摄像头渲染回调,当有filter改变时，该方法需要重设
     */
    public static void setCameraExtraDrawListener(ExtraDrawFrameListener cameraExtraDrawListener, boolean isThrow) {
        // The listener and isThrow flag are forwarded together.
        RecorderManager.getInstance().setExtraDrawFrameListener(cameraExtraDrawListener, isThrow);
    }

    public static void setCameraExtraDrawListener(RecorderExtraDrawFrameListener cameraExtraDrawListener) {
        // Routes through the ExtraDrawFrameListener overload with isThrow set to true.
        setCameraExtraDrawListener(cameraExtraDrawListener, true);
    }

    public static void setColorEffect(String path, String acv, double rate) {
        // Each string is parsed as a decimal int on its own; null, empty or non-numeric text
        // throws, is caught, and leaves 0. For example ("12", "x", 0.5) forwards 12, 0 and 0.5.
        int ph = 0, pl = 0;
        try {
            ph = Integer.parseInt(path);
        } catch (Exception e) {
        }
        try {
            pl = Integer.parseInt(acv);
        } catch (Exception e) {
        }
        // The two parsed ints and the unchanged rate go to setFocusPoint.
        RecorderManager.getInstance().setFocusPoint(ph, pl, rate);
    }

    /**
     * 是否是前置摄像头
     */
    public static boolean isFaceFront() {
        // Returns the manager's isFaceFront result.
        return RecorderManager.getInstance().isFaceFront();
    }

    public static void setToneList(List<VisualFilterConfig> list) {
        // The list is handed to setFilterConfigs as given.
        RecorderManager.getInstance().setFilterConfigs(list);
    }

    /**
     * 在该方法中处理GL事件，会在GL 线程回调.
     */
    public static boolean queueEvent(Runnable runnable) {
        // Per the doc above, the runnable is run on the GL thread; the result says whether
        // postToGl accepted it.
        return RecorderManager.getInstance().postToGl(runnable);
    }

    /**
     * Upper bound of the noise-suppression level, reported by getAudioNsMaxLevel and enforced by
     * setAudioNsLevel.
     */
    private final static int MIX_AUDIO_MAX = 3;

    /**
     * 获取可调降噪等级
     */
    public static int getAudioNsMaxLevel() {
        // Always 3; no manager call is made.
        return MIX_AUDIO_MAX;
    }

    /**
     * 设置降噪，建议在录制前设置
     *
     * @param level [0,3]
     * @return 是否小于等于最大level ，且大于等于0
     */
    public static boolean setAudioNsLevel(int level) {
        // The range check runs first and short-circuits, so a level outside [0, MIX_AUDIO_MAX]
        // returns false without reaching the manager. For example, -1 and 4 are both rejected.
        return level >= 0 && level <= getAudioNsMaxLevel()
                && RecorderManager.getInstance().setAudioNsLevel(level);
    }

    /**
     * 获取 录制点计时容器。
     */
    public static MediaObject getCameraMedia() {
        // Returns the MediaObject held by the manager.
        return RecorderManager.getInstance().getMediaObject();
    }
}
