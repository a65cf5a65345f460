/*
 * Supplies a ViewPager2 with one SelectMusicFragment per ClassState, each made from that state's
 * id.
 */
package com.bellelin.cut.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bellelin.cut.base.ClassState
import com.bellelin.cut.ui.fragment.SelectMusicFragment

class BackMusicFragmentBindMagicAdapter(
    fm: FragmentActivity,
    val list: ArrayList<ClassState>
): FragmentStateAdapter(fm) {
    /**
     * The page count comes from this list, which is filled once at construction, so the count
     * stays at the size list had then even if list changes later.
     */
    private val  fragmentList = ArrayList<Fragment>()
    init {
        for(index in list){
            fragmentList.add(SelectMusicFragment.newInstance(index.id))
        }
    }
    // Builds a new fragment for the ClassState id at this position each time the pager asks.
    override fun createFragment(position: Int): Fragment {
        return SelectMusicFragment.newInstance(list[position].id)
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }


}
