/*
 * Holds a user-detail screen's observable fields in a ViewModel, each a State with a starting
 * value except userInfo, which starts with none.
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.ViewModel
import com.bellelin.cut.base.InvitationMeInfoState
import com.bellelin.cut.base.UserInfoState
import com.bellelin.cut.reform.State

class UserDetailStates: ViewModel() {
    val title = State("我的团队")


    /** 提成比例    */
    val commissionRate = State("")
    val viewPagerIndex = State(0)
    val invitationMeInfo = State(InvitationMeInfoState(false, "", "我的邀请人", 0, 0, 0, "", "", 0))


    /** 奖励 */
    val teamMoney = State("")


    val userInfo = State<UserInfoState>()

}
