/*
 * Shows the outputs of a dubbing task in MP3, MP4 and WAV form, and lets a VIP user copy, download
 * or play them. onCreate reads a QueryPhshVoiceDataState from the intent extra "mp3", stores its
 * task id and fills states for each format whose id is set. When a format is not ready, a click
 * calls pushVoiceTask through DubberTaskSuccessRequest. Its dubberPushTaskId result starts a
 * query, and dubberQueryTaskId results pass through checkStatusIsSuccess with currentType. The MP3
 * url drives playback through MediaMusicPlayerManager, and its callbacks plus a 500 ms polling
 * loop feed progress into states.
 */
package com.bellelin.cut.ui.activity

import android.content.ClipboardManager
import android.os.Bundle
import android.os.Environment
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.base.ConfigDubbingTaskId
import com.bellelin.cut.base.QueryPhshVoiceDataState
import com.bellelin.cut.dialog.VipDialog
import com.bellelin.cut.helperservice.MediaMusicPlayerManager
import com.bellelin.cut.reform.showToast
import com.bellelin.cut.utils.copyContent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import downloader.DownloadListener
import downloader.FileDownloader

class DubberTaskSuccessActivity : BaseActivity(), MediaMusicPlayerManager.PlayerCallBack {

    /**
     * Both view models are scoped to this activity. states holds the observable fields that the
     * layout reads.
     */
    private val states: DubberTaskSuccessStates by viewModels()
    private val dubberRequest: DubberTaskSuccessRequest by viewModels()
    override fun getDataBindingConfig(): DataBindingConfig {
        // The layout gets states as taskStates and a ClickProxy as taskClick, so its click
        // handlers call the ClickProxy methods.
        return DataBindingConfig(R.layout.activity_dubber_task_success, BR.taskStates, states)
            .addBindinParam(BR.taskClick, ClickProxy())
    }

