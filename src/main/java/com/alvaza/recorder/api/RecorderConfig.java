/*
 * Serializable bundle of recorder settings: camera, beautify, preview, audio encoding and video
 * parameters. Both constructors run setDefault, which creates fresh AudioConfig and VideoParams
 * objects and resets most flags. Video size, bitrate, frame rate and key-frame interval live in
 * VideoParams, and their getters and setters delegate to it. applyChange copies another config's
 * settings into this one through the setters. Most setters return this so calls can be chained.
 */
package com.alvaza.recorder.api;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.recorder.modal.AudioConfig;
import com.alvaza.recorder.modal.VideoParams;

import java.io.Serializable;

public class RecorderConfig implements Serializable {
	private boolean enableBeautify = true;
	private boolean enableLowPreview = false;
	private boolean enableFrontMirror = true;
	private boolean enableHW = true;
	/**
	 * Buffer time defaults to 3 * 1000; setBufferTime keeps it positive.
	 */
	private int bufferTime = 3 * 1000;
	private boolean front = true;
	private int beautifyLevel = 3;
	private boolean autoFocus = false;
	private boolean autoFocusRecording = false;

	private boolean zOrderOnTop = true;
	private boolean zOrderMediaOverlay = true;
	private boolean recordingHint;
	private boolean toggleVideoStabilization;

	/**
	 * Integer.MAX_VALUE is the default; neither setDefault nor any setter other than
	 * setExposureCompensation changes it.
	 */
	private int exposureCompensation = Integer.MAX_VALUE;
	private boolean enableCameraAutoClip = true;
	private boolean simulateRecord = false;

	private int previewFrameRate = 30;
	private VideoParams videoParams;
	private AudioConfig audioConfig;
	private AspectRatioFitMode aspectRatioFitMode = AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING;

	/**
	 * Same as passing false, so the video params are set to software.
	 */
	public RecorderConfig() {
		this(false);
	}

	/**
	 * setDefault overrides several field initializers. For example, toggleVideoStabilization ends
	 * up true though its field starts false.
	 */
	public RecorderConfig(boolean enableHardware) {
		setDefault(enableHardware);
	}

	public RecorderConfig setAspectRatioFitMode(AspectRatioFitMode aspectRatioFitMode) {
		this.aspectRatioFitMode = aspectRatioFitMode;
		return this;
	}

	/**
	 * Each value is written only when audioConfig is non-null. The constructors always create one.
	 */
	public RecorderConfig setAudioEncodingParameters(int channels,
			int sampleRate, int bitrate) {
		if (this.audioConfig != null) {
			this.audioConfig.setChannels(channels);
			this.audioConfig.setSampleRate(sampleRate);
			this.audioConfig.setBitrate(bitrate);
		}
		return this;
	}

	public AspectRatioFitMode getAspectRatioFitMode() {
		return aspectRatioFitMode;
	}

	/**
	 * Audio and video settings are rebuilt as new objects from the other config's data, and only
	 * when the other side has them; otherwise the current ones stay.
	 */
	public void applyChange(RecorderConfig config) {
		if (config.audioConfig != null) {
			this.audioConfig = new AudioConfig(config.audioConfig.getData());
		}

		if (config.videoParams != null) {
			this.videoParams = new VideoParams(config.videoParams.getValues());
		}

		setEnableHW(config.isEnableHW());
		// A non-positive buffer time in the source is ignored by setBufferTime, so the current
		// value stays.
		setBufferTime(config.bufferTime);
		setEnableBeautify(config.isEnableBeautify());
		setBeauitifyLevel(config.getBeautifyLevel());
		setEnableFront(config.isEnableFront());
		// The front flag is also pushed into the video params; this runs after videoParams may
		// have been replaced above.
		this.getVideoConfiguration().setFront(config.isEnableFront());
		setEnableFrontMirror(config.enableFrontMirror);
		setEnableLowPreview(config.enableLowPreview);
		setEnableRecordingHint(config.recordingHint);
		setEnableAutoFocus(config.autoFocus);
		setEnableAutoFocusRecording(config.autoFocusRecording);
		setZOrderOnTop(config.zOrderOnTop);
		setZOrderMediaOverlay(config.zOrderMediaOverlay);
		setToggleVideoStabilization(config.toggleVideoStabilization);
		setExposureCompensation(config.exposureCompensation);
		setEnableCameraAutoClip(config.enableCameraAutoClip);
		setEnableSimulateRecord(config.simulateRecord);
		setPreviewFrameRate(config.previewFrameRate);
		setAspectRatioFitMode(config.getAspectRatioFitMode());
	}

	/**
	 * Replaces videoParams, discarding earlier video size, bitrate and frame-rate settings. It
	 * leaves enableFrontMirror, exposureCompensation, simulateRecord, previewFrameRate and
	 * aspectRatioFitMode untouched.
	 */
	public RecorderConfig setDefault(boolean enableHardware) {
		audioConfig = new AudioConfig();

		audioConfig.setDefault();
		audioConfig.setSampleRate(44100);
		audioConfig.setBitsPerSample(16);
		audioConfig.setBitrate(65536);
		audioConfig.setChannels(1);

		bufferTime = 3 * 1000;
		front = true;
		beautifyLevel = 3;

		videoParams = new VideoParams();
		// enableHardware only reaches the video params; enableHW is set separately below.
		videoParams.setHardware(enableHardware);

		// enableHW follows the platform-version check, whatever enableHardware says.
		enableHW = CoreUtils.hasJELLY_BEAN_MR2();
		enableBeautify = true;
		front = true;
		enableLowPreview = false;
		recordingHint = false;
		autoFocus = false;
		autoFocusRecording = false;
		zOrderOnTop = true;
		zOrderMediaOverlay = true;
		toggleVideoStabilization = true;
		enableCameraAutoClip = true;
		return this;
	}

