/*
 * Shader transition with effect id 2 whose target visual shows the file at a required path. apply
 * lays out both visuals with MOVE animation, and the path is parcelled after the base fields.
 */
package com.alvaza.internal.editor.transition;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;

import java.security.InvalidParameterException;

public class TGray extends TCustomShaderBase {
	private String grayFilePath;
	/**
	 * Private: used only by CREATOR, which fills the fields from a parcel.
	 */
	private TGray() {
		super();
	}

	@Override
	public void readFromParcel(Parcel parcel) {
		super.readFromParcel(parcel);
		grayFilePath = parcel.readString();
	}

	/**
	 * The base constructor, including the shader setup, runs before the path check; a null or
	 * empty path then throws InvalidParameterException.
	 */
	public TGray(MGroup fromMGroup, MGroup toMGroup, String shapeFilePath,
			int durationUS) {
		super(fromMGroup, toMGroup, 2, durationUS);
		if (TextUtils.isEmpty(shapeFilePath)) {
			throw new InvalidParameterException("gray file path is null");
		}
		grayFilePath = shapeFilePath;
	}

	/**
	 * Unlike the base apply, this passes no interpolator, gives the target grayFilePath and does
	 * not call updateShaderId.
	 */
	@Override
	public boolean apply(EnhanceVideoEditor hVideoEditor) {
		VisualM from = getFromVisual();
		from.setAnimation(VisualM.AnimationType2.MOVE);
		// Fallback order: current bounds, then default bounds, then the full width × height.
		Rect fromRectBase = getFromBounds(true).getRect();
		if (fromRectBase.isEmpty()) {
			fromRectBase = getFromBounds(true).getDefaultRect();
		}
		if (fromRectBase.isEmpty()) {
			fromRectBase.set(0, 0, getWidth(), getHeight());
		}
		getFromVisual().setOffset(0, 0);
		getFromVisual().setRect(fromRectBase);

		// to
		VisualM toVisual = getToVisual();
		toVisual.setAnimation(VisualM.AnimationType2.MOVE);
		toVisual.setPath(grayFilePath);
		Rect toRectBase = getToBounds(true).getDefaultRect();
		if (toRectBase.isEmpty()) {
			toRectBase.set(0, 0, getWidth(), getHeight());
		}
		toVisual.setRect(toRectBase);
		toVisual.setOffset(0, 0);
		return true;
	}

	public static final Parcelable.Creator<TGray> CREATOR = new Parcelable.Creator<TGray>() {
		/**
		 * this将从parcel里面提取数据， 初始化一个我们自己的对象
		 */
		@Override
		public TGray createFromParcel(Parcel source) {
			TGray mImageFile = new TGray();
			mImageFile.readFromParcel(source);
			return mImageFile;
		}

		/**
		 * Create a new array of the Parcelable class
		 */
		@Override
		public TGray[] newArray(int size) {
			return new TGray[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(grayFilePath);
	}

}
