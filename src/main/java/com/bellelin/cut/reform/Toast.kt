package com.bellelin.cut.reform

import android.content.Context
import android.widget.Toast

/** Shows a short toast; nothing for a null text. */
fun showToast(context: Context, msg: String?) {
    if (msg == null) return
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}

/**
 * JvmName gives the extension its own JVM name; otherwise it would compile to the same static
 * showToast(Context, String) as the function above.
 */
@JvmName("showToastOn")
fun Context.showToast(msg: String?) {
    showToast(this, msg)
}
