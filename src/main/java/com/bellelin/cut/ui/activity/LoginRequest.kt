/*
 * Runs the WeChat login exchange: loginWx passes an authorization code to DataRepository inside
 * viewModelLaunch and posts each result it receives to codeResult, which LoginActivity observes.
 */
package com.bellelin.cut.ui.activity

import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.base.UserInfoState
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult

class LoginRequest : BaseViewModel() {

    val codeResult = MutableResult<RequestResult<UserInfoState>>()
    fun loginWx(code:String) {
        viewModelLaunch {
            DataRepository.instance.requestWxLogin(code) {results ->
                codeResult.postValue(results)
            }
        }
    }
}
