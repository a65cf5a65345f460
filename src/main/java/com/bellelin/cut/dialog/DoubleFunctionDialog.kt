/*
 * Shows a two-button question through data binding: the text goes into a view model, and a
 * ClickProxy is bound for the buttons.
 */
package com.bellelin.cut.dialog

import androidx.fragment.app.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseDialog

/**
 * Asks content with two buttons: confirm runs confirm, cancel runs cancel; either closes the dialog.
 */
class DoubleFunctionDialog(
    private val content: String,
    private val confirm: () -> Unit,
    private val cancel: () -> Unit
) : BaseDialog() {

    private val dialogFunctionViewModel: DialogFunctionViewModel by viewModels()

    override fun getDataBindingConfig(): DataBindingConfig {
        // Writes the text before the config is returned, so the layout has it at its first bind.
        dialogFunctionViewModel.content.set(content)
        return DataBindingConfig(R.layout.dialogdoublefunction, BR.doubleViewModel, dialogFunctionViewModel)
            .addBindinParam(BR.doubleClick, ClickProxy())
    }

    override fun canclable(): Boolean {
        return true
    }

    inner class ClickProxy {
        fun confirm() {
            // Dismisses first, so the dialog is already closing when the caller's callback runs;
            // cancel below follows the same order.
            dismiss()
            confirm.invoke()
        }

        fun cancel() {
            dismiss()
            cancel.invoke()
        }
    }
}
