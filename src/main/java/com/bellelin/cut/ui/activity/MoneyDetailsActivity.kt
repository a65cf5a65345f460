/*
 * Shows the account details screen: tab taps set the pager index in MoneyDetailsStates, and
 * ClickProxy supplies the back action bound in the layout.
 */
package com.bellelin.cut.ui.activity

import androidx.activity.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.MoneyDetailTabAdapter
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity

class MoneyDetailsActivity : BaseActivity() {
    private val moneyDetailsStates: MoneyDetailsStates by viewModels()

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_money_details, BR.moneyDetailsStates, moneyDetailsStates)
            .addBindinParam(BR.moneyDetailsClick, ClickProxy())
            .addBindinParam(BR.moneyActivityTapAdapter, MoneyTapAdapter(
                arrayListOf(0,3,5,7),
                this,
                MoneyDetailTabAdapter().apply {
                    // The title argument is not used; only the tapped position drives
                    // viewPagerIndex, which the layout binds to the pager.
                    clickItem = {position,title->
                        moneyDetailsStates.viewPagerIndex.set(position)
                    }
                }
            ))
    }

    /**
     * Exposed to the layout as moneyDetailsClick; back() goes through the activity's normal back
     * handling.
     */
    inner class ClickProxy{
        fun back(){
            onBackPressed()
        }
    }
}
