/*
 * Drives speech recognition for two sources. A pasted link is parsed by SourceLinkAnalysis, and
 * its video address starts a recognition task; a picked local video goes to upLoadOss. Each task
 * id starts a status query, polled every second until status 1, and then the recognised JSON is
 * fetched. runningTab sends that JSON to the link tab or the local tab, because both tabs share
 * one request view-model. failed resets both tabs, whichever was running.
 */
package com.bellelin.cut.ui.activity

import android.content.ClipboardManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.alvaza.utils.UriUtils
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.CopyWritingAdapter
import com.bellelin.cut.adapter.CopyWritingMagicAdapter
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.base.ChangeTextState
import com.bellelin.cut.reform.showToast
import com.bellelin.cut.utils.copyContent
import java.io.File
import java.util.regex.Pattern

/**
 *  description 文案提取Activity: the speech of a short-video link (first tab) or of a local audio or video
 *  (second tab) is recognised through ImageToTextRequest, listed sentence by sentence and copied whole.
 */
class CopyWritingActivity : BaseActivity() {

    /**
     * Holds the pasted text, both tabs' button and progress states, and the joined texts that are
     * copied.
     */
    private val copyWritingStates: CopyWritingStates by viewModels()
    private val copyWritingRequest: ImageToTextRequest by viewModels()
    private val sourceLinkAnalysis: SourceLinkAnalysis by viewModels()
    private val handler = Handler(Looper.getMainLooper())

    /** The tab whose recognition is running: 0 the link's, 1 the local video's. */
    private var runningTab = 0

    /**
     * GetContent returns null when the user backs out; that case stops here, as does a Uri that
     * UriUtils gives no path for.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        val path = uri?.let { UriUtils.getUriLegacyPath(this, it) } ?: return@registerForActivityResult
        // Set before the upload, so the final JSON lands in the local tab.
        runningTab = 1
        // The pick button stays disabled and the progress shown until failed runs or the result
        // arrives.
        copyWritingStates.localSelectVideoEnabled.set(false)
        copyWritingStates.contentLoadProgressLocalBarisShow.set(true)
        // The timestamp prefix gives each upload a distinct name, even for the same file picked
        // twice. The lambda receives an error message.
        copyWritingRequest.upLoadOss("${System.currentTimeMillis()}_${File(path).name}", path, "video") { failed(it) }
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        val magicAdapter = CopyWritingMagicAdapter()
        // A tap stores the tab's index in changeIndex; the lambda's second argument is unused.
        magicAdapter.clickItem = { index, _ -> copyWritingStates.changeIndex.set(index) }
        // Each tab gets its own CopyWritingAdapter, so the two lists never share items.
        return DataBindingConfig(R.layout.activity_copy_writing, BR.copyWritingStates, copyWritingStates)
            .addBindinParam(BR.copyWritingClick, ClickProxy())
            .addBindinParam(BR.copyWritingMagicAdapter, magicAdapter)
            .addBindinParam(BR.copyWritingAdapter, CopyWritingAdapter(this))
            .addBindinParam(BR.copyWritingAdapter2, CopyWritingAdapter(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The parsed link's video is recognised at the address the app downloads it from.
        sourceLinkAnalysis.videoData.observe(this) {
            // The task is created for videoUrl with ".mp4" appended, as type "video". For example,
            // …/abc becomes …/abc.mp4.
            if (it.response.success) {
                copyWritingRequest.requestConfigLocalVideoTaskId("video", it.result.videoUrl + ".mp4", "video")
            } else {
                failed(it.response.content)
            }
        }
        // A created task's id starts the first status query.
        copyWritingRequest.imageChangeTextTaskId.observe(this) {
            if (it.response.success) copyWritingRequest.getLocalVideoTaskIdState(it.result.taskId) else failed(it.response.content)
        }
        // A task still running is asked again a second later.
        copyWritingRequest.imageChangeTaskId.observe(this) {
            when {
                !it.response.success -> failed(it.response.content)
                // Status 1 means the text is ready, so the task result is passed on to fetch its
                // JSON.
                it.result.status == 1 -> copyWritingRequest.requestVidoeLocalAnalysisJson(it.result, "video")
                else -> handler.postDelayed({ copyWritingRequest.getLocalVideoTaskIdState(it.result.taskId) }, 1000)
            }
        }
        // runningTab decides which tab receives the result.
        copyWritingRequest.imageAnalysisJson.observe(this) {
            if (!it.response.success) {
                failed(it.response.content)
            } else if (runningTab == 0) {
                // Only the link path turns the buttons back on here.
                copyWritingStates.setButton(true)
                // The cast assumes the JSON result is a ChangeTextState; any other type would
                // throw ClassCastException.
                copyWritingStates.copyWritingAnalysisSuccess(it.result as ChangeTextState)
            } else {
                copyWritingStates.copyWritingLocalVideoAnalysisSuccess(it.result as ChangeTextState)
            }
        }
    }

    /** Says why the recognition stopped and gives both tabs back their buttons. */
    private fun failed(message: String) {
        showToast(message)
        // Both tabs are reset, because the failure message alone does not say which one was
        // running.
        copyWritingStates.setButton(true)
        copyWritingStates.contentLoadProgressLocalBarisShow.set(false)
        copyWritingStates.localSelectVideoEnabled.set(true)
    }

    private fun copy(text: String?) {
        // Null or empty text is ignored, without any toast.
        if (text.isNullOrEmpty()) return
        (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).copyContent(text)
        showToast("文案已复制到剪贴板")
    }

    inner class ClickProxy {
        fun back() {
            finish()
        }

        fun clearLink() {
            // Only raises clearText; the text itself is not touched here.
            copyWritingStates.clearText.set(true)
        }

        /** The first address in the pasted text is parsed; a text without one is refused. */
        fun analysisLink() {
            val matcher = Pattern.compile("((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?")
                .matcher(copyWritingStates.editTextString.value ?: "")
            if (!matcher.find()) {
                showToast("链接异常")
                return
            }
            // Recorded before the request, so the result goes to the link tab.
            runningTab = 0
            // The buttons stay off until the result or failed turns them back on.
            copyWritingStates.setButton(false)
            sourceLinkAnalysis.requestLink(matcher.group())
        }

        fun selectVideo() {
            // Accepts any video type the picker offers; the chosen file is handled by launcher
            // above.
            launcher.launch("video/*")
        }

        fun copyLink() {
            // Copies the link tab's joined text; nothing happens while it is empty.
            copy(copyWritingStates.netLinkStringAll.get())
        }

        fun copyLocal() {
            copy(copyWritingStates.localLinkStringAll.get())
        }
    }
}
