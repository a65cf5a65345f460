/*
 * Observable fields the invitation layout binds to; InvitationActivity fills them from MMKV and
 * from InvitationRequest's answers.
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.ViewModel
import com.bellelin.cut.app.Constants
import com.bellelin.cut.base.UserInfoState
import com.bellelin.cut.reform.State

/**
 * What the invitation screen shows: the user's card, the invitation code and how many friends
 * the user has invited.
 */
class InvitationStates : ViewModel() {
    /**
     * Starts as the signed-out state, so the card has data before onCreate sets the stored user.
     */
    val userInfo = State<UserInfoState>(Constants.unLoginState)
    val userCode = State("")
    val friendCount = State("")
}
