/*
 * An ObservableField subclass that the view-models use as bindable state for their layouts.
 */
package com.bellelin.cut.reform

import androidx.databinding.ObservableField

/**
 * A value the screens bind to. Unlike ObservableField, set notifies also when the same object is
 * set again, so a list changed in place and set back refreshes its views.
 */
open class State<T> : ObservableField<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    override fun set(value: T?) {
        // Compared before super.set, because ObservableField itself only notifies when the new
        // object differs by reference.
        val same = value === get()
        super.set(value)
        if (same) {
            notifyChange()
        }
    }

    /** The value, for callers that know it is set. */
    val notN: T
        get() = get() as T
}
