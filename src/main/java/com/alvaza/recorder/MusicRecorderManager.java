/*
 * Keeps one music player per Music and drives them all from the recorder's presentation time.
 * Players are matched by object identity, so adding the same Music twice keeps a single player.
 * The controller calls updatePts on each tick. A player's first prepared tick only enables it and
 * fixes its start time. Later ticks compute where in its timeline it should be, start or pause it,
 * and seek it once if it has drifted. onStateChanged and reset change the shared paused flag, the
 * current time and each player's enabled flag, which decide how the next updatePts behaves.
 */
package com.alvaza.recorder;

import com.alvaza.Music;
import com.alvaza.recorder.modal.EffectSink;
import com.alvaza.utils.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class MusicRecorderManager implements EffectSink {

	private final List<RecorderMusicPlayer> players = new ArrayList<RecorderMusicPlayer>();
	private long currentPts;
	private RecorderPreviewUtil previewUtil;
	private boolean paused;

	public void setPreviewUtil(RecorderPreviewUtil previewUtil) {
		this.previewUtil = previewUtil;
	}

	/**
	 * Identity comparison: only the exact Music instance passed to addMusic matches. The player is
	 * stopped and released before it leaves the list.
	 */
	public synchronized boolean removeMusic(Music music) {
		for (int i = 0; i < players.size(); i++) {
			RecorderMusicPlayer item = players.get(i);
			if (item.getMusic() == music) {
				item.stop();
				item.release();
				players.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true both when a player already exists and when a new one loads. It returns false
	 * only when load throws, and then nothing is added.
	 */
	public synchronized boolean addMusic(Music music) {
		// check exists
		for (RecorderMusicPlayer exists : players) {
			if (exists.getMusic() == music) {
				return true;
			}
		}

		RecorderMusicPlayer item = new RecorderMusicPlayer();
		try {
			item.load(music);
			players.add(item);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Players are not stopped here; clearing enabled makes the next updatePts treat each prepared
	 * player as new and re-anchor its start time.
	 */
	public synchronized void reset() {
		currentPts = 0;
		paused = false;

		for (RecorderMusicPlayer player : players) {
			player.enabled = false;
		}
	}

	public synchronized boolean removeAll() {
		if (players.size() > 0) {
			for (RecorderMusicPlayer player : players) {
				player.stop();
				player.release();
			}
			players.clear();
			return true;
		}
		return false;
	}

	/**
	 * A mix recorder is attached only in realtime mode; otherwise each player gets null.
	 */
	public synchronized void setRecorder(Recorder recorder) {
		for (RecorderMusicPlayer player : players) {
			player.setMixRecorder(RecorderManager.getInstance().isRealtime() ? recorder
					: null);
		}
	}

	public synchronized void updatePts(long pts) {
		if (paused) {
			return;
		}
		currentPts = pts;
		for (RecorderMusicPlayer player : players) {
			if (!player.isPrepared()) {
				continue;
			}

			// The first prepared tick only switches the player on and arms one resync; playback
			// begins on the following tick. Outside realtime, startTime anchors the timeline to
			// this pts.
			if (!player.enabled) {
				player.enabled = true;
				player.setSyncEnabled(true);

				if (!RecorderManager.getInstance().isRealtime()) {
					player.startTime = pts;
				}
				continue;
			}

			final int playPts = (int) (currentPts - player.startTime);
			if ((playPts >= player.getTimelineStart())
					&& playPts <= player.getTimelineEnd()) {
				// The position loops over the track. For example, startTime 0, timeline start
				// 2000, duration 5000 and pts 9000 give playPts 9000 and position (9000 - 2000) %
				// 5000 = 2000.
				final int position = (playPts - player.getTimelineStart())
						% player.getDuration();

				if (player.isSyncEnabled()) {
					// auto sync
					if (Math.abs(player.getCurrentPosition() - position) > 1000) {
						Log.d("RecorderCore(Music)", "Player seek, current:"
								+ player.getCurrentPosition()
								+ ", update pts:" + position);
						player.seekTo(position);
						player.setSyncEnabled(false);
					}
				}

				if (!player.isPlaying()) {
					player.start();
				}

			} else {
				if (player.isPlaying()) {
					player.pause();
				}
			}

		}
	}

	@Override
	public synchronized void onStateChanged(boolean paused, boolean reset) {
		this.paused = paused;
		if (paused) {
			for (RecorderMusicPlayer player : players) {
				if (player.isPlaying()) {
					player.pause();
				}
			}
		} else {
			// paused has just been set to false, so the updatePts call below is not skipped and
			// re-enables the players from the current time.
			if (reset) {
				for (RecorderMusicPlayer player : players) {
					player.enabled = false;
					player.startTime = 0;
					currentPts = 0;
				}

				updatePts(RecorderManager.getInstance().getCurrentTime());

			} else {
				for (RecorderMusicPlayer player : players) {
					if (!player.isPlaying()) {
						player.start();
					}
				}
			}
		}
	}

	@Override
	public void setSpeed(double speed) {
		for (RecorderMusicPlayer player : players) {
			// The player rate is the inverse of the given speed, so a speed of 2 sets the players
			// to 0.5.
			player.setSpeed(1d / speed);
		}
	}
}
