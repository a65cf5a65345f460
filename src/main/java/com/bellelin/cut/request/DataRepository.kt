/*
 * Routes the app's network work through one shared repository object. Most suspend methods build a
 * parameter map, a path or plain arguments, create the call on the inherited apiService, and hand
 * `send(call, it)` to tryCache together with the caller's ResultCallback. The media catalogue
 * requests (effects, filters, music, stickers, word flowers) do not use apiService. They build
 * SortModel or SortModelEx against the `catalogue` host, and a callback adapter passes the answer
 * on to the caller's callback. File downloads go through DownLoadUtils, which writes to a path
 * derived from an MD5 of the source URL. The repository keeps no request state of its own; the
 * sticker flow is the only place where one request starts another.
 */
package com.bellelin.cut.request

import android.os.Build
import android.util.Log
import com.alvaza.base.downfile.utils.DownLoadUtils
import com.alvaza.base.http.MD5
import com.bellelin.cut.base.AccountOverall
import com.bellelin.cut.base.AliPayBean
import com.bellelin.cut.base.BackMusicState
import com.bellelin.cut.base.BaseDataRepository
import com.bellelin.cut.base.BindInvitationStates
import com.bellelin.cut.base.CDKBean
import com.bellelin.cut.base.CanvasImage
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
import com.bellelin.cut.base.InnerMaterial
import com.bellelin.cut.base.InvitationCode
import com.bellelin.cut.base.InvitationMeInfoState
import com.bellelin.cut.base.Marker
import com.bellelin.cut.base.PageBean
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
import com.bellelin.cut.request.RequestResult.ResultCallback
import com.bellelin.cut.ui.activity.VoiceTaskData
import com.pelvovik.model.EffectFilterInfo
import com.pelvovik.model.ISortApi
import com.pelvovik.model.SortModelEx
import com.pelvovik.model.StyleInfo
import com.pelvovik.model.WebFilterInfo
import com.pelvovik.model.WebMusicInfo
import com.pelvovik.model.flower.Flower
import com.pelvovik.mvp.model.SortModel
import com.pelvovik.utils.PathUtils
import com.pelvovik.utils.Utils
import java.util.ArrayList
import kotlin.Pair


/**
 * The constructor is private, so S_REQUEST_MANAGER in the companion is the only instance the class
 * creates.
 */
class DataRepository private constructor(): BaseDataRepository() {

    companion object {
        /**
         * The instance is built eagerly when the companion initialises, so every caller gets the
         * same object without any locking.
         */
        @JvmStatic
        private val S_REQUEST_MANAGER = DataRepository()

        @JvmStatic
        fun getInstance(): DataRepository {
            return S_REQUEST_MANAGER
        }

        /**
         * 单例实现: the same instance as getInstance(), for callers that read it as a property.
         */
        val instance: DataRepository
            @JvmName("instance") get() = S_REQUEST_MANAGER
    }

    /**
     * The material catalogue's server (effects, filters, music, stickers, word flowers); the
     * system property cut.catalogue.url points it elsewhere.
     */
    private val catalogue: String
        get() = System.getProperty("cut.catalogue.url", "http://d.56show.com")

    /**
     * The good id is sent as a string value in the body map; for example, 42 goes out as "42".
     */
    suspend fun aliPay(goodId: Int,result: RequestResult.ResultCallback<AliPayBean>) {
        val json = hashMapOf("goodId" to goodId.toString())
        // tryCache receives the callback and a block; the block passes the prepay call and its
        // argument `it` to send.
        tryCache(result, {send(apiService.aliPay("v1/ali/pay/prepay/",json),it)})
    }

    /**
     * The zip goes to a directory keyed by the MD5 of effectInfo.file, so the same file URL
     * resolves to the same location on every call. The `path` argument is not read here.
     * DownLoadEffectFileListener receives both the effect and the caller's callback.
     */
    fun downLoadEffectFile(path: String,effectInfo:EffectFilterInfo,result: RequestResult.ResultCallback<EffectFilterInfo>) {
        val downloadDir = PathUtils.getDownloadZip(MD5.getMD5(effectInfo.file))
        val downLoadUtils = DownLoadUtils(Utils.getContext(),0,effectInfo.file, downloadDir)
        downLoadUtils.setConfig(0,50,100)
        downLoadUtils.DownFile(DownLoadEffectFileListener(effectInfo,result))
    }

