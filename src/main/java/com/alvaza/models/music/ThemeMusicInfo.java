/*
 * Describes a piece of music defined by a theme, with its file path, start position and length,
 * and turns it into an audio object placed on the timeline at volume 50.
 */
package com.alvaza.models.music;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MediaParams;

/**
 * 主题中定义的配乐
 *
 */
class ThemeMusicInfo {
	/** 音乐的路径 */
	private String path;

	/** 音乐的开始位置 */
	private int begintime;

	/** 持续时间 */
	private int duration;

	/**
	 * 设置音乐的路径
	 * 
	 * @param path
	 */
	public void setPath(final String path) {
		this.path = path;
	}

	/**
	 * 设置在主题播放的音乐的开始位置
	 * 
	 * @param begintime
	 */
	public void setBeginTime(final int begintime) {
		this.begintime = begintime;
	}

	/**
	 * 创建配乐对象
	 * 
	 * @param effectItem
	 * @return 配乐对象,文件无效时返回null
	 */
	public M toMedia(final EffectItem effectItem) {
		MediaParams params = new MediaParams();
		// The file is probed for its length; a result of 0 or below means it can't be used, and
		// null is returned.
		int MaxDuration = EnhanceVideoEditor.getMediaInfo(path, params, null);
		M asset;
		if (MaxDuration <= 0) {
			asset = null;
		} else {
			AudioObject audioAsset = new AudioObject(path, MaxDuration);
			audioAsset.setClipRange(0, MaxDuration);
			// A duration of -1 plays the whole file; for example, a begin time of 1000 and a file
			// length of 5000 give 1000..6000. A positive duration ends at begin + duration. A
			// duration of 0 (the default when setDuration is never called) or any other negative
			// value gives an end of 0.
			if (duration == -1) {
				audioAsset.setTimelineRange(begintime, begintime + MaxDuration);
			} else {
				audioAsset.setTimelineRange(begintime, (duration > 0) ? (begintime + duration)
						: 0);

			}
			audioAsset.setVolume(50);

			asset = audioAsset;
		}
		return asset;
	}

	@Override
	public String toString() {
		return "ThemeMusicInfo [path=" + path + ", begintime=" + begintime
				+ ", duration=" + duration + "]";
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

}
