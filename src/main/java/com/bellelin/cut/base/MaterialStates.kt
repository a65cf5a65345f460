package com.bellelin.cut.base

/**
 * Answer of the link parser: code 0 means the link was parsed and video holds what it points at.
 */
data class MaterialStates(val code: Int, val video: InnerMaterial?, val errMsg: String)
