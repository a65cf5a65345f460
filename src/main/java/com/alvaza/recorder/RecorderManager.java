/*
 * Acts as the shared front for a video recorder: a lazily created singleton keeps recording
 * settings and callbacks and forwards them to a camera preview view or to a custom-source
 * recorder, whichever was chosen. attachPreview creates the camera preview view after a camera
 * permission check and picks the camera or external source type from the callback's type, while
 * createCustomSource selects the custom source; reset and release return the type to the default.
 * Most setters store their value first and push it to the preview only when one exists, and
 * notifyPrepared re-applies the stored values once the source reports ready. The post methods and
 * sendMessage route recorder events through a main-looper Handler, so IRecorderCallBack runs on
 * the main thread. A small cache gives numeric string keys to readable files and assets.
 */
package com.alvaza.recorder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.alvaza.Music;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.base.ireader.ExImageReader;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.CpuInfoReader;
import com.alvaza.base.lib.utils.DeviceSupportUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Particle;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.Watermark;
import com.alvaza.recorder.api.AutoFocusCallback;
import com.alvaza.recorder.api.ICameraZoomHandler;
import com.alvaza.recorder.api.IRecorderCallBack;
import com.alvaza.recorder.api.IRecorderCallBackShot;
import com.alvaza.recorder.api.IRecorderExtSourceCallBack;
import com.alvaza.recorder.api.IRecorderInfoCallBack;
import com.alvaza.recorder.api.IRecorderPreivewCallBack;
import com.alvaza.recorder.api.IRecorderSourceCustom;
import com.alvaza.recorder.api.IRecorderTextureCallBack;
import com.alvaza.recorder.api.OSDBuilder;
import com.alvaza.recorder.api.RecorderAEFragmentCtrl;
import com.alvaza.recorder.api.RecorderBlendEffectCtrl;
import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.recorder.api.RecorderFilterEffectCtrl;
import com.alvaza.recorder.api.RecorderMediaObjectCtrl;
import com.alvaza.recorder.api.RecorderParticleEffectCtrl;
import com.alvaza.recorder.api.ShotPictureCallBack;
import com.alvaza.recorder.camera.CameraHelper2;
import com.alvaza.recorder.camera.RecorderLogger;
import com.alvaza.recorder.modal.VideoParams;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.NativeLibLoader;
import com.alvaza.utils.internal.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * <p>
 * 录制管理类,真正录制操作者。该类支持如下功能：
 * <ol>
 * <li>相机</li>
 * <li>屏幕eglSurface录制</li>
 * <li>相机+eglSurface录制</li> 
 * <li>特效、音频和水印等</li>
 * </ol>
 * <br>
 * 注：除了相机和eglSurface录制，其他的功能目前只在<b>相机</b>录制中生效。
 */
public class RecorderManager {

	/**
	 * <p>
	 * 录制类型 ：
	 * <ul>
	 * <li>默认</li>
	 * <li>相机</li>
	 * <li>屏幕eglSurface录制(含ExtCamera)</li>
	 * <li>ExtCamera+eglSurface录制(提供ExtCamera)</li>
	 * </ul>
	 * 
	 */
	private static final int SOURCE_DEF = -1;
	/** 相机源 */
	private static final int SOURCE_CAMERA = 0;
	/** 自定义源 */
	private static final int SOURCE_CUSTOM = 2;
	/** 具备外源模式的相机源，屏幕eglSurface（含ExtCamera） */
	private static final int SOURCE_EXT = 3;

	/**
	 * Single shared instance created by getInstance; the lint suppression is needed because the
	 * instance keeps a preview view and a container, both of which hold a Context, in a static
	 * field.
	 */
	@SuppressLint("StaticFieldLeak")
	private static RecorderManager instance;

	/**
	 * Value pair of two ints whose equality compares both fields, so two pairs with the same
	 * numbers match in hash-based collections.
	 */
	public static class IntPair {

		public int first;
		public int second;

