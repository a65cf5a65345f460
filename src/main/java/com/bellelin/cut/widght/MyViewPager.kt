/*
 * A ViewPager whose swiping is controlled by isScrollble, which starts false. While it is false,
 * the pager never intercepts touches, so children get them. Any touch that still reaches the pager
 * is consumed without paging.
 */
package com.bellelin.cut.widght

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class MyViewPager : ViewPager {
    /**
     * 是否可以进行滑动
     * 默认不能滑动
     */
    var isScrollble = false
        get() {
            return field
        }

    /**
     * A null context throws NullPointerException at the !! before ViewPager is built.
     */
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (!isScrollble) {
            false
        } else super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (!isScrollble) {
            // Returning true consumes the touch, so it goes no further and the page does not
            // change.
            true
        } else super.onTouchEvent(ev)
    }

}
