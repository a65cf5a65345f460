/*
 * A single-source version of the copy-writing flow. style, read once from the intent, picks the
 * picker's MIME type and the titles, and goes with the upload and JSON requests. A task id result
 * starts the status query, polled every second until status 1, and then the JSON reaches the
 * states together with style. failed hides the progress and turns the picker back on.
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
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.reform.showToast
import com.bellelin.cut.utils.copyContent
import java.io.File

/**
 *  description 图片/音频转文字Activity: the "toTextStyle" extra ("image" or "audio") picks what is chosen; the
 *  picked file is uploaded, recognised through ImageToTextRequest and its text shown and copied.
 */
class ImageToTextActivity : BaseActivity() {

    private val imageToTextStates: ImageToTextStates by viewModels()
    private val imageToTextRequest: ImageToTextRequest by viewModels()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept as given: only "audio" changes the titles and the picker, but any other value is still
     * passed on to the upload and JSON requests.
     */
    private var style = "image"

    /**
     * A cancelled pick (null Uri) or a Uri without a file path does nothing.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        val path = uri?.let { UriUtils.getUriLegacyPath(this, it) } ?: return@registerForActivityResult
        // The picker stays disabled and the progress shown until failed runs or the result
        // arrives.
        imageToTextStates.selectImageEnabled.set(false)
        imageToTextStates.imageProgressLocalBarisShow.set(true)
        // The timestamp prefix keeps upload names distinct between runs, and style tells upLoadOss
        // what kind of file it is.
        imageToTextRequest.upLoadOss("${System.currentTimeMillis()}_${File(path).name}", path, style) { failed(it) }
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_image_to_text, BR.imageToTextStates, imageToTextStates)
            .addBindinParam(BR.imageToTextClick, ClickProxy())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate, before any pick can happen, so launcher always sees the final style.
        style = intent.getStringExtra("toTextStyle") ?: "image"
        // Otherwise the titles keep the values the states start with.
        if (style == "audio") {
            imageToTextStates.title.set("音频转文字")
            imageToTextStates.titleContent.set("选择音频")
        }
        // A created task's id starts the first status query.
        imageToTextRequest.imageChangeTextTaskId.observe(this) {
            if (it.response.success) imageToTextRequest.getLocalVideoTaskIdState(it.result.taskId) else failed(it.response.content)
        }
        // A task still running is asked again a second later.
        imageToTextRequest.imageChangeTaskId.observe(this) {
            when {
                !it.response.success -> failed(it.response.content)
                // Status 1 means the recognition is done, and the JSON request gets the same
                // style.
                it.result.status == 1 -> imageToTextRequest.requestVidoeLocalAnalysisJson(it.result, style)
                else -> handler.postDelayed({ imageToTextRequest.getLocalVideoTaskIdState(it.result.taskId) }, 1000)
            }
        }
        imageToTextRequest.imageAnalysisJson.observe(this) {
            // On success the states receive the text together with style.
            if (it.response.success) imageToTextStates.copyWritingLocalVideoAnalysisSuccess(it.result, style) else failed(it.response.content)
        }
    }

    private fun failed(message: String) {
        showToast(message)
        // Only this screen's progress and picker are reset, so a new pick can be made straight
        // away.
        imageToTextStates.imageProgressLocalBarisShow.set(false)
        imageToTextStates.selectImageEnabled.set(true)
    }

    inner class ClickProxy {
        fun back() {
            finish()
        }

        fun selectFile() {
            // The picker's MIME type follows style.
            launcher.launch(if (style == "audio") "audio/*" else "image/*")
        }

        fun copyText() {
            val text = imageToTextStates.imageContentAll.get()
            // Nothing is copied, and no toast shown, while there is no text yet.
            if (text.isNullOrEmpty()) return
            (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).copyContent(text)
            showToast("文字已复制到剪贴板")
        }
    }
}
