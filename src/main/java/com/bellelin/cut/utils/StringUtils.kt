/*
 * Builds coloured text spans for TextViews.
 */
package com.bellelin.cut.utils

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object StringUtils {

    /**
     * The text with the characters from start (inclusive) to end (exclusive) in the given colour ("#AARRGGBB").
     */
    fun setTextColorSpan(text: String, start: Int, end: Int, color: String): SpannableString {
        val span = SpannableString(text)
        // Example: "已邀请5人" with start 3 and end 4 colours only the 5. Color.parseColor throws
        // IllegalArgumentException for an unknown colour, and setSpan throws when start or end
        // fall outside the text.
        span.setSpan(ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }
}
