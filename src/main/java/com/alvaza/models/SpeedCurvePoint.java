/*
 * An immutable point on a speed curve, pairing a time position with a speed multiplier and carried
 * across processes as two floats.
 */
package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;

/**
 * 速度曲线点
 */
@Keep
public class SpeedCurvePoint implements Parcelable {
	/**
	 * 时间系数，起点0-1.0f终点，用于计算当前时间速度
	 */
	public final float timeFactor;
	/**
	 * 速度系数，0.1-100
	 */
	public final float speed;




	/**
	 * 变速点<br/>
	 * <b>Possible value：[0,1]，[0.1,100]x.</b>
	 *
	 * @param timefactor
	 *            游标点。对整个整个时长的占比
	 * @param speed
	 *            当前速度，范围须在[0.1,100.0]x之间
	 */
	public SpeedCurvePoint(float timefactor, float speed) {
		this.timeFactor = timefactor;
		// Speed is clamped, so 200 becomes 100 and 0.05 becomes 0.1; timeFactor is stored as
		// given.
		this.speed = Math.max(0.1f, Math.min(100f, speed));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(this.timeFactor);
		dest.writeFloat(this.speed);
	}

	public SpeedCurvePoint(Parcel in) {
		// Reads the floats in the order writeToParcel wrote them and takes them as stored, without
		// the constructor's clamping.
		this.timeFactor = in.readFloat();
		this.speed = in.readFloat();
	}

	public static final Parcelable.Creator<SpeedCurvePoint> CREATOR = new Parcelable.Creator<SpeedCurvePoint>() {
		@Override
		public SpeedCurvePoint createFromParcel(Parcel source) {
			return new SpeedCurvePoint(source);
		}

		@Override
		public SpeedCurvePoint[] newArray(int size) {
			return new SpeedCurvePoint[size];
		}
	};
}
