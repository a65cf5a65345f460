/*
 * Sends account-related requests and publishes each reply through its own observable result field.
 * Every public method runs inside viewModelLaunch and calls one DataRepository request. The
 * callback posts the RequestResult it receives into the matching MutableResult. The screen
 * therefore observes these fields instead of using return values, and no call depends on another
 * having run first.
 */
package com.bellelin.cut.ui.fragment

import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.AccountOverall
import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.base.BindInvitationStates
import com.bellelin.cut.base.CDKBean
import com.bellelin.cut.base.DyUserInfoState
import com.bellelin.cut.base.InvitationMeInfoState
import com.bellelin.cut.base.PurchaseInfo
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult

class MyFragmentRequest : BaseViewModel() {
    /**
     * Each field holds only the latest reply for its request, so a repeated request replaces the
     * earlier result.
     */
    val overview = MutableResult<RequestResult<AccountOverall>>()

    val cdkResult = MutableResult<RequestResult<CDKBean>>()

    val bindInviation = MutableResult<RequestResult<BindInvitationStates>>()

    val invitationMe = MutableResult<RequestResult<InvitationMeInfoState>>()

    val vipInfo = MutableResult<RequestResult<List<PurchaseInfo>>>()

    val bindingDy= MutableResult<RequestResult<DyUserInfoState>>()
    fun getOverview() {
        viewModelLaunch {
            // postValue may be called from any thread, so it does not matter which thread the
            // repository invokes this callback on.
            DataRepository.getInstance().requestOverview { overview.postValue(it) }
        }
    }

    fun bindingInvitation(code:String){
        viewModelLaunch {
            // The code is passed through unchanged, and the reply lands in bindInviation, not in
            // bindingDy.
            DataRepository.getInstance().requestBindInvitation(code) { bindInviation.postValue(it) }
        }
    }

    fun requestBindingDy(code:String){
        viewModelLaunch {
            DataRepository.getInstance().bindingDy(code) { bindingDy.postValue(it) }
        }
    }


    fun requestCDK(code:String){
        viewModelLaunch {
            DataRepository.getInstance().requestCDK(code) { cdkResult.postValue(it) }
        }
    }

    fun requestInviationMe(){
        viewModelLaunch {
            DataRepository.getInstance().requestInvitationMeInfo { invitationMe.postValue(it) }
        }
    }

    fun requestVipInfo(){
        viewModelLaunch {
            DataRepository.getInstance().requestVipInfo { vipInfo.postValue(it) }
        }
    }
}
