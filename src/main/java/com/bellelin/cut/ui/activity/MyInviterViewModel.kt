/*
 * Holds the selected pager index and the inviter record, which starts as an empty placeholder.
 */
package com.bellelin.cut.ui.activity

import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.base.InvitationMeInfoState
import com.bellelin.cut.reform.State

class MyInviterViewModel : BaseViewModel() {

    val viewPagerIndex = State(0)
    val inviterInfo = State(InvitationMeInfoState(false, "", "", 0, 0, 0, "", "", 0))
}
