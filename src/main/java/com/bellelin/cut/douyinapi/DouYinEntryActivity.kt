/*
 * Has no screen of its own. It hands its launching intent to the Douyin open SDK, which calls back
 * onResp or onErrorIntent, and both of them finish the activity.
 */
package com.bellelin.cut.douyinapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.bellelin.cut.app.AppViewModel
import com.bellelin.cut.viewmodel.ViewModelScope
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory

/**
 * The Douyin app answers here (as WeChat answers in wxapi): a share's result goes to AppViewModel.dyShare and an
 * authorisation's to dyshouquan, for the screens that observe them.
 */
class DouYinEntryActivity : Activity(), IApiEventHandler {
    lateinit var appViewModel: AppViewModel

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The application-scoped AppViewModel is shared, so screens observing it still get the
        // result after this activity closes.
        appViewModel = ViewModelScope().getApplicationScopeViewModel(AppViewModel::class.java)
        DouYinOpenApiFactory.create(this).handleIntent(intent, this)
    }

    override fun onResp(resp: BaseResp) {
        when (resp) {
            is Share.Response -> appViewModel.dyShare.postValue(resp)
            is Authorization.Response -> appViewModel.dyshouquan.postValue(resp)
        }
        finish()
    }

    override fun onErrorIntent(intent: Intent?) {
        finish()
    }
}
