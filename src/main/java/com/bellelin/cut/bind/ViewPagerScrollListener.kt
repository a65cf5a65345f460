/*
 * Callback receiving the index of each newly selected pager page.
 */
package com.bellelin.cut.bind

interface ViewPagerScrollListener {
    fun selected(position: Int)
}
