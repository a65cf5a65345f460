/*
 * Wraps a SortModel data callback so each delivered list reaches the caller paired with the effect
 * name given at construction, which tells the caller which category answered; a failure gives a
 * null result with a false status.
 */
package com.bellelin.cut.request

import com.pelvovik.model.EffectFilterInfo
import com.pelvovik.mvp.model.SortModel

class EffectTwoCallback(val result: RequestResult.ResultCallback<Pair<String, ArrayList<EffectFilterInfo>>>, val effectName:String) : SortModel.DataCallBack {
    override fun onData(list: MutableList<out Any?>, category: String) {
        result.onResult(RequestResult<Pair<String, ArrayList<EffectFilterInfo>>>(Pair(effectName,list as ArrayList<EffectFilterInfo>)))
    }

    override fun onFailed(msg: String?) {
        result.onResult(RequestResult<Pair<String, ArrayList<EffectFilterInfo>>>(null, status = ResponseStatus(false, msg ?: "")))
    }

}
