/*
 * A pager adapter whose pages are the ViewPager's own child views, already in the layout, rather
 * than pages it creates. instantiateItem returns the child at the position, and destroyItem leaves
 * it in place. The page count and titles come from the titles array, so the array needs one entry
 * per child.
 */
package com.bellelin.cut.adapter.config

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * A pager over the pages laid out inside the ViewPager itself, one per title: page i is the
 * pager's i-th child view.
 */
class CommonViewPgaerAdapter(private val titles: Array<String>) : PagerAdapter() {

    override fun getCount(): Int = titles.size

    /**
     * instantiateItem returns the child view itself, so a page matches only that same view.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any = container.getChildAt(position)

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The pages belong to the layout; they stay in the pager.
    }

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
