/*
 * State for the account details screen: its title text and a pager index starting at the first
 * page.
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.ViewModel
import com.bellelin.cut.reform.State

class MoneyDetailsStates: ViewModel() {
    val title=State("账户明细")
    val viewPagerIndex=State(0)
}
