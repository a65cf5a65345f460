/*
 * An EditText that tells an optional OnEditTextOutListener after a cut, copy or paste runs from
 * the text context menu or through onMenuItemClick. Every context-menu id goes through
 * onTextContextMenuItem. The superclass performs the action first, and the listener is called
 * afterwards only for the three clipboard ids. Input-method text goes through
 * PromotionInputConnection, which passes commits on unchanged and does not notify the listener.
 */
package com.bellelin.cut.widght

import android.content.Context
import android.util.AttributeSet
import android.view.ContextMenu
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper

import androidx.appcompat.widget.AppCompatEditText

class MyEditText : AppCompatEditText, MenuItem.OnMenuItemClickListener {
    /**
     * Each constructor must assign mContext because the class has no primary constructor and
     * mContext is a val without an initializer.
     */
    constructor(context: Context) : super(context) {
        mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        mContext = context
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        // The !! makes a null connection from the superclass throw NullPointerException here
        // instead of being returned.
        val connection = super.onCreateInputConnection(outAttrs)!!
        // Wrapping the connection passes input-method commits through commitText; menu actions
        // are reported from onTextContextMenuItem.
        return PromotionInputConnection(connection, true)
    }

    override fun onCreateContextMenu(menu: ContextMenu) {
        super.onCreateContextMenu(menu)
    }

    /**
     * Sends a clicked menu item's id through onTextContextMenuItem, so the listener is notified in
     * the same way as for the built-in menu actions.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return onTextContextMenuItem(item.itemId)
    }

    /**
     * Stays null until setOnEditTextOutListener is called. While it is null, menu actions still
     * run but nobody is notified.
     */
    private var mOutListener: OnEditTextOutListener? = null
    private val mContext: Context

    inner class PromotionInputConnection(target: InputConnection, mutable: Boolean) :
        InputConnectionWrapper(target, mutable) {
        override fun commitText(text: CharSequence?, newCursorPosition: Int): Boolean {
            // Typed text is committed here as well, so it is not reported to the listener; paste
            // actions are reported from onTextContextMenuItem.
            return super.commitText(text, newCursorPosition)
        }
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        // super runs first, so the cut, copy or paste has already changed the text or clipboard
        // when the listener is called.
        val consumed = super.onTextContextMenuItem(id)
        when (id) {
            ID_CUT -> if (mOutListener != null) {
                mOutListener!!.onTextCut()
            }
            ID_COPY -> if (mOutListener != null) {
                mOutListener!!.onTextCopy()
            }
            ID_PASTE -> if (mOutListener != null) {
                mOutListener!!.onTextPaste()
            }
        }
        // The superclass result is returned whether or not a listener was notified. Ids other than
        // cut, copy and paste, such as select all, only get the default handling.
        return consumed
    }

    /**
     * 设置剪切、粘贴、复制的监听
     */
    fun setOnEditTextOutListener(outListener: OnEditTextOutListener) {
        mOutListener = outListener
    }

    fun onTextCut() {}

    fun onTextCopy() {}

    fun onTextPaste() {}

    companion object {
        private val ID_COPY = android.R.id.copy
        private val ID_CUT = android.R.id.cut
        private val ID_PASTE = android.R.id.paste
        private val ID_SELECT_ALL = android.R.id.selectAll
        private val ID_SELECTION_MODE = android.R.id.selectTextMode
    }
}
