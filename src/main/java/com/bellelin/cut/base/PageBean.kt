package com.bellelin.cut.base

/**
 * One page of a paged list: the items and where the page stands (page index from 1, items in all,
 * page size and page count).
 */
data class PageBean<T>(
    var data: T,
    val pageIdx: Int,
    val dataCount: Int,
    val pageSize: Int,
    val pageCount: Int
)