    /**
     * The filter is stored under the filter root plus "/" plus the MD5 of its URL. Two filters
     * with the same URL therefore share one target path.
     */
    fun downLoadFliterFile(path: String, webFilterInfo: WebFilterInfo, result: RequestResult.ResultCallback<WebFilterInfo>) {
        val rdFilterPath = PathUtils.getRdFilterPath() + "/" + MD5.getMD5(webFilterInfo.url)
        val downLoadUtils = DownLoadUtils(Utils.getContext(), 0, webFilterInfo.url, rdFilterPath)
        downLoadUtils.setConfig(0, 50, 100)
        downLoadUtils.DownFile(DownLoadFliterFileListener(webFilterInfo, result))
    }

    /**
     * This overload passes a page index and a classification to the account details endpoint. The
     * two-argument overload further down queries friend incomes instead, and Kotlin picks between
     * them by argument count.
     */
    suspend fun requestAccountDetailed(index:Int,classification:Int,result: RequestResult.ResultCallback<PageBean<ArrayList<DetailedStates>>>) {
        tryCache(result, {send(apiService.getDetailed("v1/koc/account/details",index,classification),it)})
    }

    /**
     * Dispatches by `style` to one of two local functions. Each local function reports exactly
     * once through `result`, either with data or with a failed ResponseStatus.
     */
    suspend fun requestAnalysisJson(result: RequestResult.ResultCallback<Marker>, json:String, style:String) {
        // The image reply is wrapped as it stands, with no check of its message. Any exception
        // becomes a failed status carrying the exception message, or "未知异常" when that message is
        // null.
        suspend fun imageJson(json:String, result:RequestResult.ResultCallback<Marker>) {
            try {
                val textState = apiService.analysisImgJson(json)
                result.onResult(RequestResult(textState))
            }catch (e:Exception) {
                result.onResult(RequestResult(status = ResponseStatus(false,e.message?:"未知异常")))
            }
        }

        // Shared by video and audio: both are analysed through the same endpoint
        suspend fun videoJson(json:String,result:RequestResult.ResultCallback<Marker>) {
            try {
                val textState = apiService.analysisJson(json)
                // The early return keeps the silent case from also falling into the else branch,
                // which would otherwise call onResult a second time.
                if(textState.message=="Silent speech") {
                    result.onResult(RequestResult(status = ResponseStatus(false,"未检测到人声")))
                    return
                }
                if(textState.message=="SUCCESS") {
                    result.onResult(RequestResult(data = textState))
                } else {
                    result.onResult(RequestResult(status = ResponseStatus(false,textState.message?:"未知异常")))
                }
            }catch (e:Exception) {
                result.onResult(RequestResult(status = ResponseStatus(false,e.message?:"未知异常")))
            }
        }

        // An unsupported style, such as "text", throws IllegalArgumentException before either
        // local function runs. The callback is not called, and the exception goes to the caller's
        // coroutine.
        when(style) {
            "image" -> imageJson(json,result)
            "video" -> videoJson(json,result)
            "audio" -> videoJson(json,result)
            else ->  throw IllegalArgumentException("目前仅解析'image','video','audio'三种类型")
        }
    }

    suspend fun requestBindInvitation(code: String,result: RequestResult.ResultCallback<BindInvitationStates>) {
        val json = hashMapOf("code" to code)
        tryCache(result, {send(apiService.bindingInvitation("v1/koc/user/binding", json),it)})
    }

    /**
     * Unlike the pay requests, the dubber id stays an Int in the map rather than being turned into
     * a string.
     */
    suspend fun requestChangeDubberCollection(dubberId:Int,result: RequestResult.ResultCallback<DubberSystemCollection>) {
        val json = hashMapOf("dubberId" to dubberId)
        tryCache(result, {send(apiService.changeDubbingDubberCollection("v1/dubbing/collection/dubber",json),it)})
    }


    // Holds the request methods for dubbing configuration, effects, filters, music, stickers,
    // word flowers, and WeChat login and pay.


    suspend fun requestConfigDubbingChange(
        result: ResultCallback<ConfigDubbingTaskId>, media: String, mediaAddress: String, taskType: String
    ) {
        // The three strings go into the recognition request unchanged, and the callback receives a
        // ConfigDubbingTaskId.
        val params = HashMap<String, String>().apply {
            put("media", media)
            put("mediaAddress", mediaAddress)
            put("taskType", taskType)
        }
        tryCache(result) { send(apiService.getConfigDubbing("v1/dubbing/voice/recognition", params), it) }
    }

