package com.bellelin.cut.request

import callback.ResultCallback
import com.bellelin.cut.base.BaseDataRepository
import com.bellelin.cut.base.FriendsData
import com.bellelin.cut.base.GenerationCount
import com.bellelin.cut.base.InnerMaterial
import com.bellelin.cut.base.PageBean
import com.bellelin.cut.base.PurchaseInfo
import com.bellelin.cut.base.UserInfoState
import com.bellelin.cut.base.VipDataState
import com.bellelin.cut.base.WxMoneySelectState
import com.bellelin.cut.base.WxSubmitRecordState

class DataRepository private constructor() : BaseDataRepository() {

    /**
     * 单例实现
     */
    companion object {
        /**
         * The constructor is private, so every caller shares this one instance and the apiService
         * it inherits from BaseDataRepository.
         */
        val instance: DataRepository
            get() = S_REQUEST_MANAGER
        /**
         * Created eagerly when the companion object is initialised, so instance never returns null
         * and needs no locking.
         */
        private val S_REQUEST_MANAGER = DataRepository()
    }

    /**
     * 分享好友列表
     */
    suspend fun requestTwoFriendsData(index: Int, result: ResultCallback<PageBean<ArrayList<FriendsData>>>, userId: String) {
        // Each request runs inside tryCache with the caller's callback, and send delivers the
        // response through it rather than returning a value.
        tryCache(result) {
            // index is the page number for the paged result; userId selects whose friends are
            // listed.
            val request = apiService.getFriends("v1/koc/friend2/account", index, userId)
            send(request, it)
        }
    }

    /**
     * 获取用户信息
     */
    suspend fun requestUserInfo(result: ResultCallback<UserInfoState>) {
        tryCache(result) {
            val request = apiService.queryUserInfo("v1/user/info")
            send(request, it)
        }
    }

    /**
     *  微信提现获取金额列表
     *
     */
    suspend fun  requestWxMoneySelectMoney(result: ResultCallback<ArrayList<WxMoneySelectState>>) {
        tryCache(result) {
            val request = apiService.wxMoneySelect("v1/koc/withdrawal/options")
            send(request, it)
        }
    }

    /**
     * 微信提现记录
     */
    suspend fun requestWxRecord(result: ResultCallback<PageBean<ArrayList<WxSubmitRecordState>>>) {
        tryCache(result) {
            val request = apiService.wxRecorde("v1/koc/withdrawal/records")
            send(request, it)
        }
    }


    /**
     * 解析视频
     */
    suspend fun requestVideoAnalysis(link:String, result: ResultCallback<InnerMaterial>) {
        tryCache(result) {
            // The link is passed straight to videoAnalysis with no fixed path, unlike the other
            // requests.
            val request = apiService.videoAnalysis(link)
            send(request, it)
        }
    }

    /**
     * 获取vip列表
     */
    suspend fun requestVipGoods(result: ResultCallback<VipDataState>) {
        tryCache(result) {
            val request = apiService.getGoods("v2/good/virtual/")
            send(request, it)
        }
    }

    /**
     * 获取购买记录
     */
    suspend fun requestVipInfo(result: ResultCallback<List<PurchaseInfo>>) {
        tryCache(result) {
            val request = apiService.queryVipInfo("v1/balance/order/all")
            send(request, it)
        }
    }

    /**
     * 生成次数
     */
    suspend fun updateGenerationCount(count: Int, result: ResultCallback<GenerationCount>) {
        tryCache(result) {
            // count is sent as given; this method adds no range check.
            val request = apiService.updateGenerationCount("v1/koc/times/log", count)
            send(request, it)
        }
    }
}
