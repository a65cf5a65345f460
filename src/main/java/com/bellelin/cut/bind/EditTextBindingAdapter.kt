/*
 * Data binding adapters that set an EditText's hint, attach a text watcher, or empty its text from
 * layout attributes.
 */
package com.bellelin.cut.bind

import android.text.TextWatcher
import android.widget.EditText
import androidx.databinding.BindingAdapter

class EditTextBindingAdapter {
    companion object {

        @JvmStatic
        @BindingAdapter("changeEidtHint")
        fun changeEditHintText(editText: EditText, content: String) {
            editText.hint = content
        }

        @JvmStatic
        @BindingAdapter("editChangeListener")
        fun changeEditListenr(editText: EditText, listener: TextWatcher) {
            // Watchers build up: each call adds to the watchers already on the field instead of
            // replacing them.
            editText.addTextChangedListener(listener)
        }

        @JvmStatic
        @BindingAdapter("clearEdit")
        fun clearEditText(editText: EditText, clear: Boolean) {
            // Only true empties the field; false leaves the current text as it is.
            if (clear) {
                editText.text.clear()
            }
        }

    }
}
