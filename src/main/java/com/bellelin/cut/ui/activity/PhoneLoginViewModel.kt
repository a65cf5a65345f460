/*
 * Wraps the two phone-login calls of DataRepository. loginWithGetVerify asks for the SMS code and
 * its answer goes to verifyResult. loginBindPhone then sends the phone number and the code, and
 * its answer, the user info, goes to resultBean. Both calls run in viewModelLaunch and post their
 * answers for the activity's observers.
 */
package com.bellelin.cut.ui.activity

import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.base.UserInfoState
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult
import com.kunminx.architecture.domain.message.MutableResult

/**
 * PhoneLoginActivity's requests: send an SMS code to a phone number, then bind the phone (and sign in) with it.
 */
class PhoneLoginViewModel : BaseViewModel() {
    val verifyResult = MutableResult<RequestResult<Any>>()
    val resultBean = MutableResult<RequestResult<UserInfoState>>()

    /**
     * pkg goes to the repository unchanged, alongside the phone number.
     */
    fun loginWithGetVerify(phone: String, pkg: String) {
        viewModelLaunch {
            DataRepository.instance.loginWithGetVerify(phone, pkg) { verifyResult.postValue(it) }
        }
    }

    fun loginBindPhone(phone: String, code: String) {
        viewModelLaunch {
            DataRepository.instance.loginBindPhone(phone, code) { resultBean.postValue(it) }
        }
    }
}
