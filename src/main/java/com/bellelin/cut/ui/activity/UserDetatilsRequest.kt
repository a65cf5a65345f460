/*
 * Runs three DataRepository requests from a ViewModel and republishes each callback result on its
 * own MutableResult, which screens observe. Each method only starts work inside viewModelLaunch
 * and returns at once, so observers should be attached before calling it.
 */
package com.bellelin.cut.ui.activity

import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.base.BindInvitationStates
import com.bellelin.cut.base.InvitationMeInfoState
import com.bellelin.cut.base.VipDataState
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult

class UserDetatilsRequest: BaseViewModel() {

    val vipGoods = MutableResult<RequestResult<VipDataState>>()

    fun getVipPackage(){
        viewModelLaunch {
            DataRepository.instance.requestVipGoods {
                vipGoods.postValue(it)
            }
        }
    }

    val invitationMe = MutableResult<RequestResult<InvitationMeInfoState>>()

    /** 我的邀请码 */
    fun requestInviationMe(){
        viewModelLaunch {
            DataRepository.instance.requestInvitationMeInfo {
                invitationMe.postValue(it)
            }
        }
    }

    val bindInviation = MutableResult<RequestResult<BindInvitationStates>>()

    /**
     * The code is passed to the repository as given, with no check here for empty input.
     */
    fun bindingInvitation(code: String){
        viewModelLaunch {
            DataRepository.instance.requestBindInvitation(code){
                bindInviation.postValue(it)
            }
        }
    }

}