		public IntPair(int first, int second) {
			this.first = first;
			this.second = second;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof IntPair)) {
				return false;
			}
			IntPair p = (IntPair) o;
			return p.first == this.first && p.second == this.second;
		}

		@Override
		public int hashCode() {
			// Mixes the two fields with a fixed multiplier, for example first 2 and second 3 give
			// 2 * 32713 + 3 = 65429; int overflow only wraps around, and equal pairs still hash
			// equally.
			return first * 32713 + second;
		}

	}

	// 录制配置
	private VideoRecorderConfig videoRecorderConfig = new VideoRecorderConfig();

	/**
	 * Created only by requestCameraPermission when the camera permission is granted, and set back
	 * to null by reset and release; nearly every forwarding method checks it for null first.
	 */
	private CameraPreviewView cameraPreviewView;

	private Watermark watermark;
	private OSDBuilder osdBuilder;
	/**
	 * Start delay in milliseconds, converted from seconds in setDelay and cleared by resumeOrStart
	 * and reset.
	 */
	private long delay;
	// 之前各段已录制的时长
	private long recordedDuration;
	/**
	 * Present only after createCustomSource picked the custom source type; recycled and released
	 * by reset and release.
	 */
	private CustomSourceRecorder customSourceRecorder;

	/**
	 * Created lazily by getCameraController, which rebinds it to the current preview on every
	 * call.
	 */
	private MusicRecorderManager cameraController;
	/**
	 * Set when resumeOrStart is called while a recording is still running; postRecordEnd consumes
	 * it and retries the start.
	 */
	private boolean pendingStart;
	private ViewGroup container;
	// 录制源类型
	private int sourceType = SOURCE_DEF;
	private IRecorderInfoCallBack infoCallBack;
	private VisualFilterConfig visualFilter;
	private String sourcePath;
	private float volume = 1;

	/**
	 * Held by reference, not copied, so the clear() in reset empties the caller's list as well.
	 */
	private List<VisualFilterConfig> filterConfigs;
	private IRecorderPreivewCallBack previewCallBack;
	private IRecorderTextureCallBack textureCallBack;

	private ExtraDrawFrameListener extraDrawFrameListener;
	// 默认的
	private int defaultSource = SOURCE_EXT;
	/**
	 * Together with flipped, holds the last flags given to applyFlags, so a preview view created
	 * later by requestCameraPermission receives them too.
	 */
	private boolean textureEnabled;
	private boolean flipped;
	private boolean meteringMode = true; // 默认测光模式
	private boolean enabled = true;
	private boolean debugEnabled;
	// 音乐滤镜
	private MusicFilterType filterType = null;
	// 摄像头编号
	private int cameraId = -1;
	// 美颜等级
	private int beautyLevel = 100;
	private IRecorderCallBack recordCallBack;
	// 编号表
	private LinkedHashMap<String, String> pathKeys = new LinkedHashMap<>();
	// 路径哈希到编号
	private SparseArray<String> hashToKey = new SparseArray<>();

	/**
	 * Handler bound to the main looper, so the posted callbacks and the status messages from
	 * sendMessage reach recordCallBack on the main thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper(),
			new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					// Only what == 1 is handled; sendMessage always uses that code and carries its
					// two ints in arg1 and arg2, with 0 as the third argument.
					if (msg.what == 1 && recordCallBack != null) {
						recordCallBack.onGetRecordStatus(msg.arg1, msg.arg2, 0);
					}
					// Returning false lets the Handler run its own handleMessage too, as the
					// Handler.Callback contract says.
					return false;
				}
			});

	private Context appContext;

	private RecorderManager() {
	}

	/**
	 * 获取录制类
	 * 
	 * @return RecorderManager实例
	 */
	public static RecorderManager getInstance() {
		// Lazy creation with no locking; callers are expected to reach the manager from one
		// thread.
		if (instance == null) {
			instance = new RecorderManager();
		}
		return instance;
	}

	/**
	 * 检查编辑权限
	 *
	 * @return true 表示有授权
	 */
	public static boolean checkEditorAuth() {
		// The editor licence is tried first and the base licence only when that fails; the code of
		// the last check decides the result.
		int nret = AlvaZaAuth.enableEditorBase();
		if (nret != 0)
			nret = AlvaZaAuth.enablePEBase();

		// Code 0 means authorised, 1 and -1 are logged and refused, and any other code falls
		// through to true, for example 2 returns true.
		if (nret == 0)
			return true;

		if (nret == 1) {
			Log.e("RecorderCore", "This feature has expired, please contact us!");
			return false;

		}

		if (nret == -1) {
			Log.e("RecorderCore", "This feature is not yet available!");
			return false;

		}

		return true;
	}

	/**
	 * 获取曝光补偿，可以在{@link #attachPreview}后调用
	 * 
	 * @return 最小补偿值
	 * */
	public int getMinExposure() {
		int ret = 0;
		// Without a preview or camera parameters the result is 0, the same value a camera reports
		// when exposure compensation is not supported.
		if (cameraPreviewView != null && cameraPreviewView.getCameraParameters() != null) {
			ret = cameraPreviewView.getCameraParameters().getMinExposureCompensation();
		}
		return ret;
	}

	/**
	 * 获取surface初始化状态
	 *
	 * @return true为初始化就绪{@link #attachPreview}
	 */
	public boolean isSurfaceReady() {
		boolean ret = false;
		if (cameraPreviewView != null) {
			ret = cameraPreviewView.isSurfaceReady();
		}
		return ret;
	}

	/**
	 * 获取源状态
	 * 
	 * @return true为初始化就绪
	 */
	public boolean isSourceReady() {
		boolean ret = false;
		// The camera and external types both read readiness from the preview view; the default
		// type matches neither branch and reports false.
		if (sourceType == SOURCE_CAMERA || sourceType == SOURCE_EXT) {
			if (cameraPreviewView != null) {
				ret = cameraPreviewView.isSourceReady();
			}
		}
		if (sourceType == SOURCE_CUSTOM) {
			if (customSourceRecorder != null) {
				ret = customSourceRecorder.isSourceReady();
			}
		}
		return ret;
	}

	/**
	 * 获得前后置摄像头信息
	 * 
	 * @return 摄像头朝向，未准备时为-1
	 */
	public int getCameraFacing() {
		if (cameraPreviewView != null) {
			return cameraPreviewView.getCameraFacing();
		}
		return -1;
	}

	/**
	 * 获取是否开启镜像
	 */
	public boolean isMirrored() {
		if (cameraPreviewView != null) {
			return cameraPreviewView.isMirrored();
		}
		return false;
	}

	public boolean isFocusLocked() {
		if (cameraPreviewView != null) {
			return cameraPreviewView.isParticleReady();
		}
		return false;
	}

	public boolean isFrameAvailable() {
		if (cameraPreviewView != null) {
			return cameraPreviewView.isMediaObjectReady();
		}
		return false;
	}

	/**
	 * 获取是否开启测光
	 */
	public boolean isMeteringEnabled() {
		if (cameraPreviewView != null) {
			return cameraPreviewView.isMeteringEnabled();
		}
		return false;
	}

	/**
	 * Returns the manager to its unattached state; settings such as the watermark, beauty level,
	 * visual filter, cached path keys and camera id are kept.
	 */
	public void reset() {
		try {
			sourceType = SOURCE_DEF;
			// Pending posts and status messages are dropped first, so no callback queued before
			// the reset reaches a listener that is about to be cleared.
			mainHandler.removeCallbacksAndMessages(null);
			cameraController = null;
			delay = 0;
			recordedDuration = 0;
			pendingStart = false;
			sourcePath = null;
			if (filterConfigs != null) {
				filterConfigs.clear();
			}
			volume = 1;
			previewCallBack = null;
			// Goes through applyFlags, so the texture flag and the flipped flag are also reset to
			// false.
			setTextureCallBack(null, false);
			infoCallBack = null;
			recordCallBack = null;
			if (customSourceRecorder != null) {
				customSourceRecorder.recycle();
				customSourceRecorder.releaseRecorder();
				customSourceRecorder = null;
			}
			if (cameraPreviewView != null) {
				// The view's own pending work is removed before it is released, so nothing queued
				// on it runs against a released view.
				if (cameraPreviewView.getHandler() != null) {
					cameraPreviewView.getHandler().removeCallbacksAndMessages(
							null);
				}
				cameraPreviewView.release();
				cameraPreviewView = null;
			}

			osdBuilder = null;
			if (container != null) {
				container.removeAllViews();
				container = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 是否开启美颜
	 * 
	 * @return a boolean.true表示开启。
	 * @see #setBeautyLevel
	 * @see RecorderConfig#setEnableBeautify(boolean)
	 */
	public boolean isBeautifyEnabled() {
		return getRecorderConfig().isEnableBeautify();
	}

	/**
	 * 获取录制暂停状态
	 */
	public boolean isRecordingPaused() {
		if (cameraPreviewView != null) {
			return cameraPreviewView.isRecordingPaused();
		}
		return false;
	}

	/**
	 * 获取曝光补偿，可以在{@link #attachPreview}后调用
	 * 
	 * @return 最大补偿值
	 */
	public int getMaxExposure() {
		int ret = 0;
		if (cameraPreviewView != null && cameraPreviewView.getCameraParameters() != null) {
			ret = cameraPreviewView.getCameraParameters().getMaxExposureCompensation();
		}
		return ret;
	}

	/**
	 * 获取是否开启声音录制
	 */
	public boolean isAudioEnabled() {
		if (cameraPreviewView != null) {
			return cameraPreviewView.isAudioEnabled();
		}
		return false;
	}

	/**
	 * <p>
	 * 判断支持的拍摄状态
	 * <p>
	 * 
	 * @return 源未就绪时返回-28
	 */
	public int getShootingStatus() {
		// A status is only reported while the source is ready and the recorder is not active;
		// otherwise the fixed code -28 is returned.
		if (cameraPreviewView != null && cameraPreviewView.isSourceReady()
				&& !cameraPreviewView.isRecorderActive()) {
			return cameraPreviewView.getShootingStatus();
		}
		return -28;
	}

	/**
	 * 获取controller
	 */
	public MusicRecorderManager getCameraController() {
		// Each call rebinds the controller to the current preview's RecorderPreviewUtil, so a
		// preview created after the controller is still picked up.
		if (cameraController == null)
			cameraController = new MusicRecorderManager();

		if (cameraPreviewView != null) {
			RecorderPreviewUtil recorderPreview = cameraPreviewView
					.getRecorderPreview();
			cameraController.setPreviewUtil(recorderPreview);
		}
		return cameraController;

	}

	/**
	 * 获取完成初始化
	 */
	public boolean isInitialized() {
		if (cameraPreviewView != null) {
			return cameraPreviewView.isInitialized();
		}
		return false;
	}

	/**
	 * 通过RecorderManager获取MediaObject对象
	 */
	public MediaObject getMediaObject() {

		if (cameraPreviewView != null) {
			return cameraPreviewView.getMediaObject();
		}
		return null;
	}

	public void startPreview() {
		if (cameraPreviewView != null) {
			cameraPreviewView.focusAtCenter();
		}
	}

	/**
	 * 录制帮助类
	 *
	 * @return the recorder config
	 */
	public VideoRecorderConfig getRecorderConfig() {
		// Recreated on demand, so callers of getRecorderConfig never receive null.
		if (videoRecorderConfig == null)
			videoRecorderConfig = new VideoRecorderConfig();
		return videoRecorderConfig;
	}

	public boolean isCameraRecording() {

		// For the camera and external types the result comes from the preview's stopRecording once
		// the source is ready; for a custom source it comes from stopAudio.
		if (sourceType == SOURCE_CAMERA
				|| (sourceType == SOURCE_EXT && cameraPreviewView != null)) {
			if (isSourceReady())
				return cameraPreviewView.stopRecording();
			return false;
		}
		if (sourceType == SOURCE_CUSTOM && customSourceRecorder != null) {
			return customSourceRecorder.stopAudio();
		}
		return false;
	}

	/**
	 * 获取画面方向
	 *
	 * @return 未就绪时返回-1
	 */
	public int getSurfaceRotation() {
		// Unlike getShootingStatus, this needs the recorder to be active, and returns -1
		// otherwise.
		if (cameraPreviewView != null && cameraPreviewView.isSourceReady()
				&& cameraPreviewView.isRecorderActive()) {
			return cameraPreviewView.getSurfaceRotation();
		}
		return -1;
	}

	/**
	 * 获取录制是否开始
	 *
	 */
	public boolean isRecordingStarted() {
		if (cameraPreviewView != null) {
			return cameraPreviewView.isRecordingStarted();
		}
		return false;
	}

	/**
	 * 判断是否支持录制
	 * 
	 * @return true支持
	 * @see CoreUtils#hasJELLY_BEAN_MR2()
	 */
	public boolean isApiSupported() {
		boolean result = false;
		if (CoreUtils.hasJELLY_BEAN_MR2()) {
			result = true;
		}
		return result;
	}

	/**
	 * 释放资源和索引等
	 */
	public void release() {
		// The view is detached from the container before it is released, so the layout no longer
		// refers to it.
		if (cameraPreviewView != null) {
			container.removeView(cameraPreviewView);
			cameraPreviewView.release();
			cameraPreviewView = null;
		}
		// Unlike reset, this clears RecorderCore resources and removes all music but keeps the
		// callbacks and the stored settings.
		RecorderCore.clearAllResource(false);

		if (cameraController != null) {
			cameraController.removeAll();
		}
		if (customSourceRecorder != null) {
			customSourceRecorder.recycle();
			customSourceRecorder.releaseRecorder();
			customSourceRecorder = null;
		}
		// Same value as SOURCE_DEF, so createCustomSource is allowed again afterwards.
		sourceType = -1;
	}

	/**
	 * 清理缓存
	 */
	public boolean clearCache() {
		pathKeys.clear();
		hashToKey.clear();
		return true;
	}

	/**
	 * 获取源类型
	 * 
	 * @return {@link #SOURCE_CAMERA}，{@link #SOURCE_CUSTOM} and
	 *         {@link #SOURCE_EXT}
	 */
	public int getSourceType() {

		return sourceType;
	}

	/**
	 * 摄像头录制，开始前先准备完成{@link #attachPreview}
	 */
	public void resumeOrStart() {
		// While a recording is still running, the start is only marked pending and happens from
		// postRecordEnd. Otherwise the delay is cleared and recording starts at once.
		if (isRecordingStarted()) {
			pendingStart = true;
			return;
		}
		// Clearing the delay means getDelay reads 0 once a direct start has been requested.
		delay = 0;
		if (cameraPreviewView != null) {
			cameraPreviewView.startRecording();
		}
	}

	/**
	 * 进行相关初始化
	 * 
	 * @param context
	 *            上下文
	 * @param ak
	 *            需要授权码
	 * @param sk
	 *            需要授权码
	 * @param settingDir
	 *            设置存放目录
	 * @param licensePath
	 *            授权签名
	 * @param isCustomSoFile
	 *            自己加载so库
	 * @return true为初始化就绪
	 */
	public boolean init(Context context, String ak, String sk,
			String settingDir, String licensePath, boolean isCustomSoFile) {
		try {
			// The settings directory is set up before anything else; if that fails, init returns
			// false and nothing else is initialised.
			StoragePaths.init(context, new File(settingDir));
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return false;
		}
		appContext = context.getApplicationContext();
		CoreUtils.init(appContext);
		CpuInfoReader.readCpuAllInfo();
		// When the caller loads the native libraries itself, the library loading and the image
		// reader init are skipped, but the native_init calls below still run.
		if (CoreUtils.hasJellyBean() && !isCustomSoFile) {
			NativeLibLoader.load(context, null);
		}
		if (CoreUtils.hasKitKat() && !isCustomSoFile) {
			ExImageReader.native_init();
		}
		RecorderPreviewUtil.native_init();
		Recorder.native_init();
		RecordMediaPlayer.native_init();

		// The result of init is only the outcome of the key check in initAuth.
		return initAuth(ak, sk, licensePath);
	}

	public void postRecordBegin(final int type, final String path) {
		if (recordCallBack != null) {
			// The callback is checked again inside the Runnable because reset may clear it between
			// posting and running.
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					if (recordCallBack != null) {
						recordCallBack.onRecordBegin(type, path);
					}
				}
			});
			// Preview effects are reset only when a callback is registered and the type is 1 or
			// more; this runs on the calling thread, not through the Handler.
			if (type >= 1 && cameraPreviewView != null) {
				cameraPreviewView.resetPreviewEffects();
			}
		}
	}

	public void postRecordEnd(final int type, final String path) {
		if (recordCallBack != null) {
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					if (recordCallBack != null) {
						recordCallBack.onRecordEnd(type, path);
					}
				}
			});
		}

		// A start queued by resumeOrStart is retried on the calling thread; if recording is still
		// reported as started, resumeOrStart marks it pending again.
		if (pendingStart) {
			pendingStart = false;

			resumeOrStart();
		}

	}

	/**
	 * 美颜
	 * 
	 * @see #setBeautyLevel(int)
	 * @param beauty
	 *            true为美颜
	 */
	public void setBeautifyEnabled(boolean beauty) {
		getRecorderConfig().setEnableBeautify(beauty);
		if (cameraPreviewView != null) {
			cameraPreviewView.setBeautifyEnabled(beauty);
		}
	}

	/**
	 * 开启测光
	 */
	public void setMeteringEnabled(boolean enable) {
		// Only the flag is stored here; the controller is given the preview's metering source, and
		// setFilterParam calls this again with the stored flag.
		this.meteringMode = enable;
		if (cameraPreviewView != null) {
			getCameraController().setRecorder(cameraPreviewView.getMeteringSource());
		}
	}

	/**
	 * 设置闪光灯
	 * 
	 * @param enable
	 *            true开后置闪光灯
	 */
	public void setFlashEnabled(boolean enable) {
		if (cameraPreviewView != null) {
			cameraPreviewView.setFlashEnabled(enable);
		}
	}

	public void postCamera(final int type, final String path) {
		if (recordCallBack != null && mainHandler != null) {
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					if (recordCallBack != null) {
						recordCallBack.onCamera(type, path);
					}
				}
			});
		}
	}

	/**
	 * 设置源路径
	 * 
	 * @param path
	 *            源路径
	 * @see #setVisualFilter
	 */
	public void setSourcePath(String path) {
		// A source path and a visual filter clear each other, so only the most recent of the two
		// is re-applied by notifyPrepared.
		visualFilter = null;
		sourcePath = path;
		if (cameraPreviewView != null) {
			cameraPreviewView.setSourcePath(path);
		}
	}

	/**
	 * Unlike postRecordBegin, this calls the listener directly on the calling thread.
	 */
	public void dispatchRecordBegin(int type, String data) {
		if (recordCallBack != null) {
			recordCallBack.onRecordBegin(type, data);
		}
	}

	/**
	 * 是否允许打开摄像头
	 * 
	 * @param enabled
	 *            a boolean.true允许打开，反之就不允许
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 判断文件是否有加密
	 * 
	 * @param path
	 *            需要判断的路径
	 * @return 检测结果
	 */
	public int isVideoEncrypted(String path) {
		return Recorder.apiIsRDEncyptVideo(path);
	}

	/**
	 * 开启自动曝光
	 * 
	 * @param autoExposure
	 *            开启自动曝光
	 * @return 成功返回true
	 */
	public boolean setAutoExposure(boolean autoExposure) {
		if (cameraPreviewView != null) {
			return cameraPreviewView.setAutoExposure(autoExposure);

		}
		return false;
	}

	/**
	 * 清理对应缓存路径与键值
	 * 
	 * @param path
	 *            缓存路径
	 * @return true 删除成功
	 */
	public boolean removeCachedPath(String path) {

		// pathKeys.values().remove deletes only the first entry whose value equals the path; the
		// hash entry is removed only when that succeeds.
		if (!TextUtils.isEmpty(path) && pathKeys.values().remove(path)) {
			hashToKey.remove(path.hashCode());

			return true;
		}
		return false;
	}

	/**
	 * 美颜等级有效范围为[0,500]
	 * 
	 * @param level
	 *            等级数值
	 * @return true为成功
	 */
	public boolean setBeautyLevel(int level) {

		// Clamps into [0, 500], for example 620 becomes 500 and -3 becomes 0; the preview then
		// reads the stored level, and the result is always true.
		beautyLevel = Math.max(0, Math.min(level, 500));
		if (cameraPreviewView != null) {
			cameraPreviewView.applyBeautyLevel();
		}
		return true;
	}

	/**
	 * 摄像头录制延时时间
	 * 
	 * @param delay
	 *            时长，以秒为单位
	 */
	public RecorderManager setDelay(float delay) {
		// Seconds become milliseconds truncated toward zero: 1.5 gives 1500, while 0.0004 gives 0
		// and starts recording at once.
		this.delay = (long) (delay * 1e3f);
		if (this.delay == 0) {
			resumeOrStart();
		} else {
			if (cameraPreviewView != null) {
				// A non-zero delay, negative values included, only enables preview effects here;
				// recording does not start.
				cameraPreviewView.enablePreviewEffects();
			}
		}
		return this;
	}

	/**
	 * 稳定模式实现
	 * 
	 * @param enable
	 *            true开启，false关闭
	 * @return true启用稳定，false拒绝
	 */
	public boolean setStabilization(boolean enable) {
		if (cameraPreviewView != null) {
			return cameraPreviewView.setStabilization(enable);
		}
		return false;
	}

	public void postScreenShot(final int result, final String path) {
		// Runs only for callbacks that also implement IRecorderCallBackShot; other callbacks
		// receive nothing.
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				if (recordCallBack != null
						&& recordCallBack instanceof IRecorderCallBackShot) {
					((IRecorderCallBackShot) recordCallBack).onScreenShot(
							result, path);
				}
			}
		});
	}

	/**
	 * 通知准备状态信息
	 * 
	 * @param extra
	 *            the extra
	 * @param msg
	 *            要通知的消息
	 */
	public void notifyError(int extra, String msg) {
		// Goes through notifyPrepared, so an error also re-applies the stored settings and reaches
		// listeners through onPrepared with the error code as ret.
		notifyPrepared(extra, msg, null);
	}

	/**
	 * 设置曝光补偿
	 *
	 * @param count
	 *            补偿值
	 */
	public boolean setExposure(int count) {
		// The value is stored in the config even without a preview; in that case the method
		// returns true, and with a preview it returns CameraHelper2's result.
		getRecorderConfig().setExposureCompensation(count);
		if (cameraPreviewView != null) {
			return CameraHelper2.setExposure(cameraPreviewView.getCamera(),
					count);
		}
		return true;
	}

	/**
	 * 设置日志打印
	 * 
	 * @param enable
	 *            true启用打印
	 */
	public void setDebugEnabled(boolean enable) {
		debugEnabled = enable;
		LogUtil.enableDebug(enable);
	}

	/**
	 * Encrypt video.
	 *
	 * @param folder
	 *            加密路径
	 * @return the int
	 */
	public int encryptVideo(String folder) {
		return Recorder.apiRDVideoEncypt(folder);
	}

	/**
	 * 设置当前摄像头
	 *
	 * @param cameraId
	 *            摄像头
	 */
	public boolean setCameraId(int cameraId) {
		this.cameraId = cameraId;
		// The preview re-reads the stored id through applyRecorderConfig; the method always
		// returns true.
		if (cameraPreviewView != null) {
			cameraPreviewView.applyRecorderConfig();
		}
		return true;
	}

	/**
	 * Checks if is debug enabled.
	 *
	 * @return true, if is debug enabled
	 */
	public boolean isDebugEnabled() {
		return debugEnabled;
	}

	/**
	 * 在 camera 录制时候 添加混合效果
	 *
	 * @param blendInfo
	 *            the blend info
	 * @return true, if successful
	 */
	public boolean addBlendEffect(BlendEffectObject blendInfo) {
		if (cameraPreviewView != null) {
			return cameraPreviewView.addBlendEffect(blendInfo);
		}
		return false;
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void requestCameraPermission(Context context) {
		StringBuilder builder = new StringBuilder();
		builder.append("Request permission ");
		boolean cameraDenied = false;
		// Only the camera permission is checked; the message names each permission that was
		// denied.
		if (MiscUtils.checkSelfPermission(context,
				"android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
			cameraDenied = true;
			builder.append("android.permission.CAMERA");
		}

		if (cameraDenied) {
			if (recordCallBack != null) {
				// On denial no preview view is created and the listener gets -101; any preview
				// view left from earlier stays in place.
				recordCallBack.onPermissionFailed(-101, builder.toString());
			}
		} else {
			cameraPreviewView = new CameraPreviewView(context);
		}
		// Runs whether or not the view was created, so a new view picks up the texture and flip
		// flags set before it existed.
		applyFlags(textureEnabled, flipped);
	}

	/**
	 * 在 camera 录制时候 动态粒子效果
	 *
	 * @param particle
	 *            the particle
	 * @return true, if successful
	 */
	public boolean addParticle(Particle particle) {
		if (cameraPreviewView != null) {
			return cameraPreviewView.addParticle(particle);
		}
		return false;

	}

	/**
	 * 在 camera 录制时候 滤镜
	 *
	 * @param filter
	 *            the filter
	 * @return true, if successful
	 */
	public boolean addEffect(EffectInfo filter) {
		if (cameraPreviewView != null) {
			return cameraPreviewView.addEffect(filter);
		}
		return false;
	}

	/**
	 * Adds the music.
	 *
	 * @param music
	 *            音乐
	 * @return true, if successful
	 */
	public boolean addMusic(Music music) {
		return getCameraController().addMusic(music);
	}

	/**
	 * 将摄像头预览或者外源预览加入到容器
	 *
	 * @param container
	 *            要添加的容器
	 * @param cb
	 *            the cb
	 * @see IRecorderExtSourceCallBack
	 * @see IRecorderCallBack
	 */
	public void attachPreview(ViewGroup container, IRecorderCallBack cb) {
		// Throws NullPointerException for a null container before any state changes.
		Objects.requireNonNull(container, "Invalid parent.");
		recordCallBack = cb;
		this.container = container;
		// Existing children are removed before the new preview view is added.
		container.removeAllViews();
		requestCameraPermission(container.getContext());
		if (cameraPreviewView != null) {
			this.container.addView(cameraPreviewView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// The type comes from the callback's interface, even when permission was denied and no
		// view was created, and it replaces a custom type set earlier.
		sourceType = cb instanceof IRecorderExtSourceCallBack
				? SOURCE_EXT
				: SOURCE_CAMERA;
	}

	/**
	 * 添加在GL线程下执行的操作
	 * @param r
	 *            要添加的Runnable
	 * @return false 相机还没打开。
	 * */
	public boolean postToGl(Runnable r) {
		if (cameraPreviewView != null) {
			// The Runnable is queued on the preview's GL thread; true means only that it was
			// queued.
			cameraPreviewView.postToGlThread(r);
			return true;
		}
		return false;
	}

	/**
	 * 设置回调处理
	 * 
	 * @param infoCallBack
	 *            回调接口对象
	 */
	public void setInfoCallBack(IRecorderInfoCallBack infoCallBack) {
		this.infoCallBack = infoCallBack;
	}

	public void dispatchInfo(int code, int msg, Object data) {
		if (infoCallBack != null) {
			infoCallBack.onInfo(code, msg, data);
		}
	}

	/**
	 * 设置模式
	 * 
	 * @param mode
	 *            RECORDER-MODE
	 * @see RecorderCore#MODE_LOCK_FLASH_TRIGGER
	 * @see RecorderCore#MODE_LOCK_FOCUS_RELATIVE_TRIGGER
	 * @see RecorderCore#MODE_LOCK_FOCUS_TRIGGER
	 * @see RecorderCore#MODE_AUTO_FOCUS_AND_FLASH
	 * @see RecorderCore#MODE_AUTO_FOCUS
	 */
	public void setCameraMode(int mode) {
		if (cameraPreviewView != null) {
			cameraPreviewView.setCameraMode(mode);
		}
	}

	/**
	 * 设置美颜
	 *
	 * @param skin
	 *            美颜参数
	 */
	public void setSkinBeauty(VisualFilterConfig.SkinBeauty skin) {
		if (cameraPreviewView != null) {
			cameraPreviewView.setSkinBeauty((skin));
		}
	}

	/**
	 * 设置脸型和五官调整
	 *
	 * @param fa
	 *            脸型和五官调整参数
	 */
	public void setFaceAdjustment(VisualFilterConfig.FaceAdjustment fa) {
		if (cameraPreviewView != null) {
			cameraPreviewView.setFaceAdjustment(fa);
		}
	}

	/**
	 * Sets the zoom hander.
	 *
	 * @param zoomHander
	 *            缩放
	 * @see ICameraZoomHandler
	 * 
	 */
	public void setZoomHandler(ICameraZoomHandler zoomHander) {
		if (cameraPreviewView != null) {
			cameraPreviewView.setZoomHandler(zoomHander);
		}
	}

	/**
	 * Sets the effect name.
	 *
	 * @param id
	 *            效果名称，仅"none"会清除源路径
	 */
	public void setEffectName(String id) {
		// Only "none", in any letter case, does anything; it clears the path on the preview but
		// leaves the stored sourcePath, which notifyPrepared re-applies later.
		if (cameraPreviewView != null && "none".equalsIgnoreCase(id)) {
			cameraPreviewView.setSourcePath((String) null);
		}
	}

	/**
	 * 设置音量
	 * 
	 * @param volume
	 *            范围[0，1]
	 */
	public void setVolume(float volume) {
		// Clamps into [0, 1], for example 1.4 becomes 1 and -0.2 becomes 0; the clamped value is
		// stored and sent on.
		this.volume = Math.max(0, Math.min(volume, 1));
		if (cameraPreviewView != null) {
			cameraPreviewView.setVolume(this.volume);
		}
	}

	/**
	 * 设置当前视频源的VisualFilter
	 *
	 * @param visualFilterConfig
	 *            VisualFilter
	 */
	public void setVisualFilter(VisualFilterConfig visualFilterConfig) {
		this.visualFilter = visualFilterConfig;
		this.sourcePath = null;
		if (cameraPreviewView != null) {
			cameraPreviewView.setVisualFilter(visualFilter);
		}

	}

	/**
	 * 设置滤镜效果
	 * 
	 * @param configs
	 *            滤镜列表
	 */
	public void setFilterConfigs(List<VisualFilterConfig> configs) {
		this.filterConfigs = configs;
		if (cameraPreviewView != null) {
			cameraPreviewView.setFilterConfigs(configs);
		}
	}

	/**
	 * 设置摄像头聚焦点
	 *
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 * @param initialZoom
	 *            the initial zoom
	 */
	public void setFocusPoint(int x, int y, double initialZoom) {

		if (cameraPreviewView != null) {
			cameraPreviewView.setFocusPoint(x, y, initialZoom);
		}
	}

	private boolean initAuth(String key, String secret, String licensePath) {
		// Only the key is checked for emptiness; the secret and licence path go to AlvaZaAuth
		// unchecked.
		if (TextUtils.isEmpty(key)) {
			Log.e("RecorderCore", "appkey or appSecret is null");
			return false;
		}
		AlvaZaAuth.init(appContext, key, secret, licensePath);
		return true;
	}

	/**
	 * OSD水印图片、文字添加类
	 *
	 * @param osdBuilder
	 *            the osd builder
	 */
	public void setOsdBuilder(OSDBuilder osdBuilder) {
		this.osdBuilder = osdBuilder;
	}

	/**
	 * Sets the watermark.
	 *
	 * @param watermark
	 *            the new watermark
	 */
	public void setWatermark(Watermark watermark) {
		this.watermark = watermark;
		if (cameraPreviewView != null) {
			cameraPreviewView.applyWatermark();
		}
	}

	/**
	 * 应用录制配置。
	 * 
	 * @param config
	 *            录制配置
	 * @see #getRecorderConfig()
	 * */
	public void applyConfig(RecorderConfig config) {
		if (config != null) {
			getRecorderConfig().applyChange(config);
			// The frame rate is capped after applyChange, so a config asking for 60 fps is stored
			// as 30.
			getRecorderConfig().setVideoFrameRate(Math.min(30, config.getVideoFrameRate()));

			int width = config.getVideoWidth();
			int height = config.getVideoHeight();
			VideoParams params = getRecorderConfig()
					.getVideoConfiguration();
			if (CoreUtils.hasJELLY_BEAN_MR2()) {
				// With a newer API, a non-square output gets a 1280x720 preview on KitKat or later
				// and 640x480 before it, and a square one gets 1280x960; for example 720x1280 on
				// KitKat gives preview 1280x720 and video 720x1280.
				if (height != width) {
					if (CoreUtils.hasKitKat()) {
						params.setPreviewSize(1280, 720);
					} else {
						params.setPreviewSize(640, 480);
					}
				} else
					params.setPreviewSize(1280, 960);

				params.setVideoSize(width, height);
			} else {
				// On older API levels the requested size is ignored and the video size follows the
				// 1280x960 preview.
				params.setPreviewSize(1280, 960);
				params.setVideoSize(params.getPreviewWidth(), params.getPreviewHeight());
			}

			// A key frame time of 0 on a device that fails the all-key-frame check forces hardware
			// encoding off; otherwise hardware encoding is used only when the API allows it and
			// the config asks for it.
			if (videoRecorderConfig.getKeyFrameTime() == 0
					&& !DeviceSupportUtils.checkSupportAllKeyFrame()) {
				videoRecorderConfig.setEnableHW(false);
			} else {
				videoRecorderConfig
						.setEnableHW(CoreUtils.hasJELLY_BEAN_MR2()
								&& config.isEnableHW());
			}

		}
	}

	public void postRecordFailed(final int code, final String msg) {

		if (recordCallBack != null) {
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					if (recordCallBack != null) {
						recordCallBack.onRecordFailed(code, msg);
					}
				}
			});
		}
	}

	/**
	 * 设置滤镜
	 *
	 * @param type
	 *            the type
	 * @param config
	 *            the config
	 * @param range
	 *            the range，限制在[0.1,10]
	 */
	public void setFilterParam(String type, String config, double range) {
		// Clamps into [0.1, 10], for example 0 becomes 0.1 and 25 becomes 10.
		range = Math.max(0.1, Math.min(10, range));
		if (sourceType == SOURCE_CAMERA
				|| (sourceType == SOURCE_EXT && cameraPreviewView != null)) {
			try {
				// The null-to-empty change happens only on this camera branch; the custom branch
				// receives the config as given.
				if (config == null) {
					config = "";
				}
				// The stored metering flag is re-applied so the controller is bound to the
				// preview's metering source before the new filter is set.
				setMeteringEnabled(meteringMode);
				cameraPreviewView.setFilterParam(type, config, range);
			} catch (RecorderException e) {
				// Recorder errors are reported to the listener through the main-thread post and
				// logged; other exceptions are only logged.
				postRecordFailed(e.getErrorCode(), e.getMessage());
				RecorderLogger.log(e);
			} catch (Exception e) {
				RecorderLogger.log(e);
			}
		}

		if (sourceType == SOURCE_CUSTOM && customSourceRecorder != null) {
			try {
				customSourceRecorder.setSource(type, config, range);
			} catch (RecorderException e) {
				if (recordCallBack != null) {
					postRecordFailed(e.getErrorCode(), e.getMessage());
				}
			}
		}
	}

	/**
	 * 设置焦点
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 * @param l
	 *            the l
	 */
	public void focusAt(int x, int y, AutoFocusCallback l) {
		if (cameraPreviewView != null) {
			cameraPreviewView.focusAt(false, x, y, l);

		}
	}


	/**
	 * 拍摄图片或者开始录制
	 * 
	 * @param photoOrVideo
	 *            true为图片，false为录制
	 * @param fold
	 *            文件存放目录
	 * @param bitRate
	 *            比特率
	 * @param frameRate
	 *            帧数
	 * @param iFrameInterval
	 *            iframe间隔
	 * @return true 正常返回
	 */
	public boolean takePhoto(boolean photoOrVideo, String fold, int bitRate,
			int frameRate, int iFrameInterval) {
		if (cameraPreviewView != null) {
			// A capture already in progress makes the call return false at once, without starting
			// another.
			if (cameraPreviewView.isShooting()) {
				return false;
			}
			return cameraPreviewView.takePhoto(photoOrVideo, fold,
					bitRate, frameRate, iFrameInterval);
		}

		return false;
	}

	/**
	 * 拍摄图片
	 * 
	 * @param fast
	 *            快速拍摄
	 * @param pictureCallback
	 *            返回接口
	 * @return a boolean.
	 */
	public boolean takeShot(boolean fast, ShotPictureCallBack pictureCallback) {
		if (cameraPreviewView != null && pictureCallback != null) {
			if (cameraPreviewView.isShooting()) {
				// A busy preview is reported through the callback with -7 as well as the false
				// result; a null callback or a missing preview returns false with no callback.
				pictureCallback.onShotFailed(-7,
						"shooting...");
				return false;
			}
			cameraPreviewView.takeShot(fast, pictureCallback);
		} else {
			return false;
		}
		return true;
	}

	public void notifyPrepared(final int ret, final String msg,
			final SurfaceTexture texture) {
		// Re-applying the stored path, volume and filter list pushes any values set before the
		// source became ready down to the preview view. A stored visual filter is re-applied in
		// place of the path, since each clears the other.
		if (visualFilter != null) {
			setVisualFilter(visualFilter);
		} else {
			setSourcePath(sourcePath);
		}
		setVolume(volume);
		// The list is passed on as stored, null included when none was set.
		setFilterConfigs(filterConfigs);
		if (recordCallBack != null && mainHandler != null) {
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					if (recordCallBack != null) {
						// External-source listeners also receive the SurfaceTexture; plain
						// listeners get only the code and message.
						if (recordCallBack instanceof IRecorderExtSourceCallBack) {
							((IRecorderExtSourceCallBack) recordCallBack)
									.onPrepared(ret, msg,
											texture);
						} else {
							recordCallBack.onPrepared(ret, msg);
						}
					}
				}
			});
		}
	}

	public void sendMessage(int what, int msg) {
		// The what argument becomes arg1 and msg becomes arg2 of a code-1 message, which the
		// Handler turns into onGetRecordStatus(what, msg, 0).
		Message message = mainHandler.obtainMessage(1, what, msg);
		message.sendToTarget();
	}

	public void setPreviewCallBack(IRecorderPreivewCallBack cb) {
		previewCallBack = cb;
	}

	public void setTextureCallBack(IRecorderTextureCallBack cb, boolean surfaceSize) {
		textureCallBack = cb;
		// The texture callback and the extra draw listener share the same two flags, so whichever
		// of the two setters runs last decides them.
		applyFlags(cb != null, surfaceSize);
	}

	public void setExtraDrawFrameListener(ExtraDrawFrameListener extraDraw,
			boolean change) {
		extraDrawFrameListener = extraDraw;
		applyFlags(extraDraw != null, change);
	}

	private void applyFlags(boolean textureEnabled, boolean flipped) {
		this.textureEnabled = textureEnabled;
		this.flipped = flipped;
		if (cameraPreviewView != null) {
			cameraPreviewView.applyFlags(textureEnabled,
					flipped);
		}
	}

	public IRecorderSourceCustom createCustomSource(Context context,
			VirtualVideoView r, IRecorderCallBack cb) {
		// The callback is replaced even when the request is refused below.
		recordCallBack = cb;
		// A custom source is allowed only from the default or custom type; an existing recorder is
		// reused and the given view is then ignored.
		if (sourceType == SOURCE_DEF || sourceType == SOURCE_CUSTOM) {
			sourceType = SOURCE_CUSTOM;
			if (customSourceRecorder == null) {
				customSourceRecorder = new CustomSourceRecorder(r);
			}
		} else {
			// Refusal is reported through notifyError and yields null, which hasCustomSource turns
			// into false.
			notifyError(-202, "Camera source prepared.");
			return null;
		}
		return customSourceRecorder;
	}

	/**
	 * 设置自定义源
	 * 
	 * @param v
	 *            激活的视频
	 * @param cb
	 *            回调接口
	 * @return true为设置成功
	 */
	public boolean hasCustomSource(VirtualVideoView v, IRecorderCallBack cb) {
		// The view must be non-null, since its Context is read before the source is created.
		return createCustomSource(v.getContext(), v, cb) != null;
	}

	/**
	 * 设置音乐滤镜
	 * 
	 * @param musicFilter
	 *            音乐滤镜
	 */
	public void setMusicFilter(MusicFilterType musicFilter) {
		filterType = musicFilter;
		if (cameraPreviewView != null) {
			cameraPreviewView.applyRecorderConfig();
		}
	}

	public String resolveKey(Context context, String source) {
		InputStream inputStream = null;
		try {

			if (TextUtils.isEmpty(source)) {
				return null;
			}

			// A path seen before returns its cached key without opening the file again.
			if (!TextUtils.isEmpty(hashToKey.get(source.hashCode()))) {
				return hashToKey.get(source.hashCode());
			}

			if (source.startsWith("asset://") && context != null) {
				String fileName = source.startsWith("asset:///") ? source
						.replace("asset:///", "") : source.replace("asset://",
						"");

				inputStream = context.getAssets().open(fileName);
			} else {
				inputStream = new FileInputStream(source);
			}

			// Only a stream that reports available bytes gets a key, so an empty file returns null
			// and is not cached.
			if (inputStream.available() > 0) {
				// Keys count up from 111 by the current map size, so the first path gets "111" and
				// the second "112".
				String mediaKey = String.valueOf(pathKeys.size() + 111);
				pathKeys.put(mediaKey, source);
				hashToKey.put(source.hashCode(), mediaKey);
				return mediaKey;
			}
		} catch (FileNotFoundException e) {
			// the stream is closed below
		} catch (IOException e) {
			// the stream is closed below
		} finally {
			// The stream is closed on every path, including the early return of a new key and
			// after a missing file or read error.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	/**
	 * 动画片段
	 * 
	 * @param info
	 *            动画片段描述数据
	 * @param args
	 *            参数
	 * @return 动画片段操作器
	 * @see AEFragmentInfo
	 */
	public RecorderAEFragmentCtrl addAEFragment(AEFragmentInfo info,
			RecorderAEFragmentCtrl.Parameters args) {
		if (cameraPreviewView != null) {
			return cameraPreviewView.addAEFragment(info, args);
		}
		return null;
	}

	/**
	 * 应用AE
	 * 
	 * @param ae
	 *            the ae
	 * @return a boolean.
	 */
	public boolean applyAEFragment(AEFragmentInfo ae) {
		if (cameraPreviewView != null) {
			return cameraPreviewView.applyAEFragment(ae);
		}
		return false;
	}

	/**
	 * 添加媒体对象
	 * 
	 * @param info
	 *            the info
	 * @return a {@link RecorderMediaObjectCtrl} object.
	 */
	public RecorderMediaObjectCtrl addMediaObject(MediaObject info,
			boolean audio) {
		if (cameraPreviewView != null) {
			return cameraPreviewView
					.addMediaObject(info, audio);
		}
		return null;
	}

	/**
	 * 移除媒体对象
	 * 
	 * @param mediaObject
	 *            特效数据
	 */
	public boolean removeMediaObject(MediaObject mediaObject) {
		if (cameraPreviewView != null) {
			return cameraPreviewView.removeMediaObject(mediaObject);
		}
		return false;
	}

	/**
	 * 添加混合特效
	 * 
	 * @param effect
	 *            混合特效
	 * @return 特效操作器
	 */
	public RecorderBlendEffectCtrl createBlendEffect(BlendEffectObject effect) {
		if (cameraPreviewView != null) {
			return cameraPreviewView.createBlendEffect(effect);
		}
		return null;
	}

	/**
	 * 粒子特效
	 * 
	 * @param particle
	 *            粒子特效
	 * @return 特效操作器
	 */
	public RecorderParticleEffectCtrl createParticleEffect(Particle particle) {
		if (cameraPreviewView != null) {
			return cameraPreviewView.createParticleEffect(particle);
		}
		return null;

	}

	/**
	 * 滤镜效果
	 * 
	 * @param filter
	 *            滤镜效果
	 * @return 特效操作器
	 */
	public RecorderFilterEffectCtrl createFilterEffect(EffectInfo filter) {
		if (cameraPreviewView != null) {
			// The filter effect is always created with 0 as its second argument.
			return cameraPreviewView.createFilterEffect(filter, 0);
		}
		return null;
	}

	/**
	 * 播放音乐
	 *
	 * @param music
	 *            the music
	 * @return a boolean.
	 */
	public boolean playMusic(Music music) {
		return getCameraController().removeMusic(music);
	}

	/**
	 * 文件列表
	 * 
	 * @return 始终返回null
	 */
	public List<String> getFileList() {
		return null;
	}

	public IRecorderTextureCallBack getTextureCallBack() {
		return textureCallBack;
	}

	public boolean hasOsdBuilder() {
		return osdBuilder != null;
	}

	public float getVolume() {
		return volume;
	}

	public boolean hasVisualFilter() {
		// Reports whether the preview's recorder is active, not whether a visual filter is stored.
		return cameraPreviewView != null
				&& cameraPreviewView.isRecorderActive();
	}

	public int getCameraId() {
		return cameraId;

	}

	public boolean isTextureReady() {
		// Needs both a texture callback and the texture flag, which setExtraDrawFrameListener can
		// turn off while a callback is still set.
		return textureCallBack != null && textureEnabled;
	}

	public boolean isMusicPlaying() {
		return getCameraController().removeAll();
	}

	public boolean getMeteringMode() {
		return this.meteringMode;
	}

	public int getExposure() {
		return getRecorderConfig().getExposureCompensation();
	}

	public boolean isFlipped() {
		return this.flipped;
	}

	public MusicFilterType getFilterType() {
		return this.filterType;
	}

	public RecorderConfig getRecordConfig() {
		return getRecorderConfig();
	}

	public long getDelay() {
		return delay;
	}

	public Watermark getWatermark() {

		return watermark;
	}

	public ExtraDrawFrameListener getExtraDrawFrameListener() {

		return extraDrawFrameListener;
	}

	public IRecorderPreivewCallBack getPreviewCallBack() {

		return previewCallBack;
	}

	public int getBeautyLevel() {

		return beautyLevel;
	}

	/**
	 * 录制时间轴是否跟随真实录制（非模拟录制）
	 */
	public boolean isRealtime() {
		return !getRecorderConfig().isEnableSimulateRecord();
	}

	/**
	 * 预览图层当前所在的时间轴位置（毫秒）
	 */
	public long getCurrentTime() {
		if (cameraPreviewView != null && cameraPreviewView.getRecorderPreview() != null) {
			return cameraPreviewView.getRecorderPreview().getCurrentTime();
		}
		return 0;
	}

	/**
	 * 之前各段已录制的时长（毫秒），本段进度在其后累计
	 */
	public long getRecordedDuration() {
		return recordedDuration;
	}

	public void addRecordedDuration(long duration) {
		// Adds each finished segment's length to the running total; only reset sets it back to 0.
		recordedDuration += duration;
	}

	/** 输出（录制视频）宽 */
	public int getOutputWidth() {
		return getRecorderConfig().getVideoWidth();
	}

	/** 输出（录制视频）高 */
	public int getOutputHeight() {
		return getRecorderConfig().getVideoHeight();
	}

	/**
	 * A custom source encodes and transmits the frames it is handed; the camera records to files.
	 */
	public boolean isForTransmit() {
		return sourceType == SOURCE_CUSTOM;
	}

	public int getVideoQualityMode() {
		return getRecorderConfig().getVideoConfiguration().getMode();
	}

	/**
	 * The capture mode is the source the frames come from ({@link #SOURCE_CAMERA},
	 * {@link #SOURCE_CUSTOM}, {@link #SOURCE_EXT}).
	 */
	public int getCaptureMode() {
		return sourceType;
	}

	/**
	 * 清除所有混合特效
	 */
	public boolean clearBlendEffects() {
		if (cameraPreviewView != null) {
			return cameraPreviewView.clearBlendEffects();
		}
		return false;
	}

	/**
	 * 是否静音
	 */
	public boolean isMute() {
		if (cameraPreviewView != null) {
			return cameraPreviewView.isMuted();
		}
		return false;
	}

	/**
	 * 切换前后摄像头
	 */
	public boolean switchCamera() {
		if (cameraPreviewView != null) {
			return cameraPreviewView.switchCamera();
		}
		return false;
	}

	/**
	 * 麦克风音量系数，随音频配置交给编码器
	 */
	public boolean setMicFactor(int factor) {
		// Without an audio config nothing is stored and false is returned.
		if (getRecorderConfig().getAudioConfig() == null) {
			return false;
		}
		getRecorderConfig().getAudioConfig().setMicFactor(factor);
		return true;
	}

	/**
	 * 是否是前置摄像头
	 */
	public boolean isFaceFront() {
		// With no preview, the facing is -1, which never equals the front-facing constant, so the
		// result is false.
		return getCameraFacing() == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
	}

	/**
	 * 降噪等级，随音频配置交给编码器
	 */
	public boolean setAudioNsLevel(int level) {
		// As with setMicFactor, the level is stored only when an audio config exists.
		if (getRecorderConfig().getAudioConfig() == null) {
			return false;
		}
		getRecorderConfig().getAudioConfig().setNsLevel(level);
		return true;
	}

}
