package com.bellelin.cut.base

/**
 * One output of a synthesis task: its id and the address of the file.
 */
data class FormatTask(val id: String?, val url: String?)
