/*
 * Holds the page address and title that WebActivity binds into its layout.
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.ViewModel
import com.bellelin.cut.reform.State

class WebStates : ViewModel() {
    val url =State<String>()
    val name =State<String>()
}
