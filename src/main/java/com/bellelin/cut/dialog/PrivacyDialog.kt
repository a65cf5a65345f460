/*
 * Shows a consent dialog that the user cannot cancel. Its body text contains two clickable titles,
 * and each one opens a web page through a view intent. The binding config supplies the view model,
 * a ClickProxy, the styled text and the app name. agree and refuse both dismiss the dialog before
 * running the matching callback.
 */
package com.bellelin.cut.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseDialog
import com.bellelin.cut.reform.getAppName

class PrivacyDialog(val _agree: () -> Unit={},val _refuse : ()->Unit={}):BaseDialog() {

    private val viewModel by viewModels<PrivacyViewModel>()//获取到跟随页面的viewmode
    override fun getDataBindingConfig(): DataBindingConfig {

        return DataBindingConfig(  R.layout.dialog_privacy,BR.privacyViewModel,viewModel).addBindinParam(BR.privacyClick,ClickProxy())
            .addBindinParam(BR.privacyTexts,SpannableString("为了更好的保障您的个人权益,请您使用前务必审读《用户协议》与《隐私协议》,以帮助您了解我们的对您个人信息的处理情况以及您享有的相关权利").apply {
                // Offsets are character positions in the string above, with the end excluded: 23
                // to 29 covers the first bracketed title and 30 to 36 the second, so any change to
                // the wording means counting them again.
                setSpan(PrivacyAgreementSpan(requireContext(),"http://home.app.example/docs/doc_100.html"),23,29,Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                setSpan(UserAgreementSpan(requireContext(),"http://home.app.example/docs/doc_101.html"),30,36,Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            })
            .addBindinParam(BR.appChannelName,getAppName())
    }

    // Returns false where InvitationCodeDialog returns true.
    override fun canclable(): Boolean {
       return false
    }

    inner class ClickProxy ()
    {
        fun agree(){
            dismiss()
            _agree.invoke()
        }
        fun refuse(){
            dismiss()
            _refuse()
        }

    }

    class PrivacyAgreementSpan (val context : Context,val url:String): ClickableSpan()
    {
        override fun onClick(widget: View) {
            // Starts a view intent for the URL; startActivity throws ActivityNotFoundException if
            // no installed app can handle it.
            val webIntent = Intent("android.intent.action.VIEW")
            webIntent.data = Uri.parse(url)
            context.startActivity(webIntent)
        }
        /**
         * After the base class applies its link styling, this recolors the span text and removes
         * the underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#FF5159")
            ds.isUnderlineText = false
        }
    }
    // Behaves exactly like PrivacyAgreementSpan; only the class name differs.
    class UserAgreementSpan (val context : Context,val url:String): ClickableSpan()
    {
        override fun onClick(widget: View) {
            val webIntent = Intent("android.intent.action.VIEW")
            webIntent.data = Uri.parse(url)
            context.startActivity(webIntent)
        }
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#FF5159")
            ds.isUnderlineText = false
        }
    }

}
