/*
 * Retrofit builds the implementation of this interface: each suspend function sends one HTTP
 * request and resumes with the decoded body, or throws on a network error or a status outside 2xx.
 * A path given through @Url may also be an absolute address, which Retrofit uses as given instead
 * of joining it to the base URL. Most answers come wrapped in BaseBean, and paged lists in
 * BasePageBean. The recognition texts and the link parser's MaterialStates are decoded bare, so
 * the answer's own fields report the outcome.
 */
package com.bellelin.cut.app

import com.bellelin.cut.base.AccountOverall
import com.bellelin.cut.base.AliPayBean
import com.bellelin.cut.base.BackMusicState
import com.bellelin.cut.base.BaseBean
import com.bellelin.cut.base.BasePageBean
import com.bellelin.cut.base.BindInvitationStates
import com.bellelin.cut.base.CDKBean
import com.bellelin.cut.base.CanvasImage
import com.bellelin.cut.base.ChangeTextState
import com.bellelin.cut.base.ClassState
import com.bellelin.cut.base.ConfigDubbingTaskId
import com.bellelin.cut.base.CourseBean
import com.bellelin.cut.base.DeliveryMoneyRanking
import com.bellelin.cut.base.DetailedStates
import com.bellelin.cut.base.DubberListState
import com.bellelin.cut.base.DubberSystemCollection
import com.bellelin.cut.base.DubbingDetailsState
import com.bellelin.cut.base.DubbingState
import com.bellelin.cut.base.DyIsBindState
import com.bellelin.cut.base.DyUserInfoState
import com.bellelin.cut.base.FirstVideoState
import com.bellelin.cut.base.FriendsData
import com.bellelin.cut.base.FriendsNumberRanking
import com.bellelin.cut.base.GenerationCount
import com.bellelin.cut.base.GoodsVideoExamplesBean
import com.bellelin.cut.base.HelpInfo
import com.bellelin.cut.base.HomeTaskState
import com.bellelin.cut.base.ImageChangeTextState
import com.bellelin.cut.base.InvitationCode
import com.bellelin.cut.base.InvitationMeInfoState
import com.bellelin.cut.base.MaterialStates
import com.bellelin.cut.base.PurchaseInfo
import com.bellelin.cut.base.QueryPhshVoiceDataState
import com.bellelin.cut.base.RechargeMoneyRanking
import com.bellelin.cut.base.TaskUltimateDetailsState
import com.bellelin.cut.base.UserInfoState
import com.bellelin.cut.base.VipDataState
import com.bellelin.cut.base.WXPayBean
import com.bellelin.cut.base.WxMoneySelectState
import com.bellelin.cut.base.WxSubmitMoneyState
import com.bellelin.cut.base.WxSubmitRecordState
import com.bellelin.cut.request.TextEffectList
import com.bellelin.cut.request.UpdateInfoState
import com.bellelin.cut.ui.activity.VoiceTaskData
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The app's backend calls. Where the repository passes the path, it is the first argument (@Url,
 * relative to the base URL); the others carry their path here. Maps go out as form fields.
 */
interface ApiService {

    @FormUrlEncoded
    @POST
    suspend fun aliPay(@Url url: String, @FieldMap params: Map<String, String>): BaseBean<AliPayBean>

    @FormUrlEncoded
    @POST
    suspend fun wxPay(@Url url: String, @FieldMap params: Map<String, String>): BaseBean<WXPayBean>

    /**
     * The answer carries the signed-in user as UserInfoState, the same type the phone logins
     * further down return.
     */
    @FormUrlEncoded
    @POST
    suspend fun wxLogin(@Url url: String, @FieldMap params: Map<String, String>): BaseBean<UserInfoState>

    /**
     * Paged list: pageIdx and classification both go out as query parameters. The overload that
     * follows sends no classification parameter at all.
     */
    @GET
    suspend fun getDetailed(
        @Url url: String,
        @Query("pageIdx") index: Int,
        @Query("classification") classification: Int
    ): BasePageBean<ArrayList<DetailedStates>>

    @GET
    suspend fun getDetailed(@Url url: String, @Query("pageIdx") index: Int): BasePageBean<ArrayList<DetailedStates>>

    /** url is the full address of a recognition result (DubbingState.textAddress). */
    @GET
    suspend fun analysisImgJson(@Url url: String): ImageChangeTextState

    /**
     * Fetches a text recognition result from its full address; the body is decoded straight into
     * ChangeTextState, with no BaseBean around it.
     */
    @GET
    suspend fun analysisJson(@Url url: String): ChangeTextState

    @FormUrlEncoded
    @POST
    suspend fun bindingInvitation(@Url url: String, @FieldMap params: Map<String, String>): BaseBean<BindInvitationStates>

    /**
     * The Int values of the map are sent as their decimal text. The answer gives the collection
     * state the server now holds for the dubber.
     */
    @FormUrlEncoded
    @POST
    suspend fun changeDubbingDubberCollection(
        @Url url: String,
        @FieldMap params: Map<String, Int>
    ): BaseBean<DubberSystemCollection>

