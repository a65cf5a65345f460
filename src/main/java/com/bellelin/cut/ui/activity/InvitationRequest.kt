/*
 * Passes the invitation screen's two server calls to DataRepository inside viewModelLaunch. Each
 * answer is posted to its own MutableResult, which InvitationActivity observes.
 */
package com.bellelin.cut.ui.activity

import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.base.FriendsData
import com.bellelin.cut.base.InvitationCode
import com.bellelin.cut.base.PageBean
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult

/**
 * The invitation screen's requests: the user's own invitation code, and the first page of
 * first-level friends (its dataCount is the number of invited friends).
 */
class InvitationRequest : BaseViewModel() {

    val invitationCode = MutableResult<RequestResult<InvitationCode>>()
    val oneFriends = MutableResult<RequestResult<PageBean<ArrayList<FriendsData>>>>()

    fun requestInvitation() {
        viewModelLaunch {
            // postValue delivers the answer on the main thread, whichever thread the repository
            // calls back on.
            DataRepository.instance.requestInvitation { invitationCode.postValue(it) }
        }
    }

    fun requestFriends() {
        viewModelLaunch {
            // Only page 1 is asked for; the screen reads nothing from it but dataCount.
            DataRepository.instance.requestOneFriendsData(1, { oneFriends.postValue(it) })
        }
    }
}
