/*
 * Holds the nullable image string shown by the single-image source page.
 */
package com.bellelin.cut.ui.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SourceOneImageStates : ViewModel() {
    val image = MutableLiveData<String?>()
}