    @FormUrlEncoded
    @POST
    suspend fun getConfigDubbing(@Url url: String, @FieldMap params: Map<String, String>): BaseBean<ConfigDubbingTaskId>

    /**
     * The task id is sent as the taskId query parameter; the finished task comes back as
     * DubbingState.
     */
    @GET
    suspend fun getDubbingTaskIdEnd(@Url url: String, @Query("taskId") taskId: String): BaseBean<DubbingState>

    @FormUrlEncoded
    @POST
    suspend fun createDubberTask(@Url url: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): BaseBean<ConfigDubbingTaskId>

    /**
     * VoiceTaskData is written as the whole request body by Retrofit's configured converter, not
     * as form fields. The path is fixed here, relative to the base URL.
     */
    @POST("v1/dubbing/voice/task")
    suspend fun requestCreateDubberTask(@Body data: VoiceTaskData): BaseBean<ConfigDubbingTaskId>

    @FormUrlEncoded
    @POST
    suspend fun pushVoiceTask(@Url url: String, @FieldMap params: Map<String, String>): BaseBean<ConfigDubbingTaskId>

    /**
     * Sends the form fields taskId and media; the Kotlin parameter taskType is what goes out under
     * the name media.
     */
    @FormUrlEncoded
    @POST("v1/dubbing/voice/synthesis")
    suspend fun pushDubberTask(@Field("taskId") taskId: String, @Field("media") taskType: String): BaseBean<ConfigDubbingTaskId>

    /**
     * Query answer for a synthesis task; its mp3, mp4 and wav results are read from
     * QueryPhshVoiceDataState.
     */
    @GET
    suspend fun queryPhshVoiceTask(@Url url: String, @Query("taskId") taskId: String): BaseBean<QueryPhshVoiceDataState>

    /**
     * The Int map values become decimal form fields, as in changeDubbingDubberCollection.
     */
    @FormUrlEncoded
    @POST
    suspend fun wxSubmitMoney(@Url url: String, @FieldMap params: Map<String, Int>): BaseBean<WxSubmitMoneyState>

    @GET
    suspend fun wxMoneySelect(@Url url: String): BaseBean<ArrayList<WxMoneySelectState>>

    @GET
    suspend fun wxRecorde(@Url url: String): BasePageBean<ArrayList<WxSubmitRecordState>>

    /**
     * pageIdx, cid and needShuffle are the same three query parameters that requestBackMusicList
     * and requestDubberList send; needShuffle is an Int, not a Boolean.
     */
    @GET
    suspend fun getCommoditiles(
        @Url url: String,
        @Query("pageIdx") pageIdx: Int,
        @Query("cid") cid: Int,
        @Query("needShuffle") needShuffle: Int
    ): BasePageBean<ArrayList<HomeTaskState>>

    @GET
    suspend fun getClassifications(@Url url: String): BaseBean<ArrayList<ClassState>>

    /**
     * Posts the Douyin authorisation code as the single form field code; the answer is the Douyin
     * account now bound.
     */
    @FormUrlEncoded
    @POST
    suspend fun dyRequestCodeBinding(@Url url: String, @Field("code") code: String): BaseBean<DyUserInfoState>

    @GET
    suspend fun dyIsbinding(@Url url: String): BaseBean<DyIsBindState>

    @GET
    suspend fun queryCanvasBgImages(@Url url: String): BaseBean<ArrayList<CanvasImage>>

    @GET
    suspend fun requestFirstVideo(@Url url: String): BaseBean<FirstVideoState>

    @GET
    suspend fun requestBackMusicTitle(@Url url: String): BaseBean<ArrayList<ClassState>>

    @GET
    suspend fun requestBackMusicList(
        @Url url: String,
        @Query("pageIdx") pageIdx: Int,
        @Query("cid") cid: Int,
        @Query("needShuffle") needShuffle: Int
    ): BasePageBean<ArrayList<BackMusicState>>

    @GET
    suspend fun getCourse(@Url url: String): BaseBean<List<CourseBean>>

    @GET
    suspend fun getDistrDeliveryNumber(@Url url: String): BaseBean<ArrayList<DeliveryMoneyRanking>>

    @GET
    suspend fun getDistrFriendsNumber(@Url url: String): BaseBean<ArrayList<FriendsNumberRanking>>

    @GET
    suspend fun getDistrRecbargeNumber(@Url url: String): BaseBean<ArrayList<RechargeMoneyRanking>>

    @GET
    suspend fun requestDubberCollection(@Url url: String, @Query("pageIdx") pageIdx: Int): BasePageBean<ArrayList<DubberListState>>

    @GET
    suspend fun requestDubberList(
        @Url url: String,
        @Query("pageIdx") pageIdx: Int,
        @Query("cid") cid: Int,
        @Query("needShuffle") needShuffle: Int
    ): BasePageBean<ArrayList<DubberListState>>

