/*
 * Holds two read-only flags, isBanding and reauthorize, as one value.
 */
package com.bellelin.cut.base

data class DyIsBindState(
    val isBanding: Boolean,
    val reauthorize: Boolean
)
