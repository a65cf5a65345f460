/*
 * Holds the title text that the copy-text fragment binds to and copies.
 */
package com.bellelin.cut.ui.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SourceCopyStates : ViewModel() {
    val title=MutableLiveData<String>()
}
