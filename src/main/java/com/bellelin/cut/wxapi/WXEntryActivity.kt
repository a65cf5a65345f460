/*
 * Receives WeChat SDK login callbacks and reports each result through wxLoginSuccess on the
 * application-scoped AppViewModel. Both onCreate and onNewIntent pass the current intent to
 * IWXAPI.handleIntent, which calls back into onReq or onResp. onResp posts RequestResult(null) for
 * denied, failed-send or cancelled logins and posts the auth code on success, then finishes the
 * activity. Any other error code posts nothing and leaves the activity open.
 */
package com.bellelin.cut.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.bellelin.cut.app.AppViewModel
import com.bellelin.cut.request.RequestResult
import com.bellelin.cut.viewmodel.ViewModelScope
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity: Activity(),IWXAPIEventHandler {
    lateinit var api: IWXAPI
    lateinit var appViewModel: AppViewModel
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // appViewModel must be set before handleIntent runs, because onResp posts to it.
        appViewModel = ViewModelScope().getApplicationScopeViewModel(AppViewModel::class.java)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest intent, which is the one passed to the
        // SDK.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    override fun onReq(req: BaseReq?) {

    }

    override fun onResp(resp: BaseResp) {
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_SENT_FAILED, BaseResp.ErrCode.ERR_USER_CANCEL ->{
                // postValue hands the result to the main thread, so observers get it even if this
                // callback arrives on another thread.
                appViewModel.wxLoginSuccess.postValue(RequestResult( null))
                finish()
            }

            BaseResp.ErrCode.ERR_OK -> {
                // On ERR_OK the response is assumed to be a SendAuth.Resp. Any other response type
                // throws ClassCastException here.
                resp as SendAuth.Resp
                appViewModel.wxLoginSuccess.postValue(RequestResult(resp.code))
                finish()
            }
            else -> {

            }
        }
    }

}
