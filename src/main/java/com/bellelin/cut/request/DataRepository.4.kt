package com.bellelin.cut.request

import com.bellelin.cut.base.AccountOverall
import com.bellelin.cut.base.BackMusicState
import com.bellelin.cut.base.BaseDataRepository
import com.bellelin.cut.base.CDKBean
import com.bellelin.cut.base.CanvasImage
import com.bellelin.cut.base.ClassState
import com.bellelin.cut.base.ConfigDubbingTaskId
import com.bellelin.cut.base.CourseBean
import com.bellelin.cut.base.PageBean
import com.bellelin.cut.ui.activity.VoiceTaskData

/**
 * 描     述：网络请求管理层
 */
class DataRepository : BaseDataRepository() {

    suspend fun confirmUserInfo(
        username: String,
        platform: String,
        result: RequestResult.ResultCallback<String>
    ) {
        // Every request here runs inside tryCache with the caller's callback, and send receives
        // the block's it, so results are reported through that callback rather than returned.
        tryCache(result) {
            val body = HashMap<String, String>()
            body["userName"] = username
            body["platform"] = platform
            send(apiService.confirmUserInfo(body), it)
        }
    }

    suspend fun recordTask(id: Int, result: RequestResult.ResultCallback<Any>) {
        tryCache(result) {
            send(apiService.recordTask(id), it)
        }
    }


    suspend fun queryCanvasImages(result: RequestResult.ResultCallback<ArrayList<CanvasImage>>) {
        tryCache(result) {
            // Some endpoints pass a relative path to the service at call time, while others use
            // paths fixed on the service methods.
            val url = "v1/se/canvas/images"
            send(apiService.queryCanvasBgImages(url), it)
        }
    }

    suspend fun requestCreateDubberTask(
        createData: ConfigDubberTaskData,
        result: RequestResult.ResultCallback<ConfigDubbingTaskId>
    ) {
        // Unlike the other requests, the block here comes from createDubberTaskBlock with this
        // repository passed in, rather than from an inline lambda that calls send.
        tryCache(
            result, createDubberTaskBlock(createData, this)
        )
    }

    /**
     * This overload takes VoiceTaskData and sends it directly, while the ConfigDubberTaskData
     * overload goes through createDubberTaskBlock; which one runs depends on the argument's type.
     */
    suspend fun requestCreateDubberTask(
        createData: VoiceTaskData,
        result: RequestResult.ResultCallback<ConfigDubbingTaskId>
    ) {
        tryCache(
            result
        ) {
            send(apiService.requestCreateDubberTask(createData), it)
        }
    }

    suspend fun requestBackMusicTitle(result: RequestResult.ResultCallback<ArrayList<ClassState>>) {
        tryCache(
            result
        ) {
            val url = "v1/dubbing/music/classifications"
            send(apiService.requestBackMusicTitle(url), it)
        }
    }

    suspend fun requestUpdateInfo(result: RequestResult.ResultCallback<UpdateInfoState>) {
        tryCache(
            result
        ) {
            send(apiService.getUpdateInfo(), it)
        }
    }

    suspend fun getVoiceTextEffect(
        path: String,
        result: RequestResult.ResultCallback<List<TextEffectList>>
    ) {
        tryCache(
            result
        ) {
            send(apiService.getVoiceTextEffect(path), it)
        }
    }

    suspend fun requestCourse(result: RequestResult.ResultCallback<List<CourseBean>>) {
        tryCache(
            result
        ) {
            val url = "v1/dubbing/cycases"
            send(apiService.getCourse(url), it)
        }
    }

    suspend fun requestCDK(
        code: String,
        result: RequestResult.ResultCallback<CDKBean>
    ) {
        tryCache(
            result,
        ) {
            send(apiService.requestCDK(code), it)
        }
    }

    suspend fun requestAccountOverall(
        result: RequestResult.ResultCallback<AccountOverall>
    ) {
        tryCache(
            result,
        ) {
            send(apiService.requestAccountOverall(), it)
        }
    }

    /**
     * needShuffle is an Int, not a Boolean, and is forwarded unchanged to the service.
     */
    suspend fun requestBackMusicList(
        cid: Int,
        pageIdx: Int,
        needShuffle: Int,
        result: RequestResult.ResultCallback<PageBean<ArrayList<BackMusicState>>>
    ) {
        tryCache(
            result,
        ) {
            val url = "v1/dubbing/musics"
            // The service call takes the page index before the category id, which is the reverse
            // of this method's parameter order, so keep the arguments in this order when editing.
            send(apiService.requestBackMusicList(url, pageIdx, cid, needShuffle), it)
        }
    }

    suspend fun changeLanguage(language: String, result: RequestResult.ResultCallback<String>) {
        tryCache(
            result,
        ) {
            send(apiService.changeUserLanguage(language), it)
        }
    }

}
