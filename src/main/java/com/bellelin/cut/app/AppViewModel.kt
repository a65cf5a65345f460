package com.bellelin.cut.app

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bellelin.cut.base.DubberListState
import com.bellelin.cut.request.RequestResult
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.bytedance.sdk.open.aweme.share.Share
import com.kunminx.architecture.domain.message.MutableResult

/**
 * App-wide events and state, shared through ApplicationInstance: sign-in and payment answers from
 * the WeChat and Douyin entry screens, user changes, and the dubber chosen for a dubbing task.
 * Events reach only screens observing when they happen; the chosen dubber stays for the screen
 * opened after it was chosen.
 */
class AppViewModel : ViewModel() {
    /** The WeChat sign-in code (null result when refused or cancelled). */
    val wxLoginSuccess = MutableResult<RequestResult<String?>>()

    /** A WeChat payment's outcome. */
    val wxPaySuccess = MutableResult<RequestResult<Boolean?>>()

    /** The signed-in user changed (login, VIP bought, profile refreshed). */
    val notifyUserInfo = MutableResult<Boolean>()

    /** The user logged out or cancelled the account. */
    val exitUserSuccess = MutableResult<Boolean>()

    /** The Douyin sign-in answer. */
    val dyshouquan = MutableResult<Authorization.Response>()

    /** The Douyin share answer. */
    val dyShare = MutableResult<Share.Response>()

    /** The dubber chosen for the next dubbing task. */
    val dubberInfomation = MutableLiveData<DubberListState>()
}
