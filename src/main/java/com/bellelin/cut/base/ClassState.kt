package com.bellelin.cut.base

/**
 * A classification (tab); use marks the selected one.
 */
data class ClassState(val id: Int, val title: String, var use: Boolean)
