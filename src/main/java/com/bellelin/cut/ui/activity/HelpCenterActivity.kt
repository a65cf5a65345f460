/*
 * Shows help and contact details loaded by HelpCenterViewModel and handles the layout's clicks on
 * them. onCreate reads the isHome extra, which toggles fromHomeView and decides whether back and
 * lookMoreGoods go to MainActivity with the moreGoods type. It observes the result before calling
 * requestHelpInfo. A failed load stores a HelpInfo of six empty strings, so helpInfo is set on
 * either outcome.
 */
package com.bellelin.cut.ui.activity

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.base.HelpInfo
import com.bellelin.cut.databinding.HelpCenterActivityBinding
import com.bellelin.cut.reform.sendKeyBehaviorsEvent
import com.bellelin.cut.reform.showToast
import com.bellelin.cut.utils.copyContent
import com.bellelin.cut.utils.starBreathingAnim

class HelpCenterActivity : BaseActivity() {
    private val mVM: HelpCenterViewModel by viewModels()
    private val mClipManager by lazy { getSystemService(CLIPBOARD_SERVICE) as ClipboardManager }
    private var fromHome = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fromHome = intent.getBooleanExtra("isHome", false)
        val binding = binding as HelpCenterActivityBinding
        binding.fromHomeView.visibility = if (fromHome) View.VISIBLE else View.GONE
        val tvClickQrcode = binding.tvClickQrcode
        starBreathingAnim(tvClickQrcode, 0.95f, 800)
        mVM.result.observe(this) {
            if (it.status.success) {
                mVM.helpInfo.set(it.result)
            } else {
                mVM.helpInfo.set(HelpInfo("", "", "", "", "", ""))
            }
        }
        mVM.requestHelpInfo()
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.help_center_activity, BR.helpVM, mVM)
            .addBindinParam(BR.helpClick, ClickProxy())
    }

    inner class ClickProxy {
        fun toQYWx() {
            // The stored login id is sent as a string, or "-1" when none is stored. The second
            // argument is 1 here and 2 in copyGzh.
            sendKeyBehaviorsEvent(mmkv.decodeInt("userInfoLogin", -1).toString(), 1)
            val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(mVM.helpInfo.notN.wxUrl))
            // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task.
            webIntent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(webIntent)
        }

        fun copyWX() {
            mClipManager.copyContent(mVM.helpInfo.notN.wxAccount, "title")
            showToast(this@HelpCenterActivity, "微信号已复制到剪贴板")
        }

        fun callPhone() {
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call
            // itself.
            val intent = Intent("android.intent.action.DIAL", Uri.parse("tel:${mVM.helpInfo.notN.phone}"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        fun copyGzh() {
            sendKeyBehaviorsEvent(mmkv.decodeInt("userInfoLogin", -1).toString(), 2)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(mVM.helpInfo.notN.officeUrl))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        fun back() {
            // MainActivity is started only when the screen was opened from home; otherwise this
            // screen just finishes.
            if (fromHome) {

                startActivity(Intent(this@HelpCenterActivity,MainActivity::class.java).putExtra("type",if(fromHome)"moreGoods" else ""))
            }
            finish()
        }

        fun lookMoreGoods() {
            // The type extra is "moreGoods" when the screen was opened from home and empty
            // otherwise; this screen then finishes.
            startActivity(Intent(this@HelpCenterActivity,MainActivity::class.java).putExtra("type",if(fromHome)"moreGoods" else ""))
            finish()
        }
    }
}
