/*
 * The withdrawal screen binds its layout to WxMoneyStates and reads all data through three results
 * exposed by WxMoneyRequest: the amount options, the submit outcome and the account overview. In
 * onCreate, each observer is attached before its request is started. A failed result only shows
 * its message as a toast and leaves the state untouched. Tapping an amount makes it the only
 * checked option in the submit list. getMoney then sends that option's id and shows a loading
 * indicator that the submit observer hides.
 */
package com.bellelin.cut.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.WxMoneySelectAdapter
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.base.WxMoneySelectState
import com.bellelin.cut.reform.showToast

class WxMoneyActivity : BaseActivity() {

    private val wxMoneyViewModel: WxMoneyStates by viewModels()

    private val wxMoneyRequest: WxMoneyRequest by viewModels()

    override fun getDataBindingConfig(): DataBindingConfig {
        // The list adapter is created here with the item-click handler, and the same adapter is
        // bound to the layout.
        return DataBindingConfig(R.layout.activity_wx_money, BR.wxMoneyViewModel, wxMoneyViewModel)
            .addBindinParam(BR.wxMoneyClick, ClickProxy())
            .addBindinParam(
                BR.wxMoneySelectAdapter,
                WxMoneySelectAdapter(this).apply {
                    setOnItemClickListener(setOnclickAdapterItem())
                }
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        wxMoneyRequest.wxMoneySelect.observe(this) { result ->
            if (!result.status.success) {
                showToast(this@WxMoneyActivity, result.status.content)
                return@observe
            }
            // The server list is stored as submit. Item clicks later change the check flags in
            // place.
            wxMoneyViewModel.submit.set(result.result)
        }
        wxMoneyRequest.getWxMoneySelect()

        wxMoneyRequest.wxSubmitMoney.observe(this@WxMoneyActivity) { result ->
            hideLoading()
            if (!result.status.success) {
                showToast(this@WxMoneyActivity, result.status.content)
                return@observe
            }
            // On success the toast shows the desc text returned by the server.
            showToast(this@WxMoneyActivity, result.result.desc)
        }

        wxMoneyRequest.overview.observe(this@WxMoneyActivity) { result ->
            if (!result.status.success) {
                showToast(this@WxMoneyActivity, result.status.content)
                return@observe
            }
            wxMoneyViewModel.configUserMoney(result.result)
        }

        wxMoneyRequest.getOverview()
    }

    inner class ClickProxy {
        fun getMoney() {
            // If no amount list has loaded yet, the tap does nothing.
            val list = wxMoneyViewModel.submit.get() ?: return
            // The item handler keeps at most one option checked, so lastOrNull returns that
            // option. With no option checked, the user is asked to pick an amount and nothing is
            // sent.
            val check = list.lastOrNull { it.check } ?: let {
                showToast(this@WxMoneyActivity, "请选择提现金额")
                return
            }
            showLoading()
            // This toast appears as soon as the request starts. The outcome arrives later as a
            // second toast from the wxSubmitMoney observer.
            showToast(this@WxMoneyActivity, "已发起提现")
            wxMoneyRequest.getWxSubmit(check.id)
        }

        fun goMoneyDetails() {
            val intent = Intent(this@WxMoneyActivity, MoneyDetailsActivity::class.java)
            intentValues(intent)
            startActivity(intent)
        }

        fun goWxRecord() {
            val intent = Intent(this@WxMoneyActivity, WithdrawalRecordActivity::class.java)
            intentValues(intent)
            startActivity(intent)
        }

        fun back() {
            onBackPressed()
        }

        fun selectGetAli() {
            // A value of false stands for the Ali payout choice and true for the Wx choice.
            wxMoneyViewModel.selectGetMoneyType(false)
        }

        fun selectGetWx() {
            wxMoneyViewModel.selectGetMoneyType(true)
        }
    }

    // Marks only the tapped amount as checked and refreshes the list
    private fun setOnclickAdapterItem(): (View, WxMoneySelectState, Int) -> Unit {
        return { _, bean, _ ->
            wxMoneyViewModel.submit.get()?.let { data ->
                data.forEach { it.check = it.id == bean.id }
                wxMoneyViewModel.submit.set(data)
                // notify is set to true on every tap and is never reset to false in this screen.
                wxMoneyViewModel.notify.set(true)
            }
        }
    }
}
