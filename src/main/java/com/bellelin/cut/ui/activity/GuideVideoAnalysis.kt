/*
 * Runs the repository's video analysis for a link inside viewModelLaunch and forwards each
 * callback RequestResult into videoStates, which GuideLinkActivity observes.
 */
package com.bellelin.cut.ui.activity

import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.base.InnerMaterial
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult

class GuideVideoAnalysis : BaseViewModel() {

    val videoStates = MutableResult<RequestResult<InnerMaterial>>()

    fun requestAnalysisVideo(link: String) {
        viewModelLaunch {
            DataRepository.instance.requestVideoAnalysis(link, RequestResult.ResultCallback {
                // postValue lets the callback deliver from any thread.
                videoStates.postValue(it)
            })
        }
    }
}
