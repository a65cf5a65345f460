/*
 * Lets layouts bind an integer strokeProgress attribute on ImagViewStroke, forwarding it to
 * setProgress.
 */
package com.bellelin.cut.ui.activity

import androidx.databinding.BindingAdapter
import com.bellelin.cut.ui.view.ImagViewStroke
import kotlin.jvm.JvmStatic

class ImageViewStrokeBindAdapter {

    companion object {
        /**
         * Static so that the data binding code can call it.
         */
        @JvmStatic
        @BindingAdapter("strokeProgress")
        fun setProgressStorke(imageViewStroke: ImagViewStroke, progress: Int) {
            imageViewStroke.setProgress(progress)
        }
    }
}
