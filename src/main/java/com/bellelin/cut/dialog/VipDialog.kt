/*
 * Shows a bottom-anchored, full-width offer dialog whose layout binds VipStates and a ClickProxy
 * for its buttons. On creation it starts a coroutine that, once a second, copies the hour, minute
 * and second parts of getTodayLastTime into the view model's three State fields for the layout to
 * show. The buttons hand the dialog to the caller's agree or refuse callback.
 */
package com.bellelin.cut.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseDialog
import com.bellelin.cut.reform.getTodayLastTime
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VipDialog(
    private val agree: (VipDialog) -> Unit = {},
    private val refuse: (VipDialog) -> Unit = {},
) :
    BaseDialog(gravity = Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT) {

    private val vipDialogViewModel: VipStates by viewModels()
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.dialog_vip, BR.vipDialogViewModel, vipDialogViewModel)
            .addBindinParam(BR.vipDialogClick, ClickProxy())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tehuiDownTime()
    }

    override fun canclable(): Boolean = false

    inner class ClickProxy {

        fun back() {
            // refuse runs before dismiss, so the callback still sees the dialog attached.
            refuse(this@VipDialog)
            this@VipDialog.dismiss()
        }

        fun goVip() {
            // Unlike back, nothing dismisses here, so closing is left to the agree callback.
            agree(this@VipDialog)
        }

    }

    // Refreshes the special-offer countdown (hour, minute, second) once per second
    fun tehuiDownTime(): Job {
        return lifecycleScope.launch {
            // The first update lands after one second; until then the fields show their "00"
            // defaults.
            delay(1000)
            while (true) {
                // A time such as "05:12:09" splits into hour "05", minute "12" and second "09";
                // any throw falls back to all zeros.
                val timeList = try {
                    getTodayLastTime().split(":")
                } catch (e: Exception) {
                    "00:00:00".split(":")
                }
                val hour = timeList[0]
                val minute = timeList[1]
                val second = timeList[2]
                vipDialogViewModel.hourTime.set(hour)
                vipDialogViewModel.minuteTime.set(minute)
                vipDialogViewModel.secondTime.set(second)
                delay(1000)
            }
        }
    }

}
