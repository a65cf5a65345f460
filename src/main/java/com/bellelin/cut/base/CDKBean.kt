/*
 * Data class wrapping one result string; equality compares only that string.
 */
package com.bellelin.cut.base

data class CDKBean(val result: String)
