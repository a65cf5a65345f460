package com.bellelin.cut.request

import com.bellelin.cut.base.BaseDataRepository
import com.bellelin.cut.base.ClassState
import com.bellelin.cut.base.DubbingState
import com.bellelin.cut.base.DyIsBindState
import com.bellelin.cut.base.FirstVideoState
import com.bellelin.cut.base.GenerationCount
import com.bellelin.cut.base.GoodsVideoExamplesBean
import com.bellelin.cut.base.HelpInfo
import com.bellelin.cut.base.HomeTaskState
import com.bellelin.cut.base.PageBean

import java.util.ArrayList

// Suspend request functions that fetch dubbing, Douyin binding, video, generation count,
// goods, help, classification and commodity data and pass the results to the callback
// handed to the tryCache block.
class DataRepository : BaseDataRepository() {

    /**
     * 请求配音状态
     */
    suspend fun requestDubbingState(
        result: RequestResult.ResultCallback<DubbingState>,
        taskId: String,
    ) {
        tryCache(result) {
            // taskId is passed through unchecked; an empty or stale id still goes to the
            // recognition task endpoint, and any failure reaches the caller only through result.
            send(
                apiService.getDubbingTaskIdEnd("v1/dubbing/recognition/task", taskId),
                it
            )
        }
    }

    /**
     * 请求抖音是否绑定
     */
    suspend fun requestDyisBind(
        result: RequestResult.ResultCallback<DyIsBindState>,
    ) {
        tryCache(result) {
            send(
                apiService.dyIsbinding(
                    "v1/user/dy/status"
                ), it
            )
        }
    }

    /**
     * 请求第一个视频
     */
    suspend fun requestFirstVideoUrl(
        result: RequestResult.ResultCallback<FirstVideoState>,
    ) {
        tryCache(result) {
            send(
                apiService.requestFirstVideo(
                    "v1/se/screen/videos"
                ), it
            )
        }
    }

    /**
     * 请求用户生成次数
     */
    suspend fun requestGenerationCount(
        result: RequestResult.ResultCallback<GenerationCount>,
    ) {
        tryCache(result) {
            // Unlike the other requests, no path string is passed here, so the endpoint is fixed
            // inside apiService.
            send(apiService.queryGenerationCount(), it)
        }
    }

    /**
     * 获取商品对标视频
     */
    suspend fun requestGoodsVideos(
        cid: Int,
        pageIdx: Int,
        result: RequestResult.ResultCallback<PageBean<ArrayList<GoodsVideoExamplesBean>>>,
    ) {
        tryCache(result) {
            // getGoodsVideos takes pageIdx before cid, the reverse of this function's own
            // parameter order, so the two Ints must not be passed positionally in the declared
            // order.
            send(apiService.getGoodsVideos(pageIdx, cid), it)
        }
    }

    /**
     * 获取问题帮助信息
     */
    suspend fun requestHelpInfo(
        result: RequestResult.ResultCallback<HelpInfo>,
    ) {
        tryCache(result) {
            send(apiService.getHelpInfo(), it)
        }
    }

    /**
     * 请求获取主页商品分类
     */
    suspend fun requestHomeClassifications(
        result: RequestResult.ResultCallback<ArrayList<ClassState>>,
    ) {
        tryCache(result) {
            send(apiService.getClassifications("v1/koc/commodity/classifications"), it)
        }
    }

    /**
     * 获取主页商品
     */
    suspend fun requestHomeCommoditiles(
        cid: Int,
        pageIdx: Int,
        needShuffle: Int,
        result: RequestResult.ResultCallback<PageBean<ArrayList<HomeTaskState>>>,
    ) {
        // needShuffle is an Int flag forwarded as is; no range check is made before sending.
        tryCache(result) {
            // cid is sent after pageIdx here, matching getCommoditiles' parameter order; swapping
            // them would request the wrong category and page with no type error, since both are
            // Int.
            send(
                apiService.getCommoditiles("v1/koc/commodities", pageIdx, cid, needShuffle),
                it
            )
        }
    }
}
