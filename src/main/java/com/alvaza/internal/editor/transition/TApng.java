/*
 * Transition that keeps the source visual still while the target visual shows the image at a
 * stored path, each placed on a rectangle with zero offset; the path is written to and read from a
 * Parcel after the base fields.
 */
package com.alvaza.internal.editor.transition;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.VisualM;

public class TApng extends com.alvaza.internal.editor.modal.T {

	/**
	 * Image path for the target visual; the code here sets it only in readFromParcel, so it stays
	 * null until a parcel fills it.
	 */
	private String apngPath;
	/**
	 * Private: only CREATOR builds instances, and it fills them from a parcel straight away.
	 */
	private TApng() {
		super();
	}
	@Override
	public boolean apply(EnhanceVideoEditor hVideoEditor) {
		VisualM from = getFromVisual();
		from.setAnimation(VisualM.AnimationType2.STATIC);
		// The rectangle falls back in order: current bounds, then default bounds, then the whole
		// width × height, e.g. 0,0,1280,720 for a 1280×720 canvas.
		Rect fromRectBase = getFromBounds(true).getRect();
		if (fromRectBase.isEmpty()) {
			fromRectBase = getFromBounds(true).getDefaultRect();
		}
		if (fromRectBase.isEmpty()) {
			fromRectBase.set(0, 0, getWidth(), getHeight());
		}
		getFromVisual().setOffset(0, 0);
		getFromVisual().setRect(fromRectBase);

		// to init
		VisualM pngPath = getToVisual();
		pngPath.setAnimation(VisualM.AnimationType2.STATIC);
		pngPath.setPath(apngPath);
		Rect absoluteImgRc = getToBounds(true).getDefaultRect();
		if (absoluteImgRc.isEmpty()) {
			absoluteImgRc.set(0, 0, getWidth(), getHeight());
		}
		getToVisual().setRect(absoluteImgRc);
		getToVisual().setOffset(0, 0);
		return true;
	}

	@Override
	public void readFromParcel(Parcel parcel) {
		// Base fields are read before apngPath, in the same order writeToParcel writes them.
		super.readFromParcel(parcel);
		apngPath = parcel.readString();
	}

    public static final Parcelable.Creator<TApng> CREATOR = new Parcelable.Creator<TApng>() {
        /**
         * this将从parcel里面提取数据， 初始化一个我们自己的对象
         */
        @Override
        public TApng createFromParcel(Parcel source) {

        	TApng mImageFile = new TApng();
            mImageFile.readFromParcel(source);
            return mImageFile;
        }
        /**
		 * Create a new array of the Parcelable class
		 */
        @Override
        public TApng[] newArray(int size) {
        	return new TApng[size];
        }
    };
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(apngPath);
    }
}
