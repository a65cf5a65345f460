/*
 * Shows the overall commission ranking list. onCreate first subscribes to the view model's
 * rankResult and then starts the ranking request. Each successful result is converted into
 * DistrDataStates rows and stored in the view model's submit state. The layout renders that state
 * through the DistriViewDataAdapter bound under commissionRankDataAdapter.
 */
package com.bellelin.cut.ui.activity

import android.os.Bundle
import androidx.activity.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.DistriViewDataAdapter
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.base.DeliveryMoneyRanking
import com.bellelin.cut.ui.fragment.DistrDataStates

/**
 * 说明:分佣榜页等
 * 1.获取分佣总榜
 */
class CommissionRankActivity  :BaseActivity(){

    private val mVM by viewModels<CommissionRankViewModel>()


    override fun getDataBindingConfig(): DataBindingConfig {

        return DataBindingConfig(R.layout.commission_rank_activity, BR.commissionRankVM, mVM)
            .addBindinParam(BR.clickBack, ClickProxy())
            .addBindinParam(BR.commissionRankDataAdapter ,DistriViewDataAdapter(this))

    }

    inner class ClickProxy{

        fun back(){finish()}

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Subscribed before requestDeliveryRanking runs, so the result posted by that request
        // reaches this observer. A failed status is ignored, and submit keeps whatever it held
        // before.
        mVM.rankResult.observe(this) {

            if (it.status.success) {

                mVM.submit.set(DistrDataStates.deliveryChange(it.result as ArrayList<DeliveryMoneyRanking>))

            }
        }

        // Each call starts a new fetch, and every result replaces submit's contents.
        mVM.requestDeliveryRanking()

    }
}
