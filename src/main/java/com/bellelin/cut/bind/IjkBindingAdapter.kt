/*
 * Drives a StandardGSYVideoPlayer from layout attributes. One adapter loads a URL with looping and
 * touch control and can start playback. Others pause, attach a progress listener or release the
 * player, and each acts only on the values it receives.
 */
package com.bellelin.cut.bind

import androidx.databinding.BindingAdapter
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class IjkBindingAdapter {
    companion object {

        // 默认是false
        @JvmStatic
        @BindingAdapter(value = ["ijkStop"], requireAll = false)
        fun ijkStop(ijkPlayer: StandardGSYVideoPlayer, ijkStopView: Boolean?) {
            // Pauses only when asked to stop while the player is in its playing state; null or
            // false does nothing.
            if (ijkStopView == true && ijkPlayer.isInPlayingState()) {
                ijkPlayer.onVideoPause()
            }
        }

        @JvmStatic
        @BindingAdapter(value = ["ijkVideoUrl", "ijkStart"], requireAll = false)
        fun ijkUrl(ijkPlayer: StandardGSYVideoPlayer, url: String?, start: Boolean) {
            // With requireAll false, a missing ijkVideoUrl arrives as null and skips all setup,
            // and a missing ijkStart arrives as false.
            if (url == null) return
            ijkPlayer.setUp(url, true, "")
            ijkPlayer.setLooping(true) //设置循环
            ijkPlayer.setIsTouchWiget(true) //允许触摸控制
            // Playback starts only after setUp, so it uses the URL and options configured just
            // above.
            if (start) {
                ijkPlayer.startPlayLogic()
            }
        }

        @JvmStatic
        @BindingAdapter("ijkProgress")
        fun setAddListener(ijkPlayer: StandardGSYVideoPlayer, listener: GSYVideoProgressListener) {
            ijkPlayer.setGSYVideoProgressListener(listener)
        }

        // 默认为false
        @JvmStatic
        @BindingAdapter(value = ["ijkDestory"], requireAll = false)
        fun ijkDe(ijkPlayer: StandardGSYVideoPlayer, ijkDestoryView: Boolean?) {
            // Only true releases the player; null or false leaves it untouched.
            if (ijkDestoryView == true) {
                ijkPlayer.release()
            }
        }

    }
}
