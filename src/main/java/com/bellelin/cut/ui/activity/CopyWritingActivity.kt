package com.bellelin.cut.ui.activity

import androidx.activity.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity

/**
 *  description 文案提取Activity
 */
class CopyWritingActivity : BaseActivity() {

    private val copyWritingStates: CopyWritingStates by viewModels()

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_copy_writing, BR.copyWritingStates, copyWritingStates)
    }
}
