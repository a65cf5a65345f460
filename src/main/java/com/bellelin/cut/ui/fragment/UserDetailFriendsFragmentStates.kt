/*
 * Holds the fragment's list type as a State, starting at 1.
 */
package com.bellelin.cut.ui.fragment

import androidx.lifecycle.ViewModel
import com.bellelin.cut.reform.State

class UserDetailFriendsFragmentStates : ViewModel() {

    val type = State(1)

}
