/*
 * Shows a LoadingDialog with the given cancel settings and message and returns it so the caller
 * can later hide it.
 */
package com.bellelin.cut.utils

import android.content.Context

import loading.LoadingDialog

/**
 * 加载
 */
object LoadingUtils {

    fun showLoading(
        context: Context, msg: String, cancelable: Boolean = false,
        outside: Boolean = false, listener: LoadingDialog.Listener? = null
    ): LoadingDialog {
        val loadingBuild = LoadingDialog.Builder(context)
        loadingBuild.setCancelable(cancelable)
        loadingBuild.setCancelOutside(outside)
        val loading = loadingBuild.create()
        loading.show()
        // The message is set after show(), on the dialog that is already visible.
        loading.setMessage(msg)
        return loading
    }

    /**
     * A null dialog is ignored, so callers can pass one that was never created.
     */
    fun hideLoading(loadingDialog: LoadingDialog?) {
        if (loadingDialog != null) {
            loadingDialog.dismiss()
        }
    }

}
