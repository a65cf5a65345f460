/*
 * Data-binding adapters for TextView: a color resource, opt-in scrolling with caller-supplied
 * scroll and touch listeners, a clickable spannable, and a size in density-independent units
 * converted to pixels.
 */
package com.bellelin.cut.bind

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter

class TextViewBindingAdapter {

    companion object {
        /**
         * Optional attribute: null leaves the current color alone, and a non-null value is a color
         * resource id resolved through the context, not a raw ARGB value.
         */
        @JvmStatic
        @BindingAdapter(value = ["textColor"], requireAll = false)
        fun setTextColor(textView: TextView, color: Int?) {
            if (color != null)
                textView.setTextColor(textView.context.getColor(color))
        }

        /**
         * All three attributes are required; when marquee is false nothing changes, so listeners
         * set earlier stay in place.
         */
        @JvmStatic
        @BindingAdapter("marquee", "marqueeScrollListener", "marqueeTouchListener")
        fun marqueeText(
            textView: TextView, marquee: Boolean,
            onScrollChangeListener: View.OnScrollChangeListener, touchListener: View.OnTouchListener
        ) {
            if (marquee) {
                textView.movementMethod = ScrollingMovementMethod.getInstance()
                textView.setOnScrollChangeListener(onScrollChangeListener)
                textView.setOnTouchListener(touchListener)
            }


        }

        /**
         * LinkMovementMethod makes ClickableSpan regions in the text respond to taps.
         */
        @JvmStatic
        @BindingAdapter("privacy")
        fun privacyText(textView: TextView, spannble: SpannableString) {
            textView.text = spannble
            textView.movementMethod = LinkMovementMethod.getInstance()

        }

        /**
         * size is multiplied by display density, so it scales like dp; 0.5 is added but nothing is
         * truncated, so 14 at density 3.0 gives 42.5 px.
         */
        @JvmStatic
        @BindingAdapter("textSize")
        fun setTextSize(textView: TextView, size: Float) {
            val scale: Float = textView.context.resources.displayMetrics.density
            val sp = (size * scale + 0.5).toFloat()
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp)
        }
    }

}
