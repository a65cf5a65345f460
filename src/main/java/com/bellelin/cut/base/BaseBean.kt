/*
 * Generic response wrapper holding a code, sign, content and nullable payload.
 */
package com.bellelin.cut.base

data class BaseBean<T>(val code: Int, val sign: String, val content: String, val data: T?)