    override fun initView() {
        super.initView()
        // This is the first step of the generation chain. A successful push carries a
        // ConfigDubbingTaskId whose taskId goes straight to queryVoiceFunction; a failure hides
        // loading and shows the response content.
        dubberRequest.dubberPushTaskId.observe(this) {
            if (!it.status.success) {
                hideLoading()
                showToast(this, it.status.content)
                return@observe
            }
            val pushResult = it.data as ConfigDubbingTaskId
            dubberRequest.queryVoiceFunction(pushResult.taskId)
        }
        dubberRequest.dubberQueryTaskId.observe(this) {
            if (!it.status.success) {
                hideLoading()
                showToast(this, it.status.content)
                return@observe
            }
            val queryResult = it.data as QueryPhshVoiceDataState
            // currentType tells the check which format was requested. Only status 2 and status -1
            // are handled here, and any other value leaves the loading indicator showing.
            dubberRequest.checkStatusIsSuccess(queryResult, currentType) { status ->
                when (status) {
                    2 -> {
                        hideLoading()
                        // Only formats that come back with a non-null id replace the current
                        // state, so formats already shown are kept when the query omits them.
                        if (queryResult.mp3Task.id != null) states.mp3Task.set(queryResult.mp3Task)
                        if (queryResult.mp4Task.id != null) states.mp4Task.set(queryResult.mp4Task)
                        if (queryResult.wavTask.id != null) states.wavTask.set(queryResult.wavTask)
                        Toast.makeText(
                            this@DubberTaskSuccessActivity,
                            "合成任务完成，可进行下载或复制链接",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    -1 -> {
                        hideLoading()
                        showToast(this, "生成失败")
                    }
                }
            }
        }
    }


    /**
     * taskId is filled from the intent and is sent with every generation request. It stays empty
     * if the extra is missing.
     */
    private var taskId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // meidia is registered as a lifecycle observer, and its callbacks arrive in playerEnd and
        // playerPrepared below. This works because property initializers run at construction,
        // before onCreate.
        lifecycle.addObserver(meidia)
        meidia.setPlayerEndListener(this)
        val queryDubberTaskResult: QueryPhshVoiceDataState =
            intent.getParcelableExtra("mp3") ?: return
        taskId = queryDubberTaskResult.taskId

        if (queryDubberTaskResult.mp3Task.id != null) states.mp3Task.set(queryDubberTaskResult.mp3Task)
        if (queryDubberTaskResult.mp4Task.id != null) states.mp4Task.set(queryDubberTaskResult.mp4Task)
        if (queryDubberTaskResult.wavTask.id != null) states.wavTask.set(queryDubberTaskResult.wavTask)
        // Polls the playback position every 500 ms while the activity lives
        lifecycleScope.launch {
            delay(500)
            while (true) {
                // The position is read only between playerPrepared and either playerEnd or a
                // manual stop.
                if (isPlayer) {
                    states.progress.set(meidia.musicCurrtionPosition())
                }
                delay(500)
            }
        }
    }

    private val meidia = MediaMusicPlayerManager()
    /**
     * This field is true while audio is prepared and playing. The polling loop and musicButton's
     * stop branch both depend on it.
     */
    private var isPlayer = false
    override fun playerEnd() {
        isPlayer = false
        states.musicPlayerState.set(false)
    }

    override fun playerPrepared() {
        isPlayer = true
        // The progress maximum comes from the prepared track, so progress values from the loop
        // stay within this range.
        states.progresMax.set(meidia.getCurrtion())
    }


    /**
     * Every action checks isVip first and shows the VIP dialog for non-VIP users. When the format
     * is not ready, the action sets currentType before pushVoiceTask so that the later query
     * result is checked for that format.
     */
    inner class ClickProxy {
        fun copyMp3() {
            if (isVip().not() == true) {
                showVipDialog()
                return
            }
            // copyMp3 treats the MP3 as missing when its url is null, while the other actions
            // check the id. An MP3 with an id but no url therefore triggers generation here and
            // not a copy.
            if (states.mp3Task.notN.url == null) {
                showLoading("正在生成...")
                currentType = "mp3"
                dubberRequest.pushVoiceTask(taskId, currentType)
                return
            }
            val clip = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            clip.copyContent(states.mp3Task.notN.url ?: "")
            showToast(this@DubberTaskSuccessActivity, "链接已复制")
        }

        fun copyMp4() {
            if (isVip().not() == true) {
                showVipDialog()
                return
            }
            if (states.mp4Task.notN.id == null) {
                showLoading("正在生成...")
                currentType = "mp4"
                dubberRequest.pushVoiceTask(taskId, currentType)
                return
            }
            val clip = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            clip.copyContent(states.mp4Task.notN.url ?: "")
            showToast(this@DubberTaskSuccessActivity, "链接已复制")
        }

        fun copyWav() {
            if (isVip().not() == true) {
                showVipDialog()
                return
            }
            if (states.wavTask.notN.id == null) {
                showLoading("正在生成...")
                currentType = "wav"
                dubberRequest.pushVoiceTask(taskId, currentType)
                return
            }

            val clip = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            clip.copyContent(states.wavTask.notN.url ?: "")
            showToast(this@DubberTaskSuccessActivity, "链接已复制")
        }

        fun downloadMP4() {
            if (isVip().not() == true) {
                showVipDialog()
                return
            }
            if (states.mp4Task.notN.id == null) {
                showLoading("正在生成...")
                currentType = "mp4"
                dubberRequest.pushVoiceTask(taskId, currentType)
                return
            }
            // MP4 files go to DIRECTORY_MOVIES and audio files go to DIRECTORY_MUSIC. Progress and
            // completion are reported through downloadCallback.
            FileDownloader
                .getInstance()
                .download(
                    states.mp4Task.notN.url,
                    this@DubberTaskSuccessActivity,
                    Environment.DIRECTORY_MOVIES,
                    downloadCallback
                )
        }

        fun downloadWAV() {
            if (isVip().not() == true) {
                showVipDialog()
                return
            }
            if (states.wavTask.notN.id == null) {
                showLoading("正在生成...")
                currentType = "wav"
                dubberRequest.pushVoiceTask(taskId, currentType)
                return
            }
            FileDownloader
                .getInstance()
                .download(
                    states.wavTask.notN.url,
                    this@DubberTaskSuccessActivity,
                    Environment.DIRECTORY_MUSIC,
                    downloadCallback
                )
        }

        fun downloadlMp3() {
            if (isVip().not() == true) {
                showVipDialog()
                return
            }
            if (states.mp3Task.notN.id == null) {
                showLoading("正在生成...")
                currentType = "mp3"
                dubberRequest.pushVoiceTask(taskId, currentType)
                return
            }
            FileDownloader
                .getInstance()
                .download(
                    states.mp3Task.notN.url,
                    this@DubberTaskSuccessActivity,
                    Environment.DIRECTORY_MUSIC,
                    downloadCallback
                )
        }

        fun musicButton() {
            val isPlayer = states.musicPlayerState.notN
            // Playback always uses the MP3 url; while the MP3 has none, play shows a message and
            // the button stays in the stopped state.
            if (!isPlayer && states.mp3Task.notN.url.isNullOrEmpty()) {
                showToast(this@DubberTaskSuccessActivity, "当前暂不可播放")
                return
            }
            // The toggle flips before playback starts or stops. If the MP3 has no url, the early
            // return keeps the button stopped.
            states.musicPlayerState.set(!isPlayer)
            if (!isPlayer)
                meidia.setMusicPlay(
                    states.mp3Task.notN.url!!
                )
            else {
                // Clearing the field stops the polling loop from overwriting the progress that is
                // reset to 0 on the next line.
                this@DubberTaskSuccessActivity.isPlayer = false
                states.progress.set(0)
                meidia.musicStop()
            }
        }

        fun back() {
            finish()
        }
    }

    /**
     * currentType defaults to "mp3". Each action overwrites it before a push, and the query
     * observer reads it.
     */
    private var currentType = "mp3"

    private val downloadCallback = object : DownloadListener {
        override fun onDownLoadFilePath(downloadPath: String?) = Unit

        override fun onFileDownStatus(
            status: Int,
            fileUri: Any?,
            proGress: Int,
            currentDownProGress: Long,
            totalProGress: Long
        ) {
            // Status 1 hides loading. Any other status shows a progress message, so proGress 40
            // shows "下载进度40". When proGress reaches 100, loading is hidden and a saved message
            // appears.
            if (status == 1) {
                hideLoading()
            } else {
                showLoading("下载进度$proGress")
                if (proGress == 100) {
                    // The completion hide and toast are posted to the UI thread.
                    runOnUiThread {
                        hideLoading()
                        showToast(this@DubberTaskSuccessActivity, "音频文件以保存到文件管理")
                    }
                }
            }
        }

        // FileDownloader reports a failed download here.
        override fun error(e: Exception?) {
            hideLoading()
        }

    }


    fun showVipDialog() {
        // The first lambda opens VipActivity, and the second does nothing when the dialog is
        // dismissed the other way.
        VipDialog({ startActivity<VipActivity>() }, { }).show(supportFragmentManager)
    }
}
