/*
 * Shows a full-width dialog at the bottom of the screen, with four sliders bound to
 * DialogVoiceSettingViewModel. Each time the config is built, the view model is filled from
 * setting. Each slider gets a listener that writes its State as the user drags, and confirm reads
 * all four States back into a new VoiceSettingBean.
 */
package com.bellelin.cut.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseDialog
import com.bellelin.cut.reform.State
import com.bellelin.cut.ui.activity.DubberConfigActivity

/**
 * Sets the voice of a dubbing with four sliders (volume, music volume, pitch, speed), starting
 * from setting; confirm hands the new settings to onSetting and closes.
 */
class DubbingVoiceSettingDialog(
    private val setting: DubberConfigActivity.VoiceSettingBean,
    private val onSetting: (DubberConfigActivity.VoiceSettingBean) -> Unit
) : BaseDialog(gravity = Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT) {

    private val viewModel: DialogVoiceSettingViewModel by viewModels()

    override fun getDataBindingConfig(): DataBindingConfig {
        // Copies setting into the view model, so the dialog opens on the current values.
        viewModel.yusu.set(setting.yusu)
        viewModel.yinliang.set(setting.yinliang)
        viewModel.yudiao.set(setting.yudiao)
        viewModel.yinyue.set(setting.yinyue)
        return DataBindingConfig(R.layout.dialog_voice_setting, BR.voiceSettingViewModel, viewModel)
            .addBindinParam(BR.voiceSettingClick, ClickProxy())
            .addBindinParam(BR.yinliang, seekBarTo(viewModel.yinliang, 0))
            .addBindinParam(BR.yinyue, seekBarTo(viewModel.yinyue, 0))
            .addBindinParam(BR.yudiao, seekBarTo(viewModel.yudiao, SIGNED_OFFSET))
            .addBindinParam(BR.yusu, seekBarTo(viewModel.yusu, SIGNED_OFFSET))
    }

    override fun canclable(): Boolean = true

    /** A slider (0 to 100) that sets value to its position less offset as the user drags it. */
    private fun seekBarTo(value: State<Int>, offset: Int) = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Only drags by the user write back; a position changed by code is ignored, so moving
            // the slider from code never rewrites the State.
            if (fromUser) {
                // Example: the pitch slider at 30 gives 30 - 50 = -20, while a volume slider at 30
                // gives 30.
                value.set(progress - offset)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    }

    inner class ClickProxy {
        fun confirm() {
            // Builds a new bean from the four States and leaves setting unchanged.
            onSetting(
                DubberConfigActivity.VoiceSettingBean(
                    yusu = viewModel.yusu.notN,
                    yinliang = viewModel.yinliang.notN,
                    yudiao = viewModel.yudiao.notN,
                    yinyue = viewModel.yinyue.notN
                )
            )
            dismiss()
        }
    }

    companion object {
        /** Speed and pitch go from -50 to 50: their slider shows the value plus 50. */
        const val SIGNED_OFFSET = 50
    }
}
