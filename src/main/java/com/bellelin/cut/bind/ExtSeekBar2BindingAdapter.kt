/*
 * Binds a SeekBar change listener from the layout; SeekBar keeps one such listener, so each
 * binding replaces the one set before.
 */
package com.bellelin.cut.bind

import android.widget.SeekBar
import androidx.databinding.BindingAdapter

class ExtSeekBar2BindingAdapter {
    companion object {

        @JvmStatic
        @BindingAdapter("seekBarListener")
        fun setSeekBarLis(seekBar: SeekBar, listener: SeekBar.OnSeekBarChangeListener) {
            seekBar.setOnSeekBarChangeListener(listener)
        }
    }
}
