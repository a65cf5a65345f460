/*
 * Holds one dubber state for the whole process; setDubberData replaces the previous one and
 * clearDubber resets it to null.
 */
package com.bellelin.cut.helperservice

import com.bellelin.cut.base.DubberListState

/**
 * The dubber whose sample the dubber list is playing; cleared once a dubber is taken on to the
 * dubbing set-up.
 */
object DubberPlayerManager {

    private var dubber: DubberListState? = null

    fun setDubberData(bean: DubberListState) {
        dubber = bean
    }

    fun clearDubber() {
        dubber = null
    }
}
