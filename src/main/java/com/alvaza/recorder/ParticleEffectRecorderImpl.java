/*
 * Shows one particle effect as a preview layer and turns the recorder's presentation time into the
 * effect's playback progress. The constructor builds a particle preview frame and inserts it at
 * layer index 0. updatePts reads the effect's timeline on every call and converts the current time
 * into a progress fraction. The paused flag freezes that time, while visibility switches the frame
 * on or off.
 */
package com.alvaza.recorder;

import com.alvaza.internal.editor.modal.ParticleEffect;
import com.alvaza.models.Particle;
import com.alvaza.recorder.api.RecorderParticleEffectCtrl;
import com.alvaza.recorder.modal.PreviewFrame;

import java.io.IOException;

class ParticleEffectRecorderImpl implements RecorderParticleEffectCtrl {
	private PreviewFrame previewFrame;
	private long currentPts;
	private String tag = "RecorderCore(ParticleEffectObjectEx)";
	private ParticleEffect effect;
	private Particle particle;
	private int startTime;
	private int endTime;
	private boolean paused;
	private boolean visible = true;

	public ParticleEffectRecorderImpl(RecorderPreviewUtil previewUtil,
			ParticleEffect effect, Particle particle) throws IOException {
		this.effect = effect;
		this.particle = particle;
		previewFrame = PreviewFrame.createParticle(effect, previewUtil);
		// Index 0 places this frame first in the preview's layer order.
		previewUtil.insertLayer(previewFrame, 0);
	}

	@Override
	public ParticleEffect getParticleEffect() {
		return effect;
	}

	public PreviewFrame getPreviewFrame() {
		return previewFrame;
	}

	public void reset() {
		currentPts = 0;
		this.paused = false;
		previewFrame.setActive(false);
	}

	@Override
	public synchronized void setVisibility(boolean visible) {
		this.visible = visible;
	}

	@Override
	public synchronized boolean isVisibility() {
		return visible;
	}

	/**
	 * While paused in realtime, the time is re-read once and pushed straight into updatePts.
	 * updatePts then keeps this value because paused is already set.
	 */
	public void onStateChanged(boolean paused, boolean realtime) {
		this.paused = paused;
		if (paused && realtime) {
			currentPts = RecorderManager.getInstance().getCurrentTime();
			updatePts(currentPts);
		}
	}

	/**
	 * Only the particle is recycled; the preview frame stays in the preview layers.
	 */
	public void release() {
		particle.recycle();
	}

	/**
	 * When paused, currentPts stays frozen, but progress is still recomputed, so timeline edits
	 * still show.
	 */
	public void updatePts(long pts) {
		if (!paused) {
			currentPts = pts;
		}

		if (visible) {
			if (!previewFrame.hasContent()) {
				previewFrame.setActive(true);
			}
			// The range is the effect's timeline (ms), which Particle.setTimeline keeps current.
			startTime = effect.getTimelineStart();
			endTime = effect.getTimelineEnd();
			long duration = endTime - startTime;
			if (duration > 0) {
				// Progress is not clamped. With start 1000 and end 3000, pts 2000 gives 0.5, and
				// pts 4000 gives 1.5. An empty or reversed range gives 0.
				previewFrame.setProgress((float) (currentPts - startTime)
						/ duration);
			} else {
				previewFrame.setProgress(0f);
			}
		} else {
			if (previewFrame.hasContent()) {
				previewFrame.setActive(false);
			}
		}
	}
}
