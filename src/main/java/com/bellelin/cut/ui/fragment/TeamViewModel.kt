/*
 * Requests page 1 of the friends list on each requestOne call and posts the callback result into
 * oneFriendsData, which TeamFragment observes to fill its five slots.
 */
package com.bellelin.cut.ui.fragment

import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.base.FriendsData
import com.bellelin.cut.base.PageBean
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult
import java.util.ArrayList

class TeamViewModel : BaseViewModel() {
    val oneFriendsData = MutableResult<RequestResult<PageBean<ArrayList<FriendsData>>>>()

    fun requestOne() {
        viewModelLaunch {
            DataRepository.instance.requestOneFriendsData(1, RequestResult.ResultCallback {
                oneFriendsData.postValue(it)
            })
        }
    }
}
