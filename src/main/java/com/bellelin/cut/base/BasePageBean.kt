/*
 * Response envelope whose data field holds a PageBean of T.
 */
package com.bellelin.cut.base

data class BasePageBean<T>(
    val code: Int,
    val sign: String,
    val content: String,
    val data: PageBean<T>
)
