/*
 * Sends a link to DataRepository for video analysis inside viewModelLaunch and posts each callback
 * result to videoData, where observers receive the RequestResult.
 */
package com.bellelin.cut.ui.activity

import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.base.InnerMaterial
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult

class SourceLinkAnalysis : BaseViewModel() {
    val videoData = MutableResult<RequestResult<InnerMaterial>>()

     fun requestLink(link: String){
          viewModelLaunch {
              DataRepository.instance.requestVideoAnalysis(link) {
                  videoData.postValue(it)
              }
          }
     }
}
