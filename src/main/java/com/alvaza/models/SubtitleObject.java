package com.alvaza.models;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.caption.CaptionLiteObject;

import java.io.File;

/**
 * 字幕（已废弃）
 */

@Deprecated
public class SubtitleObject extends CaptionLiteObject {

	/**
	 * Creates a subtitle instance for text.
	 * 
	 * @param text
	 *            plain text.
	 * @param startTime
	 *            Add subtitles to the beginning of video. Timebase type of
	 *            milliseconds.
	 * @param duration
	 *            Duration subtitles. Timebase type of milliseconds.
	 * @param fontStyleBold
	 *            The body font style bold, ignored.
	 * @param fontSizeIndex
	 *            Font size index, ignored.
	 */
	@Deprecated
	public SubtitleObject(String text, int startTime, int duration,
			int fontStyleBold, int fontSizeIndex) {
		// fontStyleBold and fontSizeIndex are dropped.
		this(text, startTime, duration);
	}

	/**
	 * Creates a subtitle instance for text.
	 * 
	 * @param text
	 *            plain text.
	 * @param startTime
	 *            Add subtitles to the beginning of video. Timebase type of
	 *            milliseconds.
	 * @param duration
	 *            Duration subtitles. Timebase type of milliseconds.
	 */
	public SubtitleObject(String text, int startTime, int duration) {
		super(text, startTime, duration);
	}

	/**
	 * Creates a subtitle instance for text.
	 * 
	 * @param text
	 *            plain text.
	 * @param showTimeOfVideo
	 *            Add subtitles to the beginning of video. Timebase type of
	 *            milliseconds.
	 * @param duration
	 *            Duration subtitles. Timebase type of milliseconds.
	 * @param isOnCovering
	 *            Whether to mask on the video.
	 * @param type
	 *            type
	 * @throws InvalidArgumentException
	 *             If an argument is invalid.
	 */
	public SubtitleObject(String text, int showTimeOfVideo, int duration,
			boolean isOnCovering, int type) throws InvalidArgumentException {
		super(text, showTimeOfVideo, duration, isOnCovering, type);
	}

	/**
	 * 拷贝
	 */
	public SubtitleObject(SubtitleObject other) {
		super(other);
	}

	/**
	 * 配合{@link #setShowRectangle(RectF)} 使用<br/>
	 */

	@Override
	public SubtitleObject setShowPointFs(PointF topLeft, PointF topRight,
			PointF bottomLeft, PointF bottomRight) {
		// This and the following overrides only narrow the return type to SubtitleObject, so calls
		// can be chained.
		super.setShowPointFs(topLeft, topRight, bottomLeft, bottomRight);
		return this;
	}

	/**
	 * 设置字幕的可视区域<br/>
	 * 
	 * @param rectFShow
	 *            可视区域
	 */

	@Override
	public SubtitleObject setShowRectangle(RectF rectFShow) {
		super.setShowRectangle(rectFShow);
		return this;
	}

	/**
	 * Whether to mask on the video.If isOnCovering is true, the caption be
	 * drawn on the video.
	 * 
	 * @return this object.
	 */

	@Override
	public SubtitleObject setAppliedByMask(boolean appliedByMask) {
		super.setAppliedByMask(appliedByMask);
		return this;
	}

	/**
	 * 调整字幕时间轴
	 * 
	 * @param showTimeOfAttach
	 *            开始时间
	 * @param showTimeOfProject
	 *            结束时间
	 */

	@Override
	public SubtitleObject setTimelineRange(float showTimeOfAttach,
			float showTimeOfProject) {
		super.setTimelineRange(showTimeOfAttach, showTimeOfProject);
		return this;
	}

	/**
	 * 字幕淡入淡出效果
	 * 
	 * @param feedInTime
	 * @param feedOutTime
	 */

	@Override
	public SubtitleObject setFadeInOut(float feedInTime, float feedOutTime) {
		super.setFadeInOut(feedInTime, feedOutTime);
		return this;
	}

	/**
	 * 将字幕文件移动到草稿目录<br/>
	 * 
	 * @return 新的字幕对象；目录不存在时返回null
	 * @param tempPath
	 *            字幕存储路径
	 */
	@Override
	public SubtitleObject moveToDraft(String tempPath) {
		// A target directory that does not exist yields null rather than a copy.
		if (!FileUtils.isExist(tempPath)) {
			return null;
		}
		// The file is moved only when a path is set and does not already contain tempPath. This is
		// a substring check, so any path containing tempPath counts as already moved.
		if (!TextUtils.isEmpty(getPath()) && !getPath().contains(tempPath)) {
			// 转移到相应路径上
			File file = new File(getPath());
			// The moved file keeps its original name inside tempPath.
			File to = new File(tempPath, file.getName());
			if (!file.renameTo(to)) {
				// The file stays where it was, so the copy keeps the same path.
				return new SubtitleObject(this);
			}

			// This object keeps its old path. Only the returned copy points to the new location.
			SubtitleObject copy = new SubtitleObject(this);
			copy.mPath = to.getAbsolutePath();
			return copy;
		} else {
			// Nothing is moved here; the copy keeps the same path.
			return new SubtitleObject(this);
		}
	}

	/**
	 * Creates a subtitle instance for text.
	 * 
	 * @param context
	 *            The context that text used.
	 * @param path
	 *            Need be text file.
	 */
	public SubtitleObject(Context context, String path) {
		super(context, path);

	}

	/**
	 * type
	 * 
	 * See Also：android.os.Parcelable
	 * 
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 实现了Parcelable接口
	 * 
	 * See Also：android.os.Parcelable
	 * 
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// This subclass adds no fields, so its parcel layout is exactly CaptionLiteObject's.
		super.writeToParcel(parcel, flag);
	}

	public SubtitleObject(Parcel in) {
		super(in);
	}

	/**
	 * Parcelable
	 * 
	 * See Also：android.os.Parcelable
	 * 
	 */
	public static final Parcelable.Creator<SubtitleObject> CREATOR = new Parcelable.Creator<SubtitleObject>() {
		@Override
		public SubtitleObject createFromParcel(Parcel source) {
			return new SubtitleObject(source);
		}

		@Override
		public SubtitleObject[] newArray(int size) {
			return new SubtitleObject[size];
		}
	};
}
