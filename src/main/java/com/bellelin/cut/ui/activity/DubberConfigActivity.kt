/*
 * Configures a dubbing voice task and submits it. The settings live in dubberConfigStates: the
 * voice sample from the app-wide view model, the background music id returned by the music picker,
 * the chosen mood's emotion id, and the voice settings edited in a dialog. runTask packs these
 * into VoiceTaskData and starts a chain of three requests on dubberConfigRequest: create, push,
 * then query. Each observer starts the next step with the taskId it receives. A loading indicator
 * stays up from submission until a request fails, the query reports -1, or it reports 2, which
 * opens the success screen.
 */
package com.bellelin.cut.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.MoodConfigAdapter
import com.bellelin.cut.app.AppViewModel
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.base.BaseDialog
import com.bellelin.cut.base.ConfigDubbingTaskId
import com.bellelin.cut.base.QueryPhshVoiceDataState
import com.bellelin.cut.dialog.DubbingVoiceSettingDialog
import com.bellelin.cut.reform.showToast
import me.jessyan.autosize.internal.CustomAdapt

/**
 * Implements CustomAdapt so AutoSize scales this screen against its height rather than its width,
 * using the 812 returned by getSizeInDp.
 */
class DubberConfigActivity : BaseActivity(), CustomAdapt {

    private val dubberConfigRequest by viewModels<DubberConfigRequest>()

    internal val dubberConfigStates by viewModels<DubberConfigStates>()

    lateinit var applicationViewModel: AppViewModel

    /**
     * Holds the defaults used until the dialog opened by taskSetting replaces the whole bean in
     * configVoiceBean.
     */
    data class VoiceSettingBean(
        val yusu: Int = 0,
        val yinliang: Int = 50,
        val yudiao: Int = 0,
        val yinyue: Int = 50
    )

    /**
     * Exposes the state, the click proxy, the mood adapter with its click handler attached, and
     * the text watcher to the layout's binding variables.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_dubber_config, BR.dubberConfigStates, dubberConfigStates)
            .addBindinParam(BR.dubberConfigClick, ClickProxy())
            .addBindinParam(BR.moodAdapter, MoodConfigAdapter(this).setOnClickMoodItem())
            .addBindinParam(BR.editLitenerChange, editListener)
    }

    override fun getSizeInDp(): Float {
        return 812f
    }

    override fun isBaseOnWidth(): Boolean {
        return false
    }

    inner class ClickProxy {

        fun back() {
            this@DubberConfigActivity.finish()
        }

        /**
         * Reads every value from the shared state at click time, so the task reflects the latest
         * dialog, mood and music choices.
         */
        fun runTask() {
            with(dubberConfigStates) {
                val id = bean.notN.id
                val demoText = bean.notN.demoText
                val backMusicId = backMusicId.notN
                val yuusu = configVoiceBean.notN.yusu
                val yinliang = configVoiceBean.notN.yinliang
                val yudiao = configVoiceBean.notN.yudiao
                val yinyue = configVoiceBean.notN.yinyue
                val emotionId = emotionId.notN
                val createDubberTaskData =
                    VoiceTaskData(id, backMusicId, yinyue, demoText, yuusu, yinliang, yudiao, -1, emotionId)
                // Loading is shown before the request, and only the observers registered in
                // onCreate hide it again.
                showLoading()
                dubberConfigRequest.createDubberTask(createDubberTaskData)
            }
        }

        fun insertPause() {
        }

        fun backGround() {
            val intent = Intent(this@DubberConfigActivity, SelectBackMusicActivity::class.java)
            intentValues(intent, arrayOf())
            // Request code 1000 is the one matched in onActivityResult to read back the chosen
            // music id.
            startActivityForResult(intent, 1000)
        }

        fun taskSetting() {
            // The dialog receives the current settings, and its callback stores the edited bean,
            // which runTask reads later.
            val dialog: BaseDialog = DubbingVoiceSettingDialog(dubberConfigStates.configVoiceBean.notN) {
                dubberConfigStates.configVoiceBean.set(it)
            }
            dialog.show(this@DubberConfigActivity.supportFragmentManager)

        }

