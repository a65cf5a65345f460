/*
 * Owns at most one MediaPlayer. Each play releases the previous player and builds a new one, which
 * starts itself once asynchronous preparation finishes. The single callback hears when playback
 * ends for any reason.
 */
package com.bellelin.cut.helperservice

import android.media.MediaPlayer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Plays one audio address at a time (a dubber's sample, a background music, a finished dubbing).
 * Added as an observer of a screen's lifecycle, it stops when the screen pauses and lets its
 * player go when the screen is destroyed.
 */
class MediaMusicPlayerManager : DefaultLifecycleObserver {

    private var mediaPlayer: MediaPlayer? = null

    private var playerCallBack: PlayerCallBack? = null

    interface PlayerCallBack {
        /** The sound played to its end, failed or was stopped by the screen pausing. */
        fun playerEnd()

        /** The sound is loaded and starts now; its length can be read. */
        fun playerPrepared() {}
    }

    fun setPlayerEndListener(callBack: PlayerCallBack) {
        playerCallBack = callBack
    }

    /** Stops what is playing and plays url from its start. */
    fun setMusicPlay(url: String) {
        musicStop()
        // The listeners are attached before prepareAsync, so no prepared or error event can arrive
        // unheard.
        mediaPlayer = MediaPlayer().apply {
            setOnPreparedListener {
                it.start()
                playerCallBack?.playerPrepared()
            }
            setOnCompletionListener {
                playerCallBack?.playerEnd()
            }
            // Returning true marks the error as handled, so the completion listener is not called
            // as well and playerEnd fires once.
            setOnErrorListener { _, _, _ ->
                musicStop()
                playerCallBack?.playerEnd()
                true
            }
            // setDataSource can throw for a bad address; the player is already stored, so a later
            // musicStop still releases it.
            setDataSource(url)
            prepareAsync()
        }
    }

    fun musicStop() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /** Position in the sound playing, in milliseconds (0 when nothing plays). */
    fun musicCurrtionPosition(): Int = mediaPlayer?.currentPosition ?: 0

    /** Length of the sound loaded, in milliseconds (0 when nothing is loaded). */
    fun getCurrtion(): Int = mediaPlayer?.duration ?: 0

    override fun onPause(owner: LifecycleOwner) {
        // Reports an end only if a player exists, so pausing an idle screen sends no callback.
        if (mediaPlayer != null) {
            musicStop()
            playerCallBack?.playerEnd()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        musicStop()
        playerCallBack = null
    }
}
