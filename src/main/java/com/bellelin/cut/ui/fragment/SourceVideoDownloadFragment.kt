/*
 * Plays a video received from the activity-scoped material state and lets the user copy its title
 * or download it. The activity's video pair feeds this fragment's own video state, which the
 * data-bound layout reads along with a click proxy for the buttons. Lifecycle callbacks and the
 * activity's pager index raise the pause, start and destroy flags on that state. The lateinit
 * activity model must be assigned in initViewModel before onCreate subscribes to it.
 */
package com.bellelin.cut.ui.fragment

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Environment
import androidx.fragment.app.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseFragment
import com.bellelin.cut.reform.State
import com.bellelin.cut.reform.showToast
import com.bellelin.cut.ui.activity.SoureMaterialStates
import downloader.DownloadListener
import downloader.FileDownloader

@Suppress("CAST_NEVER_SUCCEEDS")
class SourceVideoDownloadFragment : BaseFragment() {

    /**
     * Fragment-scoped state, so each instance of this page keeps its own URL, title and playback
     * flags.
     */
    private val videoStates by viewModels<SourceDownloadVideoStates>()

    /**
     * Reading this before initViewModel assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var sourMaterialActivityViewModel: SoureMaterialStates


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The pair's first element is the video URL and the second is the title, so the same
        // emission updates both.
        sourMaterialActivityViewModel.video.observe(this) {
            (videoStates.videoUrl as State<String>).set(it.first)
            (videoStates.videoTitle as State<String>).set(it.second)
        }

        // Page index 2 is this fragment: play when shown, pause otherwise
        sourMaterialActivityViewModel.viewPagerFragmentIndex.observe(this) {
            if (it == null || it != 2) {
                videoStates.videoPause.set(true)
            } else {
                videoStates.videoStart.set(true)
            }
        }
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_videodownload_source, BR.videoStates, videoStates)
            .addBindinParam(BR.videoClick, ClickProxy())
    }

    override fun onDestroy() {
        // Flagged before super.onDestroy so the layout can release the player while the view state
        // is still alive.
        videoStates.videoDestory.set(true)
        super.onDestroy()
    }

    override fun onPause() {
        // Pausing on every onPause stops playback when the app goes to the background, not only on
        // page changes.
        videoStates.videoPause.set(true)
        super.onPause()
    }

    override fun initViewModel() {
        sourMaterialActivityViewModel = getActivityScopeViewModel(SoureMaterialStates::class.java)
    }

    inner class ClickProxy {

        /**
         * Puts the video title, not the URL, on the clipboard.
         */
        fun copyWaterLink() {
            val cd = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cd.apply {
                setText(videoStates.videoTitle.get())
            }
        }

        fun download() {
            // The stored URL gets .mp4 appended, so "…/v123" is requested as "…/v123.mp4" and
            // saved under the public Downloads directory.
            FileDownloader.getInstance().download("${videoStates.videoUrl.get()}.mp4", requireContext(),Environment.DIRECTORY_DOWNLOADS, object : DownloadListener {
                // Progress updates are ignored, so the user sees nothing until the final toast.
                override fun onFileDownStatus(
                    status: Int,
                    fileUri: Any?,
                    proGress: Int,
                    currentDownProGress: Long,
                    totalProGress: Long
                ) {

                }

                override fun error(e: Exception?) {
                    // activity may be null if the callback arrives after the fragment detaches, in
                    // which case no toast is shown.
                    activity?.showToast("遇到了一点问题,稍后重试")
                }

                override fun onDownLoadFilePath(downloadPath: String?) {
                    activity?.showToast("保存到我的视频")
                }

            })
        }
    }

}
