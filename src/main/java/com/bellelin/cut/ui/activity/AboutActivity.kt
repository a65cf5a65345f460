/*
 * Shows the About screen. It binds activity_about to AboutStates under aboutStates and exposes a
 * ClickProxy under aboutClick, whose back action closes the screen.
 */
package com.bellelin.cut.ui.activity

import android.annotation.SuppressLint
import androidx.activity.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.reform.MountainSendPayEvent

class AboutActivity : BaseActivity() {

    private val aboutStates by viewModels<AboutStates>()

    override fun getDataBindingConfig(): DataBindingConfig {

        return DataBindingConfig(R.layout.activity_about, BR.aboutStates, aboutStates)
            .addBindinParam(BR.aboutClick, ClickProxy())
    }


    inner class ClickProxy {

        fun back() {

            finish()
        }

        @SuppressLint("CheckResult")
        fun click() {

            // Builds a MountainSendPayEvent from the integer stored under "userInfoLogin", turned
            // to text, and 0. The object is not kept, so any effect comes from constructing it.
            MountainSendPayEvent(mmkv.decodeInt("userInfoLogin").toString(),0)

        }
    }

}
