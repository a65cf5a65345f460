/*
 * Extension functions forward page-change events from a ViewPager or ViewPager2 to a
 * MagicIndicator so the indicator follows selection and swipe progress, and optionally report each
 * selected page to a ViewPagerScrollListener. The JvmName fixes the class name Java callers use.
 */
@file:JvmName("ViewPagerBindingAdapterKt")

package com.bellelin.cut.bind

import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * The listener is added alongside existing ones, so calling this twice on one pager forwards every
 * event twice.
 */
fun ViewPager.bindMagicIndicator(magicIndicator: MagicIndicator, scrollListener: ViewPagerScrollListener? = null) {
    this.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            magicIndicator.onPageSelected(position)
            // Only selection reaches scrollListener; scroll offsets and state changes go to the
            // indicator alone.
            scrollListener?.selected(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            magicIndicator.onPageScrollStateChanged(state)

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }
    })
}

/**
 * Same forwarding for ViewPager2, registered as a callback in the same additive way.
 */
fun ViewPager2.bindMagicIndicator(magicIndicator: MagicIndicator, scrollListener: ViewPagerScrollListener? = null) {

    this.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            magicIndicator.onPageSelected(position)
            scrollListener?.selected(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            magicIndicator.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }
    })
}
