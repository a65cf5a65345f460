package com.bellelin.cut.ui.activity

import androidx.lifecycle.ViewModel
import com.bellelin.cut.reform.State

class SettingViewModel : ViewModel() {
    /**
     * The fixed screen title is bound through BR.settingViewModel.
     */
    val title = State("更多设置")
    val version = State<String>()
    val cacheText = State<String>()
}
