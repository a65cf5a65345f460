/*
 * Receives WeChat SDK payment callbacks and reports each result through wxPaySuccess on the
 * application-scoped AppViewModel. The intent from onCreate or onNewIntent goes to
 * IWXAPI.handleIntent, which calls onResp. Success posts RequestResult(true). A user cancel or
 * ERR_COMM posts a null result with ResponseStatus(false, ""). In each of these cases the activity
 * then finishes. Other error codes post nothing and leave the activity open.
 */
package com.bellelin.cut.wxapi

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.bellelin.cut.app.AppViewModel
import com.bellelin.cut.request.RequestResult
import com.bellelin.cut.request.ResponseStatus
import com.bellelin.cut.viewmodel.ViewModelScope
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    lateinit var api: IWXAPI
    lateinit var appViewModel: AppViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before handleIntent runs, since onResp posts to it.
        appViewModel = ViewModelScope().getApplicationScopeViewModel(AppViewModel::class.java)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent consistent with the payment result now being
        // handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    override fun onReq(req: BaseReq?) {

    }

    override fun onResp(resp: BaseResp) {
        // Called with 0, 0 for every response, before any finish, so no transition animation is
        // requested.
        overridePendingTransition(0, 0)
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                appViewModel.wxPaySuccess.postValue(RequestResult(true))
                finish()
            }

            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                // A cancel and a communication error post the same value, so observers cannot tell
                // these two cases apart from this result.
                appViewModel.wxPaySuccess.postValue(RequestResult(null,ResponseStatus(false, "")))
                finish()
            }
            BaseResp.ErrCode.ERR_COMM -> {
                appViewModel.wxPaySuccess.postValue(RequestResult(null,ResponseStatus(false, "")))
                finish()
            }
        }

    }
}
