/*
 * Each request runs in viewModelLaunch and posts the repository's answer to its own MutableResult,
 * which the VIP screen observes. userInfo and selGoods are plain states that the screen sets and
 * binds. payFunction reads selGoods when it is called, so a package must be chosen before paying.
 * countResult carries the remaining generation count and cdkResult the answer to an activation
 * code.
 */
package com.bellelin.cut.ui.activity

import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.AliPayBean
import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.base.CDKBean
import com.bellelin.cut.base.GenerationCount
import com.bellelin.cut.base.GoodsDataState
import com.bellelin.cut.base.UserInfoState
import com.bellelin.cut.base.VipDataState
import com.bellelin.cut.base.WXPayBean
import com.bellelin.cut.reform.State
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult

/**
 * 会员页状态与请求：商品列表、下单（微信支付）、用户信息、剩余次数与激活码。
 * The answers are posted as they come; the screen decides what a success means. Whether the user
 * is VIP is only ever what the server's user info says.
 */
class VipStates : BaseViewModel() {

    /**
     * The user as the screen last set it, for the layout; requestMyInfo's answer arrives on
     * requestUser, not here.
     */
    val userInfo = State<UserInfoState>()

    /** 当前选中的套餐 */
    val selGoods = State<GoodsDataState>()

    val vipGoods = MutableResult<RequestResult<VipDataState>>()
    val wxPay = MutableResult<RequestResult<WXPayBean>>()
    val aliPay = MutableResult<RequestResult<AliPayBean>>()
    val requestUser = MutableResult<RequestResult<UserInfoState>>()
    val countResult = MutableResult<RequestResult<GenerationCount>>()
    val cdkResult = MutableResult<RequestResult<CDKBean>>()

    fun getGoodsDatas() {
        viewModelLaunch {
            DataRepository.instance.requestVipGoods { vipGoods.postValue(it) }
        }
    }

    /**
     * Orders the selected package through WeChat Pay (the screen has no other pay button); the
     * prepay answer goes to wxPay, where the screen hands it to the WeChat app.
     */
    fun payFunction() {
        // With no package chosen the call returns before any request, so nothing reaches wxPay.
        val goods = selGoods.get() ?: return
        viewModelLaunch {
            // Only goods.id is sent to the repository; the prepay answer, success or not, is
            // posted as it comes.
            DataRepository.instance.wxPay(goods.id) { wxPay.postValue(it) }
        }
    }

    fun requestMyInfo() {
        viewModelLaunch {
            DataRepository.instance.requestUserInfo { requestUser.postValue(it) }
        }
    }

    fun requestGenerationCount() {
        viewModelLaunch {
            DataRepository.instance.requestGenerationCount { countResult.postValue(it) }
        }
    }

    /**
     * code goes to the repository as given; the answer, success or not, arrives on cdkResult.
     */
    fun requestCDK(code: String) {
        viewModelLaunch {
            DataRepository.instance.requestCDK(code) { cdkResult.postValue(it) }
        }
    }
}
