/*
 * Binding adapters that install the main pager's adapter and tie it to the MagicIndicator on the
 * same screen, and that set the current page on ViewPager and ViewPager2 with or without
 * animation.
 */
package com.bellelin.cut.bind

import androidx.databinding.BindingAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.bellelin.cut.R
import com.bellelin.cut.adapter.config.MainPagerAdapter
import net.lucode.hackware.magicindicator.MagicIndicator

class ViewPagerBindingAdapter {

    companion object {
        /**
         * A null adapter is ignored and only the first one is installed, because later rebinds
         * find the pager already holding an adapter; the view with id mainMagicIndicator must
         * already be in the root hierarchy, since findViewById returns null otherwise and
         * bindMagicIndicator takes a non-null indicator.
         */
        @JvmStatic
        @BindingAdapter("mainVPagerAdapter")
        fun mainViewPagerConfig(viewPager: ViewPager, adapter: MainPagerAdapter?) {
            if (adapter == null) return
            if (viewPager.adapter == null) {
                viewPager.adapter = adapter
                // Keeps up to four pages on each side of the current one alive.
                viewPager.offscreenPageLimit = 4
                val indicator =
                    viewPager.rootView.findViewById<MagicIndicator>(R.id.mainMagicIndicator)

                viewPager.bindMagicIndicator(indicator)
            }
        }


        /**
         * 设置viewpager 当前pager
         */
        @JvmStatic
        @BindingAdapter("myCurrentItem")
        fun mainViewPagersetItemViewConfig(viewPager: ViewPager, index: Int) {
            // An index bound before the pager has an adapter is dropped, not remembered for later.
            if (viewPager.adapter != null) viewPager.currentItem = index
        }


        @androidx.databinding.BindingAdapter("vpNoScroll")
        @JvmStatic
        fun viewpagerNoScroll(viewPager: ViewPager, noScroll: Boolean) {
        }

        /**
         * 设置viewpager2 当前pager
         */
        @JvmStatic
        @BindingAdapter("currentItem2")
        fun viewpagerCurrentItem2(viewPager2: ViewPager2, index: Int) {
            // Assigning currentItem makes ViewPager2 scroll smoothly to the page.
            viewPager2.currentItem = index;
        }

        @JvmStatic
        @BindingAdapter("currentItemNoScroll")
        fun viewpagerCurrentItemNoScroll(viewPager: ViewPager, index: Int) {
            // Passing false switches pages instantly, without the scroll animation.
            viewPager.setCurrentItem(index, false)
        }


    }


}
