/*
 * Feeds a ViewPager2 with one MoneyDetailFragment page per integer in list, each page built from
 * that integer by MoneyDetailFragment.getInstance.
 */
package com.bellelin.cut.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bellelin.cut.ui.fragment.MoneyDetailFragment

class MoneyDetailBindMagicAdapter(activity: FragmentActivity, val list: ArrayList<Int>) : FragmentStateAdapter(activity) {
    private val fragmentList: ArrayList<Fragment> = ArrayList()

    init {
        list.forEach {
            fragmentList.add(MoneyDetailFragment.getInstance(it))
        }
    }

    /**
     * A new instance is built for a position each time it is asked for.
     */
    override fun createFragment(position: Int): Fragment {
        return MoneyDetailFragment.getInstance(list[position])
    }

    /**
     * Equals the size of list, since init adds exactly one fragment per element of list.
     */
    override fun getItemCount(): Int {
        return fragmentList.size
    }
}
