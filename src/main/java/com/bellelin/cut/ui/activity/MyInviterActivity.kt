/*
 * Shows an inviter's details from an InvitationMeInfoState passed as a Parcelable intent extra.
 * The record is stored in MyInviterViewModel while the binding config is built, and initView later
 * reads it to build a colored headline. Tab clicks write their position into the view model's
 * pager index.
 */
package com.bellelin.cut.ui.activity

import android.graphics.Color
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.activity.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.UserDetailTabAdapter
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.base.InvitationMeInfoState
import com.bellelin.cut.databinding.MyInviterActivityBinding

class MyInviterActivity : BaseActivity() {


    private val mVM: MyInviterViewModel by viewModels()
    private val mBinding: MyInviterActivityBinding by lazy {
        binding as MyInviterActivityBinding
    }

    private var inviterId = 0

    override fun getDataBindingConfig(): DataBindingConfig {

        // The extra must be present and must be an InvitationMeInfoState, or this cast throws
        // before any binding happens.
        val inviterInfo = intent.getParcelableExtra<Parcelable>("inviterInfo") as InvitationMeInfoState
        inviterId = inviterInfo.userId
        mVM.inviterInfo.set(inviterInfo)

        val list = arrayListOf(inviterId, inviterId)

        val userDetailAdapter = UserDetailTabAdapter()

        userDetailAdapter.clickItem = { position, _ -> //ViewPager 跟随Tab 滑动
            mVM.viewPagerIndex.set(position)
        }

        return DataBindingConfig(R.layout.my_inviter_activity, BR.myInviterVM,
            mVM)
            .addBindinParam(BR.inviterClick, ClickProxy())
            .addBindinParam(BR.friendsAdapter, UserDetailData(list,this,
                userDetailAdapter))
    }

    override fun initView() {
        super.initView()
        // Relies on inviterInfo already holding the extra's record set in getDataBindingConfig.
        // For example, 5 friends and a formatted amount of 12.50 give 他的团队5人，累计收益12.50元.
        val str = "他的团队" + mVM.inviterInfo.notN.friends + "人，累计收益" + mVM.inviterInfo.notN.formatMoney(
            mVM.inviterInfo.notN.totalAmount)+"元"
        val strSp = SpannableString(str)

        // The span runs from just after 队 up to 人, so in the example only the friend count 5 is
        // colored.
        strSp.setSpan(ForegroundColorSpan(Color.parseColor("#FFFF1849")), str.indexOf("队") + 1,
            str.indexOf("人"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val lastIndexOf = str.lastIndexOf("益") + 1
        // The end is length-1, so the span colors 12.50 and leaves the trailing 元 uncolored.
        strSp.setSpan(ForegroundColorSpan(Color.parseColor("#FFFF1849")),
            lastIndexOf, str.length-1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mBinding.titleText.text = strSp
    }

    inner class ClickProxy {
        fun back() {
            finish()
        }

    }

}
