/*
 * Base for transitions drawn by native shaders between a source group and a target group.
 * shaderIds holds effect ids with the newest clone first; updateShaderId packs the first one into
 * the low 32 bits of native long 4, and shader parameters are kept as bytes under native key
 * 65537. Constructors register the first shader, set flag 512 and choose a linear interpolator.
 */
package com.alvaza.internal.editor.transition;

import android.graphics.Rect;
import android.os.Parcel;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.utils.ByteStream;

import java.util.ArrayList;
import java.util.List;

public abstract class TCustomShaderBase extends T {
	private List<Integer> shaderIds = new ArrayList<Integer>();

	public void setFlag512(boolean flag512) {
		if (flag512) {
			addFlags(512L);
		} else {
			clearFlags(512L);
		}
	}

	public void updateShaderId() {
		// Keeps the high 32 bits and replaces the low ones: 0x0000000500000007 with first id 3
		// becomes 0x0000000500000003; an empty list writes 0.
		long effect = native_getLong(4);
		effect &= ~0xFFFFFFFFL;// 清空低32位
		effect |= shaderIds.size() > 0 ? shaderIds.get(0) : 0;
		native_setData(4, effect);
	}

	@Override
	public synchronized void setSize(int w, int h, EnhanceVideoEditor hVideoEditor) {
		super.setSize(w, h, hVideoEditor);
		setRect(new Rect(0, 0, getWidth(), getHeight()), null);
	}

	/**
	 * In clone mode the id is not written; otherwise a negative id is written as 0. A null params
	 * becomes an empty ParamSet before the effect type and stream are attached.
	 */
	private int addShaderParams(int effectId, VisualM.ParamSet params, ByteStream byteStream, boolean clone) {
		if (!clone) {
			byteStream.writeInt(effectId < 0 ? 0 : effectId);
		}
		if (params == null) {
			params = new VisualM.ParamSet();
		}
		params.setEffectType(effectType);
		params.setStream(byteStream);
		return effectId;
	}

	/**
	 * Clone mode empties the native byte array; otherwise the existing bytes are copied first so
	 * the new entry follows them. The finally block stores the stream back and recycles it even if
	 * a step throws.
	 */
	private int transferShaderData(int effectId, VisualM.ParamSet params, boolean clone) {
		ByteStream byteStream = ByteStream.obtain();
		try {
			if (clone) {
				native_setData(65537, null);
			} else {
				byte[] buf = native_getByteArray(65537);
				if (buf != null && buf.length > 0) {
					byteStream.write(buf, 0, buf.length);
				}
			}
			return addShaderParams(effectId, params, byteStream, clone);
		} finally {
			native_setData(65537, byteStream.toByteArray());
			byteStream.recycle();
		}
	}

	public void addShader(int effectId, VisualM.ParamSet params, boolean clone) {
		int cloneShaderId = transferShaderData(effectId, params, clone);
		// Only clone mode records the id, at index 0 so that updateShaderId picks it.
		if (clone) {
			shaderIds.add(0, cloneShaderId);
		}
	}

	/**
	 * Always clones, so each call replaces the stored parameter bytes, and then it refreshes the
	 * packed id.
	 */
	public void addShader(int effectId, VisualM.ParamSet params) {
		addShader(effectId, params, true);
		updateShaderId();
	}

	public TCustomShaderBase(MGroup fromMGroup, MGroup toMGroup, int effectId, int durationUS) {
		this(fromMGroup, toMGroup, effectId, null, durationUS);
	}

	public TCustomShaderBase(MGroup fromMGroup, MGroup toMGroup, int effectId, VisualM.ParamSet params, int durationUS) {
		super(fromMGroup, toMGroup);
		setDuration(durationUS);
		setGroups(fromMGroup, toMGroup);
		attachGroups(fromMGroup, toMGroup);
		addShader(effectId, params);
		setFlag512(true);
		interpolator = VisualM.InterpolatorType.LINER;
	}

	public TCustomShaderBase() {
		super();
	}

	@Override
	public boolean apply(EnhanceVideoEditor hVideoEditor) {
		VisualM from = getFromVisual();
		from.setAnimation(VisualM.AnimationType2.MOVE, interpolator);
		Rect fromRectBase = getFromBounds(true).getRect();
		if (fromRectBase.isEmpty()) {
			fromRectBase = getFromBounds(true).getDefaultRect();
		}
		if (fromRectBase.isEmpty()) {
			fromRectBase.set(0, 0, getWidth(), getHeight());
		}
		getFromVisual().setOffset(0, 0);
		getFromVisual().setRect(fromRectBase, null);

		// to
		VisualM toVisual = getToVisual();
		toVisual.setAnimation(VisualM.AnimationType2.MOVE, interpolator);
		Rect toRectBase = getToBounds(true).getDefaultRect();
		if (toRectBase.isEmpty()) {
			toRectBase.set(0, 0, getWidth(), getHeight());
		}
		toVisual.setRect(toRectBase, null);
		toVisual.setOffset(0, 0);
		// Recomputes the native id from shaderIds at layout time, e.g. after a parcel has restored
		// the list.
		updateShaderId();
		return true;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeList(shaderIds);
	}

	@Override
	public void readFromParcel(Parcel parcel) {
		super.readFromParcel(parcel);
		// Parcel.readList appends to the list, so it is cleared first to drop ids held from
		// before.
		shaderIds.clear();
		parcel.readList(shaderIds, Integer.class.getClassLoader());
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}
}
