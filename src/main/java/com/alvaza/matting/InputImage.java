package com.alvaza.matting;

import android.graphics.Bitmap;

import androidx.core.util.Pools;

public final class InputImage {

	/**
	 * Format for input image which is of format {@link android.graphics.Bitmap}. It's
	 * used in processing.
	 */
	public static final int IMAGE_FORMAT_BITMAP = -1;

	/**
	 * Holds up to 20 spare instances for reuse by fromBitmap.
	 */
	public static Pools.SynchronizedPool<InputImage> POOL = new Pools.SynchronizedPool<InputImage>(20);

	private volatile Bitmap bitmap;
	private int width;
	private int height;
	private int rotationDegrees;
	private int format;

	private void init(Bitmap bitmap, int rotationDegrees) {
		this.format = IMAGE_FORMAT_BITMAP;
		this.bitmap = bitmap;
		this.rotationDegrees = rotationDegrees;
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
	}

	public static InputImage fromBitmap(Bitmap bitmap) {
		return fromBitmap(bitmap, 0);
	}

	@Override
	public void finalize() throws Throwable {
		try {
			// The bitmap is the caller's, released by recycle(): a collected wrapper only lets go of
			// it, and is not put back in the pool.
			bitmap = null;
		} catch (RuntimeException ignored) {
			// NOTE: do no report error .
		} finally {
			super.finalize();
		}
	}

	/**
	 * Recycles its bitmap and then puts this instance back in the pool, so that a fromBitmap on
	 * another thread cannot hand this instance a new bitmap before the old one is recycled; the
	 * pooled instance still holds the recycled bitmap until init replaces it.
	 */
	public void recycle() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		POOL.release(this);
	}

	/**
	 * Reuses a pooled instance when one is free; width and height are read from the bitmap, which
	 * must not be null.
	 */
	public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
		InputImage in = POOL.acquire();
		if (in == null) {
			in = new InputImage();
		}
		in.init(bitmap, rotationDegrees);
		return in;
	}

	private InputImage() {
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getFormat() {
		return format;
	}

	public int getHeight() {
		return height;
	}

	public int getRotationDegrees() {
		return rotationDegrees;
	}

	public int getWidth() {
		return width;
	}
}
