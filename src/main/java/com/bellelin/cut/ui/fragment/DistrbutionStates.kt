/*
 * Holds the distribution screen's state: pager index starting at 0, user info defaulting to the
 * logged-out state, and an empty user code.
 */
package com.bellelin.cut.ui.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bellelin.cut.app.Constants
import com.bellelin.cut.base.UserInfoState
import com.bellelin.cut.reform.State

class DistrbutionStates: ViewModel() {
    val viewpagerIndex = MutableLiveData(0)
    val userInfo = State<UserInfoState>(Constants.unLoginState)
    val userCode = State("")
}
