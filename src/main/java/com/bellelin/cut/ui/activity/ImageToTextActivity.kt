package com.bellelin.cut.ui.activity

import androidx.activity.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity

/**
 *  description 图片/音频转文字Activity
 */
class ImageToTextActivity : BaseActivity() {

    private val imageToTextStates: ImageToTextStates by viewModels()

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_image_to_text, BR.imageToTextStates, imageToTextStates)
    }
}
