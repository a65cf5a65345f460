/*
 * Shows a five-slot friend list and the team income, and opens login, invite, detail or money
 * screens from it. onResume asks TeamViewModel for the first friends page. The observer set up in
 * onViewCreated copies the result into mList, the one list handed to mAdapter. Reward totals come
 * from the activity-scoped MainAccountRequest.accountOverall and are kept in fields so row clicks
 * can pass them to UserDetailActivity. The invite dialog is shown from that observer at most once
 * per fragment instance, with againShowDialog guarding it.
 */
package com.bellelin.cut.ui.fragment

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.TeamFriendsAdapter
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseFragment
import com.bellelin.cut.base.FriendsData
import com.bellelin.cut.databinding.DialogInviteFriendsBinding
import com.bellelin.cut.databinding.FragmentTeamBinding
import com.bellelin.cut.reform.showToast
import com.bellelin.cut.ui.activity.InvitationActivity
import com.bellelin.cut.ui.activity.LoginActivity
import com.bellelin.cut.ui.activity.MainAccountRequest
import com.bellelin.cut.ui.activity.MoneyDetailsActivity
import com.bellelin.cut.ui.activity.UserDetailActivity
import com.bellelin.cut.utils.StringUtils
import com.bellelin.cut.utils.copyContent
import java.text.DecimalFormat
import java.util.ArrayList

class TeamFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so accountOverall here is the same data the activity and its
     * other fragments observe.
     */
    private val mainVM by activityViewModels<MainAccountRequest>()
    private val mClipManager by lazy { mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager }
    private val mAdapter by lazy { TeamFriendsAdapter(mActivity) }
    private val mVM by viewModels<TeamViewModel>()
    /**
     * After onViewCreated it always holds exactly five entries; a FriendsData with friendId 0 and
     * empty strings marks an empty slot.
     */
    private var mList = ArrayList<FriendsData>()
    /**
     * Size of the whole last successful response, not capped at five; a failed response leaves it
     * unchanged.
     */
    private var mInviteNum = 0
    /**
     * Raw totals from accountOverall, forwarded unformatted as intent extras; they stay 0 until a
     * successful account response arrives.
     */
    private var friendsMoney = 0//邀新奖励
    private var commissionMoney = 0//返佣奖励
    private var mHandler: Handler? = null
    /**
     * Set to false after the observer shows the dialog, so later list refreshes in this fragment
     * instance do not show it again.
     */
    private var againShowDialog = true

    override fun onDestroy() {
        // Drops any pending dialogRunning posts so none run after the fragment is destroyed.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list reloads after returning from the invite or detail
        // screens.
        mVM.requestOne()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            this as FragmentTeamBinding
            StringUtils.setTextColorSpan(tvInviteTip.text.toString(), 2, 3, "#FFFF525A")
            mAdapter.setOnItemClickListener(object : TeamFriendsAdapter.OnItemClickListener {
                override fun onItemClick(position: Int, data: FriendsData, type: Int) {
                    if (type == 0) {
                        // The literal string "null" is treated the same as a missing phone number.
                        if (!data.phone.isNullOrEmpty() && data.phone != "null") {
                            mClipManager.copyContent(data.phone, "phone")
                            mActivity.showToast("手机号已复制到剪贴板")
                        } else {
                            mActivity.showToast("该用户没有手机号")
                        }
                    } else {//跳转详情
                        // Rows open the detail screen only once there are five or more friends.
                        // Below that, only placeholder rows (friendId 0) open the invite flow and
                        // real friend rows do nothing. For example, with 3 friends, tapping slot 4
                        // invites and tapping slot 1 does nothing.
                        if (mInviteNum >= 5) {
                            val intent = Intent(context, UserDetailActivity::class.java)
                            // teamMoney is always sent as 0; the other two values are whatever
                            // accountOverall last delivered.
                            intentValues(
                                intent,
                                arrayOf<Pair<String, Any?>>(
                                    "teamMoney" to 0,
                                    "friendsMoney" to friendsMoney,
                                    "commissionMoney" to commissionMoney
                                )
                            )
                            startActivity(intent)
                        } else if (data.friendId == 0) {//手动邀请
                            // ClickProxy is an inner class, so this new instance still uses this
                            // fragment's login check and startActivity.
                            ClickProxy().goToInvite()
                        }
                    }
                }
            })

            // Placeholders let the list show five slots before the first response arrives.
            mList.clear()
            for (i in 0 until 5) {
                mList.add(FriendsData("", "", "", 0, 0, ""))
            }
            mAdapter.refreshList(mList)
            rvTeamFriends.adapter = mAdapter


            //返佣收益
            mainVM.accountOverall.observe(viewLifecycleOwner) {
                if (it.status.success) {
                    friendsMoney = it.result.recharge.totalAmount
                    commissionMoney = it.result.commission.totalAmount
                    // Amounts arrive in hundredths; multiplying by 1.0 avoids integer division, so
                    // 12345 becomes "123.45".
                    tvTeamAmount.text = DecimalFormat("0.00").format(it.result.group.totalAmount * 1.0 / 100)
                    tvTeamIncome.text = "¥" + DecimalFormat("0.00").format(it.result.group.totalAmount * 1.0 / 100)
                }
            }

            //好友记录
            mVM.oneFriendsData.observe(viewLifecycleOwner) {
                if (it.status.success) {
                    val result = it.result.data
                    // Counted before the list is cut to five, so 7 friends give 7 here.
                    mInviteNum = result.size
                    if (result.isNotEmpty() && result.size != 0) {
                        //填充第一列
                        result.forEachIndexed { index, friendsData ->
                            if (index < 5) {
                                // Overwrites slots in place and never grows the list beyond five;
                                // slots without a matching friend are reset to placeholders below.
                                mList[index] = friendsData
                            }
                        }
                        // Clears slots left over from an earlier, longer response; with 2 results,
                        // slots 2 to 4 become placeholders. With five or more results the range is
                        // empty.
                        for (i in result.size until 5) {
                            mList[i] = FriendsData("", "", "", 0, 0, "")
                        }
                        //记录未填满就弹邀请弹框
                        if (result.size < 5 && againShowDialog && isLogin()) {
                            showInviteFriendsDialog()
                            againShowDialog = false
                        }
                    } else {//空数据
                        mList.clear()
                        for (i in 0 until 5) {
                            mList.add(FriendsData("", "", "", 0, 0, ""))
                        }
                    }
                    // One refresh after all slot edits, instead of one per changed slot.
                    mAdapter.refreshList(mList)
                } else {
                    // On a failed request the list shows five placeholders, but mInviteNum keeps
                    // its last value, so the detail-navigation check still uses the old count.
                    mList.clear()
                    for (i in 0 until 5) {
                        mList.add(FriendsData("", "", "", 0, 0, ""))
                    }
                    mAdapter.refreshList(mList)
                }
            }
        }
    }

    /**
     * Shows the dialog when againShowDialog is true and stops. Otherwise it posts itself again on
     * mHandler after 60000 ms.
     */
    var dialogRunning = object : Runnable {
        override fun run() {
            if (againShowDialog) {
                showInviteFriendsDialog()
            } else {
                mHandler?.postDelayed(this, 60000)
            }
        }
    }

    fun showInviteFriendsDialog() {
        // A fresh dialog each call; because setCancelable(false) is set below, only the two
        // buttons close it.
        val dialog = AlertDialog.Builder(mActivity).create()
        val binding = DataBindingUtil.inflate<DialogInviteFriendsBinding>(
            LayoutInflater.from(mActivity),
            R.layout.dialog_invite_friends,
            null, false
        )
        // shareWechatButton only closes the dialog; titleView sends a logged-out user to login and leaves
        // the dialog open.
        binding?.also { view ->
            view.shareWechatButton.setOnClickListener { dialog.dismiss() }
            view.titleView.setOnClickListener {
                if (!isLogin()) {
                    val intent = Intent(context, LoginActivity::class.java)
                    intentValues(intent, arrayOf<Pair<String, Any?>>())
                    startActivity(intent)
                    return@setOnClickListener
                }
                val intent = Intent(context, InvitationActivity::class.java)
                intentValues(intent, arrayOf<Pair<String, Any?>>())
                startActivity(intent)
                dialog.dismiss()
            }
        }
        dialog.setView(binding!!.root)
        dialog.setCancelable(false)
        dialog.show()
        // The window is read after show(), and its attributes are then set to a centred,
        // full-screen layout.
        val attributes: WindowManager.LayoutParams = dialog.window!!.attributes
        attributes.gravity = Gravity.CENTER
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window!!.attributes = attributes
        dialog.window!!.decorView.setPadding(0, 0, 0, 0)
        dialog.window!!.decorView.setBackgroundColor(Color.parseColor("#CC0C0B14"))
    }

    /**
     * Click handlers bound into the layout as BR.invitationClick; each one goes to login first when the user
     * is not logged in.
     */
    inner class ClickProxy {
        /**
         * Only a logged-in user reaches MoneyDetailsActivity; anyone else is sent to LoginActivity
         * instead.
         */
        fun goToDetail() {
            if (!isLogin()) {
                val intent = Intent(context, LoginActivity::class.java)
                intentValues(intent, arrayOf<Pair<String, Any?>>())
                startActivity(intent)
                return
            }
            val intent = Intent(context, MoneyDetailsActivity::class.java)
            intentValues(intent, arrayOf<Pair<String, Any?>>())
            startActivity(intent)
        }

        fun goToInvite() {
            if (!isLogin()) {
                val intent = Intent(context, LoginActivity::class.java)
                intentValues(intent, arrayOf<Pair<String, Any?>>())
                startActivity(intent)
                return
            }
            val intent = Intent(context, InvitationActivity::class.java)
            intentValues(intent, arrayOf<Pair<String, Any?>>())
            startActivity(intent)
        }
    }

    /**
     * The layout gets mVM as teamFragmentVM and its own ClickProxy as invitationClick, separate
     * from the one created for row clicks.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_team, BR.teamFragmentVM, mVM)
            .addBindinParam(BR.invitationClick, ClickProxy())
    }

    override fun initViewModel() {

    }
}
