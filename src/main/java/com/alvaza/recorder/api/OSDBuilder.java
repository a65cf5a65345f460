/*
 * Deprecated base for an on-screen display overlay. It holds a Context, a Handler on the main
 * looper and the overlay's placement as fractions of the screen. Subclasses supply the view and
 * the refresh and clean-up logic. setOSDRect stores a primary and an alternate rectangle and
 * clamps the primary one into the placement fractions. setOSDGravity stores a gravity and marks
 * the rectangle as not set. onOriChange hides the given view, and the stored runnable makes the
 * layout visible again when run.
 */
package com.alvaza.recorder.api;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.alvaza.base.lib.ui.RotateRelativeLayout;

/**
 * 已废弃
 * 
 */
@Deprecated
abstract public class OSDBuilder {

	private final String tag = "OSDBuilder";

	private Context context;
	private RotateRelativeLayout layout;
	private Handler handler;
	private int gravity = Gravity.BOTTOM | Gravity.LEFT;
	/**
	 * Placement fractions in 0..1; these start values hold until applyRect runs.
	 */
	private float osdLeft = 0.1f;
	private float osdTop = 0.9f;
	private float osdRight = 1.0f;
	private float osdBottom = 1.0f;

	private boolean rectSet = false;

	/**
	 * The default rectangles are centred: a wide band and a tall band.
	 */
	private RectF rect = new RectF(0.25f, 0.4f, 0.75f, 0.6f);
	private RectF altRect = new RectF(0.4f, 0.25f, 0.6f, 0.75f);
	private int widthScale = 1;
	private int scaleB = 1;
	private int offsetX = 1;
	private int scaleA = 1;
	private int scaleD = 1;
	private int scaleC = 1;

	/**
	 * Static accessor for the builder's private layout field.
	 */
	public static RotateRelativeLayout getLayout(OSDBuilder builder) {
		return builder.layout;
	}

	@Deprecated
	public void setOSDGravity(int gravity) {
		this.gravity = gravity;
		rectSet = false;
	}

	/**
	 * Only the primary rect is applied here; rectSet becomes true once it has been applied.
	 */
	public void setOSDRect(RectF rect, RectF altRect) {
		this.rect = rect;
		this.altRect = altRect;
		applyRect(true);
		rectSet = true;
	}

	private boolean enabled = true;

	public OSDBuilder(Context context) {
		this.context = context;
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Does nothing while layout is null.
	 */
	private Runnable visibleRunnable = new Runnable() {
		@Override
		public void run() {
			if (layout != null) {
				layout.setVisibility(View.VISIBLE);
			}
		}
	};

	private float previewX = 0;
	private float previewY = 0;
	private int osdVisible = 0;

	public void setOSDVisible(int osdVisible) {
		this.osdVisible = osdVisible;
	}

	private final int baseHeight = 480;

	/**
	 * Each edge is clamped into 0..1. For example, left -0.2 becomes 0 and right 1.3 becomes 1. A
	 * null rect falls back to 0.5, 0.5, 1, 1.
	 */
	private void applyRect(boolean useRect) {
		RectF borderRect = null;

		if (useRect) {
			borderRect = rect;
		} else {
			borderRect = altRect;
		}

		if (borderRect != null) {
			osdLeft = Math.max(0f, Math.min(1f, borderRect.left));
			osdTop = Math.max(0f, Math.min(1f, borderRect.top));
			osdRight = Math.max(0f, Math.min(1f, borderRect.right));
			osdBottom = Math.max(0f, Math.min(1f, borderRect.bottom));
		} else {
			osdLeft = 0.5f;
			osdTop = 0.5f;
			osdRight = 1f;
			osdBottom = 1f;
		}
	}

	public abstract void onRefreshOSDView(View view);

	public abstract View getOSDView(Context context);

	/**
	 * A null view is ignored.
	 */
	public void onOriChange(View view) {
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	abstract public void cleanUp();

}
