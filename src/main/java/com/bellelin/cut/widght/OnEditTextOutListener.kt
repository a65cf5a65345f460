package com.bellelin.cut.widght

/**
 * Callbacks from MyEditText for its cut, copy and paste menu actions.
 */
interface OnEditTextOutListener {
    fun onTextCopy()
    fun onTextCut()
    fun onTextPaste()
}
