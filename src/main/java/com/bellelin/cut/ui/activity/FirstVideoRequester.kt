/*
 * Three independent requests, each posting its repository result to its own MutableResult for
 * FirstActivity to observe. None depends on another, so they may run in any order.
 */
package com.bellelin.cut.ui.activity

import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.base.FirstVideoState
import com.bellelin.cut.base.HomeTaskState
import com.bellelin.cut.base.PageBean
import com.bellelin.cut.base.UserInfoState
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult
import com.kunminx.architecture.domain.message.MutableResult

/**
 * FirstActivity's requests: the intro video's address, the products it may offer, and the signed-in user.
 */
class FirstVideoRequester : BaseViewModel() {
    val videoUrlResult = MutableResult<RequestResult<FirstVideoState>>()
    val commiditiesData = MutableResult<RequestResult<PageBean<ArrayList<HomeTaskState>>>>()
    /**
     * Posted by requestMyInfo.
     */
    val requestUser = MutableResult<RequestResult<UserInfoState>>()

    fun requestFirstVideo() {
        viewModelLaunch {
            DataRepository.instance.requestFirstVideoUrl { videoUrlResult.postValue(it) }
        }
    }

    /**
     * The first page of all categories' products.
     */
    fun requestCommdities() {
        viewModelLaunch {
            DataRepository.instance.requestHomeCommoditiles(0, 1) { commiditiesData.postValue(it) }
        }
    }

    fun requestMyInfo() {
        viewModelLaunch {
            // Asks the server, whereas HeaderInterceptor reads the stored copy.
            DataRepository.instance.requestUserInfo { requestUser.postValue(it) }
        }
    }
}
