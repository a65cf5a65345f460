/*
 * Keeps the dialog's text in a State, empty until the dialog sets it.
 */
package com.bellelin.cut.dialog

import androidx.lifecycle.ViewModel
import com.bellelin.cut.reform.State

/**
 * The question a DoubleFunctionDialog asks.
 */
class DialogFunctionViewModel : ViewModel() {
    val content: State<String> = State("")
}
