/*
 * Shows a cancelable dialog bound to an empty view model and a ClickProxy whose handlers either
 * dismiss it or copy a fixed account string to the clipboard and confirm with a toast.
 */
package com.bellelin.cut.dialog

import android.content.ClipboardManager
import android.content.Context
import androidx.fragment.app.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseDialog
import com.bellelin.cut.reform.showToast

class WxChatAccountDialog : BaseDialog() {

    private val wxChatAccountViewModel: WxChatAccountViewModel by viewModels()
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.dialog_wxchaetaccount, BR.wxChatAccountViewModel, wxChatAccountViewModel)
            .addBindinParam(BR.wxChatClick, ClickProxy())
    }

    override fun canclable(): Boolean {
        return true
    }

    inner class ClickProxy {
        fun back() {
            this@WxChatAccountDialog.dismiss()
        }

        fun save() {
            val context = this@WxChatAccountDialog.context
            // context is null once the fragment is detached, and then the click copies nothing and
            // shows no toast.
            if(context != null) {
                val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboardManager.setText("demo_account_001")
                showToast(context,"已复制到粘贴板")
            }
        }
    }
}
