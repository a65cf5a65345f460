/*
 * Drives the settings screen by binding SettingViewModel and a ClickProxy into the
 * activity_setting layout, showing the app version and routing the layout's clicks to login,
 * logout, about and web pages. Logging out removes the stored user keys, posts false to the
 * application-scoped AppViewModel's exitUserSuccess and finishes the screen. Because of that,
 * appViewModel has to be set in onCreate before any logout handler can run.
 */
package com.bellelin.cut.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.AppViewModel
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.dialog.DoubleFunctionDialog
import com.bellelin.cut.reform.appVersion
import com.bellelin.cut.reform.unLoginKf

class SettingActivity : BaseActivity() {
    private val settingViewModel: SettingViewModel by viewModels()
    override fun getDataBindingConfig(): DataBindingConfig {
        // The layout reaches settingViewModel and a new ClickProxy through these two binding
        // variables, and the click methods below are invoked through the second one.
        return DataBindingConfig(R.layout.activity_setting, BR.settingViewModel, settingViewModel)
            .addBindinParam(BR.settingClick, ClickProxy())
    }

    lateinit var  appViewModel: AppViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned here instead of at declaration, so reading appViewModel before onCreate runs
        // would throw for the uninitialized lateinit property.
        appViewModel = getApplicatiionScopeViewModel(AppViewModel::class.java)

        // For an appVersion of 1.2, the bound version text becomes V1.2.
        settingViewModel.version.set("V${appVersion}")
    }
    inner class ClickProxy {
        fun back(){
            onBackPressed()
        }

        fun unlogin() {
            // A user who is not logged in is sent to LoginActivity instead of being shown the
            // confirmation dialog.
            if (!isLogin()){
                startActivity<LoginActivity>()
            }else {
                DoubleFunctionDialog("确定要退出?",
                    {
                        // clear the stored login data and close the screen
                        unLoginKf()
                        mmkv.remove("userInfoBean")
                        mmkv.remove("userInfoLogin")
                        mmkv.remove("userPhone")
                        mmkv.remove("userInfoCode")
                        mmkv.remove("-1")
                        // Posting false lets observers of the shared application-scoped model
                        // react after this screen has gone.
                        appViewModel.exitUserSuccess.postValue(false)
                        finish()
                    },
                    {}).show(supportFragmentManager)
            }

        }
        /**
         * Follows the same flow as unlogin with a different prompt: the same keys are cleared, and
         * the dialog's cancel action does nothing.
         */
        fun unlogin1() {
            if (!isLogin()){
                startActivity<LoginActivity>()
            }else {
                DoubleFunctionDialog("注销账号将会失去所有的东西,是否继续",
                    {
                        unLoginKf()
                        mmkv.remove("userInfoBean")
                        mmkv.remove("userInfoLogin")
                        mmkv.remove("userPhone")
                        mmkv.remove("userInfoCode")
                        mmkv.remove("-1")
                        appViewModel.exitUserSuccess.postValue(false)
                        finish()
                    },
                    {}).show(supportFragmentManager)
            }
        }
            fun aboutMine() {
            startActivity<AboutActivity>()
        }
        fun cacheText() {

        }

        fun privacy( view:View) {
           // This expects the clicked view to be a ViewGroup whose second child is a TextView, and
           // that label's text chooses the page WebActivity opens.
           val childAt =  (view as ViewGroup).getChildAt(1) as TextView
            // Text that matches neither label leaves the click without effect.
            if (childAt.text == "用户隐私") {
                startActivity<WebActivity>(
                    "url" to "http://home.example/docs/page_100.html",
                    "name" to "用户隐私"
                )
            }else if (childAt.text == "隐私协议") {
                startActivity<WebActivity>(
                    "url" to "http://home.example/docs/page_101.html",
                    "name" to "隐私协议"
                )
            }
        }

        fun clear() {

        }

    }

}
