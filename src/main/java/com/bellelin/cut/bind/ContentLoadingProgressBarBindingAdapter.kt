/*
 * Lets layouts show or hide a ContentLoadingProgressBar through the contentLoadProgressBarisShow
 * attribute.
 */
package com.bellelin.cut.bind

import androidx.core.widget.ContentLoadingProgressBar
import androidx.databinding.BindingAdapter

class ContentLoadingProgressBarBindingAdapter {
    companion object {

        @JvmStatic
        @BindingAdapter("contentLoadProgressBarisShow")
        fun setShowHide(contentLoadingProgressBar: ContentLoadingProgressBar, isShow: Boolean) {
            // show and hide go through ContentLoadingProgressBar's own delay logic instead of
            // setting visibility directly, so a very short load may never show the bar.
            if (isShow) {
                contentLoadingProgressBar.show()
            } else {
                contentLoadingProgressBar.hide()
            }
        }

    }
}
