/*
 * Holds the invitation code text for the dialog's binding, starting as an empty string.
 */
package com.bellelin.cut.dialog

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class InvitationStates : ViewModel() {
    val codeEditText = MutableLiveData("")



}
