/*
 * Fetches background-music list pages for the category held in cid and publishes each result on
 * backMusicList. requestBackMusicListData runs inside viewModelLaunch, letting requestNewData
 * apply the refresh flag and pass its argument on to DataRepository. analysisData lets
 * BackMusicListStorageHelper check a page's data against the fragment before the parent class
 * parses it.
 */
package com.bellelin.cut.ui.fragment

import androidx.fragment.app.Fragment

import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.BackMusicState
import com.bellelin.cut.base.BasePageViewModel
import com.bellelin.cut.base.PageBean
import com.bellelin.cut.helperservice.BackMusicListStorageHelper
import com.bellelin.cut.reform.State
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult

class SelectMusicFragmentRequest : BasePageViewModel<BackMusicState>() {


    /**
     * Read only when a request is made, so set it before requesting; it defaults to 0.
     */
    val cid = State<Int>(0)

    val backMusicList = MutableResult<RequestResult<PageBean<ArrayList<BackMusicState>>>>()

    /**
     * 先交给 BackMusicListStorageHelper 检查数据，再由父类解析
     */
    fun analysisData(fragment: Fragment, pageBean: PageBean<ArrayList<BackMusicState>>) {
        BackMusicListStorageHelper.checkFragmentDate(fragment, pageBean.data)
        super.analysisData(pageBean)
    }


    fun requestBackMusicListData(isRefresh: Boolean = true) {
        viewModelLaunch {
            requestNewData(isRefresh) {
                DataRepository.getInstance()
                    .requestBackMusicList(cid.notN, it) { requestResult ->
                        backMusicList.postValue(requestResult)
                    }
            }

        }
    }


}
