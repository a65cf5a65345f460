/*
 * Feeds a ViewPager2 with source pages whose count follows list but stops at four. Each position
 * is mapped to a fixed fragment type, and the strings in list are never passed to the pages.
 */
package com.bellelin.cut.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bellelin.cut.ui.fragment.SourceCopyTextFragment
import com.bellelin.cut.ui.fragment.SourceMoreImageFragment
import com.bellelin.cut.ui.fragment.SourceVideoDownloadFragment
import com.bellelin.cut.ui.fragment.SoureOneImageFragment

class SourceBindMagicAdapter(activity: FragmentActivity, val list: ArrayList<String>) : FragmentStateAdapter(activity) {
    private val fragmentList: ArrayList<Fragment> = ArrayList()

    /**
     * Only indices 0 to 3 add a fragment, so fragmentList's size is the smaller of list's size and
     * four. For example, six titles give four pages and two titles give two.
     */
    init {
        list.forEachIndexed { index, _ ->
            when (index) {
                0 -> {
                    fragmentList.add(SoureOneImageFragment())
                }
                1 -> {
                    fragmentList.add(SourceMoreImageFragment())
                }
                2 -> {
                    fragmentList.add(SourceVideoDownloadFragment())
                }
                3 -> {
                    fragmentList.add(SourceCopyTextFragment())
                }
            }
        }
    }

    /**
     * A new instance of the fragment for a position is returned each time it is asked for.
     */
    override fun createFragment(position: Int): Fragment {
        // Position 3, the highest the item count allows, falls to the else branch.
        return when (position) {
            0 -> SoureOneImageFragment()
            1 -> SourceMoreImageFragment()
            2 -> SourceVideoDownloadFragment()
            else -> SourceCopyTextFragment()
        }
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }
}
