/*
 * Holds the help-center request. requestHelpInfo asks DataRepository for HelpInfo inside
 * viewModelLaunch and posts the RequestResult to result for observers.
 */
package com.bellelin.cut.ui.activity

import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.base.HelpInfo
import com.bellelin.cut.reform.State
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult

/**
 * 获取应用文字信息
 */
class HelpCenterViewModel: BaseViewModel() {

    var result = MutableResult<RequestResult<HelpInfo>>()

    /**
     * Starts with six empty strings, and nothing here updates it.
     */
    var helpInfo = State(HelpInfo("", "", "", "", "", ""))

    fun requestHelpInfo() {
        viewModelLaunch {
            DataRepository.getInstance().requestHelpInfo(result::postValue)
        }
    }
}
