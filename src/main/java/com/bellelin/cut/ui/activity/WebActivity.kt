/*
 * Shows a web page whose address and title come from the "url" and "name" intent extras, handing
 * them to WebStates, which the activity_web_view layout is bound to. When the "needWebVip" extra
 * is true and the user is not VIP, a VipDialog appears; both of its callbacks close this screen,
 * and one also opens VipActivity.
 */
package com.bellelin.cut.ui.activity

import android.os.Bundle
import androidx.activity.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.dialog.VipDialog

class WebActivity : BaseActivity() {
    private val webViewViewModel: WebStates by viewModels()

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.activity_web_view, BR.webVM, webViewViewModel
        )
            .addBindinParam(BR.webClick, ClickProxy())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url") ?: ""
        val name  = intent.getStringExtra("name") ?: ""
        // The VIP check runs only when the caller asks for it; without the extra, any user sees
        // the page.
        if(intent.getBooleanExtra("needWebVip", false)){
            if(!isVip()){
                VipDialog({
                    finish()
                    startActivity<VipActivity>()
                }, {
                    finish()
                }).show(supportFragmentManager)
            }
        }

        // These run even while the dialog is up, so the page data sits behind it.
        webViewViewModel.url.set(url)
        webViewViewModel.name.set(name)
    }

    inner class ClickProxy {
        fun back() {
            onBackPressed()
        }
    }
}
