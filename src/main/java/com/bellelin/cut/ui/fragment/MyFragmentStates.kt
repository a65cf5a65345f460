/*
 * Holds the display state for the personal page: the status-bar offset, a fixed list of menu rows,
 * the user's code, login info and a money summary. The menu list is built once at construction.
 * configUserMoney turns an AccountOverall reply, or its absence, into an OverFramentData and posts
 * it to userMoney for observers.
 */
package com.bellelin.cut.ui.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bellelin.cut.R
import com.bellelin.cut.app.Constants
import com.bellelin.cut.base.AccountOverall
import com.bellelin.cut.base.UserInfoState
import com.bellelin.cut.reform.State
import com.bellelin.cut.reform.getStatusBarHeight
import com.bellelin.cut.ui.fragment.MyFragment.Companion.MyViewState

class MyFragmentStates :ViewModel(){
    var refreshCode :State<Boolean> = State(false)
    val topHeight: State<Int> = State(getStatusBarHeight())
    val submit: State<List<MyViewState>> = State()

    val userCode :State<String> = State("")

    val userMoney: MutableLiveData<OverFramentData> = MutableLiveData()

    /**
     * Starts as Constants.unLoginState until a logged-in state is set.
     */
    val userInfo: State<UserInfoState> = State(Constants.unLoginState)

    init{
        val subList = ArrayList<MyViewState>()
        subList.add(MyViewState(R.mipmap.my_team,"我的团队",""))
        subList.add(MyViewState(R.mipmap.my_goods,"我的带货",""))
        // Only this row has secondary text; every other row passes an empty string.
        subList.add(MyViewState(R.mipmap.code,"填写激活码","激活会员"))
        subList.add(MyViewState(R.mipmap.upgrade,"开通抖音1000粉丝",""))
        subList.add(MyViewState(R.mipmap.invite,"我的邀请码",""))
        subList.add(MyViewState(R.mipmap.kefu,"在线客服",""))
        subList.add(MyViewState(R.mipmap.share_friend,"分享好友",""))
        subList.add(MyViewState(R.mipmap.setting,"设置",""))
        submit.set(subList)
    }

    fun configUserMoney(data: AccountOverall?){
        // A null reply still produces an all-zero summary, so observers receive a value in either
        // case.
        val res = if (data == null) {
            // After the named totalMoney, the arguments bind by position, so reordering the constructor
            // parameters would silently shift these zeros.
            OverFramentData(totalMoney = 0,0,0,0,0,0,0)
        } else {
            // totalMoney and userAllMoney both take overview.totalAmount, while friendsTotal comes
            // from recharge and commissionTotal from commission.
            OverFramentData(
                totalMoney = data.overview.totalAmount,
                userAllMoney = data.overview.totalAmount,
                canWithdrawAmount = data.overview.canWithdrawAmount,
                withdrewAmount = data.overview.withdrewAmount,
                freezeAmount = data.overview.freezeAmount,
                friendsTotal = data.recharge.totalAmount,
                commissionTotal =  data.commission.totalAmount
            )
        }
        // postValue hands the value to observers on the main thread, so this method can be called
        // from a background thread.
        userMoney.postValue(res)
    }
}
