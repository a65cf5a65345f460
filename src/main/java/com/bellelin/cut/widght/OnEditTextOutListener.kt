package com.bellelin.cut.widght

/**
 * Callbacks from MyEditText; onTextPaste also fires on every input-method commit.
 */
interface OnEditTextOutListener {
    fun onTextCopy()
    fun onTextCut()
    fun onTextPaste()
}
