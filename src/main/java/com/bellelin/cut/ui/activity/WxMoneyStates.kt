/*
 * Holds the observable UI state for the withdrawal screen, which WxMoneyActivity reads and writes.
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.ViewModel
import com.bellelin.cut.base.AccountOverall
import com.bellelin.cut.base.WxMoneySelectState
import com.bellelin.cut.reform.State
import com.bellelin.cut.ui.fragment.OverFramentData

class WxMoneyStates : ViewModel() {

    val userMoney = State<OverFramentData>()
    /**
     * True means the Wx payout choice, which is selected by default.
     */
    val moneyToUserStyle = State<Boolean>(true)
    val submit = State<ArrayList<WxMoneySelectState>>()
    val notify = State<Boolean>(false)


    /**
     * overview.totalAmount is passed as both of the first two OverFramentData arguments. The
     * recharge and commission totals come from their own sections.
     */
    fun configUserMoney(data: AccountOverall) {
        userMoney.set(
            OverFramentData(
                data.overview.totalAmount,
                data.overview.totalAmount,
                data.overview.canWithdrawAmount,
                data.overview.withdrewAmount,
                data.overview.freezeAmount,
                data.recharge.totalAmount,
                data.commission.totalAmount
            )
        )
    }

    fun selectGetMoneyType(boolean: Boolean) {
        moneyToUserStyle.set(boolean)
    }
}
