/*
 * Holds the account screen's fixed title as a State for binding.
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.ViewModel
import com.bellelin.cut.reform.State

class MyAccountStates : ViewModel() {


    val title = State("我的账户")
}
