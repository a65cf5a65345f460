/*
 * A cancelable dialog whose data-bound layout uses InvitationStates and a ClickProxy for its
 * clicks. back simply dismisses. agree reads the code from the shared LiveData; if it is missing,
 * it shows a toast and the dialog stays open. Otherwise it dismisses first and then hands the code
 * to sureBlock.
 */
package com.bellelin.cut.dialog

import androidx.fragment.app.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseDialog
import com.bellelin.cut.reform.showToast

class InvitationCodeDialog(private val sureBlock :(code : String)->Unit = {}) : BaseDialog() {

    private val invatationStates by viewModels<InvitationStates>()//获取到跟随页面的viewmode

    override fun getDataBindingConfig(): DataBindingConfig {

        return DataBindingConfig(R.layout.dialog_invitation,BR.codeViewModel,invatationStates).addBindinParam(BR.codeClick, ClickProxy())
    }

    override fun canclable() = true

    //dialog的点击事件
    inner class ClickProxy{
        fun back() {
            dismiss()
        }
        fun agree() {
            val invite = invatationStates.codeEditText.value
            // Both null and "" count as missing, but a code made only of spaces still passes.
            if(invite.isNullOrEmpty()){
                context!!.showToast("请填写邀请码")
                return
            }
            dismiss()
            sureBlock.invoke(invite)
        }

    }
}
