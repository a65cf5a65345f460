package com.bellelin.cut.request

import com.bellelin.cut.base.BaseDataRepository
import com.bellelin.cut.base.DetailedStates
import com.bellelin.cut.base.DyUserInfoState
import com.bellelin.cut.base.HomeTaskState
import com.bellelin.cut.base.PageBean
import com.bellelin.cut.base.UserInfoState
import com.bellelin.cut.base.WxSubmitRecordState

import java.util.ArrayList

/**
 * Each method wraps its call in tryCache with the caller's callback, and the body then passes the
 * inner callback it received to send, so the outcome is delivered through that callback.
 */
class DataRepository private constructor() : BaseDataRepository() {

    /**
     * 登录请求验证码
     *
     * @param phone 手机号
     * @param pkg Package
     * @param result 回调函数
     */
    suspend fun loginWithGetVerify(phone: String, pkg: String, result: RequestResult.ResultCallback<Any>) =
            tryCache(result) {
                // pkg is forwarded unchanged with the phone number to request the verification
                // code; the callback carries Any, so callers get no typed payload.
                val request = apiService.loginWithGetVerify(phone, pkg)
                send(request, it)
            }

    /**
     * 登录使用验证码
     *
     * @param phone 手机号
     * @param code 验证码
     * @param result 回调函数
     */
    suspend fun loginWithPhoneAndVerify(phone: String, code: String, result: RequestResult.ResultCallback<UserInfoState>) =
            tryCache(result) {
                val request = apiService.loginWithPhoneAndVerify(phone, code)
                send(request, it)
            }

    /**
     * 绑定手机号
     *
     * @param phone 手机号
     * @param code 验证码
     * @param result 回调函数
     */
    suspend fun loginBindPhone(phone: String, code: String, result: RequestResult.ResultCallback<UserInfoState>) =
            tryCache(result) {
                val request = apiService.loginBindPhone(phone, code)
                send(request, it)
            }

    /**
     * 获取商品列表数据
     */
    suspend fun getMyTaskList(cid: Int, pageIdx: Int, needShuffle: Int = 0, result: RequestResult.ResultCallback<PageBean<ArrayList<HomeTaskState>>>) =
            tryCache(result) {
                // The endpoint path is passed as an argument with pageIdx before cid, so the
                // argument order must follow getCommoditiles rather than this method's parameter
                // order; needShuffle defaults to 0.
                val request = apiService.getCommoditiles(url = "v1/koc/cutting/commodities", pageIdx, cid, needShuffle)
                send(request, it)
            }

    /**
     * 获取抖音用户信息
     *
     * @param code 口令
     * @param result 回调函数
     */
    suspend fun bindingDy(code: String, result: RequestResult.ResultCallback<DyUserInfoState>) =
            tryCache(result) {
                // The binding path is given explicitly here, and code is forwarded unchanged as
                // the second argument.
                val request = apiService.dyRequestCodeBinding(url = "v1/user/dy/binding", code)
                send(request, it)
            }

    /**
     * 获取好友提交详情
     *
     * @param fId 好友id
     * @param result 回调函数
     */
    suspend fun getFriendDetails(fId: Int, result: RequestResult.ResultCallback<ArrayList<WxSubmitRecordState>>) =
            tryCache(result) {
                val request = apiService.getFriendDetails(fId)
                send(request, it)
            }

    /**
     * 获取粉丝流水
     *
     * @param result 回调函数
     */
    suspend fun requestAccountDetailed(index: Int, result: RequestResult.ResultCallback<PageBean<ArrayList<DetailedStates>>>) =
            tryCache(result) {
                // index is forwarded as the page argument of the incomes endpoint; the result
                // arrives as a PageBean of DetailedStates.
                val request = apiService.getDetailed(url = "v1/koc/friends/incomes", index)
                send(request, it)
            }

}
