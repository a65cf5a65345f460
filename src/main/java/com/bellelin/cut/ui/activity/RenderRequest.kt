package com.bellelin.cut.ui.activity

import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult
import com.pelvovik.model.EffectFilterInfo
import com.pelvovik.model.ISortApi
import com.pelvovik.model.WebFilterInfo

/**
 * The render screen's catalogue requests: effect and filter categories, the items of one
 * category (paired with the local name asked for) and the download of one item's file.
 */
class RenderRequest : BaseViewModel() {

    val requestEffect = MutableResult<RequestResult<ArrayList<ISortApi>>>()
    val requestEffect2 = MutableResult<RequestResult<Pair<String, ArrayList<EffectFilterInfo>>>>()
    val requestFilter = MutableResult<RequestResult<ArrayList<ISortApi>>>()
    val requestFilter2 = MutableResult<RequestResult<Pair<String, ArrayList<WebFilterInfo>>>>()
    val downloadEffects = MutableResult<RequestResult<EffectFilterInfo>>()
    val downloadFliter = MutableResult<RequestResult<WebFilterInfo>>()

    fun requestEffect() {
        DataRepository.instance.requestEffectOne(RequestResult.ResultCallback { requestEffect.postValue(it) })
    }

    fun requestEffect2(resourceId: String, name: String, localName: String) {
        DataRepository.instance.requestEffectTwo(resourceId, name, localName,
            RequestResult.ResultCallback { requestEffect2.postValue(it) })
    }

    fun requestFilter() {
        viewModelLaunch {
            DataRepository.instance.requestFliterOne(RequestResult.ResultCallback { requestFilter.postValue(it) })
        }
    }

    fun requestFilter2(type: String, id: String, name: String, localName: String) {
        DataRepository.instance.requestFliterTwo(type, id, name, localName,
            RequestResult.ResultCallback { requestFilter2.postValue(it) })
    }

    fun downLoadEffectsFile(path: String, effectInfo: EffectFilterInfo) {
        DataRepository.instance.downLoadEffectFile(path, effectInfo, RequestResult.ResultCallback { downloadEffects.postValue(it) })
    }

    fun downLoadFliterFile(path: String, webFilterInfo: WebFilterInfo) {
        DataRepository.instance.downLoadFliterFile(path, webFilterInfo, RequestResult.ResultCallback { downloadFliter.postValue(it) })
    }
}
