package com.bellelin.cut.request

import android.os.Build
import android.util.Log

import callback.ReqResultCallback
import com.pelvovik.model.EffectFilterInfo
import com.pelvovik.model.ISortApi
import com.pelvovik.model.SortModelEx
import com.pelvovik.model.StyleInfo
import com.pelvovik.model.WebFilterInfo
import com.pelvovik.model.WebMusicInfo
import com.pelvovik.model.flower.Flower
import com.pelvovik.mvp.model.SortModel
import com.bellelin.cut.base.BaseDataRepository
import com.bellelin.cut.base.ConfigDubbingTaskId
import com.bellelin.cut.base.UserInfoState
import com.bellelin.cut.base.WXPayBean
import com.bellelin.cut.base.WxSubmitMoneyState
import com.bellelin.cut.utils.Utils

import kotlin.Pair

// Holds the request methods for dubbing configuration, effects, filters, music, stickers,
// word flowers, and WeChat login and pay.
class DataRepository : BaseDataRepository() {

    suspend fun requestConfigDubbingChange(
        result: ReqResultCallback<ConfigDubbingTaskId>, media: String, mediaAddress: String, taskType: String
    ) {
        val params = HashMap<String, String>().apply {
            put("media", media)
            put("mediaAddress", mediaAddress)
            put("taskType", taskType)
        }
        tryCache(result) { send(apiService.getConfigDubbing("v1/dubbing/voice/recognition", params), it) }
    }

    fun requestEffectOne(effectone: ReqResultCallback<ArrayList<ISortApi>>) {
        val callBack = EffectOneCallBack(effectone)
        SortModel(
            Utils.getContext(), "http://d.56show.com/filemanage/file/typeData",
            "http://d.56show.com/filemanage/file/appData", "specialeffects", callBack
        ).getApiSort(0)
    }

    fun requestEffectTwo(
        id: String, name: String, effectName: String, effectTwoList: ReqResultCallback<Pair<String, ArrayList<EffectFilterInfo>>>
    ) {
        val callBack = EffectTwoCallBack(effectTwoList, effectName)
        SortModelEx(
            Utils.getContext(), "http://d.56show.com/filemanage/file/typeData",
            "http://d.56show.com/filemanage/file/appData", "specialeffects", callBack
        ).getEffectsData(id, name)
    }

    suspend fun requestFliterOne(fliterOne: ReqResultCallback<ArrayList<ISortApi>>) {
        val callBack = FilterOneCallBack(fliterOne)
        SortModel(
            Utils.getContext(), "http://d.56show.com/filemanage/file/typeData",
            "http://d.56show.com/filemanage/file/appData", "filter2", callBack
        ).getApiSort(0)
    }

    fun requestFliterTwo(
        type: String, id: String, name: String, fliterName: String, fliterTwoList: ReqResultCallback<Pair<String, ArrayList<WebFilterInfo>>>
    ) {
        val callBack = FilterTwoCallBack(fliterTwoList, fliterName)
        SortModelEx(Utils.getContext(), null, "http://d.56show.com/filemanage/file/appData", null, callBack)
            .getFilterData(type, id, name)
    }

    fun requestMusicCategories(effectone: ReqResultCallback<ArrayList<ISortApi>>) {
        val callBack = MusicCategoriesCallBack(effectone)
        SortModel(
            Utils.getContext(), "http://d.56show.com/filemanage/file/typeData",
            "http://d.56show.com/filemanage/file/cloudMusicData", "cloud_music", callBack
        ).getApiSort(-1)
    }

    fun requestMusicList(effectone: ReqResultCallback<ArrayList<WebMusicInfo>>, mId: String) {
        val musicCallBack = MusicListCallBack(effectone)
        SortModel(
            Utils.getContext(), null, "http://d.56show.com/filemanage/file/cloudMusicData", "cloud_music", musicCallBack
        ).getMusic("cloud_music", mId, 1)
    }

    fun requestStickerCategories(effectone: ReqResultCallback<ArrayList<StyleInfo>>) {
        SortModelEx(
            Utils.getContext(), "http://d.56show.com/filemanage/file/typeData",
            "http://d.56show.com/filemanage/file/appData", "stickers",
            object : SortModel.SortCallBack {
                override fun onFailed(msg: String) {}
                override fun onSort(stickerApis: ArrayList<ISortApi>) {
                    val lst = ArrayList<Int>()
                    for ((i, e) in stickerApis.withIndex()) {
                        lst.add(Log.e("VideoCuttingResultActivity->", "sticker $i  ${e.getName()}  ${e.getId()} "))
                    }

                    if (stickerApis.size > 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            stickerApis.removeIf { it.getName() == "Variety" }
                            stickerApis.removeIf { it.getName() == "Lovely" }
                            stickerApis.removeIf { it.getName() == "Interface" }
                            stickerApis.removeIf { it.getName() == "Frame" }

                            stickerApis.removeIf { it.getName() == "Fashion" }
                            stickerApis.removeIf { it.getName() == "Dream" }
                        }

                        val index = (0 until stickerApis.size).random()
                        val id = stickerApis[index].getId()
                        requestStickerList(effectone, id)
                    }
                }
            }).getApiSort(146)
    }

    fun requestStickerList(effectone: ReqResultCallback<ArrayList<StyleInfo>>, mId: String) {
        val stickerCallBack = StickerListCallBack(effectone)
        SortModelEx(
            Utils.getContext(), null, "http://d.56show.com/filemanage/file/appData", "stickers", stickerCallBack
        ).getStickerData(mId)
    }

    suspend fun requestSubmitWxMoney(optionId: Int, result: ReqResultCallback<WxSubmitMoneyState>) {
        val params = hashMapOf("optionId" to optionId)
        tryCache(result) { send(apiService.wxSubmitMoney("v1/koc/withdrawal/submit", params), it) }
    }

    fun requestWordFlower(effectone: ReqResultCallback<ArrayList<Flower>>) {
        val callBack = WordFlowerCallBack(effectone, this@DataRepository)
        SortModel(
            Utils.getContext(), "http://d.56show.com/filemanage/file/typeData",
            "http://d.56show.com/filemanage/file/appData", "flower", callBack
        ).getFlower("")
    }

    suspend fun requestWxLogin(code: String, result: ReqResultCallback<UserInfoState>) {
        val params = hashMapOf("code" to code)
        tryCache(result) { send(apiService.wxLogin("v1/user/login/", params), it) }
    }

    suspend fun wxPay(goodId: Int, result: ReqResultCallback<WXPayBean>) {
        val params = hashMapOf(
            "goodId" to goodId.toString(),
            "contactsName" to "",
            "contactsPhone" to "",
            "contactsAddress" to ""
        )
        tryCache(result) { send(apiService.wxPay("v1/wechat/pay/prepay/", params), it) }
    }

}
