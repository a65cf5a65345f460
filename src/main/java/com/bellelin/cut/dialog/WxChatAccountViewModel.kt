/*
 * Carries no state and only fills the dialog's binding slot.
 */
package com.bellelin.cut.dialog

import androidx.lifecycle.ViewModel

class WxChatAccountViewModel : ViewModel() {
}
