/*
 * Shows the signed-in user's card, invitation code and invited-friend count, and lets the user
 * copy or share the code. onCreate first fills InvitationStates from MMKV (the stored user and the
 * stored code). It then observes InvitationRequest's two results and only after that sends both
 * requests, so each answer lands in the states the layout binds to. A successful code answer is
 * also written back to MMKV, so the next visit starts with it. ClickProxy, bound as
 * invitationClick, reads the code from the states at the moment of the click.
 */
package com.bellelin.cut.ui.activity

import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.Constants
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.base.UserInfoState
import com.bellelin.cut.reform.showToast
import com.bellelin.cut.utils.copyContent

/**
 * 邀请好友: the user's card, invitation code and number of invited friends; copy or share the code.
 */
class InvitationActivity : BaseActivity() {

    /**
     * Both view models are scoped to this activity; the layout reaches them through the binding
     * config below.
     */
    private val invitationStates: InvitationStates by viewModels()
    private val invitationRequest: InvitationRequest by viewModels()

    /**
     * The layout gets three variables: the states as the main one, plus the request model and the
     * click proxy.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_invitation, BR.invitationStates, invitationStates)
            .addBindinParam(BR.invitationRequest, invitationRequest)
            .addBindinParam(BR.invitationClick, ClickProxy())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no stored user bean the card falls back to Constants.unLoginState, so the layout
        // never binds a null user.
        invitationStates.userInfo.set(
            mmkv.decodeParcelable("userInfoBean", UserInfoState::class.java) ?: Constants.unLoginState
        )
        // The stored code shows at once; the server's answer replaces it.
        invitationStates.userCode.set(mmkv.decodeString(Constants.MMKV_USERCODE) ?: "")

        // The observers are attached before the requests are sent, so no answer can arrive
        // unobserved.
        invitationRequest.invitationCode.observe(this) {
            if (it.status.success) {
                invitationStates.userCode.set(it.result.code)
                mmkv.encode(Constants.MMKV_USERCODE, it.result.code)
            } else {
                // Only a failed code request is reported; a failed friend request leaves the count
                // text empty.
                showToast(this, it.status.content)
            }
        }
        invitationRequest.oneFriends.observe(this) {
            if (it.status.success) {
                // Example: a dataCount of 5 shows "已邀请5人".
                invitationStates.friendCount.set("已邀请${it.result.dataCount}人")
            }
        }
        invitationRequest.requestInvitation()
        invitationRequest.requestFriends()
    }

    inner class ClickProxy {
        fun copyCode() {
            val code = invitationStates.userCode.notN
            // With no code yet (nothing cached and no answer), a tap does nothing.
            if (code.isEmpty()) return
            (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).copyContent(code, "code")
            showToast(this@InvitationActivity, "邀请码已复制到剪贴板")
        }

        fun share() {
            val code = invitationStates.userCode.notN
            if (code.isEmpty()) return
            val send = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, "我的邀请码：$code")
            }
            // The chooser lets the user pick the sharing app every time.
            startActivity(Intent.createChooser(send, "分享邀请码"))
        }
    }
}
