/*
 * Serves a fixed list of fragments to a pager by position; only the page on screen is resumed, the
 * other created pages go no further than started.
 */
package com.bellelin.cut.adapter.config

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The main screen's pages: one fragment each, kept while the screen lives. */
class MainPagerAdapter(fm: FragmentManager, private val fragments: ArrayList<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]
}
