/*
 * Shader transition with effect id 4 and parameters built from an id (default -1). It can never be
 * switched on, because every enable request becomes a disable.
 */
package com.alvaza.internal.editor.transition;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;

public class TBlinkWhite extends TCustomShaderBase {

	public TBlinkWhite(MGroup fromMGroup, MGroup toMGroup, int durationUS) {
		this(fromMGroup, toMGroup, durationUS, -1);
	}

	public TBlinkWhite(MGroup fromMGroup, MGroup toMGroup, int durationUS, int randomId) {
		super(fromMGroup, toMGroup, 4, new VisualM.ParamSet(randomId), durationUS);
		setEnabled(false);
	}

	/**
	 * Ignores the argument, so the constructors and any caller leave the transition disabled.
	 */
	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(false);
	}

	public TBlinkWhite() {
		super();
	}

    /**
     * This class has no fields of its own, so an empty instance filled by the inherited
     * readFromParcel is complete.
     */
    public static final Parcelable.Creator<TBlinkWhite> CREATOR = new Parcelable.Creator<TBlinkWhite>() {
        /**
		 * this将从parcel里面提取数据， 初始化一个我们自己的对象
		 */
        @Override
        public TBlinkWhite createFromParcel(Parcel source) {

        	TBlinkWhite mImageFile = new TBlinkWhite();
            mImageFile.readFromParcel(source);
            return mImageFile;
        }

        /**
		 * Create a new array of the Parcelable class
		 */
        @Override
        public TBlinkWhite[] newArray(int size) {
        	return new TBlinkWhite[size];
        }
    };
}
