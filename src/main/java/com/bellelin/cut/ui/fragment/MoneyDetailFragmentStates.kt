/*
 * Holds the money-detail page's list type, starting at 1 until set.
 */
package com.bellelin.cut.ui.fragment

import androidx.lifecycle.ViewModel

import com.bellelin.cut.reform.State

class MoneyDetailFragmentStates:ViewModel() {
    val type = State(1)
}
