/*
 * Converts a SortModel data list into StyleInfo stickers for the caller; onFailed sends nothing.
 */
package com.bellelin.cut.request

import com.pelvovik.model.StyleInfo
import com.pelvovik.mvp.model.SortModel

class StickerListSortCallBack(val result:RequestResult.ResultCallback<ArrayList<StyleInfo>>) : SortModel.DataCallBack {
    override fun onData(list: MutableList<out Any?>?, category: String) {
        val newList = java.util.ArrayList<StyleInfo>()
        // A null or empty list returns here, so no result is sent.
        if (list.isNullOrEmpty()) return
        // map runs only for its side effect of filling newList, and each element is cast to
        // StyleInfo.
        list.map {
            newList.add(it as StyleInfo)
        }
        result.onResult(RequestResult<java.util.ArrayList<StyleInfo>>(newList))
    }

    override fun onFailed(msg: String) {
    }

}
