/*
 * Holds observable request results for the main account screens. Each request method starts work
 * through viewModelLaunch, asks the DataRepository singleton, and posts the callback's
 * RequestResult into its matching field for observers to read.
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.MutableLiveData
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.AccountOverall
import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.base.BindInvitationStates
import com.bellelin.cut.base.InvitationCode
import com.bellelin.cut.base.UserInfoState
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult

class MainAccountRequest : BaseViewModel() {

    val requestUser = MutableResult<RequestResult<UserInfoState>>()
    val requestInviation = MutableResult<RequestResult<InvitationCode>>()
    val notifyUserInfo = MutableResult<Boolean>()
    /**
     * No method in this class posts to notifyUserInfo, douyinShouquan or changePageIndex; they
     * only carry values that other code posts.
     */
    val douyinShouquan = MutableResult<Authorization.Response>()
    val changePageIndex = MutableResult<Int>()
    /**
     * Declared var, so assigning a new instance would leave observers attached to the old one
     * without further updates.
     */
    var accountOverall = MutableLiveData<RequestResult<AccountOverall>>()
    val bindInviation = MutableResult<RequestResult<BindInvitationStates>>()

    // 请求绑定邀请码
    fun bindingInvitation(code: String) {
        viewModelLaunch {
            // postValue may be called from any thread and delivers the result on the main thread.
            DataRepository.instance.requestBindInvitation(code) { bindInviation.postValue(it) }
        }
    }

    fun requestAccountOverall() {
        viewModelLaunch {
            DataRepository.instance.requestAccountOverall { accountOverall.postValue(it) }
        }
    }

    fun requestInvitaion() {
        viewModelLaunch {
            DataRepository.instance.requestInvitation { requestInviation.postValue(it) }
        }
    }

    fun requestMyInfo() {
        viewModelLaunch {
            DataRepository.instance.requestUserInfo { requestUser.postValue(it) }
        }
    }

}
