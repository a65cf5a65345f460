/*
 * Base for recorder managers that keep one controller per handle object and pass playback events
 * on to it. Controllers are stored by the handle's hashCode. getOrCreate reuses a stored one or
 * asks the subclass's createController for a new one. seek, state changes, speed, reset and
 * release are passed to each stored entry's sink. Only seek, remove, getOrCreate and removeAll
 * hold the instance lock.
 */
package com.alvaza.recorder;

import android.util.SparseArray;

import com.alvaza.recorder.modal.EffectSink;

import java.io.IOException;

abstract class RecorderObjectManager<T, TEX extends RecorderLayer.Entry, CTRL>
		implements EffectSink {
	public final RecorderPreviewUtil previewUtil;

	/**
	 * The key is handle.hashCode(), so two handles with equal hash codes share one controller.
	 */
	private SparseArray<TEX> controllers;

	public RecorderObjectManager(RecorderPreviewUtil previewUtil) {
		this.previewUtil = previewUtil;
		this.controllers = new SparseArray<TEX>();
	}

	/**
	 * Null entries are skipped here only; the other loops call getSink on every entry.
	 */
	public synchronized void seek(long pts) {
		for (int i = 0; i < controllers.size(); i++) {
			RecorderLayer.Entry item = controllers.valueAt(i);
			if (item != null) {
				item.getSink().seek(pts);
			}
		}
	}

	public synchronized boolean remove(T handle) {
		if (handle == null) {
			return false;
		}

		RecorderLayer.Entry ctrl = controllers.get(handle.hashCode());
		if (ctrl != null) {
			controllers.remove(handle.hashCode());
			ctrl.getSink().release();
			return true;
		}
		return false;
	}

	/**
	 * A failed createController (IOException) yields null and stores nothing, so a later call
	 * tries again. The casts are unchecked: the created controller must also be a TEX, since
	 * entries are later used as RecorderLayer.Entry.
	 */
	public synchronized CTRL getOrCreate(T handle) {
		if (handle == null) {
			return null;
		}
		TEX item = controllers.get(handle.hashCode());
		if (item != null) {
			return (CTRL) item;
		}

		try {
			CTRL ctrl = createController(handle);
			controllers.put(handle.hashCode(), (TEX) ctrl);
			return ctrl;
		} catch (IOException e) {
			return null;
		}
	}

	public abstract CTRL createController(T handle) throws IOException;

	@Override
	public void onStateChanged(boolean paused, boolean reset) {
		for (int i = 0; i < controllers.size(); i++) {
			RecorderLayer.Entry item = controllers.valueAt(i);
			item.getSink().onStateChanged(paused, reset);
		}
	}

	@Override
	public void setSpeed(double speed) {
		for (int i = 0; i < controllers.size(); i++) {
			RecorderLayer.Entry item = controllers.valueAt(i);
			item.getSink().setSpeed(speed);
		}
	}

	/**
	 * Every sink is released before the map is cleared. The return value says whether anything was
	 * present.
	 */
	public synchronized boolean removeAll() {
		boolean hadControllers = controllers.size() > 0;
		int index = 0;
		while (index < controllers.size()) {
			RecorderLayer.Entry item = controllers.valueAt(index++);
			item.getSink().release();
		}
		controllers.clear();
		return hadControllers;
	}

	public void reset() {
		for (int i = 0; i < controllers.size(); i++) {
			RecorderLayer.Entry item = controllers.valueAt(i);
			item.getSink().reset();
		}
	}
}
