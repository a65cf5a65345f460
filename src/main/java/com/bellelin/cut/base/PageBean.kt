package com.bellelin.cut.base

/**
 * One page of a list: the items, which page this is (from 1), how many items there are in all,
 * the page size and the number of pages.
 */
data class PageBean<T>(
    val data: T,
    val pageIdx: Int,
    val dataCount: Int,
    val pageSize: Int,
    val pageCount: Int
)
