/*
 * Runs image and audio recognition as a chain of remote requests, each posting its RequestResult
 * to its own MutableResult. upLoadOss uploads a file and, on success, requests a task id. A caller
 * then polls getLocalVideoTaskIdState with that id and passes the resulting DubbingState to
 * requestVidoeLocalAnalysisJson to get the parsed text.
 */
package com.bellelin.cut.ui.activity

import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.base.ConfigDubbingTaskId
import com.bellelin.cut.base.DubbingState
import com.bellelin.cut.base.Marker
import com.bellelin.cut.helperservice.File_Upload
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult

/**
 * 图片转文字请求
 */
class ImageToTextRequest : BaseViewModel() {
    val imageChangeTextTaskId: MutableResult<RequestResult<ConfigDubbingTaskId>> = MutableResult()
    val imageChangeTaskId: MutableResult<RequestResult<DubbingState>> = MutableResult()
    val imageAnalysisJson: MutableResult<RequestResult<Marker>> = MutableResult()



    /**
     * 获取结果taskId状态
     */
    fun getLocalVideoTaskIdState(taskId: String) {
        viewModelLaunch {
            DataRepository.getInstance().requestDubbingState(imageChangeTaskId::postValue, taskId)
        }
    }

    /**
     * 配音请求tskid
     */
    fun requestConfigLocalVideoTaskId(media: String, mediaAddress: String, taskTye: String) {
        viewModelLaunch {
            DataRepository.getInstance().requestConfigDubbingChange(imageChangeTextTaskId::postValue, media, mediaAddress, taskTye)
        }
    }

    /**
     * 本地配音结果解析
     */
    fun requestVidoeLocalAnalysisJson(dubbingState: DubbingState, style: String) {
        viewModelLaunch {
            DataRepository.getInstance().requestAnalysisJson(imageAnalysisJson::postValue, dubbingState.textAddress, style)
        }
    }

    /**
     *  上传图片或者音片
     */
    fun upLoadOss(objectName: String, path: String, style: String, error: (String) -> Unit) {
        viewModelLaunch {
            // The success callback's value is passed on as mediaAddress, so the task request
            // starts only from that callback; failures reach the caller's error instead.
            File_Upload.getInstance().upLoad("dubbing-recognition", objectName, path, {
                // Media is an empty string for style "image" and "mp3" for any other style, and
                // the style is also sent as the task type.
                requestConfigLocalVideoTaskId(if (style == "image") "" else "mp3", it, style)
            }, error)
        }
    }
}
