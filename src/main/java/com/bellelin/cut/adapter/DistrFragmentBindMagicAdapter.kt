package com.bellelin.cut.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bellelin.cut.ui.fragment.DistrFragmentDataView

/**
 * One DistrFragmentDataView per Int in list, in order; the page count is fixed at construction.
 */
class DistrFragmentBindMagicAdapter(
    fm : Fragment,
    val list : ArrayList<Int>
) : FragmentStateAdapter(fm)  {
    private val  fragmentList = ArrayList<Fragment>()
    init {
        for(index in list){
            fragmentList.add(DistrFragmentDataView.getInstance(index))
        }
    }
    /**
     * Returns the prebuilt instance for the position rather than a new fragment.
     */
    override fun createFragment(position: Int): Fragment {
       return fragmentList[position]
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }
}