    /**
     * SortModel is given the catalogue's type list URL, its data URL, the "specialeffects" type
     * and the adapter. getApiSort(0) then starts the fetch, and the result reaches `effectone`
     * through EffectOneListCallBack.
     */
    fun requestEffectOne(effectone: ResultCallback<ArrayList<ISortApi>>) {
        val callBack = EffectOneListCallBack(effectone)
        SortModel(
            Utils.getContext(), "$catalogue/filemanage/file/typeData",
            "$catalogue/filemanage/file/appData", "specialeffects", callBack
        ).getApiSort(0)
    }

    /**
     * effectName is handed to the adapter along with the caller's callback, whose result pairs a
     * string with the list of effects. SortModelEx loads the entries for the category given by id
     * and name.
     */
    fun requestEffectTwo(
        id: String, name: String, effectName: String, effectTwoList: ResultCallback<Pair<String, ArrayList<EffectFilterInfo>>>
    ) {
        val callBack = EffectTwoCallback(effectTwoList, effectName)
        SortModelEx(
            Utils.getContext(), "$catalogue/filemanage/file/typeData",
            "$catalogue/filemanage/file/appData", "specialeffects", callBack
        ).getEffectsData(id, name)
    }

    /**
     * Declared suspend although its body only starts a SortModel request, so it can only be called
     * from a coroutine. It fetches the "filter2" categories.
     */
    suspend fun requestFliterOne(fliterOne: ResultCallback<ArrayList<ISortApi>>) {
        val callBack = FilterOneListCallBack(fliterOne)
        SortModel(
            Utils.getContext(), "$catalogue/filemanage/file/typeData",
            "$catalogue/filemanage/file/appData", "filter2", callBack
        ).getApiSort(0)
    }

    /**
     * No type list URL and no type are given here, only the data URL. The filter entries are
     * selected by the type, id and name passed to getFilterData.
     */
    fun requestFliterTwo(
        type: String, id: String, name: String, fliterName: String, fliterTwoList: ResultCallback<Pair<String, ArrayList<WebFilterInfo>>>
    ) {
        val callBack = FilterTwoCallback(fliterTwoList, fliterName)
        SortModelEx(Utils.getContext(), null, "$catalogue/filemanage/file/appData", null, callBack)
            .getFilterData(type, id, name)
    }

    /**
     * Music categories come from the cloud music data URL with the "cloud_music" type. They are
     * requested with getApiSort(-1) rather than the 0 used by effects and filters.
     */
    fun requestMusicCategories(effectone: ResultCallback<ArrayList<ISortApi>>) {
        val callBack = MusicCategoriesSortCallBack(effectone)
        SortModel(
            Utils.getContext(), "$catalogue/filemanage/file/typeData",
            "$catalogue/filemanage/file/cloudMusicData", "cloud_music", callBack
        ).getApiSort(-1)
    }

    /**
     * The list of one music category is fetched by its id mId, with "cloud_music" and 1 passed to
     * getMusic.
     */
    fun requestMusicList(effectone: ResultCallback<ArrayList<WebMusicInfo>>, mId: String) {
        val musicCallBack = MusicListSortCallBack(effectone)
        SortModel(
            Utils.getContext(), null, "$catalogue/filemanage/file/cloudMusicData", "cloud_music", musicCallBack
        ).getMusic("cloud_music", mId, 1)
    }

