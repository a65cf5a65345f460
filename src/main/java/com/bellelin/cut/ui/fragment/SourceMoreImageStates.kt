/*
 * Holds the image list for the more-image screen; setAdapterData replaces it in submit, which the
 * download action later reads.
 */
package com.bellelin.cut.ui.fragment

import androidx.lifecycle.ViewModel

import com.bellelin.cut.reform.State

class SourceMoreImageStates: ViewModel() {

    val submit=State<List<MoreImageData>>()
    fun setAdapterData(list:List<MoreImageData>) {
        submit.set(list)
    }
}
