/*
 * Shows the level-commission screen. It binds commission_level_activity to a
 * CommissionLevelViewModel under commissionLevelVM and registers a ClickProxy under levelClick,
 * whose back action finishes the activity.
 */
package com.bellelin.cut.ui.activity

import androidx.activity.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity

/**
 * 说明:等级佣金
 *
 */
class CommissionLevelActivity :BaseActivity(){

    private val mVM by viewModels<CommissionLevelViewModel>()

    override fun getDataBindingConfig(): DataBindingConfig {

        return DataBindingConfig(R.layout.commission_level_activity, BR.commissionLevelVM, mVM)
            .addBindinParam(BR.levelClick, ClickProxy())

    }

    inner class ClickProxy{

        fun back(){finish()}

    }
}
