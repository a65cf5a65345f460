/*
 * Holds the About screen's bindable title, set to the literal "关于我们".
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.ViewModel
import com.bellelin.cut.reform.State

class AboutStates:ViewModel() {

    val title = State("关于我们")

}