	public int getExposureCompensation() {
		return exposureCompensation;
	}

	public boolean isEnableAutoFocus() {
		return autoFocus;
	}

	public boolean isEnableAutoFocusRecording() {
		return autoFocusRecording;
	}

	public boolean isEnableCameraAutoClip() {
		return enableCameraAutoClip;
	}

	public boolean isEnableSimulateRecord() {
		return simulateRecord;
	}

	public boolean getZOrderMediaOverlay() {
		return zOrderMediaOverlay;
	}

	public boolean getZOrderOnTop() {
		return zOrderOnTop;
	}

	public boolean isEnableRecordingHint() {
		return recordingHint;
	}

	public boolean isToggleVideoStabilization() {
		return toggleVideoStabilization;
	}

	public boolean isEnableHW() {
		return enableHW;
	}

	/**
	 * This getter and the video getters below read from videoParams, which both constructors set.
	 */
	public int getKeyFrameTime() {
		return videoParams.getKeyFrameInterval();
	}

	public boolean isEnableFrontMirror() {
		return enableFrontMirror;
	}

	public boolean isEnableLowPreview() {
		return enableLowPreview;
	}

	public int getVideoBitrate() {
		return videoParams.getBitrate();
	}

	public int getVideoFrameRate() {
		return videoParams.getFrameRate();
	}

	public VideoParams getVideoConfiguration() {
		return videoParams;
	}

	public int getVideoWidth() {
		return videoParams.getVideoWidth();
	}

	public int getVideoHeight() {
		return videoParams.getVideoHeight();
	}

	public int getPreviewFrameRate() {
		return this.previewFrameRate;
	}

	public boolean isEnableBeautify() {
		return enableBeautify;
	}

	public boolean isEnableFront() {
		return front;
	}

	public int getBufferTime() {
		return bufferTime;
	}

	public int getBeautifyLevel() {
		return beautifyLevel;
	}

	public RecorderConfig setEnableAutoFocus(boolean autoFocus) {
		this.autoFocus = autoFocus;
		return this;
	}

	public RecorderConfig setEnableAutoFocusRecording(boolean autoFocusRecording) {
		this.autoFocusRecording = autoFocusRecording;
		return this;
	}

	public RecorderConfig setZOrderMediaOverlay(boolean zOrderMediaOverlay) {
		this.zOrderMediaOverlay = zOrderMediaOverlay;
		return this;
	}

	public RecorderConfig setZOrderOnTop(boolean zOrderOnTop) {
		this.zOrderOnTop = zOrderOnTop;
		return this;
	}

	public RecorderConfig setEnableRecordingHint(boolean recordingHint) {
		this.recordingHint = recordingHint;
		return this;
	}

	public RecorderConfig setToggleVideoStabilization(boolean toggleVideoStabilization) {
		this.toggleVideoStabilization = toggleVideoStabilization;
		return this;
	}

	public RecorderConfig setEnableHW(boolean enableHW) {
		this.enableHW = enableHW;
		return this;
	}

	/**
	 * Like the other video setters, this writes into the current videoParams, so a later
	 * setDefault or applyChange with video params replaces the value.
	 */
	public RecorderConfig setKeyFrameTime(int keyFrameInterval) {
		videoParams.setKeyFrameInterval(keyFrameInterval);
		return this;
	}

	public AudioConfig getAudioConfig() {
		return this.audioConfig;
	}

	/**
	 * Deprecated, but still stored, and still copied by applyChange.
	 */
	@Deprecated
	public RecorderConfig setEnableFrontMirror(boolean enableFrontMirror) {
		this.enableFrontMirror = enableFrontMirror;
		return this;
	}

	public RecorderConfig setEnableLowPreview(boolean enableLowPreview) {
		this.enableLowPreview = enableLowPreview;
		return this;
	}

	public RecorderConfig setVideoBitrate(int bitrate) {
		videoParams.setBitrate(bitrate);
		return this;
	}

	public RecorderConfig setVideoFrameRate(int frameRate) {
		videoParams.setFrameRate(frameRate);
		return this;
	}

	public RecorderConfig setVideoSize(int width, int height) {
		videoParams.setVideoSize(width, height);
		return this;
	}

	public RecorderConfig setExposureCompensation(int exposureCompensation) {
		this.exposureCompensation = exposureCompensation;
		return this;
	}

	public RecorderConfig setEnableCameraAutoClip(boolean enableCameraAutoClip) {
		this.enableCameraAutoClip = enableCameraAutoClip;
		return this;
	}

	public RecorderConfig setEnableSimulateRecord(boolean simulateRecord) {
		this.simulateRecord = simulateRecord;
		return this;
	}

	public RecorderConfig setPreviewFrameRate(int previewFrameRate) {
		this.previewFrameRate = previewFrameRate;
		return this;
	}

	/**
	 * Zero or negative values are ignored. Unlike most setters, this one returns nothing.
	 */
	public void setBufferTime(int bufferTime) {
		if (bufferTime > 0)
			this.bufferTime = bufferTime;
	}

	public RecorderConfig setEnableBeautify(boolean enableBeautify) {
		this.enableBeautify = enableBeautify;
		return this;
	}

	public RecorderConfig setEnableFront(boolean front) {
		this.front = front;
		return this;
	}

	public RecorderConfig setBeauitifyLevel(int beautifyLevel) {
		this.beautifyLevel = beautifyLevel;
		return this;
	}
}
