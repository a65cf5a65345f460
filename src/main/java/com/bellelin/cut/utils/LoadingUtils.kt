package com.bellelin.cut.utils

import android.content.Context

import k7.f_2

/**
 * 加载
 */
object LoadingUtils {

    fun showLoading(
        context: Context, msg: String, cancelable: Boolean = false,
        outside: Boolean = false, listener: f_2.b_2? = null
    ): f_2 {
        // Cancelable and outside flags are applied to the builder before the dialog is built.
        val loadingBuild = f_2.a_2(context)
        loadingBuild.d(cancelable)
        loadingBuild.e(outside)
        val loading = loadingBuild.b()
        // The message is set after show, once the dialog has been displayed.
        loading.show()
        loading.a(msg)
        return loading
    }

    /**
     * A null dialog is ignored, so callers may pass a handle that was never created.
     */
    fun hideLoading(loadingDialog: f_2?) {
        if (loadingDialog != null) {
            loadingDialog.dismiss()
        }
    }

}
