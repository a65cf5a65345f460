/*
 * Forwards one page of web music from SortModel to the caller as a success result; the category
 * and page numbers are not used, and onFailed sends nothing.
 */
package com.bellelin.cut.request

import com.pelvovik.model.WebMusicInfo
import com.pelvovik.mvp.model.SortModel

class MusicListSortCallBack(val result: RequestResult.ResultCallback<java.util.ArrayList<WebMusicInfo>>) :
    SortModel.PageCallBack<WebMusicInfo> {

    override fun onData(list: MutableList<WebMusicInfo>?, category: String?, currentPage: Int, lastPage: Int) {

        result.onResult(RequestResult<java.util.ArrayList<WebMusicInfo>>(list as java.util.ArrayList<WebMusicInfo>))
    }

    override fun onFailed(msg: String?) {
    }

}
