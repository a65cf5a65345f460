/*
 * Shader transition with effect id 3 whose parameters hold a direction of (-1, 0) and that eases
 * with a decelerating interpolator.
 */
package com.alvaza.internal.editor.transition;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;

public class TRight extends TCustomShaderBase {
	public TRight(MGroup fromMGroup, MGroup toMGroup, int durationUS) {
		super(fromMGroup, toMGroup, 3, createDirectionParams(-1, 0), durationUS);
		// Replaces the linear interpolator that the base constructor has just set.
		interpolator = VisualM.InterpolatorType.DECELERATE;
	}

	/**
	 * Builds a ParamSet with a single "direction" point, e.g. (-1, 0) as the constructor uses.
	 */
	public static VisualM.ParamSet createDirectionParams(float x, float y) {
		return new VisualM.ParamSet().put("direction", new PointF(x, y));
	}

	/**
	 * Private: only CREATOR builds empty instances.
	 */
	private TRight() {
		super();
	}

    public static final Parcelable.Creator<TRight> CREATOR = new Parcelable.Creator<TRight>() {
        /**
		 * this将从parcel里面提取数据， 初始化一个我们自己的对象
		 */
        @Override
        public TRight createFromParcel(Parcel source) {

        	TRight mImageFile = new TRight();
            mImageFile.readFromParcel(source);
            return mImageFile;
        }

        /**
		 * Create a new array of the Parcelable class
		 */
        @Override
        public TRight[] newArray(int size) {
        	return new TRight[size];
        }
    };
}
