package com.bellelin.cut.request

import com.bellelin.cut.base.AccountOverall
import com.bellelin.cut.base.BaseDataRepository
import com.bellelin.cut.base.ConfigDubbingTaskId
import com.bellelin.cut.base.FriendsData
import com.bellelin.cut.base.InvitationCode
import com.bellelin.cut.base.InvitationMeInfoState
import com.bellelin.cut.base.PageBean
import com.bellelin.cut.base.QueryPhshVoiceDataState
import com.bellelin.cut.base.TaskUltimateDetailsState
import com.bellelin.cut.base.UserInfoState
import java.util.ArrayList

/**
 * Each call wraps its request in tryCache with the caller's callback and forwards that callback to
 * send, so results and errors reach the caller only through the callback.
 */
class DataRepository  : BaseDataRepository() {


    /**
     * 获取邀请注册号
     */
    suspend fun requestInvitation (
        result: RequestResult.ResultCallback<InvitationCode>,
    ) = tryCache(result) {
        send(apiService.queryUserInvitation("v1/koc/user/code"), it)
    }




    /**
     * 查看我的邀请信息
     */
    suspend fun requestInvitationMeInfo (
        result: RequestResult.ResultCallback<InvitationMeInfoState>,
    ) = tryCache(result) {
        send(apiService.invitationMeInfo("v1/koc/user/inviter"), it)
    }






    /**
     *  手机号登录
     */
    suspend fun requestPhoneLogin(
        token:String,
        result: RequestResult.ResultCallback<UserInfoState>,
    )= tryCache(result) {
        send(apiService.loginWithPhone(token), it)
    }


    /**
     * 推送配音任务
     */
    suspend fun requestPushDubberTask(
        taskId:String,
        result: RequestResult.ResultCallback<ConfigDubbingTaskId>,
        taskType:String ="PRE"
    ) = tryCache(result) {
        // taskType defaults to "PRE" when the caller passes nothing; it is sent to pushDubberTask
        // together with taskId.
        send(apiService.pushDubberTask(taskId,taskType), it)
    }


    /**
     * 查询配音任务
     */
    suspend fun  requestQueryDubberTask(
        taskId:String,
        result: RequestResult.ResultCallback<QueryPhshVoiceDataState>,
    )=tryCache(result) {
        // The query uses the same taskId that was passed to requestPushDubberTask, but reaches the
        // server through an explicit path string.
        send(apiService.queryPhshVoiceTask("v1/dubbing/synthesis/task",taskId), it)
    }

    /**
     * 查询账号概览
     */
    suspend fun requestOverview(
        result: RequestResult.ResultCallback<AccountOverall>,
    )=tryCache(result) {
        send(apiService.requestAccountOverall(), it)
    }

    /**
     * 获取一级好友
     */
    suspend fun requestOneFriendsData(
        index: Int,
        result: RequestResult.ResultCallback<PageBean<ArrayList<FriendsData>>>,
        userId:String
    )=tryCache(result) {
        // index is forwarded unchanged as the page index, and userId picks whose first-level
        // friends are listed.
        send(apiService.getFriends("v1/koc/friend1/account",index,userId), it)
    }


    /**
     * 获取任务详情
     */

    @Deprecated(message = "任务详情和咱们商品详情还是不一样的,目前调用也报错")
    suspend fun requestTaskDetails(
        taskId: Int,
        result: RequestResult.ResultCallback<TaskUltimateDetailsState>,
    ) = tryCache(result) {
        // This call is marked deprecated because calling it currently reports an error.
        send(apiService.getTaskDetails("v1/koc/task/detail",taskId), it)
    }


}
