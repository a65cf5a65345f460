/*
 * Declares one callback, onClickView, with no arguments, for implementers to receive clicks.
 */
package com.bellelin.cut.utils

/**
 *     desc   : 悬浮视图点击事件监听
 */
interface OnFloatingClickListener {
    fun onClickView()
}
