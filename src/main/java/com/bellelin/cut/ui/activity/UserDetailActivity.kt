/*
 * Shows a user's earnings and invitation details. Amounts come in the launching intent as integer
 * cents and are formatted to two decimals. Inviter info and VIP goods are fetched through
 * UserDetatilsRequest and observed into UserDetailStates, with each observer registered in
 * onCreate before its request is fired. ClickProxy, bound into the layout, opens other screens or
 * the invitation-code dialog, and a successful bind reloads the inviter info.
 */
package com.bellelin.cut.ui.activity

import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.UserDetailTabAdapter
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.base.BindInvitationStates
import com.bellelin.cut.base.InvitationMeInfoState
import com.bellelin.cut.base.UserInfoState
import com.bellelin.cut.base.VipDataState
import com.bellelin.cut.databinding.ActivityUserDetailBinding
import com.bellelin.cut.dialog.InvitationCodeDialog
import com.bellelin.cut.reform.showToast
import java.text.DecimalFormat

class UserDetailActivity : BaseActivity() {

    private val userDetailStates by viewModels<UserDetailStates>()
    internal val userDetailsRequest by viewModels<UserDetatilsRequest>()
    private val mBinding by lazy {
        binding as ActivityUserDetailBinding
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // Binds the layout to userDetailStates plus two extra variables: the click proxy, and a
        // UserDetailData holding the tab list [1, 2], this activity and a tab adapter.
        return DataBindingConfig(R.layout.activity_user_detail, BR.userDetailStates, userDetailStates)
            .addBindinParam(BR.userDetailClick, ClickProxy())
            .addBindinParam(
                BR.friendsAdapter,
                UserDetailData(
                    arrayListOf(
                        1,
                        2
                    ),
                    this,
                    UserDetailTabAdapter().apply {
                        // Tapping a tab stores its index in viewPagerIndex; the item argument is
                        // ignored.
                        clickItem = { index, _ ->
                            userDetailStates.viewPagerIndex.set(index)
                        }
                    }

                )
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // teamMoney arrives in cents and defaults to 0, so 1234 becomes 12.34 and a missing extra
        // shows 0.00.
        intent.getIntExtra("teamMoney", 0).run {
            userDetailStates.teamMoney.set(
                DecimalFormat("0.00").format(
                    this * 1.0 / 100
                )
            )
        }
        userDetailsRequest.invitationMe.observe(this) {
            // A successful response replaces invitationMeInfo, while a failure only toasts the
            // server message.
            if (it.status.success) {
                userDetailStates.invitationMeInfo.set(it.data as InvitationMeInfoState)
            } else {
                showToast(this, it.status.content)
            }
        }
        userDetailsRequest.bindInviation.observe(this) {
            if (it.status.success) {
                // Only a response with binding true shows the success toast and refetches inviter
                // info, so the screen picks up the new inviter; binding false does nothing.
                if ((it.data as BindInvitationStates).binding) {
                    showToast(this, "绑定成功")
                    userDetailsRequest.requestInviationMe()
                }

            } else {
                showToast(this, it.status.content)
            }
        }
        userDetailsRequest.requestInviationMe()

        userDetailsRequest.vipGoods.observe(this) {
            if (it.status.success) {
                val vipGoodsState = it.data as VipDataState
                val user =
                    mmkv.decodeParcelable("userInfoBean", UserInfoState::class.java)
                // Picks the first goods whose rank equals the cached user's rank; with no match
                // commissionRate keeps its value, and failed responses are ignored here.
                val myVpForList =
                    vipGoodsState.goods.firstOrNull { goods -> goods.rank == user!!.rank }

                myVpForList?.run {
                    // The first comma-separated part of remark is shown as the commission rate.
                    userDetailStates.commissionRate.set(remark.split(",")[0])
                }
            }
        }
        userDetailsRequest.getVipPackage()

        Log.e("OverFramentData", "onCreate: ${intent.getIntExtra("friendsMoney", 0)}")
        // friendsMoney and commissionMoney are also cents: 500 shows as 5.00, and the commission
        // gets a ¥ prefix.
        val friendsMoney = intent.getIntExtra("friendsMoney", 0)

        mBinding.friendsMoney.text = DecimalFormat("0.00").format(
            friendsMoney * 1.0 / 100
        )

        val commMoney = intent.getIntExtra("commissionMoney", 0)

        mBinding.commissionMoney.text = "¥" + DecimalFormat("0.00").format(
            commMoney * 1.0 / 100
        )


    }


    fun setMyLevel(memberLevel: Int) {
        if (memberLevel > 0) {
            // Maps level bands to a partner title and rate: 25 gives 合伙人III with 21%, levels 1 to
            // 4 give an empty title, and levels of zero or below never reach this point.
            val level = when (memberLevel) {
                in 5..9 -> "合伙人I  20%"
                in 10..19 -> "合伙人II  20.5%"
                in 20..29 -> "合伙人III  21%"
                in 30..39 -> "合伙人IV  21.5%"
                in 40..59 -> "合伙人V  22%"
                in 60..79 -> "中级合伙人I  22.5%"
                in 80..99 -> "中级合伙人II  23%"
                in 100..119 -> "中级合伙人III  23.5%"
                in 120..139 -> "中级合伙人IV  24%"
                else -> if (memberLevel >= 140) {
                    "中级合伙人V  24.5%"
                } else {
                    ""
                }
            }
            // Writes the same commissionRate field as the VIP goods observer, so whichever runs
            // last wins; the suffix is appended even to an empty title.
            userDetailStates.commissionRate.set("$level" + "带货佣金")

        }
    }


    /**
     * Bound as userDetailClick; being inner lets each handler reach this activity's navigation,
     * states and request.
     */
    inner class ClickProxy {
        //返回键
        fun back() {
            onBackPressed()
        }

        fun gotoMoney() {
            startActivity<WxMoneyActivity>()
        }

        fun gotoAccount() {
            startActivity<WxMoneyActivity>()
        }

        fun invitationFriends() {
            startActivity<InvitationActivity>()
        }

        fun activation() {
            // Users who already have an inviter open its details under the extra key inviterInfo;
            // other users enter a code, and the bind result arrives through the bindInviation
            // observer.
            if (userDetailStates.invitationMeInfo.notN.hasInviter) {
                startActivity<MyInviterActivity>(
                    "inviterInfo" to userDetailStates.invitationMeInfo.notN
                )
            } else {
                InvitationCodeDialog {
                    userDetailsRequest.bindingInvitation(it) //绑定邀请
                }.show(supportFragmentManager)
            }
        }

        fun commissionGuide() {
            startActivity<CommissionLevelActivity>()
        }

    }

}
