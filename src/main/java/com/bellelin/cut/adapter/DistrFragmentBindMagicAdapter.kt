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
     * Builds a new fragment for the Int at this position each time the pager asks.
     */
    override fun createFragment(position: Int): Fragment {
       return DistrFragmentDataView.getInstance(list[position])
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }
}