    @GET
    suspend fun requestDubberDetails(@Url url: String, @Query("dubberId") dubberId: Int): BaseBean<DubbingDetailsState>

    @GET
    suspend fun requestDubberTitle(@Url url: String): BaseBean<ArrayList<ClassState>>

    @GET
    suspend fun queryUserInvitation(@Url url: String): BaseBean<InvitationCode>

    @GET
    suspend fun invitationMeInfo(@Url url: String): BaseBean<InvitationMeInfoState>

    /**
     * userId is a String here and is sent as given, next to the page index.
     */
    @GET
    suspend fun getFriends(
        @Url url: String,
        @Query("pageIdx") index: Int,
        @Query("userId") userId: String
    ): BasePageBean<ArrayList<FriendsData>>

    @GET
    suspend fun getTaskDetails(@Url url: String, @Query("taskId") taskId: Int): BaseBean<TaskUltimateDetailsState>

    @GET
    suspend fun queryUserInfo(@Url url: String): BaseBean<UserInfoState>

    @GET
    suspend fun getGoods(@Url url: String): BaseBean<VipDataState>

    @GET
    suspend fun queryVipInfo(@Url url: String): BaseBean<List<PurchaseInfo>>

    /**
     * Posts the count as the form field count; the answer carries the resulting number of
     * generations.
     */
    @FormUrlEncoded
    @POST
    suspend fun updateGenerationCount(@Url url: String, @Field("count") count: Int): BaseBean<GenerationCount>

    /**
     * Each QueryMap entry becomes one query parameter. The answer is decoded bare into
     * MaterialStates.
     */
    @GET
    suspend fun getMaterialStates(@Url url: String, @QueryMap query: Map<String, String>): MaterialStates

    /**
     * Asks the server for an SMS code for phone, with pkg sent as its own field. The answer's data
     * is left untyped (Any), so only the wrapper's own fields are read.
     */
    @FormUrlEncoded
    @POST("v1/user/sms/code")
    suspend fun loginWithGetVerify(@Field("phone") phone: String, @Field("pkg") pkg: String): BaseBean<Any>

    /**
     * Logs in with the phone and the SMS code it received; the answer is the user, as in the other
     * logins.
     */
    @FormUrlEncoded
    @POST("v1/user/sms/login")
    suspend fun loginWithPhoneAndVerify(@Field("phone") phone: String, @Field("code") code: String): BaseBean<UserInfoState>

    @FormUrlEncoded
    @POST("v1/user/phone/binding")
    suspend fun loginBindPhone(@Field("phone") phone: String, @Field("code") code: String): BaseBean<UserInfoState>

    /**
     * Logs in with a token alone; no phone number or SMS code is sent.
     */
    @FormUrlEncoded
    @POST("v1/user/phone/login")
    suspend fun loginWithPhone(@Field("token") token: String): BaseBean<UserInfoState>

    @GET("v1/koc/friend/withdrawals")
    suspend fun getFriendDetails(@Query("friendId") fId: Int): BaseBean<ArrayList<WxSubmitRecordState>>

    @FormUrlEncoded
    @POST("v1/user/confirm")
    suspend fun confirmUserInfo(@FieldMap body: Map<String, String>): BaseBean<String>

    @FormUrlEncoded
    @POST("v1/koc/task/record")
    suspend fun recordTask(@Field("id") id: Int): BaseBean<Any>

    /**
     * Takes no parameters; the path and the decoded type are all that the call needs.
     */
    @GET("v1/app/update")
    suspend fun getUpdateInfo(): BaseBean<UpdateInfoState>

    @GET("v1/dubbing/text/effects")
    suspend fun getVoiceTextEffect(@Query("path") path: String): BaseBean<List<TextEffectList>>

    @FormUrlEncoded
    @POST("v1/good/cdk")
    suspend fun requestCDK(@Field("code") code: String): BaseBean<CDKBean>

    @GET("v1/koc/account/overview")
    suspend fun requestAccountOverall(): BaseBean<AccountOverall>

    @FormUrlEncoded
    @POST("v1/user/language")
    suspend fun changeUserLanguage(@Field("language") language: String): BaseBean<String>

    @GET("v1/koc/times")
    suspend fun queryGenerationCount(): BaseBean<GenerationCount>

    @GET("v1/koc/commodity/videos")
    suspend fun getGoodsVideos(@Query("pageIdx") pageIdx: Int, @Query("cid") cid: Int): BasePageBean<ArrayList<GoodsVideoExamplesBean>>

    @GET("v1/app/help")
    suspend fun getHelpInfo(): BaseBean<HelpInfo>

    /**
     * The trailing slash stays part of the path. Retrofit URL-encodes the share link as the
     * shareUrl query value, so a link holding its own ? or & does not break the request.
     */
    @GET("v1/watermark/unifiedparse/")
    suspend fun videoAnalysis(@Query("shareUrl") link: String): MaterialStates
}
