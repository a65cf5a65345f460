/*
 * Shows a login screen whose only sign-in action is a WeChat authorization request, allowed only
 * after the agreement flag is set. The layout binds LoginStates, LoginRequest, the ClickProxy
 * handlers and the span-marked agreement text. The code from the app-scope wxLoginSuccess goes to
 * LoginRequest. Its result is saved to mmkv before the screen closes.
 */
package com.bellelin.cut.ui.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.widget.Toast
import androidx.activity.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.AppViewModel
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.dialog.PrivacyDialog
import com.bellelin.cut.reform.MountaionInitLoginSetUserId
import com.bellelin.cut.reform.showToast
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class LoginActivity : BaseActivity() {
    private val loginStates: LoginStates by viewModels()
    private val loginRequst: LoginRequest by viewModels()
    lateinit var wxapiFactory: IWXAPI
    lateinit var appViewModel:AppViewModel
    override fun getDataBindingConfig(): DataBindingConfig {
        // Span offsets are character indices with exclusive ends: 7–13 covers the first bracketed
        // title and 14–20 the second, up to the string's end, so editing the text means moving
        // them.
        val pdlSpan = SpannableString("登录即表明同意《隐私政策》和《服务协议》")
        pdlSpan.setSpan(
            PrivacyDialog.PrivacyAgreementSpan(
                this,
                "http://home.appmaker.example/docs/simplecut_101.html"
            ),
            7, 13,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        pdlSpan.setSpan(
            PrivacyDialog.UserAgreementSpan(
                this,
                "http://home.appmaker.example/docs/simplecut_100.html"
            ),
            14, 20, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return DataBindingConfig(R.layout.activity_login, BR.loginStates, loginStates)
            .addBindinParam(BR.loginRequest, loginRequst)
            .addBindinParam(BR.loginClick, ClickProxy())
            .addBindinParam(BR.privacyTexts, pdlSpan)
    }

    inner class ClickProxy() {

        fun wxLogin() {
            // Nothing is sent until agree is true, and agree starts false in LoginStates.
            if(!(loginStates.agree.get() as Boolean)){
                Toast.makeText(this@LoginActivity,"请先阅读隐私并且同意隐私协议",Toast.LENGTH_SHORT).show()
                return
            }
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            wxapiFactory.sendReq(req)
        }

        fun agree() {
            loginStates.agree.set(!loginStates.agree.notN!!)
        }

        fun back() {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any click can reach wxLogin, which needs this lateinit field.
        wxapiFactory = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        wxapiFactory.registerApp("YOUR_WECHAT_APP_ID");
        appViewModel = getApplicatiionScopeViewModel(AppViewModel::class.java)
        appViewModel.wxLoginSuccess.observe(this) {
            // A null result only hides loading; otherwise it is used as the code string for
            // loginWx.
            if(it.result==null){
                hideLoading()
                return@observe
            }
            loginRequst.loginWx(it.result as String)
        }

        loginRequst.codeResult.observe(this) {
           // On failure the status content is toasted and the screen stays open.
           if(!it.status.success){
                showToast(this,it.status.content)
               return@observe
            }
            // Success stores the user fields, posts notifyUserInfo so other observers refresh,
            // then closes the screen.
            mmkv.encode("userInfoBean", it.result)
            mmkv.encode("userInfoLogin", it.result!!.userId)
            mmkv.encode("userPhone", it.result!!.phoneNum)
            mmkv.encode("-1", it.result!!.vipGrade)
            appViewModel.notifyUserInfo.postValue(true)
            MountaionInitLoginSetUserId(it.result!!.userId)
            finish()
        }
    }

}
