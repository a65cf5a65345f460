/*
 * UI state for the login screen: title text and agreement flag.
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.ViewModel
import com.bellelin.cut.reform.State

class LoginStates : ViewModel() {
    val title: State<String> = State("登录")
    val agree = State(false)
}
