package com.bellelin.cut.request

import com.pelvovik.model.EffectFilterInfo
import com.pelvovik.model.WebFilterInfo
import com.pelvovik.utils.PathUtils
import com.bellelin.cut.base.AliPayBean
import com.bellelin.cut.base.BaseDataRepository
import com.bellelin.cut.base.BindInvitationStates
import com.bellelin.cut.base.DetailedStates
import com.bellelin.cut.base.DubberSystemCollection
import com.bellelin.cut.base.Marker
import com.bellelin.cut.base.PageBean
import com.bellelin.cut.utils.Utils
import com.alvaza.base.downfile.utils.DownLoadUtils
import com.alvaza.base.http.MD5
import java.util.ArrayList

/**
 * The private constructor and companion keep a single shared instance, reached through
 * getInstance().
 */
class DataRepository private constructor(): BaseDataRepository() {

    companion object {
        @JvmStatic
        private val S_REQUEST_MANAGER = DataRepository()

        @JvmStatic
        fun getInstance(): DataRepository {
            return S_REQUEST_MANAGER
        }
    }

    suspend fun aliPay(goodId: Int,result: RequestResult.ResultCallback<AliPayBean?>) {
        // goodId is sent as a string in the body map.
        val json = hashMapOf("goodId" to goodId.toString())
        tryCache(result, {send(apiService.aliPay("v1/ali/pay/prepay/",json),it)})
    }

    fun downLoadEffectFile(path: String,effectInfo:EffectFilterInfo,result: RequestResult.ResultCallback<EffectFilterInfo>) {
        // The folder is named by the MD5 of the file URL, so the same source always maps to the
        // same download location.
        val downloadDir = PathUtils.getDownloadZip(MD5.getMD5(effectInfo.file))
        val downLoadUtils = DownLoadUtils(Utils.getContext(),0,effectInfo.file, downloadDir)
        downLoadUtils.setConfig(0,50,100)
        downLoadUtils.DownFile(EffectFileDownloadCallback(effectInfo,result))
    }

    fun downLoadFliterFile(path: String, webFilterInfo: WebFilterInfo, result: RequestResult.ResultCallback<WebFilterInfo>) {
        // The filter path also ends in the MD5 of the URL, keeping one folder per distinct filter
        // source.
        val rdFilterPath = PathUtils.getRdFilterPath() + "/" + MD5.getMD5(webFilterInfo.url)
        val downLoadUtils = DownLoadUtils(Utils.getContext(), 0, webFilterInfo.url, rdFilterPath)
        downLoadUtils.setConfig(0, 50, 100)
        downLoadUtils.DownFile(WebFilterDownloadCallback(webFilterInfo, result))
    }

    suspend fun requestAccountDetailed(index:Int,classification:Int,result: RequestResult.ResultCallback<PageBean<ArrayList<DetailedStates>>?>) {
        tryCache(result, {send(apiService.getDetailed("v1/koc/account/details",index,classification),it)})
    }

    suspend fun requestAnalysisJson(result: RequestResult.ResultCallback<Marker?>, json:String, style:String) {
        suspend fun imageJson(json:String, result:RequestResult.ResultCallback<Marker?>) {
            // Any exception is turned into a failed result, with a fixed fallback text when the
            // exception has no message, so the callback still gets an answer.
            try {
                val tBaseBean = apiService.analysisImgJson(json)
                result.onResult(RequestResult(tBaseBean))
            }catch (e:Exception) {
                result.onResult(RequestResult(status = ResponseStatus(false,e.message?:"未知异常")))
            }
        }

        // Shared by video and audio: both are analysed through the same endpoint
        suspend fun videoJson(json:String,result:RequestResult.ResultCallback<Marker?>) {
            try {
                val tBaseBean = apiService.analysisJson(json)
                // "Silent speech" is checked before "SUCCESS" so a response with no voice is
                // reported as a failure with its own message rather than passed on as data.
                if(tBaseBean.message=="Silent speech") {
                    result.onResult(RequestResult(status = ResponseStatus(false,"未检测到人声")))
                    return
                }
                if(tBaseBean.message=="SUCCESS") {
                    result.onResult(RequestResult(data = tBaseBean))
                }
            }catch (e:Exception) {
                result.onResult(RequestResult(status = ResponseStatus(false,e.message?:"未知异常")))
            }
        }

        // An unsupported style throws to the caller instead of reaching the callback, so callers
        // must pass only "image", "video" or "audio".
        when(style) {
            "image" -> imageJson(json,result)
            "video" -> videoJson(json,result)
            "audio" -> videoJson(json,result)
            else ->  throw IllegalArgumentException("目前仅解析'image','video','audio'三种类型")
        }
    }

    suspend fun requestBindInvitation(code: String,result: RequestResult.ResultCallback<BindInvitationStates?>) {
        val json = hashMapOf("code" to code)
        tryCache(result, {send(apiService.bindingInvitation("v1/koc/user/binding", json),it)})
    }

    suspend fun requestChangeDubberCollection(dubberId:Int,result: RequestResult.ResultCallback<DubberSystemCollection?>) {
        // dubberId is sent as an Int here, unlike goodId in aliPay.
        val json = hashMapOf("dubberId" to dubberId)
        tryCache(result, {send(apiService.changeDubbingDubberCollection("v1/dubbing/collection/dubber",json),it)})
    }
}