    /**
     * Works in two steps. This request loads the sticker categories, then onSort picks one of them
     * and calls requestStickerList with its id. onFailed has an empty body, so a failure at this
     * step never reaches `effectone`.
     */
    fun requestStickerCategories(effectone: ResultCallback<ArrayList<StyleInfo>>) {
        SortModelEx(
            Utils.getContext(), "$catalogue/filemanage/file/typeData",
            "$catalogue/filemanage/file/appData", "stickers",
            object : SortModel.SortCallBack {
                override fun onFailed(msg: String) {}
                override fun onSort(stickerApis: ArrayList<ISortApi>) {
                    // Each category's index, name and id is written to the error log. Log.e
                    // returns an Int, and those values are what `lst` collects.
                    val lst = ArrayList<Int>()
                    for ((i, e) in stickerApis.withIndex()) {
                        lst.add(Log.e("VideoCuttingResultActivity->", "sticker $i  ${e.getName()}  ${e.getId()} "))
                    }

                    // An empty category list is skipped, because picking a random index needs at
                    // least one element.
                    if (stickerApis.size > 0) {
                        // removeIf needs API 24 (N). On older devices the six named categories
                        // stay in the list and can be picked.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            stickerApis.removeIf { it.getName() == "Variety" }
                            stickerApis.removeIf { it.getName() == "Lovely" }
                            stickerApis.removeIf { it.getName() == "Interface" }
                            stickerApis.removeIf { it.getName() == "Frame" }

                            stickerApis.removeIf { it.getName() == "Fashion" }
                            stickerApis.removeIf { it.getName() == "Dream" }
                        }

                        // The index is drawn from the categories that remain after filtering. For
                        // example, with 4 left, it is one of 0 to 3.
                        val index = (0 until stickerApis.size).random()
                        val id = stickerApis[index].getId()
                        requestStickerList(effectone, id)
                    }
                }
            }).getApiSort(146)
    }

    /**
     * Loads the stickers of the category mId through SortModelEx. The data URL is given and the
     * type list URL is null, and StickerListSortCallBack passes the StyleInfo list on.
     */
    fun requestStickerList(effectone: ResultCallback<ArrayList<StyleInfo>>, mId: String) {
        val stickerCallBack = StickerListSortCallBack(effectone)
        SortModelEx(
            Utils.getContext(), null, "$catalogue/filemanage/file/appData", "stickers", stickerCallBack
        ).getStickerData(mId)
    }

    /**
     * optionId is sent as an Int in the body of the withdrawal submit request.
     */
    suspend fun requestSubmitWxMoney(optionId: Int, result: ResultCallback<WxSubmitMoneyState>) {
        val params = hashMapOf("optionId" to optionId)
        tryCache(result) { send(apiService.wxSubmitMoney("v1/koc/withdrawal/submit", params), it) }
    }

    /**
     * WordFlowerListCallBack receives this repository as well as the caller's callback. getFlower
     * starts the "flower" request.
     */
    fun requestWordFlower(effectone: ResultCallback<ArrayList<Flower>>) {
        val callBack = WordFlowerListCallBack(effectone, this@DataRepository)
        SortModel(
            Utils.getContext(), "$catalogue/filemanage/file/typeData",
            "$catalogue/filemanage/file/appData", "flower", callBack
        ).getFlower("")
    }

    /**
     * The code from the WeChat sign-in is posted as the only body field. The callback receives
     * UserInfoState.
     */
    suspend fun requestWxLogin(code: String, result: ResultCallback<UserInfoState>) {
        val params = hashMapOf("code" to code)
        tryCache(result) { send(apiService.wxLogin("v1/user/login/", params), it) }
    }

    /**
     * The body carries goodId as a string plus three contact keys, contactsName, contactsPhone and
     * contactsAddress, filled with empty strings.
     */
    suspend fun wxPay(goodId: Int, result: ResultCallback<WXPayBean>) {
        val params = hashMapOf(
            "goodId" to goodId.toString(),
            "contactsName" to "",
            "contactsPhone" to "",
            "contactsAddress" to ""
        )
        tryCache(result) { send(apiService.wxPay("v1/wechat/pay/prepay/", params), it) }
    }





    /**
     * 登录请求验证码
     *
     * @param phone 手机号
     * @param pkg Package
     * @param result 回调函数
     */
    suspend fun loginWithGetVerify(phone: String, pkg: String, result: RequestResult.ResultCallback<Any>) =
            tryCache(result) {
                // Written with an expression body, so this method returns whatever tryCache
                // returns. The callback is typed Any because no particular data shape is expected
                // back.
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
                // The phone number and the verification code are passed straight to the login
                // call.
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
                // Uses the same phone-and-code pair as login, but calls the bind endpoint.
                val request = apiService.loginBindPhone(phone, code)
                send(request, it)
            }

    /**
     * 获取商品列表数据
     */
    suspend fun getMyTaskList(cid: Int, pageIdx: Int, needShuffle: Int = 0, result: RequestResult.ResultCallback<PageBean<ArrayList<HomeTaskState>>>) =
            tryCache(result) {
                // Shares getCommoditiles with requestHomeCommoditiles but uses the cutting path.
                // The arguments go in as pageIdx, cid, needShuffle, which is a different order
                // from this method's own parameters. For example, getMyTaskList(3, 1) sends page 1
                // and category 3.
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
                // The Douyin code is posted to the binding path, and the callback receives the
                // Douyin user info.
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
                // Returns the submission records of the friend whose id is fId, as a plain list
                // with no paging.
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
                // Same getDetailed call as the three-argument overload, but on the friends income
                // path and with no classification.
                val request = apiService.getDetailed(url = "v1/koc/friends/incomes", index)
                send(request, it)
            }



    /**
     * 描     述：网络请求管理层
     */


    suspend fun confirmUserInfo(
        username: String,
        platform: String,
        result: RequestResult.ResultCallback<String>
    ) {
        // The body map is built inside the block, with the keys userName and platform.
        tryCache(result) {
            val body = HashMap<String, String>()
            body["userName"] = username
            body["platform"] = platform
            send(apiService.confirmUserInfo(body), it)
        }
    }

    suspend fun recordTask(id: Int, result: RequestResult.ResultCallback<Any>) {
        tryCache(result) {
            // Only the task id is sent, and the callback is typed Any.
            send(apiService.recordTask(id), it)
        }
    }


    suspend fun queryCanvasImages(result: RequestResult.ResultCallback<ArrayList<CanvasImage>>) {
        tryCache(result) {
            // The path is passed to the call explicitly rather than being fixed by the service
            // method.
            val url = "v1/se/canvas/images"
            send(apiService.queryCanvasBgImages(url), it)
        }
    }

    suspend fun requestCreateDubberTask(
        createData: ConfigDubberTaskData,
        result: RequestResult.ResultCallback<ConfigDubbingTaskId>
    ) {
        // The block passed to tryCache comes from createDubberTaskBlock, built from the task data
        // and this repository, rather than being written inline.
        tryCache(
            result, createDubberTaskBlock(createData, this)
        )
    }

    suspend fun requestCreateDubberTask(
        createData: VoiceTaskData,
        result: RequestResult.ResultCallback<ConfigDubbingTaskId>
    ) {
        tryCache(
            result
        ) {
            // This overload sends the VoiceTaskData object itself as the request, with no map
            // conversion.
            send(apiService.requestCreateDubberTask(createData), it)
        }
    }

    suspend fun requestBackMusicTitle(result: RequestResult.ResultCallback<ArrayList<ClassState>>) {
        tryCache(
            result
        ) {
            val url = "v1/dubbing/music/classifications"
            // Loads the background music classifications, which are the categories
            // requestBackMusicList pages through by cid.
            send(apiService.requestBackMusicTitle(url), it)
        }
    }

    suspend fun requestUpdateInfo(result: RequestResult.ResultCallback<UpdateInfoState>) {
        tryCache(
            result
        ) {
            // The update check takes no arguments, and its path is set by the service method.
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
            // The caller's path is passed through unchanged, and the text effects come back as a
            // List rather than an ArrayList.
            send(apiService.getVoiceTextEffect(path), it)
        }
    }

    suspend fun requestCourse(result: RequestResult.ResultCallback<List<CourseBean>>) {
        tryCache(
            result
        ) {
            val url = "v1/dubbing/cycases"
            // The course list comes from a fixed path as a List of CourseBean.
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
            // The CDK code is sent as the only argument.
            send(apiService.requestCDK(code), it)
        }
    }

    suspend fun requestAccountOverall(
        result: RequestResult.ResultCallback<AccountOverall>
    ) {
        tryCache(
            result,
        ) {
            // Calls the same service method as requestOverview, so the two methods get the same
            // data.
            send(apiService.requestAccountOverall(), it)
        }
    }

    suspend fun requestBackMusicList(
        cid: Int,
        pageIdx: Int,
        needShuffle: Int = 0,
        result: RequestResult.ResultCallback<PageBean<ArrayList<BackMusicState>>>
    ) {
        tryCache(
            result,
        ) {
            val url = "v1/dubbing/musics"
            // Arguments go in as pageIdx, cid, needShuffle. needShuffle defaults to 0 when the
            // caller leaves it out.
            send(apiService.requestBackMusicList(url, pageIdx, cid, needShuffle), it)
        }
    }

    suspend fun changeLanguage(language: String, result: RequestResult.ResultCallback<String>) {
        tryCache(
            result,
        ) {
            // The language string is sent as given, and the reply is read as a String.
            send(apiService.changeUserLanguage(language), it)
        }
    }





    suspend fun requestDistriDeliverNumber(result: ResultCallback<ArrayList<DeliveryMoneyRanking>> ){
        tryCache( result =result){
            // The sales ranking is returned as a list with no paging.
            send(apiService.getDistrDeliveryNumber("v1/koc/rank/sales"), it)
        }
    }

    suspend fun requestDistriFriendsNumber(result: ResultCallback<ArrayList<FriendsNumberRanking>> ){
        tryCache( result =result){
            // Ranking by number of friends, from its own rank path.
            send(apiService.getDistrFriendsNumber("v1/koc/rank/friends"),it)
        }
    }

    suspend fun requestDistriRechargesNumber(result: ResultCallback<ArrayList<RechargeMoneyRanking>> ){
        tryCache( result =result){
            // Ranking by recharge amount; the service method name is kept exactly as declared.
            send(apiService.getDistrRecbargeNumber("v1/koc/rank/recharges"),it)
        }
    }

    suspend fun requestDubberCollectionList(pageIdx: Int,result: ResultCallback<PageBean<ArrayList<DubberListState>>>){
        tryCache( result =result){
            // The collected dubbers come back one page at a time, selected by pageIdx.
            send(apiService.requestDubberCollection("v1/dubbing/collection/dubbers",pageIdx),it)
        }
    }

    suspend fun requestDubberDetails(dubberId:Int,result: ResultCallback<DubbingDetailsState> ){
        tryCache( result =result){
            // Loads one dubber's details by id.
            send(apiService.requestDubberDetails("v1/dubbing/dubber",dubberId),it)
        }
    }
    suspend fun requestDubberList(cid:Int,pageIdx:Int,
                                  needShuffle:Int,
                                  result: ResultCallback<PageBean<ArrayList<DubberListState>>> ){
        tryCache( result =result){
            // Unlike requestBackMusicList, needShuffle has no default here and must be given. The
            // order is again pageIdx before cid.
            send(apiService.requestDubberList("v1/dubbing/dubbers",pageIdx,cid,needShuffle),it)
        }

    }
    suspend fun requestDubberTitle(result: ResultCallback<ArrayList<ClassState>> ){
        tryCache( result =result){
            // Loads the dubber categories, which supply the cid for requestDubberList.
            send(apiService.requestDubberTitle("v1/dubbing/dubber/classifications"),it)
        }
    }



    // Suspend request functions that fetch dubbing, Douyin binding, video, generation count,
    // goods, help, classification and commodity data and pass the results to the callback
    // handed to the tryCache block.


    /**
     * 请求配音状态
     */
    suspend fun requestDubbingState(
        result: RequestResult.ResultCallback<DubbingState>,
        taskId: String,
    ) {
        // Queries the recognition task by the taskId string. The callback is the first parameter
        // here, unlike most methods in this class.
        tryCache(result) {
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
            // Checks the Douyin binding status, and takes no arguments beyond the path.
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
            // Fetches the first video data from the screen videos path.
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
            // Reads the generation count. updateGenerationCount reports a new count to a different
            // path.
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
            // The service method takes pageIdx before cid, the opposite of this method's parameter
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
            // Loads the help information, and needs no arguments.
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
            // Loads the home page categories, whose ids serve as the cid for
            // requestHomeCommoditiles.
            send(apiService.getClassifications("v1/koc/commodity/classifications"), it)
        }
    }

    /**
     * 获取主页商品
     */
    suspend fun requestHomeCommoditiles(
        cid: Int,
        pageIdx: Int,
        needShuffle: Int = 0,
        result: RequestResult.ResultCallback<PageBean<ArrayList<HomeTaskState>>>,
    ) {
        tryCache(result) {
            // Same service method as getMyTaskList, on the plain commodities path, with
            // needShuffle defaulting to 0.
            send(
                apiService.getCommoditiles("v1/koc/commodities", pageIdx, cid, needShuffle),
                it
            )
        }
    }




    /**
     * 获取邀请注册号
     */
    suspend fun requestInvitation (
        result: RequestResult.ResultCallback<InvitationCode>,
    ) = tryCache(result) {
        // Expression-bodied, returning tryCache's value. Fetches the current user's invitation
        // code.
        send(apiService.queryUserInvitation("v1/koc/user/code"), it)
    }




    /**
     * 查看我的邀请信息
     */
    suspend fun requestInvitationMeInfo (
        result: RequestResult.ResultCallback<InvitationMeInfoState>,
    ) = tryCache(result) {
        // Fetches information about the user who invited the current user.
        send(apiService.invitationMeInfo("v1/koc/user/inviter"), it)
    }






    /**
     *  手机号登录
     */
    suspend fun requestPhoneLogin(
        token:String,
        result: RequestResult.ResultCallback<UserInfoState>,
    )= tryCache(result) {
        // Signs in with a token rather than a phone number and code, and returns UserInfoState.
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
        // taskType defaults to "PRE" and is sent with the task id.
        send(apiService.pushDubberTask(taskId,taskType), it)
    }


    /**
     * 查询配音任务
     */
    suspend fun  requestQueryDubberTask(
        taskId:String,
        result: RequestResult.ResultCallback<QueryPhshVoiceDataState>,
    )=tryCache(result) {
        // Polls the synthesis task by taskId, which is separate from the recognition task path
        // used by requestDubbingState.
        send(apiService.queryPhshVoiceTask("v1/dubbing/synthesis/task",taskId), it)
    }

    /**
     * 查询账号概览
     */
    suspend fun requestOverview(
        result: RequestResult.ResultCallback<AccountOverall>,
    )=tryCache(result) {
        // Duplicates requestAccountOverall but in expression-body form.
        send(apiService.requestAccountOverall(), it)
    }

    /**
     * 获取一级好友
     */
    suspend fun requestOneFriendsData(
        index: Int,
        result: RequestResult.ResultCallback<PageBean<ArrayList<FriendsData>>>,
        userId:String = ""
    )=tryCache(result) {
        // First-level friends use the friend1 path, and userId defaults to an empty string when
        // omitted.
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
        // Marked deprecated; the call still goes to the task detail path by taskId.
        send(apiService.getTaskDetails("v1/koc/task/detail",taskId), it)
    }




    /**
     * 分享好友列表
     */
    suspend fun requestTwoFriendsData(index: Int, result: ResultCallback<PageBean<ArrayList<FriendsData>>>, userId: String) {
        tryCache(result) {
            // Second-level friends use the friend2 path, and userId has no default here.
            val request = apiService.getFriends("v1/koc/friend2/account", index, userId)
            send(request, it)
        }
    }

    /**
     * 获取用户信息
     */
    suspend fun requestUserInfo(result: ResultCallback<UserInfoState>) {
        tryCache(result) {
            // Loads the signed-in user's profile.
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
            // Fetches the withdrawal amount options.
            val request = apiService.wxMoneySelect("v1/koc/withdrawal/options")
            send(request, it)
        }
    }

    /**
     * 微信提现记录
     */
    suspend fun requestWxRecord(result: ResultCallback<PageBean<ArrayList<WxSubmitRecordState>>>) {
        tryCache(result) {
            // The reply is a PageBean, but no page index is sent with the request.
            val request = apiService.wxRecorde("v1/koc/withdrawal/records")
            send(request, it)
        }
    }


    /**
     * 解析视频
     */
    suspend fun requestVideoAnalysis(link:String, result: ResultCallback<InnerMaterial>) {
        tryCache(result) {
            // The link is passed as the only argument, and the callback receives InnerMaterial.
            val request = apiService.videoAnalysis(link)
            send(request, it)
        }
    }

    /**
     * 获取vip列表
     */
    suspend fun requestVipGoods(result: ResultCallback<VipDataState>) {
        tryCache(result) {
            // Uses a v2 path, while every other fixed path in this class starts with v1.
            val request = apiService.getGoods("v2/good/virtual/")
            send(request, it)
        }
    }

    /**
     * 获取购买记录
     */
    suspend fun requestVipInfo(result: ResultCallback<List<PurchaseInfo>>) {
        tryCache(result) {
            // Purchase records come back as a List of PurchaseInfo.
            val request = apiService.queryVipInfo("v1/balance/order/all")
            send(request, it)
        }
    }

    /**
     * 生成次数
     */
    suspend fun updateGenerationCount(count: Int, result: ResultCallback<GenerationCount>) {
        tryCache(result) {
            // Sends the count to the times log path, and the callback receives the resulting
            // GenerationCount.
            val request = apiService.updateGenerationCount("v1/koc/times/log", count)
            send(request, it)
        }
    }
}