        fun dubberList() {
            val intent = Intent(this@DubberConfigActivity, DubberActivity::class.java)
            intentValues(intent, arrayOf())
            startActivity(intent)
        }

        fun clearText() {
            // Only sets the clearText flag in the state; this method does not touch the text
            // itself.
            dubberConfigStates.clearText.set(true)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            1000 -> {
                when(resultCode){
                    Activity.RESULT_OK -> {
                        // A missing intent or extra yields -1, and takeIf drops only 0, so a
                        // result with no extra still stores -1 as the music id.
                        val id = data?.getIntExtra("musicIdCallBack",-1) ?: -1
                        id.takeIf { it != 0 }?.run {
                            dubberConfigStates.backMusicId.set(this)
                        }
                    }
                }
            }
        }
    }


    private val editListener = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Shows the current length against 5000, for example 120 characters gives 120/5000
            // followed by the fixed suffix.
            dubberConfigStates.textEditContentCount.set("${s?.length}/5000字")
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }

    // Marks only the clicked mood as used and selects its emotion id
    private fun MoodConfigAdapter.setOnClickMoodItem(): MoodConfigAdapter {
        setOnItemClickListener { _, data, i ->
            dubberConfigStates.moodSubmit.notN.onEachIndexed { index, dubberMoodList ->
                dubberMoodList.isUse = i == index
            }
            dubberConfigStates.moodNotify.set(true)
            dubberConfigStates.emotionId.set(data.id)
        }
        return this@setOnClickMoodItem
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the screen state from the app-scoped view model each time dubberInfomation emits
        // while this activity is active.
        applicationViewModel = getApplicatiionScopeViewModel(AppViewModel::class.java)
        applicationViewModel.dubberInfomation.observe(this) {
            dubberConfigStates.setView(it)
        }
        transitionActivityBeanInt(
            R.id.home_song_bg to "dubberConfigHeader",
            R.id.title_1 to "dubberConfigName",
            R.id.common_tv_2 to "dubberConfigLevel",
            R.id.musicAndMood to "dubberConfigMoodSize",
            R.id.title_2 to "dubberConfigIntro"
        )
        // Step one of the chain: a created task id is pushed next, and a failure ends the chain
        // with the server's message.
        dubberConfigRequest.dubberTaskId.observe(this) {
            when (it.status.success) {
                true -> {
                    dubberConfigRequest.pushVoiceTask((it.data as ConfigDubbingTaskId).taskId)
                }
                else -> {
                    hideLoading()
                    showToast(this@DubberConfigActivity, it.status.content)
                }
            }
        }
        // Step two: the same taskId returned by the push response is queried.
        dubberConfigRequest.dubberPushTaskId.observe(this) {
            when (it.status.success) {
                true -> {
                    dubberConfigRequest.queryVoiceFunction((it.data as ConfigDubbingTaskId).taskId)
                }
                else -> {
                    hideLoading()
                    showToast(this@DubberConfigActivity, it.status.content)
                }
            }
        }
        // Step three decides the outcome; for types other than -1 and 2 nothing happens here, so
        // the loading indicator stays up.
        dubberConfigRequest.dubberQueryTaskId.observe(this) {
            when (it.status.success) {
                true -> {
                    // -1: generation failed, 2: finished; other states are ignored
                    dubberConfigRequest.checkStatusIsSuccess(it.data as QueryPhshVoiceDataState) { type ->
                        when (type) {
                            -1 -> {
                                hideLoading()
                                showToast(this@DubberConfigActivity, "生成失败")
                            }
                            2 -> {
                                hideLoading()
                                // finish runs before startActivity, so this screen leaves the back
                                // stack while the success screen opens with the query data under
                                // the key mp3.
                                this@DubberConfigActivity.finish()
                                val intent = Intent(this@DubberConfigActivity, DubberTaskSuccessActivity::class.java)
                                intentValues(intent, arrayOf("mp3" to it.data))
                                startActivity(intent)
                            }
                            else -> {

                            }
                        }
                    }
                }
                else -> {
                    hideLoading()
                    showToast(this@DubberConfigActivity, it.status.content)
                }
            }
        }
    }

    /**
     * Finishes directly rather than delegating to the superclass.
     */
    override fun onBackPressed() {
        finish()
    }
}
