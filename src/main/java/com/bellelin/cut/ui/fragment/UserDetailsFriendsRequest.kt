/*
 * Loads the friends lists page by page through BasePageViewModel.requestNewData, which passes the
 * page number to its lambda. requestOne and requestTwo share that paging and differ only in the
 * repository call and in the result they post to. The fragment picks one of them by type. Both
 * take an optional inviter id to list another user's friends instead of the signed-in user's.
 */
package com.bellelin.cut.ui.fragment

import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.BasePageViewModel
import com.bellelin.cut.base.FriendsData
import com.bellelin.cut.base.PageBean
import com.bellelin.cut.reform.State
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult

/**
 * 一级好友 / 二级好友 分页请求
 */
class UserDetailsFriendsRequest : BasePageViewModel<FriendsData>() {

    /** 1 = 一级好友, 2 = 二级好友; set from the fragment's "type" argument. */
    val type = State(1)

    val oneFriendsData = MutableResult<RequestResult<PageBean<ArrayList<FriendsData>>>>()
    val twoFriendsData = MutableResult<RequestResult<PageBean<ArrayList<FriendsData>>>>()

    /**
     * mInviterId 0 lists the signed-in user's own friends (no user id sent); any other id lists
     * that user's friends.
     */
    fun requestOne(isRefresh: Boolean = true, mInviterId: Int = 0) {
        requestNewData(isRefresh) {
            // The outer it is the page number from requestNewData; the callback's it, which
            // shadows it, is the server's answer.
            DataRepository.instance.requestOneFriendsData(it, {
                oneFriendsData.postValue(it)
            }, userIdOf(mInviterId))
        }
    }

    /**
     * The second-level list pages the same way; its answers go to twoFriendsData.
     */
    fun requestTwo(isRefresh: Boolean = true, mInviterId: Int = 0) {
        requestNewData(isRefresh) {
            DataRepository.instance.requestTwoFriendsData(it, {
                twoFriendsData.postValue(it)
            }, userIdOf(mInviterId))
        }
    }

    /**
     * Example: 0 gives an empty string and 57 gives "57", so the repository always gets a string.
     */
    private fun userIdOf(inviterId: Int) = if (inviterId == 0) "" else inviterId.toString()
}
