/*
 * Holds what the generation activity and its pages share, and forwards three server calls: reading
 * the generation count, updating it and parsing a video link. Each answer is posted to its own
 * result, so a read and an update never reach the same observer. The other fields are set by the
 * screens themselves and read by the pages.
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.MutableLiveData
import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.base.GenerationCount
import com.bellelin.cut.base.HomeTaskState
import com.bellelin.cut.base.InnerMaterial
import com.bellelin.cut.reform.State
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult
import com.bellelin.cut.utils.VideoInfoUtils

/**
 * Shared by VideoGenerationActivity and its VideoGenerationFragment pages (activityViewModels):
 * the home task, the chosen scale, the parsed link, the picked local file and the generation
 * count requests.
 */
class VideoGenerationViewModel : BaseViewModel() {

    val homeTask = State<HomeTaskState>()
    /**
     * generationState and scale are plain LiveData the screens write; no method of this class sets
     * them.
     */
    val generationState = MutableLiveData<Int>()
    val countResult = MutableResult<RequestResult<GenerationCount>>()
    val updCountResult = MutableResult<RequestResult<GenerationCount>>()
    val scale = MutableLiveData<Int>()
    val linkResult = MutableResult<RequestResult<InnerMaterial>>()
    val mFileInfo = State<VideoInfoUtils.FileInfo>()

    fun requestGenerationCount() {
        viewModelLaunch {
            DataRepository.instance.requestGenerationCount(RequestResult.ResultCallback {
                countResult.postValue(it)
            })
        }
    }

    /**
     * count goes to the repository unchanged; the count that results comes back on updCountResult.
     */
    fun updateGenerationCount(count: Int) {
        viewModelLaunch {
            DataRepository.instance.updateGenerationCount(count, RequestResult.ResultCallback {
                updCountResult.postValue(it)
            })
        }
    }

    /**
     * link is sent as given; the parsed material, or the failure, arrives on linkResult.
     */
    fun analysisVideoLink(link: String) {
        viewModelLaunch {
            DataRepository.instance.requestVideoAnalysis(link, RequestResult.ResultCallback {
                linkResult.postValue(it)
            })
        }
    }
}
